package com.w43.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.module.ui.binding.view.W43BindingPhoneDialog;
import com.obtazo.sdk.sdk_core.module.ui.pay.view.W43PayDialog;
import com.w43.h5game.web.JsPlugin;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class PayTest extends AppTestBase {
    private static final String ITEM = "{\"amount\":\"100.00\",\"product_name\":\"钻石\",\"cp_order_id\":\"cp1\"}";

    /** Advances the clock 3 s at a time until the stand-in got n requests on that path. */
    private void advanceUntil(final String path, final int n) {
        await(n + " " + path, new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                return server.requests(path).size() >= n;
            }
        });
    }

    /** isFastClick reads System.currentTimeMillis, which Robolectric's clock does not move here. */
    private static void pastFastClick() {
        sleep(1000);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets 60 s of clock and some real time pass for any further check. */
    private void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            sleep(20);
        }
    }

    /** Pays through the page's bridge with the button given; returns the order id of the pay intent. */
    private String pay(JsPlugin page, String button) {
        pastFastClick();
        page.pay(ITEM);
        Dialog d = awaitDialog(W43PayDialog.class);
        assertEquals("钻石", ((TextView) view(d, "w43_tv_product_name")).getText().toString());
        assertEquals("¥100.00", ((TextView) view(d, "w43_tv_amount")).getText().toString());
        click(d, button);
        await("pay intent", new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        Intent i = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        Uri u = i.getData();
        assertEquals(button.endsWith("alipay") ? "alipays" : "weixin", u.getScheme());
        return u.getQueryParameter("order_id");
    }

    @Test
    public void payOrdersPollsStatusAndRunsTheBindCheckOncePaid() {
        server.bindPopupType = "amount";
        loginNew("payer01");
        click(awaitDialog(W43BindingPhoneDialog.class), "w43_tv_title_right");
        JsPlugin page = new JsPlugin(activity, null);

        pay(page, "w43_btn_alipay");
        assertEquals("alipay", server.requests("order").get(0).get("pay_type"));
        assertEquals("100.00", server.requests("order").get(0).get("amount"));
        advanceUntil("order_status", 5);
        settle();
        assertEquals(5, server.requests("order_status").size()); // ends unpaid
        assertEquals(1, server.requests("bind_popup").size());

        String paid = pay(page, "w43_btn_wechat");
        server.markPaid(paid);
        advanceUntil("bind_popup", 2);
        int asked = server.requests("order_status").size();
        awaitDialog(W43BindingPhoneDialog.class); // the paid total reached a new section
        settle();
        assertEquals(asked, server.requests("order_status").size()); // no asks once paid

        page.logout();
        pastFastClick();
        page.pay(ITEM);
        assertEquals("请登录后再操作! ", lastToast());
        assertNull(dialog(W43PayDialog.class));
        assertEquals(2, server.requests("order").size());
    }
}
