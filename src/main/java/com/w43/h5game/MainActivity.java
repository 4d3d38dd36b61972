/*
 * Game host activity that shows the web game and drives the SDK through ServerApi. onCreate builds
 * the WebviewManager, registers the activity as the W43SDK listener and starts SDK init. Every
 * lifecycle, result and permission callback is forwarded to ServerApi. Each SDK result is sent to
 * the page as JSON and also moves the flow on: init success starts login, login success loads the
 * enter URL, logout success asks for login again, and exit finishes the activity.
 */
package com.w43.h5game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.module.W43SDK;
import com.obtazo.sdk.sdk_core.module.W43SDKListener;
import com.obtazo.sdk.sdk_core.module.entity.LoginBean;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_web.web.R;
import com.w43.h5game.web.WebviewManager;

public class MainActivity extends Activity implements W43SDKListener {
    public WebviewManager webviewManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w43_layout_webview);
        ImageView loadingView = findViewById(ResourceUtil.getId(this, "w43_iv_loading"));
        webviewManager = new WebviewManager(this, loadingView);
        // Set before initSDK so a result can't arrive before the listener is in place.
        W43SDK.getInstance().listener = this;
        ServerApi.getInstance().onCreate(this, savedInstanceState);
        ServerApi.getInstance().initSDK(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ServerApi.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ServerApi.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ServerApi.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ServerApi.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        // ServerApi hears of it before super.onDestroy, while the activity is still whole.
        ServerApi.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ServerApi.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ServerApi.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ServerApi.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ServerApi.getInstance().onPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity itself; the SDK's exit dialog
        // opens instead.
        ServerApi.getInstance().showExitDialog();
    }

    // 结果回传给页面
    private void callJs(String action, int code, String message) {
        // Example: callJs("login", 200, "ok") sends {"action":"login","code":200,"message":"ok"}.
        JsonObject object = new JsonObject();
        object.addProperty("action", action);
        object.addProperty("code", code);
        object.addProperty("message", message);
        webviewManager.callJsonResult(object);
    }

    @Override
    public void onInitResult(int code, String message) {
        callJs("init", code, message);
        // Login starts only after a successful init; other codes just report the result.
        if (code == 200) {
            ServerApi.getInstance().doLogin(this);
        }
    }

    @Override
    public void onLoginResult(int code, String message, LoginBean bean) {
        callJs("login", code, message);
        if (code == 200) {
            // The game page is loaded only after login, from the URL kept in the login state.
            webviewManager.loadUrl(LoginControlInfo.getInstance().getEnter_url());
        }
    }

    @Override
    public void onLogoutResult(int code, String message) {
        callJs("logout", code, message);
        if (code == 200) {
            // A successful logout restarts login at once, so the player is asked to sign in again.
            ServerApi.getInstance().doLogin(this);
        }
    }

    @Override
    public void onExit(int code, String message) {
        callJs("exit", code, message);
        // The page gets the exit result first; the activity then finishes whatever the code.
        finish();
    }

    @Override
    public void onRealNameAuth(int code, String message) {
        callJs("realname", code, message);
    }
}
