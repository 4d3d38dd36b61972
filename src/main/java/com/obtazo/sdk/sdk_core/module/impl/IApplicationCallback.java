/*
 * Hooks matching Application's attachBaseContext, onCreate, onConfigurationChanged and
 * onTerminate, each of which is also given the Application instance.
 */
package com.obtazo.sdk.sdk_core.module.impl;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationCallback {
    void onProxyAttachBaseContext(Context base, Application application);
    void onProxyCreate(Application application);
    void onProxyConfigurationChanged(Configuration newConfig, Application application);
    void onTerminate(Application application);
}
