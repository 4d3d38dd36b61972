/*
 * Sends the SDK's start-up requests (device activation, remote config, activity display check,
 * bind-popup check) and supplies two static helpers that the other models reuse. form() turns
 * alternating key/value strings into a sorted field map. call() runs a Retrofit Observable on the
 * io scheduler, turns whatever comes back into a JSONObject, and hands code, message and the whole
 * object to an OnAnswer on the main thread. Each instance method adds its Disposable to the
 * inherited compositeDisposable, which holds every pending request. A successful config answer is
 * copied field by field into the ConfigInfo singleton.
 */
package com.obtazo.sdk.sdk_core.module.ui.handle.model;

import com.obtazo.sdk.sdk_core.genneral.base.BaseModel;
import com.obtazo.sdk.sdk_core.genneral.http.retrofit.RetrofitHelper;
import com.obtazo.sdk.sdk_core.genneral.utils.json.GsonUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.genneral.utils.sp.SpHelperUtil;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.handle.model.imodel.IW43InitModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 初始化model. Also holds the two helpers the SDK's models share: form() and call().
 */
public class W43InitModel extends BaseModel implements IW43InitModel {

    /** A server answer: code, message and the whole answer (empty on a network error, code 400). */
    public interface OnAnswer {
        /**
         * An exception thrown here during a success answer is passed by RxJava to the error
         * Consumer in call(), so the same listener can then run a second time with code 400.
         */
        void onAnswer(int code, String msg, JSONObject jo) throws Exception;
    }

    /** Form fields from key/value pairs; null values are sent as "". */
    public static Map<String, String> form(String... kv) {
        // A TreeMap keeps the fields sorted by key, so the same pairs give the same order whatever
        // order they were passed in.
        Map<String, String> map = new TreeMap<>();
        // Steps two at a time and needs i + 1 in range, so a trailing key with no value is
        // dropped. Example: form("a", "1", "b") gives {a=1}.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            // The map never holds null: form("token", null) gives {token=""}.
            map.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return map;
    }

    /** Runs a call off the main thread and hands its answer to l on the main thread. */
    public static Disposable call(Observable<Object> ob, final OnAnswer l) {
        // subscribeOn(io) moves the request off the caller's thread and observeOn(mainThread)
        // brings both consumers back, so listeners may touch views directly.
        return ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The answer is turned into JSON text by GsonUtil and reparsed, so any
                        // response type can be read through org.json. A missing code reads as 0
                        // and a missing message as "".
                        JSONObject jo = new JSONObject(GsonUtil.getInstance().toJson(o));
                        l.onAnswer(jo.optInt("code"), jo.optString("message"), jo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every failure, network or parsing, is reported as code 400 with the
                        // throwable's text and an empty object, so jo.optJSONObject("data") gives
                        // null rather than a crash.
                        L.e(throwable.toString());
                        l.onAnswer(400, throwable.toString(), new JSONObject());
                    }
                });
    }

    @Override
    public void active(final OnActiveListener listener) {
        // Sends the device id saved in preferences. If none is stored, the field goes out as an
        // empty string.
        compositeDisposable.add(call(RetrofitHelper.getRetrofitApi().active(form("device_id", SpHelperUtil.getString("device_id", ""))), new OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                // Only code 200 counts as activated. Every other code, including 400 for failures,
                // reports false along with the message.
                listener.onActiveCallback(code == 200, msg);
            }
        }));
    }

    @Override
    public void config(final OnInitListener listener) {
        compositeDisposable.add(call(RetrofitHelper.getRetrofitApi().config(form("device_id", SpHelperUtil.getString("device_id", ""))), new OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                if (code == 200) {
                    // The data field is parsed into a fresh ConfigInfo and then copied setter by
                    // setter into the singleton. A field added to ConfigInfo must also be copied
                    // here, or the singleton keeps its old value.
                    ConfigInfo c = GsonUtil.getInstance().toModel(jo.optString("data"), ConfigInfo.class);
                    ConfigInfo g = ConfigInfo.getInstance();
                    g.setLogin_swift(c.getLogin_swift());
                    g.setBuoy(c.getBuoy());
                    g.setExamining(c.getExamining());
                    g.setGm_url(c.getGm_url());
                    g.setGm_phone(c.getGm_phone());
                    g.setGm_qq(c.getGm_qq());
                    g.setGm_wx_url(c.getGm_wx_url());
                    g.setShow_service_on_line(c.getShow_service_on_line());
                    g.setDownload_url(c.getDownload_url());
                    g.setAdult_verify(c.getAdult_verify());
                    g.setNativeX(c.getNativeX());
                    g.setRed_bag_active(c.getRed_bag_active());
                    g.setGuide_url(c.getGuide_url());
                    g.setActivity_url(c.getActivity_url());
                    g.setDisplay(c.isDisplay());
                    g.setExchange_group(c.getExchange_group());
                    g.setRegister_disabled(c.getRegister_disabled());
                    g.setQuick_register(c.getQuick_register());
                    g.setName_verify(c.getName_verify());
                    g.setShow_channel_name(c.getShow_channel_name());
                    g.setSubscribe(c.getSubscribe());
                    g.setVip_activity_url(c.getVip_activity_url());
                    g.setVip_activity_foat_show(c.isVip_activity_foat_show());
                    g.setCheck_bind_popup(c.isCheck_bind_popup());
                    // The VIP activity URL is also written to preferences under its own key, so it
                    // can be read without the singleton.
                    SpHelperUtil.putString("vip_activity_url_show", c.getVip_activity_url());
                }
                // Runs on every answer, success or not, with the raw code; the singleton is only
                // changed on 200.
                listener.onConfigCallback(code, msg);
            }
        }));
    }

    @Override
    public void activityDisplay(String activity_key, final OnActivityDisplayListener listener) {
        compositeDisposable.add(call(RetrofitHelper.getRetrofitApi().activityDisplay(form("activity_key", activity_key, "token", LoginControlInfo.getInstance().getToken())), new OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                JSONObject d = jo.optJSONObject("data");
                // Shows only when code is 200, data is an object and its display flag is true. A
                // missing data object or flag counts as hidden.
                listener.onActivityDisplayCallback(code == 200 && d != null && d.optBoolean("display"));
            }
        }));
    }

    @Override
    public void bindPopupCheck(String token, final OnBindPopupCheckListener listener) {
        compositeDisposable.add(call(RetrofitHelper.getRetrofitApi().bindPopup(form("token", token)), new OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                // On 200 the data field is parsed as LoginControlInfo.BindPopup; any other code
                // passes null, so the listener must null-check.
                listener.onBindPopupCheckCallback(code == 200 ? GsonUtil.getInstance().toModel(jo.optString("data"), LoginControlInfo.BindPopup.class) : null);
            }
        }));
    }
}
