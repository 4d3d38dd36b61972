/*
 * Shows one URL in a WebView spread over the whole window, with a title-bar arrow that dismisses
 * it. The WebView gets the shared ConfigWebSetting setup before loading. keepActivity decides
 * whether dismissal also finishes the host activity through ServerApi.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.obtazo.sdk.sdk_core.genneral.base.BaseDialog;
import com.obtazo.sdk.sdk_core.genneral.base.IBasePresenter;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.web.ConfigWebSetting;

/**
 * A WebView over the whole screen. When keepActivity is false, closing it also finishes the host
 * activity (the account centre).
 */
public class W43FullScreenWebDialog extends BaseDialog {
    private String url;
    private boolean keepActivity;

    public W43FullScreenWebDialog(Activity activity, String url, boolean keepActivity) {
        super(activity);
        this.url = url;
        this.keepActivity = keepActivity;
    }

    @Override
    protected IBasePresenter obtainPresenter() {
        return null;
    }

    @Override
    protected String subOnViewStr() {
        return "w43_dialog_full_web";
    }

    @Override
    protected void subOnCreate() {
        // A white background and MATCH_PARENT size make the dialog cover the whole window.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setVisibilityLeft(View.VISIBLE);
        getLLTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        WebView webView = findViewById(ResourceUtil.getId(mActivity, "w43_webview"));
        // Applied before loadUrl so the first page already has JavaScript and DOM storage.
        ConfigWebSetting.configWebView(webView);
        webView.loadUrl(url);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!keepActivity) {
            // The account centre passes false here; the service fragment and the VIP dialog pass
            // true.
            ServerApi.getInstance().finishActivity(mActivity);
        }
    }
}
