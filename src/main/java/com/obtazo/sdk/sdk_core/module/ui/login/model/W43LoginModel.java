/*
 * Performs password and phone logins through the Retrofit API, with each request running on the io
 * scheduler and its result delivered on the Android main thread. Both paths end in
 * onLoginCallback. It turns the untyped response back into JSON and requires code 200 with
 * non-empty data. It then copies the returned fields into the shared LoginControlInfo singleton
 * and passes it to the listener. The type field is set when a request starts and read when its
 * response arrives, so a later login of another kind can change what an earlier response sees.
 * Subscriptions go into compositeDisposable from BaseModel. Network errors reach the listener as
 * code 400 and JSON errors as -1.
 */
package com.obtazo.sdk.sdk_core.module.ui.login.model;

import android.text.TextUtils;

import com.obtazo.sdk.sdk_core.genneral.base.BaseModel;
import com.obtazo.sdk.sdk_core.genneral.http.retrofit.RetrofitHelper;
import com.obtazo.sdk.sdk_core.genneral.utils.json.GsonUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.genneral.utils.sp.SpHelperUtil;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.login.model.imodel.IW43LoginModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录model
 */
public class W43LoginModel extends BaseModel implements IW43LoginModel {
    /**
     * These constants are compared by reference in onLoginCallback, which works only because type
     * is always assigned from these same constants.
     */
    private static final String PWD_LOGIN = "1";
    private static final String PHONE_LOGIN = "2";
    private static final String MUID_LOGIN = "3";
    /**
     * This holds the kind of login most recently started and decides whether credentials are
     * stored on success.
     */
    private String type = "";

    @Override
    public void mRoutineLogin(final String userName, final String pwd, final OnLoginListener listener) {
        // This is set before the request is sent, because the response handler reads it later.
        type = PWD_LOGIN;
        // TreeMap keeps the request keys sorted, so "password" comes before "username".
        Map<String, String> map = new TreeMap<>();
        map.put("username", userName);
        map.put("password", pwd);
        compositeDisposable.add(RetrofitHelper.getRetrofitApi().login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The typed password is passed on because the response does not carry it
                        // and it is stored in LoginControlInfo.
                        onLoginCallback(pwd, o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        L.e(throwable.toString());
                        // The listener is called without a null check, so callers must pass a
                        // non-null listener.
                        listener.onLoginCallback(400, throwable.toString(), null);
                    }
                }));
    }

    @Override
    public void mPhoneLogin(String phone, String verify, final OnLoginListener listener) {
        type = PHONE_LOGIN;
        Map<String, String> map = new TreeMap<>();
        map.put("phone", phone);
        map.put("verify", verify);
        compositeDisposable.add(RetrofitHelper.getRetrofitApi().phoneAuth(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Phone login has no password, so the session's stored pwd becomes an
                        // empty string.
                        onLoginCallback("", o, listener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        L.e(throwable.toString());
                        listener.onLoginCallback(400, throwable.toString(), null);
                    }
                }));
    }

    private void onLoginCallback(String password, Object o, final OnLoginListener listener) {
        try {
            // Gson turns the response object back into JSON text so org.json can read its fields;
            // a missing "code" reads as 0 and takes the failure path.
            JSONObject jo = new JSONObject(GsonUtil.getInstance().toJson(o));
            int code = jo.optInt("code");
            String msg = jo.optString("message");
            if (code == 200) {
                // A success code with empty or missing data still reaches the listener as code
                // 200, but with null info.
                if (!TextUtils.isEmpty(jo.optString("data"))) {
                    LoginControlInfo loginControlInfo = LoginControlInfo.getInstance();
                    LoginControlInfo data = GsonUtil.getInstance().toModel(jo.optString("data"), LoginControlInfo.class);
                    // Only the returned fields are copied into the singleton, so the instance
                    // handed out keeps its identity across logins.
                    loginControlInfo.setToken(data.getToken());
                    loginControlInfo.setUsername(data.getUsername());
                    loginControlInfo.setPwd(password);
                    loginControlInfo.setIdentity(data.isIdentity());
                    loginControlInfo.setBind_phone(data.isBind_phone());
                    loginControlInfo.setEnter_url(data.getEnter_url());
                    loginControlInfo.setIs_adult(data.isIs_adult());
                    loginControlInfo.setAction(data.getAction());
                    if (type == PWD_LOGIN) {
                        // The saved username is the one returned by the server, not the one typed,
                        // and the password is the typed one.
                        SpHelperUtil.saveAcctPwd(loginControlInfo.getUsername(), password, true);
                    }
                    listener.onLoginCallback(code, msg, loginControlInfo);
                } else {
                    listener.onLoginCallback(code, msg, null);
                }
            } else {
                listener.onLoginCallback(code, msg, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            L.e(e.getMessage());
            // -1 separates local parse failures from the 400 used for request errors.
            listener.onLoginCallback(-1, e.getMessage(), null);
        }
    }
}
