/*
 * Handles channel logins and channel orders against the server. thirdLogin sends the channel's cp,
 * uid and token, and on success copies the returned account into the LoginControlInfo singleton.
 * thirdLoginCheck1377 sends the same three fields but only verifies them, handing back the
 * caller's own info. thirdPayOrder creates an order and returns its order id. All three go through
 * W43InitModel.form() and call(), so their listeners run on the main thread and their requests are
 * held in compositeDisposable.
 */
package com.obtazo.sdk.sdk_core.module.ui.handle.model;

import com.obtazo.sdk.sdk_core.genneral.base.BaseModel;
import com.obtazo.sdk.sdk_core.genneral.http.retrofit.RetrofitHelper;
import com.obtazo.sdk.sdk_core.genneral.utils.json.GsonUtil;
import com.obtazo.sdk.sdk_core.module.entity.PayInfoEntity;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.handle.model.imodel.IW43ThirdModel;

import org.json.JSONObject;

/**
 * 渠道登录/下单model
 */
public class W43ThirdModel extends BaseModel implements IW43ThirdModel {

    @Override
    public void thirdLogin(LoginControlInfo info, final OnThirdLoginListener listener) {
        // cp is taken from the request info, not from the answer, and is written back into the
        // singleton on success.
        final String cp = info.getCp();
        compositeDisposable.add(W43InitModel.call(RetrofitHelper.getRetrofitApi().thirdLogin(W43InitModel.form(
                "cp", cp, "uid", info.getUsername(), "token", info.getToken())), new W43InitModel.OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                // A non-200 code or a missing data object gives the listener a null user, so
                // callers must null-check before use.
                if (code != 200 || jo.optJSONObject("data") == null) {
                    listener.onThirdLoginCallback(code, msg, null);
                    return;
                }
                LoginControlInfo data = GsonUtil.getInstance().toModel(jo.optString("data"), LoginControlInfo.class);
                LoginControlInfo user = LoginControlInfo.getInstance();
                user.setToken(data.getToken());
                user.setUsername(data.getUsername());
                // The stored password is cleared, so the singleton holds no password after a
                // channel login.
                user.setPwd("");
                user.setIdentity(data.isIdentity());
                user.setBind_phone(data.isBind_phone());
                user.setEnter_url(data.getEnter_url());
                user.setIs_adult(data.isIs_adult());
                user.setAction(data.getAction());
                user.setCp(cp);
                listener.onThirdLoginCallback(code, msg, user);
            }
        }));
    }

    @Override
    public void thirdLoginCheck1377(final LoginControlInfo info, final OnThirdLoginListener listener) {
        compositeDisposable.add(W43InitModel.call(RetrofitHelper.getRetrofitApi().thirdCheck(W43InitModel.form(
                "cp", info.getCp(), "uid", info.getUsername(), "token", info.getToken())), new W43InitModel.OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                // Success returns the same info object that was passed in, unchanged; the answer's
                // data is not read.
                listener.onThirdLoginCallback(code, msg, code == 200 ? info : null);
            }
        }));
    }

    @Override
    public void thirdPayOrder(PayInfoEntity payInfo, final OnThirdPayOrderListener listener) {
        compositeDisposable.add(W43InitModel.call(RetrofitHelper.getRetrofitApi().thirdOrder(W43InitModel.form(
                "token", LoginControlInfo.getInstance().getToken(), "amount", payInfo.amount,
                "product_name", payInfo.product_name, "cp_order_id", payInfo.cp_order_id)), new W43InitModel.OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                JSONObject d = jo.optJSONObject("data");
                // A missing data object gives an empty order id, even on code 200, so callers
                // should check both the code and the id.
                listener.onThirdPayOrderCallback(code, msg, d == null ? "" : d.optString("order_id"));
            }
        }));
    }
}
