/*
 * Single instance that passes account actions to the channel plug-in of type user by reflection:
 * init, login, logout, the float window, phone binding, real-name registration, exit and role
 * data.
 */
package com.obtazo.sdk.sdk_core.module.plugin.channel;

import com.obtazo.sdk.sdk_core.module.entity.RoleTypeEntity;
import com.obtazo.sdk.sdk_core.module.entity.SubRoleEntity;
import com.obtazo.sdk.sdk_core.module.plugin.PluginFactory;

/**
 * Forwards to the channel plug-in of type "user" in the plugin config; none = no-op.
 */
public class UserCenter {
    private static UserCenter instance;
    /**
     * Looked up once, when the instance is created; if the plugin config has not been loaded by
     * then, this stays null and every method is a no-op.
     */
    private final Object plugin = PluginFactory.newPlugin(PluginFactory.getInstance().getPluginName("user"));

    public static UserCenter getInstance() {
        if (instance == null) {
            instance = new UserCenter();
        }
        return instance;
    }

    public void init() {
        PluginFactory.invoke(plugin, "init");
    }

    public void login() {
        PluginFactory.invoke(plugin, "login");
    }

    public void logout() {
        PluginFactory.invoke(plugin, "logout");
    }

    public void showSdkFloatWindow() {
        PluginFactory.invoke(plugin, "showSdkFloatWindow");
    }

    public void hideSdkFloatWindow() {
        PluginFactory.invoke(plugin, "hideSdkFloatWindow");
    }

    public void bindingPhone() {
        PluginFactory.invoke(plugin, "bindingPhone");
    }

    public void realNameRegister() {
        PluginFactory.invoke(plugin, "realNameRegister");
    }

    public void exit() {
        PluginFactory.invoke(plugin, "exit");
    }

    public void submitExtraData(RoleTypeEntity type, SubRoleEntity role) {
        // Both values are always passed as two arguments, even when one is null, so the plug-in's
        // submitExtraData must take exactly two parameters.
        PluginFactory.invoke(plugin, "submitExtraData", type, role);
    }
}
