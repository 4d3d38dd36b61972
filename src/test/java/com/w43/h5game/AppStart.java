/*
 * Starts MainActivity against a freshly started PlatformServer with phone and storage permissions
 * granted, then prints what ended up on screen. It polls the main looper until a dialog other than
 * a loading one shows or about ten seconds pass. While polling it records each distinct URL the
 * game WebView last loaded. Afterwards it prints the server address, the texts of each showing
 * dialog, every toast and the recorded URLs, and a finally block stops the server even when a step
 * throws.
 */
package com.w43.h5game;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtazo.sdk.sdk_core.genneral.http.retrofit.HttpConstant;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.view.dialog.LoadingDialog;
import com.w43.stub.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

// The start: the app against the stand-in server, then what is on screen. Run with -Dtest=AppStart.
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PlatformServer server = new PlatformServer().start();
        try {
            // BASE_URL is a static that the SDK's HTTP layer reads, so it has to point at the
            // server before the activity is built and sends its first requests.
            HttpConstant.BASE_URL = server.baseUrl();
            Application app = RuntimeEnvironment.getApplication();
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            WebView webView = activity.findViewById(ResourceUtil.getId(activity, "w43_webview"));
            List<String> urls = new ArrayList<String>();
            // Each round idles and then sleeps 20 ms, so 500 rounds give about 10 s; the sleep
            // leaves time for work on other threads, such as HTTP answers, to post back to the
            // main looper.
            for (int i = 0; i < 500 && !dialogUp(); i++) {
                ShadowLooper.idleMainLooper();
                note(urls, Shadows.shadowOf(webView).getLastLoadedUrl());
                Thread.sleep(20);
            }
            // One more idle and poll after the loop, so anything posted by the last answer is on
            // screen before it is printed.
            ShadowLooper.idleMainLooper();
            note(urls, Shadows.shadowOf(webView).getLastLoadedUrl());
            System.out.println("== server " + server.baseUrl());
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    System.out.println("== dialog " + d.getClass().getSimpleName());
                    texts(d.getWindow().getDecorView());
                }
            }
            for (Toast t : Shadows.shadowOf(app).getShownToasts()) {
                // The toast text is read by reflection from the shadow's "text" field.
                System.out.println("== toast " + ReflectionHelpers.getField(Shadows.shadowOf(t), "text"));
            }
            for (String u : urls) {
                System.out.println("== webview " + u);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * LoadingDialog is skipped because it shows while requests are running; stopping on it would
     * end the wait before the result arrives.
     */
    private static boolean dialogUp() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && !(d instanceof LoadingDialog)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A URL is kept only when it differs from the last one recorded, so repeated polls of one page
     * collapse; null, meaning nothing loaded yet, is dropped. Polls of null, A, A, B, A record [A,
     * B, A].
     */
    private static void note(List<String> urls, String url) {
        if (url != null && (urls.isEmpty() || !url.equals(urls.get(urls.size() - 1)))) {
            urls.add(url);
        }
    }

    // visible texts, and hints of empty fields in brackets
    private static void texts(View v) {
        // Returning here also skips the whole subtree of a hidden view, because the recursion
        // below is never reached.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (tv.getText().length() > 0) {
                System.out.println("   " + tv.getText());
            } else if (tv.getHint() != null) {
                System.out.println("   [" + tv.getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i));
            }
        }
    }
}
