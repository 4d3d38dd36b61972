package com.obtazo.sdk.sdk_core.genneral.utils;

public class ValidatorUtil {
    private static long lastTime;
    private static boolean used;

    // 防重复点击：距上次通过至少 1000ms 时返回 true（首次调用、时钟回拨也返回 true）
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (!used || now < lastTime || now - lastTime >= 1000) {
            used = true;
            lastTime = now;
            return true;
        }
        return false;
    }
}
