/*
 * Static logger that writes to the Android log only after setInit(true); before that, or after
 * setInit(false), every call does nothing. String.valueOf turns a null message into the text null,
 * so Log never receives null.
 */
package com.obtazo.sdk.sdk_core.genneral.utils.log;

import android.util.Log;

public class L {
    private static final String TAG = "W43";
    private static boolean isInit;

    public static void setInit(boolean init) {
        isInit = init;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isInit) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (isInit) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isInit) Log.e(TAG, String.valueOf(msg));
    }
}
