/*
 * Full-screen web dialog fixed to the VIP activity URL from ConfigInfo, read at construction, that
 * leaves its host activity open when closed.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.view.dialog;

import android.app.Activity;

import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;

public class W43VipActivityDialog extends W43FullScreenWebDialog {

    public W43VipActivityDialog(Activity activity) {
        super(activity, ConfigInfo.getInstance().getVip_activity_url(), true);
    }
}
