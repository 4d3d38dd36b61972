/*
 * Builder for a runtime-permission request. permission() expands the group names and removes
 * duplicates, and callback and theme attach listeners. request() either reports success at once,
 * or stores itself in the static sRequest and launches PermissionActivity, which reads that field.
 * Only one request can be pending; a second request() before the first finishes replaces it.
 */
package com.obtazo.sdk.sdk_core.genneral.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    // 等待 PermissionActivity 处理的请求
    static PermissionUtils sRequest;

    private final Activity activity;
    final List<String> permissions = new ArrayList<>();
    IFullCallback callback;
    IThemeCallback theme;

    private PermissionUtils(Activity activity, String... perms) {
        this.activity = activity;
        for (String p : perms) {
            // The two group names expand into concrete permissions, and add skips repeats. For
            // example, (STORAGE group, READ_EXTERNAL_STORAGE) becomes [READ_EXTERNAL_STORAGE,
            // WRITE_EXTERNAL_STORAGE].
            if ("android.permission-group.STORAGE".equals(p)) {
                add(Manifest.permission.READ_EXTERNAL_STORAGE);
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if ("android.permission-group.PHONE".equals(p)) {
                add(Manifest.permission.READ_PHONE_STATE);
            } else {
                add(p);
            }
        }
    }

    public static PermissionUtils permission(Activity activity, String... permissions) {
        return new PermissionUtils(activity, permissions);
    }

    public PermissionUtils callback(IFullCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionUtils theme(IThemeCallback theme) {
        this.theme = theme;
        return this;
    }

    public void request() {
        if (denied(activity).isEmpty()) {
            if (callback != null) callback.onGranted(permissions);
            return;
        }
        sRequest = this;
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    /**
     * checkSelfPermission is a Context method from API 23, and the result keeps the request's
     * order.
     */
    List<String> denied(Context context) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) list.add(p);
        }
        return list;
    }

    private void add(String p) {
        if (!permissions.contains(p)) permissions.add(p);
    }
}
