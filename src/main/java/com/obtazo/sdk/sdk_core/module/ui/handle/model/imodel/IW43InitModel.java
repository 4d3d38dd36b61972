/*
 * Declares the initialization model's four asynchronous operations: config, active, activity
 * display and bind-popup check. Each operation returns nothing and reports its outcome through its
 * own single-method listener, supplied by the caller.
 */
package com.obtazo.sdk.sdk_core.module.ui.handle.model.imodel;

import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;

/**
 * 初始化IModel
 */
public interface IW43InitModel {
    interface OnInitListener {
        void onConfigCallback(int code, String message);
    }

    interface OnActiveListener {
        void onActiveCallback(boolean flag, String message);
    }

    interface OnActivityDisplayListener {
        void onActivityDisplayCallback(boolean flag);
    }

    /**
     * The bind-popup check takes the caller's token and hands back a LoginControlInfo.BindPopup
     * value instead of a code or flag.
     */
    interface OnBindPopupCheckListener {
        void onBindPopupCheckCallback(LoginControlInfo.BindPopup data);
    }

    void config(OnInitListener listener);
    void active(OnActiveListener listener);
    void activityDisplay(String activity_key, OnActivityDisplayListener listener);
    void bindPopupCheck(String token, OnBindPopupCheckListener listener);
}
