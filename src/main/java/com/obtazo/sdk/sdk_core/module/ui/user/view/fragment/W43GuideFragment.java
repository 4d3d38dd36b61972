/*
 * Shows the guide page in a WebView, with the login token added to the configured guide address.
 * The WebViewClient opens links containing "guide/article" in a full-screen web dialog and reloads
 * every other link in the same WebView. init shows the loading indicator after posting the load,
 * and onPageFinished hides it.
 */
package com.obtazo.sdk.sdk_core.module.ui.user.view.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtazo.sdk.sdk_core.genneral.base.BaseFragment;
import com.obtazo.sdk.sdk_core.genneral.base.IBasePresenter;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.user.view.dialog.W43FullScreenWebDialog;
import com.obtazo.sdk.sdk_core.module.web.ConfigWebSetting;

public class W43GuideFragment extends BaseFragment {
   /**
    * Built in subOnCreate before init reads it.
    */
   private String guideUrl;


    @Override
    protected IBasePresenter obtainPresenter() {
        return null;
    }

    @Override
    protected String subOnViewStr() {
        return "w43_fragment_account_webviwe";
    }

    @Override
    protected void subOnCreate(View view) {
        String url  = ConfigInfo.getInstance().getGuide_url() ;
        StringBuilder builder = new StringBuilder();
        // For guide address G and token T the result is G?access-token=T.
        builder.append(url).append("?access-token=").append(LoginControlInfo.getInstance().getToken());
        guideUrl = builder.toString();
        // Only the base address is logged, without the token.
        L.i("GuideUrl " + url);
        init();
    }
    @SuppressLint("JavascriptInterface")
    private void init() {
        WebView webView=view.findViewById(ResourceUtil.getId(getActivity(),"w43_webview"));
        // This passes guideUrl as HTML content, not as an address; the page itself comes from the
        // loadUrl posted at the end of init.
        webView.loadDataWithBaseURL(null, guideUrl, "text/html",
                "utf-8", null);
        ConfigWebSetting.configWebView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { //拦截url
                L.i("h5 url :"+url);
                // Article links open in a full-screen dialog; if that fails, the error text is
                // shown in a toast.
                if (url.contains("guide/article")) {
                    try {
                        L.i("guide_detail url = " + url);
                        W43FullScreenWebDialog dialog = new W43FullScreenWebDialog(getActivity(),
                                url,true);
                        dialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtil.showShortToast(e.toString());
                    }
                } else {
                    // Other links load in this WebView, posted through the AppInfo activity's UI
                    // thread.
                    AppInfo.getInstance().getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl(url);
                        }
                    });
                }
                // Returning true in both branches stops the WebView from loading the URL on its
                // own.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Hides the loading indicator after each finished page, including pages loaded
                // from links.
                ServerApi.getInstance().hideLoading();
            }
        });
        AppInfo.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(guideUrl);
            }
        });
        // On the UI thread runOnUiThread runs loadUrl at once, so the indicator is shown after the
        // load has started.
        ServerApi.getInstance().showLoading();
    }
}
