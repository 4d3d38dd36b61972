/*
 * Hosts the game page in the activity's WebView. The constructor configures the view, its settings
 * and a URL handler, and loadUrl later opens a page with a suffixed user agent and a Referer
 * header. Ad results from the JavaScript bridge come back through callJsAdStatus, and
 * callJsonResult sends other JSON to the page; both post a javascript: URL on the UI thread. A
 * loading image stays visible until the client reports that the page has finished. screenshot
 * saves the rendered view to the gallery through saveImageToGallery.
 */
package com.w43.h5game.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.obtazo.sdk.sdk_core.genneral.http.retrofit.HttpConstant;
import com.obtazo.sdk.sdk_core.genneral.utils.AndroidBug5497Workaround;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.module.W43AdVideoCallback;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_web.web.W43WebViewClient;
import com.obtazo.sdk.sdk_web.web.WebviewManagerParent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebviewManager extends WebviewManagerParent {
    /**
     * Holds the last user agent built by loadUrl.
     */
    private String ua = "";
    public ImageView loadingView;

    public WebviewManager(Activity mActivity, ImageView loadingView) {
        super(mActivity);
        this.mActivity = mActivity;
        this.loadingView = loadingView;

        // Runs last because it reads mActivity, and its page-finished hook uses loadingView.
        initView();
    }

    private void initView() {

        AndroidBug5497Workaround.assistActivity(mActivity);
        // The activity must already show a layout containing a view with this resource name;
        // otherwise webView is null and the calls below fail.
        webView = mActivity.findViewById(ResourceUtil.getId(mActivity, "w43_webview"));
        webView.setKeepScreenOn(true); // 让看视频时不锁屏
        // 广告结果回传给JS
        JsPlugin jsPlugin = new JsPlugin(mActivity, new W43AdVideoCallback() {
            @Override
            public void onAdVideoResult(int type, String extra, String status, String info) {
                callJsAdStatus(type, extra, status, info);
            }
        });
        // Page scripts reach the plugin under the name Android, and its ad callback feeds
        // callJsAdStatus, which calls back into the page's onAdStatus.
        webView.addJavascriptInterface(jsPlugin, "Android");
        webView.requestFocus();
        webView.setWebChromeClient(webChromeClient);
        // 支持点击事件
        webView.setClickable(true);
        // 支持硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings = webView.getSettings();

        // 开启JavaScript脚本执行
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);// 屏幕自适应
        webSettings.setUseWideViewPort(true);// 屏幕自适应
        // 设置是否允许WebView使用多窗口，true需要重写onCreateWindow方法,
        // 默认是false，如果不重写WebChromeClient.onCreateWindow()则WebView不执行任何操作。
        webSettings.setSupportMultipleWindows(true);// 开启多窗口加载

        webSettings.setSupportZoom(true);// 设置可以支持缩放
        // 开启DOM storage（localStorage）
        webSettings.setDomStorageEnabled(true);

        // The HTML5 app cache gets no size cap and lives in the activity's cache directory.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        String appCachePath = mActivity.getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setAppCacheEnabled(true); // 启动html5缓存

        webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 允许无用户手势时自动播放媒体
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 不允许file: 类型的页面中的脚本读取其他文件
            webSettings.setAllowFileAccessFromFileURLs(false);
            // 不允许file: 类型的页面中的脚本获取任意源的内容
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        } else {
            // Reflection keeps this class loadable on versions where the setter is missing; there
            // the NoSuchMethodException is only printed, and the setting stays as it was.
            try {
                webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class)
                        .invoke(webView.getSettings(), false);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        webView.setWebViewClient(new W43WebViewClient() {
            @Override
            public void doOnPageStarted(String url) {
                L.i("onPageStarted = " + url);
            }

            @Override
            public void doOnPageFinished() {
                // The loading image disappears once the page reports it has finished.
                hideLoadingView();
            }

            @Override
            public boolean doShouldOverrideUrlLoading(String url) {
                L.i("webview shouldOverrideUrlLoading = " + url);
                // 支付宝
                if (url.contains("alipays://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mActivity.startActivity(intent);
                        // Returns true once an outside app has been started for the link, and
                        // false when starting it throws, after showing a toast.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showLongToast("请安装支付宝后再重试！");
                        return false;
                    }
                }

                // 微信
                if (url.contains("weixin://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        mActivity.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showLongToast("请安装微信后再重试！");
                        return false;
                    }
                }

                // 唤起QQ群
                if (url.trim().startsWith("mqqwpa://")) {
                    try {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showLongToast("请安装QQ后重试");
                        return false;
                    }
                }
                // 唤起QQ QLink
                if (url.trim().startsWith("mqqopensdkapi://")) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    try {
                        mActivity.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        ToastUtil.showLongToast("请安装QQ后重试");
                        return false;
                    }
                }
                // Any other URL is not handled here.
                return false;
            }

            @Override
            public String getRefererUrl() {
                // Uses the same value that loadUrl sends as the Referer header.
                return HttpConstant.BASE_URL;
            }
        });

    }

    // 保存位图到图库
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片，获取本地路径
        String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures" + File.separator + "clhyGame";
        // Only the last directory level is created, and the result of mkdir is not checked.
        File appDirFile = new File(appDir);
        if (!appDirFile.exists()) {
            appDirFile.mkdir();
        }
        // Each save gets a new name from the current time in milliseconds, such as
        // clhyGame/1700000000000.jpg, so earlier screenshots are kept.
        String fileName = appDir + File.separator + System.currentTimeMillis() + ".jpg";
        File file = new File(fileName);
        boolean isSuccess = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting; the method's result depends on what
            // compress returns.
            isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // 通知系统扫描，把文件加入图库
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Any failure, a null bitmap among them, closes the stream, drops the unfinished file
            // and gives false.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
            file.delete();
            return false;
        }
        if (isSuccess)
            return true;
        return false;
    }

    public void callJsAdStatus(final int type, final String extra, final String status, final String info) {
        // WebView calls must run on the UI thread, so the whole payload is built and sent from
        // there.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // info must be JSON object text. Otherwise a JSONException is printed and the
                    // page is never called for this result.
                    JSONObject json = new JSONObject(info);
                    JSONObject adStatus = new JSONObject();
                    adStatus.put("type", type);
                    adStatus.put("extra", extra);
                    adStatus.put("status", status);
                    // info is nested as an object, not as a string. For example, type 1, extra
                    // "a", status "ok" and info "{}" give an object with those four keys and an
                    // empty object under info.
                    adStatus.put("info", json);
                    L.d("android call js ad show ad finish:" + adStatus.toString());
                    // JSON文本作为已转义的JS字符串传入
                    webView.loadUrl("javascript:onAdStatus(" + JSONObject.quote(adStatus.toString()) + ")");
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * The object is logged on the calling thread; the page call itself is posted to the UI thread.
     */
    public void callJsonResult(final JsonObject object) {
        L.i(object.toString());
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // JSON文本作为已转义的JS字符串传入
                webView.loadUrl("javascript:onAndResult(" + JSONObject.quote(String.valueOf(object)) + ")");
            }
        });
    }

    public ImageView getLoadingView() {
        return loadingView;
    }

    public void hideLoadingView() {
        // GONE also removes the image from the layout, unlike INVISIBLE.
        loadingView.setVisibility(View.GONE);
    }

    public void loadUrl(final String sdkUrl) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat the current settings string is read back, whereas later versions start
            // from the system default agent.
            ua = webView.getSettings().getUserAgentString();
        } else {
            ua = WebSettings.getDefaultUserAgent(mActivity);
        }

        // 自定义ua
        ua = ua + ";androidMiao";
        // A default agent "Mozilla/5.0 (...)" becomes "Mozilla/5.0 (...);androidMiao", which lets
        // the server tell this app apart. It is set on the calling thread, before the load is
        // posted.
        webView.getSettings().setUserAgentString(ua);

        // 设置referer
        final Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", HttpConstant.BASE_URL);

        // The load is posted to the activity held by AppInfo, so it runs on the UI thread
        // whichever thread calls loadUrl.
        AppInfo.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(sdkUrl, extraHeaders);
            }
        });

    }

    // 截屏保存到图库
    public void screenshot() {
        // The drawing cache must be enabled for getDrawingCache to return the rendered page; it
        // may still be null, which the save reports as failure.
        webView.setDrawingCacheEnabled(true);
        final Bitmap bmp = webView.getDrawingCache();
        try {
            // A null bitmap ends up in the save's failure path and returns false, so both outcomes
            // show one of the two toasts.
            boolean isSuccess = saveImageToGallery(mActivity, bmp);
            if (isSuccess) {
                ToastUtil.showLongToast("账号已保存到手机");
            } else
                ToastUtil.showLongToast("保存到相册失败");
        } catch (Exception e) {
            ToastUtil.showLongToast("保存到相册失败");
        }
        // Frees the cached bitmap after it has been written; the drawing cache itself remains
        // enabled.
        webView.destroyDrawingCache();
    }

    public void showLoadingView() {
        // Restores the loading image hidden by hideLoadingView.
        loadingView.setVisibility(View.VISIBLE);
    }

}
