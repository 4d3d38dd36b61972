package com.obtazo.sdk.sdk_core.module.plugin.permission;

import com.obtazo.sdk.sdk_core.module.plugin.PluginFactory;

/**
 * Forwards to the permission plug-in named in the manifest (APP_PERMISSION_PROXY).
 */
public class PermissionCenter {
    private static Object plugin;

    public static void initPlugin(String className) {
        plugin = PluginFactory.newPlugin(className);
    }

    public static void onPolicy() {
        PluginFactory.invoke(plugin, "onPolicy");
    }
}
