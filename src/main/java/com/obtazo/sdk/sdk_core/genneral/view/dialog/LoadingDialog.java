/*
 * Dialog that shows a message in a named layout. The back key dismisses it only when cancelable is
 * true, and touches outside never do.
 */
package com.obtazo.sdk.sdk_core.genneral.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String message, boolean cancelable) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        setContentView(ResourceUtil.getLayoutId(context, "w43_dialog_loading"));
        ((TextView) findViewById(ResourceUtil.getId(context, "w43_tv_message"))).setText(message);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
    }
}
