/*
 * Contract for the user-centre requests: each of the four operations takes its own form values and
 * a listener that is later called with the server's code, message and data object.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.model;

import org.json.JSONObject;

/**
 * 用户中心IModel: codes, phone binding, real name, password.
 */
public interface IW43UserModel {
    interface OnUserListener {
        void onUserCallback(int code, String message, JSONObject data);
    }

    void sendCode(String phone, String type, OnUserListener listener);
    void bindPhone(String phone, String code, OnUserListener listener);
    void realName(String name, String idCard, OnUserListener listener);
    void changePwd(String oldPwd, String newPwd, OnUserListener listener);
}
