/*
 * Creates accounts in three ways (quick with random credentials, account name and password, or
 * mobile number and code), and all three send their fields to one register request. The regType
 * field is set by each entry method before the request and read when the response arrives, so
 * overlapping registrations can see the later type. On code 200 with non-empty data, the handler
 * stores the sent credentials for non-phone registrations. It then copies the returned fields into
 * the shared LoginControlInfo singleton and reports them with regType. Other codes report null
 * info. JSON failures report -1 and request errors report 400, and every path passes the current
 * regType.
 */
package com.obtazo.sdk.sdk_core.module.ui.login.model;

import android.text.TextUtils;

import com.obtazo.sdk.sdk_core.genneral.base.BaseModel;
import com.obtazo.sdk.sdk_core.genneral.http.retrofit.RetrofitHelper;
import com.obtazo.sdk.sdk_core.genneral.utils.json.GsonUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.genneral.utils.sp.SpHelperUtil;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.login.model.imodel.IW43RegisterModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册Model
 */
public class W43RegisterModel extends BaseModel implements IW43RegisterModel {
    /**
     * This holds the kind of registration most recently started and is passed back with every
     * result so the listener can tell the routes apart.
     */
    private String regType = "";
    public static final String QUICK_REGISTER = "quick";
    public static final String NORNAL_REGISTER = "account";
    public static final String PHONE_REGISTER = "mobile";

    @Override
    public void mQuickRegister(OnRegisterListener listener) {
        regType = QUICK_REGISTER;
        Map<String, String> map = new TreeMap<>();
        // A random UUID's first group has 8 hex digits, so substring(0, 7) never reaches a hyphen;
        // for example, "3f2a9c1e-..." gives the 8-character name "g3f2a9c1".
        map.put("username", "g" + UUID.randomUUID().toString().substring(0, 7));
        // A second UUID is used so the 8-hex-digit password is not taken from the same value as
        // the name.
        map.put("password", UUID.randomUUID().toString().substring(0, 8));
        // The generated credentials exist only in this map until a successful response stores
        // them.
        register(map, listener);
    }

    @Override
    public void mRoutineRegister(final String userName, final String pwd, OnRegisterListener listener) {
        regType = NORNAL_REGISTER;
        Map<String, String> map = new TreeMap<>();
        map.put("username", userName);
        map.put("password", pwd);
        register(map, listener);
    }

    @Override
    public void mPhoneRegister(final String mobile, String code, OnRegisterListener listener) {
        regType = PHONE_REGISTER;
        Map<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        // The phone map has no "username" or "password" keys, which is why the success path skips
        // storing credentials for phone registration.
        map.put("code", code);
        register(map, listener);
    }

    /**
     * The map is final because the success handler reads the sent credentials from it after the
     * response arrives.
     */
    private void register(final Map<String, String> map, final OnRegisterListener listener) {
        compositeDisposable.add(RetrofitHelper.getRetrofitApi().register(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        try {
                            JSONObject jo = new JSONObject(GsonUtil.getInstance().toJson(o));
                            int code = jo.optInt("code");
                            String msg = jo.optString("message");
                            if (code == 200) {
                                if (!TextUtils.isEmpty(jo.optString("data"))) {
                                    String password = "";
                                    // regType is read when the response arrives, not when the
                                    // request was sent.
                                    if (!regType.equals(PHONE_REGISTER)) {
                                        password = map.get("password");
                                        // The stored username is the one sent, which for quick
                                        // registration is the generated name, and not the one in
                                        // the response.
                                        SpHelperUtil.saveAcctPwd(map.get("username"), password, true);
                                    }
                                    LoginControlInfo loginControlInfo = LoginControlInfo.getInstance();
                                    LoginControlInfo data = GsonUtil.getInstance().toModel(jo.optString("data"), LoginControlInfo.class);
                                    loginControlInfo.setToken(data.getToken());
                                    loginControlInfo.setUsername(data.getUsername());
                                    // For phone registration the password stays empty, so the
                                    // session holds "" as its pwd.
                                    loginControlInfo.setPwd(password);
                                    loginControlInfo.setIdentity(data.isIdentity());
                                    loginControlInfo.setBind_phone(data.isBind_phone());
                                    loginControlInfo.setEnter_url(data.getEnter_url());
                                    loginControlInfo.setIs_adult(data.isIs_adult());
                                    listener.onRegisterCallback(code, msg, loginControlInfo, regType);
                                } else {
                                    listener.onRegisterCallback(code, msg, null, regType);
                                }
                            } else {
                                // Codes other than 200 pass the server's message through with null
                                // info.
                                listener.onRegisterCallback(code, msg, null, regType);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // JSON failures report -1, which separates them from the 400 used for
                            // request errors below.
                            listener.onRegisterCallback(-1, e.getMessage(), null, regType);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        L.e(throwable.toString());
                        // The listener is called without a null check here as well, so a non-null
                        // listener is required.
                        listener.onRegisterCallback(400, throwable.toString(), null, regType);
                    }
                }));
    }
}
