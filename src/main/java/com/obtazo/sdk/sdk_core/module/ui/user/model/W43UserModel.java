/*
 * Sends the four user-centre requests through Retrofit and routes every reply through one private
 * handler. Each public method builds a form and hands the observable to run with an operation tag;
 * every form except the code request also carries the stored login token. run adds the
 * subscription to the inherited compositeDisposable. On a 200 reply it writes the change into the
 * LoginControlInfo singleton before the listener is called.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.model;

import com.obtazo.sdk.sdk_core.genneral.base.BaseModel;
import com.obtazo.sdk.sdk_core.genneral.http.retrofit.RetrofitHelper;
import com.obtazo.sdk.sdk_core.genneral.utils.sp.SpHelperUtil;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.handle.model.W43InitModel;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * 用户中心model; on success it updates LoginControlInfo itself.
 */
public class W43UserModel extends BaseModel implements IW43UserModel {
    /**
     * Tags that tell the shared reply handler which local state to update; CODE updates none.
     */
    private static final int CODE = 0, BIND = 1, REAL = 2, PWD = 3;

    @Override
    public void sendCode(String phone, String type, OnUserListener listener) {
        run(RetrofitHelper.getRetrofitApi().sendCode(W43InitModel.form("phone", phone, "type", type)), CODE, null, listener);
    }

    @Override
    public void bindPhone(String phone, String code, OnUserListener listener) {
        run(RetrofitHelper.getRetrofitApi().bindPhone(W43InitModel.form("token", token(), "phone", phone, "code", code)), BIND, null, listener);
    }

    @Override
    public void realName(String name, String idCard, OnUserListener listener) {
        run(RetrofitHelper.getRetrofitApi().realName(W43InitModel.form("token", token(), "name", name, "id_card", idCard)), REAL, null, listener);
    }

    @Override
    public void changePwd(String oldPwd, String newPwd, OnUserListener listener) {
        // The new password is passed on to run so that it is stored only once the server accepts
        // it.
        run(RetrofitHelper.getRetrofitApi().changePwd(W43InitModel.form("token", token(), "old_password", oldPwd, "new_password", newPwd)), PWD, newPwd, listener);
    }

    private static String token() {
        // Read at call time, so each request carries the current login's token.
        return LoginControlInfo.getInstance().getToken();
    }

    private void run(Observable<Object> ob, final int op, final String newPwd, final OnUserListener listener) {
        compositeDisposable.add(W43InitModel.call(ob, new W43InitModel.OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                // Null when the reply has no data object; the REAL branch then skips its update.
                JSONObject d = jo.optJSONObject("data");
                LoginControlInfo info = LoginControlInfo.getInstance();
                if (code == 200 && op == BIND) {
                    info.setBind_phone(true);
                } else if (code == 200 && op == REAL && d != null) {
                    // Missing keys read as false: data {"identity":true} sets identity to true and
                    // is_adult to false.
                    info.setIdentity(d.optBoolean("identity"));
                    info.setIs_adult(d.optBoolean("is_adult"));
                } else if (code == 200 && op == PWD) {
                    info.setPwd(newPwd);
                    // Saved together with the current username so the stored credentials match the
                    // new password.
                    SpHelperUtil.saveAcctPwd(info.getUsername(), newPwd, true);
                }
                // Called for every code, after the local update, so the listener already sees the
                // new state.
                listener.onUserCallback(code, msg, d);
            }
        }));
    }
}
