/*
 * Forwards the application lifecycle to ServerApi, each call after the matching super call:
 * base-context attachment, creation, configuration changes and termination.
 */
package com.w43.h5game;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.obtazo.sdk.sdk_core.module.inner.ServerApi;

public class W43Application extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so this is the earliest point at which the SDK
        // sees the application.
        ServerApi.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ServerApi.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ServerApi.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ServerApi.getInstance().onTerminate();
    }
}
