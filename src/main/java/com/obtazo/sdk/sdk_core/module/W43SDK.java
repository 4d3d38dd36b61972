package com.obtazo.sdk.sdk_core.module;

public class W43SDK {
    private static W43SDK instance;
    public W43SDKListener listener;
    // stays null in this app: switching account logs in again
    public W43SwitchLoginCallback switchLoginCallback;

    public static W43SDK getInstance() {
        if (instance == null) {
            synchronized (W43SDK.class) {
                if (instance == null) {
                    instance = new W43SDK();
                }
            }
        }
        return instance;
    }
}
