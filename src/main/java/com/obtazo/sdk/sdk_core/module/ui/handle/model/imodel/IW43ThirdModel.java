/*
 * Contract for the channel model. Login and login check both answer through OnThirdLoginListener,
 * where user is null on failure; ordering answers through OnThirdPayOrderListener. Each listener
 * gets the server code and message along with its result.
 */
package com.obtazo.sdk.sdk_core.module.ui.handle.model.imodel;

import com.obtazo.sdk.sdk_core.module.entity.PayInfoEntity;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;

/**
 * 渠道登录/下单IModel
 */
public interface IW43ThirdModel {
    interface OnThirdLoginListener {
        void onThirdLoginCallback(int code, String msg, LoginControlInfo user);
    }

    interface OnThirdPayOrderListener {
        void onThirdPayOrderCallback(int code, String msg, String order_id);
    }

    void thirdLogin(LoginControlInfo info, OnThirdLoginListener listener);
    void thirdLoginCheck1377(LoginControlInfo info, OnThirdLoginListener listener);
    void thirdPayOrder(PayInfoEntity payInfo, OnThirdPayOrderListener listener);
}
