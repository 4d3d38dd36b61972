/*
 * Plug-ins override only the calls they need. ADVideoCenter calls these methods directly, so their
 * names and parameters form the contract a plug-in has to match.
 */
package com.obtazo.sdk.sdk_core.module.plugin.ad;

/**
 * Base of a video-ad plug-in; every call does nothing unless overridden.
 */
public abstract class ADVideoProxyAdapter {
    public void onApplicationCreate() {
    }

    public void initComplete() {
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * loc and tag receive the codeid and extra strings that ADVideoCenter was given.
     */
    public void showInteractionAd(String loc, String tag, ADVideoProxyListener.InteractionListener listener) {
    }

    public void showRewardFullScreenVideoAd(String loc, String tag, ADVideoProxyListener.FullScreenVideoAdInteractionListener listener) {
    }
}
