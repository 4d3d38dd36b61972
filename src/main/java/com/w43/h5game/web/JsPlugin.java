/*
 * Methods the game page calls from JavaScript for ads, payment, role data, logout, phone binding,
 * real-name auth, the float menu and screenshots. Bridge calls arrive on a WebView background
 * thread while the SDK work touches views. Each method therefore posts a task and returns with no
 * value, and results reach the page later through the ad callback or the SDK listener. JSON
 * arguments are parsed with GsonUtil inside the posted task.
 */
package com.w43.h5game.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.obtazo.sdk.sdk_core.genneral.utils.json.GsonUtil;
import com.obtazo.sdk.sdk_core.module.W43AdVideoCallback;
import com.obtazo.sdk.sdk_core.module.constant.W43Constant;
import com.obtazo.sdk.sdk_core.module.entity.PayInfoEntity;
import com.obtazo.sdk.sdk_core.module.entity.RoleTypeEntity;
import com.obtazo.sdk.sdk_core.module.entity.SubRoleEntity;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.w43.h5game.MainActivity;

// 页面通过 "Android" 调用; 每个调用转到UI线程
public class JsPlugin {
    private Activity activity;
    /**
     * One receiver for both ad methods, so every ad status goes to the same place.
     */
    private W43AdVideoCallback callback;

    public JsPlugin(Activity activity, W43AdVideoCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public void showInteractionAd(final String codeid, final String extra) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ServerApi.getInstance().showInteractionAd(codeid, extra, callback);
            }
        });
    }

    @JavascriptInterface
    public void showRewardVideoAd(final String codeid, final String extra) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ServerApi.getInstance().showRewardFullScreenVideoAd(codeid, extra, callback);
            }
        });
    }

    @JavascriptInterface
    public void pay(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page passes the order as a JSON string, which is mapped onto PayInfoEntity.
                ServerApi.getInstance().doPay(activity, GsonUtil.getInstance().toModel(json, PayInfoEntity.class));
            }
        });
    }

    @JavascriptInterface
    public void submitRole(final String type, final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // type must equal a RoleTypeEntity constant name, case included; any other string
                // makes valueOf throw IllegalArgumentException inside the task.
                ServerApi.getInstance().subUserInfo(RoleTypeEntity.valueOf(type), GsonUtil.getInstance().toModel(json, SubRoleEntity.class));
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ServerApi.getInstance().doLogout(activity);
            }
        });
    }

    @JavascriptInterface
    public void bindPhone() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opened in the account-binding mode.
                ServerApi.getInstance().doBindPhone(activity, W43Constant.BINDINGPHONE_ACCOUNT);
            }
        });
    }

    @JavascriptInterface
    public void realNameAuth() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ServerApi.getInstance().doRealNameAuth(activity);
            }
        });
    }

    @JavascriptInterface
    public void showFloat() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the activity, unlike hideFloat, which needs none.
                ServerApi.getInstance().showFloat(activity);
            }
        });
    }

    @JavascriptInterface
    public void hideFloat() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ServerApi.getInstance().hideFloat();
            }
        });
    }

    @JavascriptInterface
    public void screenshot() {
        // The cast below needs the plugin to be built with a MainActivity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MainActivity) activity).webviewManager.screenshot();
            }
        });
    }
}
