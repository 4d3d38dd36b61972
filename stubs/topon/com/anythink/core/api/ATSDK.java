// A plain stand-in for the TopOn ad SDK, which is not served.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    private static boolean init;

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
    }

    public static void init(Context context, String appId, String appKey) {
        init = appId != null && !appId.isEmpty();
    }

    public static boolean isInit() {
        return init;
    }
}
