/*
 * Throttles clicks across the whole app with one static timestamp. The synchronized method makes
 * the check and the update atomic, so two threads cannot both pass within the same 1000 ms.
 */
package com.obtazo.sdk.sdk_core.genneral.utils;

public class ValidatorUtil {
    // 上次通过的时间；初值让第一次调用总能通过
    private static long lastTime = -1000;

    // 防重复点击：距上次通过至少 1000ms 时返回 true
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastTime >= 1000) {
            lastTime = now;
            return true;
        }
        return false;
    }
}
