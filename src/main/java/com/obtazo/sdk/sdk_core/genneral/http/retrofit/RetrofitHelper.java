/*
 * Caches one RetrofitApi built against HttpConstant.BASE_URL, with Gson conversion and RxJava 2
 * calls, and builds a new one when that field changes.
 */
package com.obtazo.sdk.sdk_core.genneral.http.retrofit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {
    private static RetrofitApi api;
    private static String apiUrl;

    // BASE_URL 改变后重建
    public static synchronized RetrofitApi getRetrofitApi() {
        // A string comparison decides whether to rebuild, so assigning an equal string keeps the
        // cached instance, and any other value builds a new Retrofit on the next call. Retrofit's
        // baseUrl throws if the root does not end in a slash.
        if (api == null || !HttpConstant.BASE_URL.equals(apiUrl)) {
            apiUrl = HttpConstant.BASE_URL;
            api = new Retrofit.Builder()
                    .baseUrl(apiUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RetrofitApi.class);
        }
        return api;
    }
}
