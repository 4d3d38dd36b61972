/*
 * Applies the WebView setup shared by the SDK's web dialogs: JavaScript and DOM storage on, and
 * pages scaled to the view width.
 */
package com.obtazo.sdk.sdk_core.module.web;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ConfigWebSetting {

    @SuppressLint("SetJavaScriptEnabled")
    public static void configWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with the wide viewport, a page with a wide layout starts zoomed out to fit the
        // view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open inside the WebView.
        webView.setWebViewClient(new WebViewClient());
    }
}
