/*
 * Declares the server endpoints as Retrofit calls. Every method sends its map as form-encoded
 * fields in a POST to a path under sdk/, and returns an RxJava Observable that emits the response
 * body parsed by Gson into a plain Object.
 */
package com.obtazo.sdk.sdk_core.genneral.http.retrofit;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetrofitApi {
    @FormUrlEncoded @POST("sdk/active")
    Observable<Object> active(@FieldMap Map<String, String> map);

    /**
     * Because the declared type is Object, Gson yields maps, lists, strings, doubles or booleans,
     * so a numeric field 5 arrives as 5.0. Callers must cast the result or convert it again, for
     * example through GsonUtil, to get a typed model.
     */
    @FormUrlEncoded @POST("sdk/config")
    Observable<Object> config(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/activity_display")
    Observable<Object> activityDisplay(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/bind_popup")
    Observable<Object> bindPopup(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/login")
    Observable<Object> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/phone_auth")
    Observable<Object> phoneAuth(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/register")
    Observable<Object> register(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/send_code")
    Observable<Object> sendCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/bind_phone")
    Observable<Object> bindPhone(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/real_name")
    Observable<Object> realName(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/change_pwd")
    Observable<Object> changePwd(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/role")
    Observable<Object> role(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/report")
    Observable<Object> report(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/error_log")
    Observable<Object> errorLog(@FieldMap Map<String, String> map);

    /**
     * Observables from the RxJava 2 adapter are cold, so each subscription sends a new POST;
     * subscribing twice to one order call places two requests.
     */
    @FormUrlEncoded @POST("sdk/order")
    Observable<Object> order(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/order_status")
    Observable<Object> orderStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/third_login")
    Observable<Object> thirdLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/third_check")
    Observable<Object> thirdCheck(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/third_order")
    Observable<Object> thirdOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/gift_list")
    Observable<Object> giftList(@FieldMap Map<String, String> map);

    @FormUrlEncoded @POST("sdk/gift_get")
    Observable<Object> giftGet(@FieldMap Map<String, String> map);
}
