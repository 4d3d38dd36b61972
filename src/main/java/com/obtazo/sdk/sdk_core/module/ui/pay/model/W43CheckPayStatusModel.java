/*
 * Polls the order status endpoint until the order reports paid or five asks have been made. ask()
 * sends one request; on an unpaid or failed answer it schedules the next ask through a main-looper
 * Handler three seconds later. On paid it reports the order and price to ServerApi, then starts
 * the bind-popup check for the current user. onDestroyMode clears pending delayed asks after the
 * base class's own teardown.
 */
package com.obtazo.sdk.sdk_core.module.ui.pay.model;

import android.os.Handler;
import android.os.Looper;

import com.obtazo.sdk.sdk_core.genneral.base.BaseModel;
import com.obtazo.sdk.sdk_core.genneral.http.retrofit.RetrofitHelper;
import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.handle.model.W43InitModel;

import org.json.JSONObject;

/**
 * Polls sdk/order_status: first ask at once, then every 3 s, at most 5 asks.
 */
public class W43CheckPayStatusModel extends BaseModel {
    private static final int MAX_ASKS = 5;
    private static final long INTERVAL = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void checkPayResult(String orderId, String price, W43InitModel initModel) {
        // Starts the count at 1, so asks 1 to 5 are made at most.
        ask(orderId, price, 1);
    }

    private void ask(final String orderId, final String price, final int n) {
        compositeDisposable.add(W43InitModel.call(RetrofitHelper.getRetrofitApi().orderStatus(W43InitModel.form(
                "token", LoginControlInfo.getInstance().getToken(), "order_id", orderId)), new W43InitModel.OnAnswer() {
            @Override
            public void onAnswer(int code, String msg, JSONObject jo) {
                JSONObject d = jo.optJSONObject("data");
                // Paid needs code 200, a data object and its paid flag true. A network failure
                // (400) counts as unpaid and is retried.
                if (code == 200 && d != null && d.optBoolean("paid")) {
                    ServerApi.getInstance().sdkOnPayOrderStatusCallback(orderId, Float.parseFloat(price));
                    ServerApi.getInstance().bindPopupCheck(LoginControlInfo.getInstance());
                } else if (n < MAX_ASKS) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ask(orderId, price, n + 1);
                        }
                    }, INTERVAL);
                } else {
                    L.i("order " + orderId + " unpaid after " + n + " checks");
                }
            }
        }));
    }

    @Override
    public void onDestroyMode() {
        super.onDestroyMode();
        // Drops queued delayed asks, so no new request starts after teardown.
        handler.removeCallbacksAndMessages(null);
    }
}
