/*
 * Read-only access to a string map that is kept by reference, so later changes to it show through.
 * getString returns null for an absent key.
 */
package com.obtazo.sdk.sdk_core.genneral.utils;

import java.util.Map;

public class SDKParams {
    private final Map<String, String> params;

    public SDKParams(Map<String, String> params) {
        this.params = params;
    }

    public boolean contains(String key) {
        return params.containsKey(key);
    }

    public String getString(String key) {
        return params.get(key);
    }
}
