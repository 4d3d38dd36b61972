/*
 * Static forwarder to a video-ad plug-in that must extend ADVideoProxyAdapter. Calls go straight
 * to the adapter's methods rather than through reflection. A missing class, or one of another
 * type, leaves the proxy null, so every method is then a no-op.
 */
package com.obtazo.sdk.sdk_core.module.plugin.ad;

import com.obtazo.sdk.sdk_core.module.plugin.PluginFactory;

/**
 * Forwards to the video-ad plug-in named in the manifest (W43_AD_VIDEO_PROXY), when there is one.
 */
public class ADVideoCenter {
    private static ADVideoProxyAdapter proxy;

    public static void initPlugin(String className) {
        Object o = PluginFactory.newPlugin(className);
        // instanceof is false for null, which covers a failed newPlugin; an instance of the wrong
        // type is dropped and any earlier proxy is kept.
        if (o instanceof ADVideoProxyAdapter) {
            proxy = (ADVideoProxyAdapter) o;
        }
    }

    public static void onApplicationCreate() {
        if (proxy != null) proxy.onApplicationCreate();
    }

    public static void initComplete() {
        if (proxy != null) proxy.initComplete();
    }

    public static void onCreate() {
        if (proxy != null) proxy.onCreate();
    }

    public static void onResume() {
        if (proxy != null) proxy.onResume();
    }

    public static void onPause() {
        if (proxy != null) proxy.onPause();
    }

    public static void onStop() {
        if (proxy != null) proxy.onStop();
    }

    public static void onDestroy() {
        if (proxy != null) proxy.onDestroy();
    }

    /**
     * The listener is passed straight to the plug-in, which reports load, show, video and close
     * events for the interstitial ad through it.
     */
    public static void showInteractionAd(String codeid, String extra, ADVideoProxyListener.InteractionListener listener) {
        if (proxy != null) proxy.showInteractionAd(codeid, extra, listener);
    }

    public static void showRewardFullScreenVideoAd(String codeid, String extra, ADVideoProxyListener.FullScreenVideoAdInteractionListener listener) {
        if (proxy != null) proxy.showRewardFullScreenVideoAd(codeid, extra, listener);
    }
}
