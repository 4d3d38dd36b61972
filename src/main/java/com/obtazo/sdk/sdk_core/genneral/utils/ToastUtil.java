package com.obtazo.sdk.sdk_core.genneral.utils;

import android.app.Application;
import android.widget.Toast;

/**
 * Shows toasts with the application context stored by initToast. Until that call, or after it is
 * given null, every show request is dropped without a message.
 */
public class ToastUtil {
    private static Application app;

    public static void initToast(Application application) {
        app = application;
    }

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        if (app != null) {
            Toast.makeText(app, msg, duration).show();
        }
    }
}
