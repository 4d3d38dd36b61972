/*
 * Two callback sets that a video-ad plug-in uses to report back: one for interstitial ads and one
 * for rewarded full-screen video ads. Every callback carries the ad's code id and an info string.
 */
package com.obtazo.sdk.sdk_core.module.plugin.ad;

public interface ADVideoProxyListener {
    interface InteractionListener {
        void onInterstitialAdLoadFail(String codeid, String info);
        void onInterstitialAdShow(String codeid, String info);
        void onInterstitialAdVideoStart(String codeid, String info);
        void onInterstitialAdVideoEnd(String codeid, String info);
        void onInterstitialAdVideoError(String codeid, String info);
        void onInterstitialAdClose(String codeid, String info);
        void onInterstitialAdClicked(String codeid, String info);
    }

    interface FullScreenVideoAdInteractionListener {
        void onRewardedVideoAdFailed(String codeid, String info);
        void onRewardedVideoAdPlayStart(String codeid, String info);
        void onRewardedVideoAdPlayEnd(String codeid, String info);
        void onRewardedVideoAdPlayFailed(String codeid, String info);
        void onRewardedVideoAdClosed(String codeid, String info);
        void onRewardedVideoAdPlayClicked(String codeid, String info);
        void onReward(String codeid, String info);
    }
}
