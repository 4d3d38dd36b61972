// A plain stand-in for the TopOn ad SDK, which is not served.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoExListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    // Reports on the main looper later, never from inside load().
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = ATSDK.isInit();
                if (listener == null) return;
                if (ready) listener.onRewardedVideoAdLoaded();
                else listener.onRewardedVideoAdFailed(new AdError("2001", "SDK未初始化"));
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready);
    }

    public void show(Activity activity) {
        if (listener == null) return;
        ATAdInfo info = new ATAdInfo(placementId);
        if (!ready) {
            listener.onRewardedVideoAdPlayFailed(new AdError("4001", "广告未就绪"), info);
            return;
        }
        // Nothing plays on an activity that is finishing or gone.
        if (activity.isFinishing() || activity.isDestroyed()) {
            listener.onRewardedVideoAdPlayFailed(new AdError("4002", "Activity已结束"), info);
            return;
        }
        // Start, end, reward and close run back to back inside show() in this stub, while the real
        // SDK calls them as the video plays and the user closes it; the click and deeplink
        // callbacks never fire here.
        listener.onRewardedVideoAdPlayStart(info);
        listener.onRewardedVideoAdPlayEnd(info);
        listener.onReward(info);
        listener.onRewardedVideoAdClosed(info);
        ready = false;
    }
}
