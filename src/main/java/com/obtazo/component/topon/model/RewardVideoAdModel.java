/*
 * Manages one shared rewarded-video ad tied to a placement id and the activity current when it was
 * created, showing it on demand and loading it first when nothing is ready. showRewardVideoAd
 * records the user id and listener. It then recreates the ad through init when the id or activity
 * has changed, and otherwise shows a ready ad or asks loadRewardVideoAd for a visible load. The
 * isLoad flag carries the request to show from that load to onRewardedVideoAdLoaded. SDK events
 * are logged, and all except the deeplink event are passed to the stored listener with the user id
 * first.
 */
package com.obtazo.component.topon.model;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.obtazo.sdk.sdk_core.genneral.utils.ToastUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.json.GsonUtil;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_core.module.plugin.ad.ADVideoProxyListener;

public class RewardVideoAdModel {

    private static String TAG = "RewardVideoAd";

    /**
     * Created lazily by the first getInstance call, so the ad, flag and listener below are shared
     * across all callers.
     */
    private static RewardVideoAdModel instance;

    public static RewardVideoAdModel getInstance() {

        if (instance == null) {
            instance = new RewardVideoAdModel();
        }

        return instance;
    }

    /**
     * Set only by a load begun with showLoading true. It is cleared on load success, load failure,
     * play end, play failure and close. While it is set, further load requests are skipped and the
     * loaded callback shows the ad.
     */
    private boolean isLoad = false;

    private Activity mActivity;

    private String rewardvideoId;
    private String userId;
    private ATRewardVideoAd mRewardVideoAd;

    /**
     * User id from the latest show request, forwarded as the first argument of each listener
     * callback.
     */
    private String extra;
    /**
     * This is replaced on each show call, so events of an ad that is already playing go to the
     * most recently passed listener.
     */
    private ADVideoProxyListener.FullScreenVideoAdInteractionListener listener;

    public void init(String rewardvideoId) {

        this.rewardvideoId = rewardvideoId;

        // Later shows reuse this activity until a different placement id or activity runs init
        // again.
        mActivity = AppInfo.getInstance().getActivity();

        mRewardVideoAd = new ATRewardVideoAd(mActivity, this.rewardvideoId);
        // Callbacks are registered before loadRewardVideoAd runs below, so the result of that
        // first load is delivered here.
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "onRewardedVideoAdLoaded");
                Log.i(TAG, "checkAdStatus().isReady(): " + mRewardVideoAd.checkAdStatus().isReady());
                // The ad is shown only when a visible load asked for it. A load with showLoading
                // false just leaves the ad cached, and the next showRewardVideoAd call finds it
                // ready.
                if (isLoad) {
                    mRewardVideoAd.show(mActivity);
                }
                isLoad = false;
                ServerApi.getInstance().hideLoading();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {

                Log.i(TAG, "onRewardedVideoAdFailed error:" + adError.printStackTrace());
                // Clearing the flag lets the next show call start a fresh load instead of being
                // skipped as if a load were still pending.
                isLoad = false;
                ServerApi.getInstance().hideLoading();
                if (listener != null) {
                    // The listener gets the AdError serialized to JSON with Gson; the toast shows
                    // its code and description to the user.
                    listener.onRewardedVideoAdFailed(extra, GsonUtil.getInstance().toJson(adError));
                }
                ToastUtil.showLongToast("code:" + adError.getCode() + "  desc:" + adError.getDesc());
            }

            @Override
            /**
             Called when the ad starts playing.
             */
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
                if (listener != null) {
                    listener.onRewardedVideoAdPlayStart(extra, entity.toString());
                }
                Log.i(TAG, "checkAdStatus().isReady(): " + mRewardVideoAd.checkAdStatus().isReady());
            }

            @Override
            /**
             Called when the ad finishes playing.
             */
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd(extra, entity.toString());
                }
                // Play end and close both clear the flag, so a show after playback can load again.
                isLoad = false;
            }

            @Override
            /**
             Called when the ad fails to play.
             */
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {

                Log.i(TAG, "onRewardedVideoAdPlayFailed error:" + errorCode.printStackTrace());
                isLoad = false;
                if (listener != null) {
                    listener.onRewardedVideoAdPlayFailed(extra, GsonUtil.getInstance().toJson(errorCode));
                }
                ToastUtil.showLongToast("code:" + errorCode.getCode() + "  desc:" + errorCode.getDesc());
            }

            @Override
            /**
             Called with the rewarded video ad is closed.
             */
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
                if (listener != null) {
                    listener.onRewardedVideoAdClosed(extra, entity.toString());
                }
                isLoad = false;
            }

            @Override
            /**
             Called with the rewarded video ad is clicked.
             */
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
                if (listener != null) {
                    listener.onRewardedVideoAdPlayClicked(extra, entity.toString());
                }
            }

            @Override
            /**
             Rewards for callback users
             */
            public void onReward(ATAdInfo entity) {
                Log.e(TAG, "onReward:\n" + entity.toString());
                if (listener != null) {
                    listener.onReward(extra, entity.toString());
                }
            }

            @Override
            /**
             Use for call back deeplink.
             */
            public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean isSuccess) {
                // Deeplink results are only logged and never reach the listener.
                Log.i(TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isSuccess);
            }

        });

        // A visible load starts right away, so the show request that caused init is fulfilled when
        // onRewardedVideoAdLoaded fires.
        loadRewardVideoAd(true);
    }

    public void loadRewardVideoAd(boolean showLoading) {
        // Example: a show on an unready ad sets isLoad and calls load(). A second show before the
        // load returns skips this branch, and the single loaded callback plays the ad once. With
        // showLoading false, each call issues load().
        if (!isLoad) {
            mRewardVideoAd.load();
            if (showLoading) {
                isLoad = true;
                ServerApi.getInstance().showLoading("加载视频...", true);
            }
        }
    }

    public void showRewardVideoAd(String rewardvideoId, String userId, ADVideoProxyListener.FullScreenVideoAdInteractionListener listener) {

        // These are saved before the blank-id check, so a rejected call still replaces the user id
        // and listener used by callbacks of an existing ad.
        this.extra = userId;
        this.listener = listener;

        if (TextUtils.isEmpty(rewardvideoId)) {
            ToastUtil.showLongToast("广告平台id不能为空");
            return;
        }

        // A new placement id or a new activity discards the current ad, its callbacks and its
        // pending load. A null stored id on the first call also forces init.
        if (!rewardvideoId.equals(this.rewardvideoId) || mActivity != AppInfo.getInstance().getActivity()) {
            if (mRewardVideoAd != null) {
                mRewardVideoAd.setAdListener(null);
            }
            mRewardVideoAd = null;
            isLoad = false;
        }

        if (mRewardVideoAd == null) {
            init(rewardvideoId);
        } else {
            // A ready ad, such as one preloaded silently, plays immediately without the loading
            // dialog; otherwise the visible load path takes over and the loaded callback plays it.
            if (mRewardVideoAd.checkAdStatus().isReady()) {
                mRewardVideoAd.show(mActivity);
            } else {
                loadRewardVideoAd(true);
            }
        }
    }
}
