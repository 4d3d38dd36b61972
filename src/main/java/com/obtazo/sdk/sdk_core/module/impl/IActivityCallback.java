/*
 * Callback set that mirrors an Activity's lifecycle, back press, new intent, activity result and
 * permission result, taking the same parameters the Activity methods receive.
 */
package com.obtazo.sdk.sdk_core.module.impl;

import android.content.Intent;
import android.os.Bundle;

public interface IActivityCallback {
    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onRestart();
    void onBackPressed();
    void onNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
