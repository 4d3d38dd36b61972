/*
 * Hook that PermissionActivity calls from onCreate, before it requests permissions, so the caller
 * can style that activity.
 */
package com.obtazo.sdk.sdk_core.genneral.utils.permission;

import android.app.Activity;

public interface IThemeCallback {
    void onActivityCreate(Activity activity);
}
