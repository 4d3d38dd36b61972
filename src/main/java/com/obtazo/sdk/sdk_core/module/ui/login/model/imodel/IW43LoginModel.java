/*
 * Contract for account and phone logins. Both report back through one OnLoginListener with the
 * server code, message and logged-in account info.
 */
package com.obtazo.sdk.sdk_core.module.ui.login.model.imodel;

import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;

/**
 * 登录IModel
 */
public interface IW43LoginModel {
    interface OnLoginListener {
        void onLoginCallback(int code, String message, LoginControlInfo info);
    }

    void mRoutineLogin(String userName, String pwd, OnLoginListener listener);
    void mPhoneLogin(String phone, String verify, OnLoginListener listener);
}
