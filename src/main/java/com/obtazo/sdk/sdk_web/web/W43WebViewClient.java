/*
 * Turns three WebViewClient events into abstract hooks for a subclass, plus a referer URL getter.
 * Page start forwards the URL after the base handling, and page finish forwards nothing. The
 * loading decision returns whatever the subclass returns.
 */
package com.obtazo.sdk.sdk_web.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class W43WebViewClient extends WebViewClient {

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        doOnPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        doOnPageFinished();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return doShouldOverrideUrlLoading(url);
    }

    public abstract void doOnPageStarted(String url);

    public abstract void doOnPageFinished();

    // true when the url was handled outside the WebView
    public abstract boolean doShouldOverrideUrlLoading(String url);

    public abstract String getRefererUrl();
}
