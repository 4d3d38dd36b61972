/*
 * Listener for init, login, logout, exit and real-name results. Each result carries a code and a
 * message, and login also carries a LoginBean.
 */
package com.obtazo.sdk.sdk_core.module;

import com.obtazo.sdk.sdk_core.module.entity.LoginBean;

public interface W43SDKListener {
    void onInitResult(int code, String message);

    void onLoginResult(int code, String message, LoginBean bean);

    void onLogoutResult(int code, String message);

    void onExit(int code, String message);

    void onRealNameAuth(int code, String message);
}
