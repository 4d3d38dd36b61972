/*
 * Contract an SDK implementation fills in to receive the host's Application and Activity lifecycle
 * events. It also covers SDK actions: init, showing and hiding the floating view, login, logout,
 * role info submission, phone binding, real-name auth and payment. Most Activity events pass the
 * Activity, while onNewIntent passes only the Intent, and hideFloat and onTerminate take no
 * arguments.
 */
package com.obtazo.sdk.sdk_core.module.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.obtazo.sdk.sdk_core.module.entity.PayInfoEntity;
import com.obtazo.sdk.sdk_core.module.entity.RoleTypeEntity;
import com.obtazo.sdk.sdk_core.module.entity.SubRoleEntity;

public interface IServerApiCallback {
    void onAppCreate(Application application);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Intent intent);

    void onAppConfigurationChanged(Application application, Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void initSDK(Activity activity);

    void showFloat(Activity activity);

    void hideFloat();

    void doLogin(Activity activity);

    /**
     * Arguments match Activity.onRequestPermissionsResult plus the Activity; grantResults lines up
     * index by index with permissions.
     */
    void onPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onTerminate();

    /**
     * Receives the base Context given to Application.attachBaseContext along with the Application
     * itself.
     */
    void onAppAttachBaseContext(Application application, Context base);

    void onBackPressed(Activity activity);

    void doLogout(Activity activity);

    void subUserInfo(RoleTypeEntity type, SubRoleEntity subRole);

    void doBindPhone(Activity activity,int actionType);

    void doRealNameAuth(Activity activity);

    void doPay(Activity activity,PayInfoEntity entity);

}
