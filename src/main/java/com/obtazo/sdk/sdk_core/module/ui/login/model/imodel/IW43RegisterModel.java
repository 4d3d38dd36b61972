/*
 * Contract for quick, account and phone registration. Each reports through OnRegisterListener,
 * which carries a regType string alongside the code, message and account info.
 */
package com.obtazo.sdk.sdk_core.module.ui.login.model.imodel;

import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;

/**
 * 注册IModel
 */
public interface IW43RegisterModel {
    interface OnRegisterListener {
        void onRegisterCallback(int code, String message, LoginControlInfo info, String regType);
    }

    void mQuickRegister(OnRegisterListener listener);
    void mRoutineRegister(String userName, String pwd, OnRegisterListener listener);
    void mPhoneRegister(String mobile, String code, OnRegisterListener listener);
}
