/*
 * Reads the TopOn app id and key from the SDK parameters when the application is created, marks
 * the proxy open only when an app id is present, and initializes the ATSDK in that case.
 * initComplete then fetches the shared reward-video and interstitial models, and the two show
 * methods forward requests to them only while the proxy is open. The calls must come in that
 * order: onApplicationCreate, then initComplete, then any show call. The lifecycle hooks do
 * nothing.
 */
package com.obtazo.component.topon;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.obtazo.component.topon.model.InterstitialAdModel;
import com.obtazo.component.topon.model.RewardVideoAdModel;
import com.obtazo.sdk.sdk_core.genneral.utils.SDKParams;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_core.module.plugin.ad.ADVideoProxyAdapter;
import com.obtazo.sdk.sdk_core.module.plugin.ad.ADVideoProxyListener;

import java.util.HashMap;
import java.util.Map;

public class TopOnProxy extends ADVideoProxyAdapter {

    /**
     * True only after onApplicationCreate found a non-empty app id; every show call checks it
     * first.
     */
    private boolean isOpen;

    private String appId;

    private RewardVideoAdModel rewardVideoAd;
    private InterstitialAdModel interstitialAd;

    private Map<String, String> map = new HashMap<String, String>();
    private SDKParams params;


    @Override
    public void onApplicationCreate() {
        // Kept in a field, but only read inside this method.
        params = AppInfo.getInstance().getSDKParams();
        appId = params.getString("AD_TopOn_APPID");
        String appKey = params.getString("AD_TopOn_APPKEY");


        isOpen = true;
        // A null or empty app id turns the proxy off and skips the SDK setup entirely, so later
        // show requests are silently dropped and their listeners never called.
        if (TextUtils.isEmpty(appId)) {
            isOpen = false;

            L.i("TopOn: " + appId + "   isOpen = " + isOpen);
            return;
        }

        // Since Android P, several processes of one app cannot share a WebView data directory, so
        // any process whose name differs from the package name gets its own suffix; this has to
        // happen before a WebView is created in that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //Android P开始限制了WebView的多进程
            String processName = Application.getProcessName();
            if (!AppInfo.getInstance().getApplication().getPackageName().equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }

        // Network logging follows the app's debug mode, the integration check runs, and only then
        // is the SDK initialized with the id and key; the key is passed even when empty.
        ATSDK.setNetworkLogDebug(AppInfo.getInstance().getDebugMode());
        ATSDK.integrationChecking(AppInfo.getInstance().getApplication());
        ATSDK.init(AppInfo.getInstance().getApplication(), appId, appKey);

        L.i("TopOn: " + appId + "   isOpen = " + isOpen);
    }


    @Override
    public void initComplete() {

        if (isOpen) {

            // Both models are shared singletons, and they stay null unless the proxy is open.
            rewardVideoAd = RewardVideoAdModel.getInstance();

            interstitialAd = InterstitialAdModel.getInstance();

        }
    }

    @Override
    public void showInteractionAd(String loc, String tag, ADVideoProxyListener.InteractionListener interactionListener) {
        // If initComplete has not run yet, the interstitial model is still null at this point.
        if (isOpen) {
            interstitialAd.showInterstitialAd(loc,tag,interactionListener);
        }
    }

    @Override
    public void showRewardFullScreenVideoAd(String loc, String tag, ADVideoProxyListener.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        if (isOpen) {
            rewardVideoAd.showRewardVideoAd(loc,tag,fullScreenVideoAdInteractionListener);
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
