/*
 * Static forwarder that passes SDK lifecycle and account events to the attribution plug-in built
 * by initPlugin. Each method calls the plug-in method of the same name through
 * PluginFactory.invoke. Before initPlugin, or when the class cannot be built, the plug-in is null
 * and every call does nothing.
 */
package com.obtazo.sdk.sdk_core.module.plugin.ad;

import com.obtazo.sdk.sdk_core.module.plugin.PluginFactory;

/**
 * Forwards by reflection to the attribution plug-in (W43_APP_AD_PROXY); none is configured here.
 */
public class ADCenter {
    private static Object plugin;

    public static void initPlugin(String className) {
        plugin = PluginFactory.newPlugin(className);
    }

    public static void onApplicationCreate() {
        PluginFactory.invoke(plugin, "onApplicationCreate");
    }

    public static void initComplete() {
        PluginFactory.invoke(plugin, "initComplete");
    }

    public static void onCreate() {
        PluginFactory.invoke(plugin, "onCreate");
    }

    public static void onResume() {
        PluginFactory.invoke(plugin, "onResume");
    }

    public static void onPause() {
        PluginFactory.invoke(plugin, "onPause");
    }

    public static void onStop() {
        PluginFactory.invoke(plugin, "onStop");
    }

    public static void onDestroy() {
        PluginFactory.invoke(plugin, "onDestroy");
    }

    public static void onRegister(String type, boolean success) {
        // success is boxed to a Boolean, and reflection unboxes it for a boolean parameter; the
        // plug-in method must take exactly two arguments.
        PluginFactory.invoke(plugin, "onRegister", type, success);
    }

    public static void onLogin(String username) {
        PluginFactory.invoke(plugin, "onLogin", username);
    }

    public static void onCheckout() {
        PluginFactory.invoke(plugin, "onCheckout");
    }

    public static void onPay(String orderId, float price) {
        // price is boxed as a Float, so the plug-in's onPay must take a String and a float or
        // Float, or the call fails and is only logged.
        PluginFactory.invoke(plugin, "onPay", orderId, price);
    }
}
