/*
 * Single instance that forwards init and pay to the channel plug-in of type pay by reflection.
 */
package com.obtazo.sdk.sdk_core.module.plugin.channel;

import com.obtazo.sdk.sdk_core.module.entity.PayInfoEntity;
import com.obtazo.sdk.sdk_core.module.plugin.PluginFactory;

/**
 * Forwards to the channel plug-in of type "pay" in the plugin config; none = no-op.
 */
public class PayCenter {
    private static PayCenter instance;
    /**
     * Built once, when the instance is created, so PluginFactory.loadPluginInfo has to run before
     * the first getInstance call. Otherwise the name is null and the plug-in stays null for the
     * life of the process.
     */
    private final Object plugin = PluginFactory.newPlugin(PluginFactory.getInstance().getPluginName("pay"));

    public static PayCenter getInstance() {
        if (instance == null) {
            instance = new PayCenter();
        }
        return instance;
    }

    public void init() {
        PluginFactory.invoke(plugin, "init");
    }

    public void pay(PayInfoEntity info) {
        PluginFactory.invoke(plugin, "pay", info);
    }
}
