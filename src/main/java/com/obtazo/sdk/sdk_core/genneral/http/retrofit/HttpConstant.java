/*
 * Holds the mutable server root that RetrofitHelper compares against each time it hands out the
 * API.
 */
package com.obtazo.sdk.sdk_core.genneral.http.retrofit;

public class HttpConstant {
    // 服务器根地址，以"/"结尾；启动和测试会改写
    public static String BASE_URL = "http://localhost:8080/";
}
