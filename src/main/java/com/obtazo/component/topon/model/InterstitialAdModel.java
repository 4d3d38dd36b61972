/*
 * Keeps one shared interstitial ad for a single placement id and activity, and shows it on
 * request, loading it first when it is not ready. showInterstitialAd stores the caller's user id
 * and listener. It rebuilds the ad through init when the placement id or current activity has
 * changed, and otherwise either shows a ready ad or starts a load. The isLoad flag links a
 * requested load to the loaded callback, which shows the ad only while the flag is set. Every SDK
 * callback is logged and forwarded to the stored listener with the user id as its first argument.
 */
package com.obtazo.component.topon.model;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.json.GsonUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_core.module.plugin.ad.ADVideoProxyListener;

public class InterstitialAdModel {

    private static String TAG = "InterstitialAd";

    /**
     * Created lazily by the first getInstance call and never reset here, so the ad, flag and
     * listener are shared by every caller.
     */
    private static InterstitialAdModel instance;

    public static InterstitialAdModel getInstance() {

        if (instance == null) {
            instance = new InterstitialAdModel();
        }

        return instance;
    }

    /**
     * True while a load started with showLoading is pending. It tells onInterstitialAdLoaded to
     * show the ad at once and makes loadInterstitialAd skip further loads meanwhile.
     */
    private boolean isLoad = false;

    private Activity mActivity;
    private String interstitialId;
    private ATInterstitial mInterstitialAd;
    /**
     * User id from the latest show call, passed as the first argument of each forwarded callback.
     */
    private String extra;
    private ADVideoProxyListener.InteractionListener listener;

    /**
     * 初始化
     */
    public void init(String interstitialId) {

        // Later shows reuse this activity until a different placement id or activity runs init
        // again.
        mActivity = AppInfo.getInstance().getActivity();

        this.interstitialId = interstitialId;

        mInterstitialAd = new ATInterstitial(mActivity, this.interstitialId);
        // The listener is attached before the load at the end of init, so that load's result
        // arrives here.
        mInterstitialAd.setAdListener(new ATInterstitialListener() {

            //视频播放结束
            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adinfo) {

                L.i(TAG, "onInterstitialAdVideoEnd:\n" + adinfo.toString());
                isLoad = false;
                if (listener != null) {
                    listener.onInterstitialAdVideoEnd(extra, adinfo.toString());
                }
            }

            // 广告视频素材播放失败
            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                L.i(TAG, "onInterstitialAdVideoError:\n" + adError.printStackTrace());
                isLoad = false;
                if (listener != null) {
                    // The listener gets the AdError as Gson JSON, while the user sees its code and
                    // description in a toast.
                    listener.onInterstitialAdVideoError(extra, GsonUtil.getInstance().toJson(adError));
                }
                ToastUtil.showLongToast("code:" + adError.getCode() + "  desc:" + adError.getDesc());
            }

            //插屏关闭
            @Override
            public void onInterstitialAdClose(ATAdInfo adinfo) {

                L.i(TAG, "onInterstitialAdClose:\n" + adinfo.toString());
                if (listener != null) {
                    listener.onInterstitialAdClose(extra, adinfo.toString());
                }
                isLoad = false;
            }

            //广告素材已加载回调
            @Override
            public void onInterstitialAdLoaded() {
                L.i(TAG, "onInterstitialAdLoaded");
                // Only a visible load shows the ad here; a silent preload through
                // loadInterstitialAd(false) leaves it ready for the next show call instead.
                if (isLoad) {
                    mInterstitialAd.show(mActivity);
                }
                isLoad = false;
                // This and the load-fail callback both close the dialog opened by
                // loadInterstitialAd, so it does not stay up after either outcome.
                ServerApi.getInstance().hideLoading();
            }

            // 广告素材(视频/插屏物料等)加载失败时回调
            @Override
            public void onInterstitialAdLoadFail(AdError adError) {

                L.i(TAG, "onInterstitialAdLoadFail:\n" + adError.printStackTrace());
                isLoad = false;
                ServerApi.getInstance().hideLoading();
                if (listener != null) {
                    listener.onInterstitialAdLoadFail(extra, GsonUtil.getInstance().toJson(adError));
                }
                ToastUtil.showLongToast("code:" + adError.getCode() + "  desc:" + adError.getDesc());
            }

            //插屏点击
            @Override
            public void onInterstitialAdClicked(ATAdInfo adinfo) {

                L.i(TAG, "onInterstitialAdClicked:\n" + adinfo.toString());
                if (listener != null) {
                    listener.onInterstitialAdClicked(extra, adinfo.toString());
                }
            }

            //插屏展示
            @Override
            public void onInterstitialAdShow(ATAdInfo adinfo) {

                L.i(TAG, "onInterstitialAdShow:\n" + adinfo.toString());
                if (listener != null) {
                    listener.onInterstitialAdShow(extra, adinfo.toString());
                }
            }

            // 广告视频素材开始播放
            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {

                L.i(TAG, "onInterstitialAdVideoStart:\n" + adInfo.toString());
                if (listener != null) {
                    listener.onInterstitialAdVideoStart(extra, adInfo.toString());
                }
            }

        });

        // init ends in a visible load, so the show request that triggered it is served by
        // onInterstitialAdLoaded.
        loadInterstitialAd(true);
    }

    public void loadInterstitialAd(boolean showLoading) {
        // Two quick shows on an unready ad give one load() and one show when it arrives, because
        // the second call finds isLoad set. With showLoading false the flag stays clear and each
        // call issues load().
        if (!isLoad) {
            mInterstitialAd.load();
            if (showLoading) {
                isLoad = true;
                ServerApi.getInstance().showLoading("加载视频...", true);
            }
        }
    }

    public void showInterstitialAd(String interstitialId, String userId, ADVideoProxyListener.InteractionListener listener) {

        // These are stored before the empty-id check, so even a rejected call replaces the
        // listener that callbacks of an existing ad reach.
        this.extra = userId;
        this.listener = listener;

        if (TextUtils.isEmpty(interstitialId)) {
            ToastUtil.showLongToast("广告平台id不能为空");
            return;
        }

        // A different placement id or activity drops the current ad, its callbacks and its pending
        // load, and builds a new one. On the first call the stored id is null, so this always runs
        // init.
        if (!interstitialId.equals(this.interstitialId) || mActivity != AppInfo.getInstance().getActivity()) {
            if (mInterstitialAd != null) {
                mInterstitialAd.setAdListener(null);
            }
            mInterstitialAd = null;
            isLoad = false;
        }

        if (mInterstitialAd == null) {
            init(interstitialId);
        } else {
            // A ready ad, for example one preloaded silently, is shown at once without the dialog;
            // otherwise a visible load starts and the loaded callback shows it.
            if (mInterstitialAd.checkAdStatus().isReady()) {
                mInterstitialAd.show(mActivity);
            } else {
                loadInterstitialAd(true);
            }
        }
    }

}
