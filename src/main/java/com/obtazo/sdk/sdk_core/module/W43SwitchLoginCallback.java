/*
 * Single callback that reports the outcome of an account switch as a code and a message.
 */
package com.obtazo.sdk.sdk_core.module;

public interface W43SwitchLoginCallback {
    void onSwitchLoginResult(int code, String message);
}
