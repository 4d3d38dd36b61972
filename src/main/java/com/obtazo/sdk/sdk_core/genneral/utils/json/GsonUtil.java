/*
 * Lazily created, synchronized singleton wrapping one Gson instance that converts objects to JSON
 * and back. toModel returns null for a null or empty string, as Gson does.
 */
package com.obtazo.sdk.sdk_core.genneral.utils.json;

import com.google.gson.Gson;

public class GsonUtil {
    private static GsonUtil instance;
    private final Gson gson = new Gson();

    public static synchronized GsonUtil getInstance() {
        if (instance == null) {
            instance = new GsonUtil();
        }
        return instance;
    }

    public String toJson(Object o) {
        return gson.toJson(o);
    }

    public <T> T toModel(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
