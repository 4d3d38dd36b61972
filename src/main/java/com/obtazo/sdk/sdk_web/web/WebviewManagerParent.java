/*
 * Base class holding what a WebView manager works with: the host activity, the WebView, its
 * settings and a plain WebChromeClient; only the activity is set here.
 */
package com.obtazo.sdk.sdk_web.web;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebviewManagerParent {
    protected Activity mActivity;
    protected WebView webView;
    protected WebSettings webSettings;
    protected WebChromeClient webChromeClient = new WebChromeClient();

    public WebviewManagerParent(Activity activity) {
        this.mActivity = activity;
    }
}
