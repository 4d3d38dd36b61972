/*
 * Callback for PermissionUtils requests. When the system dialog is shown, the raw result arrives
 * first, followed by either onGranted or onDenied.
 */
package com.obtazo.sdk.sdk_core.genneral.utils.permission;

import java.util.List;

public interface IFullCallback {
    void onGranted(List<String> permissionsGranted);

    void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
