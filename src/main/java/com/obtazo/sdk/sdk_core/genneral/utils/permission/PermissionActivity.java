/*
 * Layout-less activity that runs the one pending PermissionUtils request. On creation it asks the
 * system for the permissions not yet granted. On the result it clears the pending request, reports
 * the raw result, works out what is still denied, and finishes.
 */
package com.obtazo.sdk.sdk_core.genneral.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

// 权限申请的辅助页面（无布局）
public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtils req = PermissionUtils.sRequest;
        // Without a pending request there is nothing to ask for, so the activity closes at once.
        if (req == null) {
            finish();
            return;
        }
        if (req.theme != null) req.theme.onActivityCreate(this);
        requestPermissions(req.denied(this).toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils req = PermissionUtils.sRequest;
        // The pending request is cleared before any callback runs, so a callback may start a new
        // request without that request being wiped afterwards.
        PermissionUtils.sRequest = null;
        if (req != null && req.callback != null) {
            req.callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // 未授予的：此时仍未授予且结果里也没有授予（取消时结果为空，算作拒绝）
            List<String> denied = req.denied(this);
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) denied.remove(permissions[i]);
            }
            List<String> forever = new ArrayList<>();
            for (String p : denied) {
                // A denied permission without a rationale prompt counts as permanently denied. For
                // example, denied [CAMERA, READ_PHONE_STATE] with a rationale only for CAMERA
                // gives forever [READ_PHONE_STATE].
                if (!shouldShowRequestPermissionRationale(p)) forever.add(p);
            }
            if (denied.isEmpty()) {
                req.callback.onGranted(req.permissions);
            } else {
                req.callback.onDenied(forever, denied);
            }
        }
        finish();
    }
}
