/*
 * Sends a report request built from the current login token plus the caller's key-value pairs, and
 * only logs the server's answer. The request's subscription is added to compositeDisposable.
 */
package com.obtazo.sdk.sdk_core.module.ui.handle.model;

import com.obtazo.sdk.sdk_core.genneral.base.BaseModel;
import com.obtazo.sdk.sdk_core.genneral.http.retrofit.RetrofitHelper;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;

import java.util.Map;

import org.json.JSONObject;

/**
 * 组件上报model
 */
public class W43ComponenModel extends BaseModel {

    public void sdkReport(Map<String, String> wm) {
        Map<String, String> map = W43InitModel.form("token", LoginControlInfo.getInstance().getToken());
        for (Map.Entry<String, String> e : wm.entrySet()) {
            // Null values become empty strings. A caller key named token replaces the login token,
            // because caller entries are put after it.
            map.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        compositeDisposable.add(W43InitModel.call(RetrofitHelper.getRetrofitApi().report(map), new W43InitModel.OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                L.i("report: " + code + " " + msg);
            }
        }));
    }
}
