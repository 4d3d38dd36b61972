package com.obtazo.sdk.sdk_core.module;

public interface W43AdVideoCallback {
    // type 1 interstitial, 2 reward video
    void onAdVideoResult(int type, String extra, String status, String info);
}
