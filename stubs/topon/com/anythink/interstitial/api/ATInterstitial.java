// A plain stand-in for the TopOn ad SDK, which is not served.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    // Reports on the main looper later, never from inside load().
    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = ATSDK.isInit();
                if (listener == null) return;
                if (ready) listener.onInterstitialAdLoaded();
                else listener.onInterstitialAdLoadFail(new AdError("2001", "SDK未初始化"));
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready);
    }

    public void show(Activity activity) {
        if (listener == null) return;
        if (!ready) {
            listener.onInterstitialAdVideoError(new AdError("4001", "广告未就绪"));
            return;
        }
        // Nothing plays on an activity that is finishing or gone.
        if (activity.isFinishing() || activity.isDestroyed()) {
            listener.onInterstitialAdVideoError(new AdError("4002", "Activity已结束"));
            return;
        }
        ATAdInfo info = new ATAdInfo(placementId);
        // All four callbacks run back to back inside show() in this stub, while the real SDK calls
        // them as the ad is displayed and later dismissed by the user; the click callback never
        // fires here.
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdVideoStart(info);
        listener.onInterstitialAdVideoEnd(info);
        listener.onInterstitialAdClose(info);
        ready = false;
    }
}
