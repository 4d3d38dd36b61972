/*
 * Holds a static init flag that callers switch with setInit.
 */
package com.obtazo.sdk.sdk_core.genneral.utils;

public class DeBugToast {
    private static boolean isInit;

    public static void setInit(boolean init) {
        isInit = init;
    }
}
