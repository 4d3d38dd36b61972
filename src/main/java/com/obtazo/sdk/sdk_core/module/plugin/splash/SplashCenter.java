package com.obtazo.sdk.sdk_core.module.plugin.splash;

import com.obtazo.sdk.sdk_core.module.plugin.PluginFactory;

/**
 * Holds the splash plug-in named in the manifest (W43_APP_SPLASH_PROXY).
 */
public class SplashCenter {
    private static Object plugin;

    public static void initPlugin(String className) {
        plugin = PluginFactory.newPlugin(className);
    }
}
