/*
 * Saves a device id on each call to init. SpHelperUtil.initSharePreference must run first, because
 * both the fallback read and the final write go through its static preferences. The write always
 * happens, so a non-empty ANDROID_ID replaces any UUID saved earlier.
 */
package com.obtazo.sdk.sdk_core.genneral.utils.oaid;

import android.app.Application;
import android.provider.Settings;
import android.text.TextUtils;

import com.obtazo.sdk.sdk_core.genneral.utils.sp.SpHelperUtil;

import java.util.UUID;

public class MiitHelperUtil {

    // 厂商 OAID SDK 无法获得，改为记录 ANDROID_ID（为空时用一次生成并保存的 UUID）作为设备号
    public static void init(Application application) {
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SpHelperUtil.getString("device_id", "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
        }
        SpHelperUtil.putString("device_id", id);
    }
}
