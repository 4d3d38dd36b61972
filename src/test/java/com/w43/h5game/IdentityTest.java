package com.w43.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.module.constant.W43Constant;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.ui.binding.view.W43BindingPhoneDialog;
import com.obtazo.sdk.sdk_core.module.ui.binding.view.W43RealNameDialog;
import com.obtazo.sdk.sdk_core.module.ui.login.view.dialog.W43LoginDialog;
import com.w43.h5game.web.JsPlugin;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Callable;

public class IdentityTest extends AppTestBase {

    private static String card(LocalDate birth) {
        return "110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    }

    /** Fills the login dialog's register (or account) page and submits it. */
    private void enter(String page, String user) {
        Dialog login = awaitDialog(W43LoginDialog.class);
        type(login, "w43_et_" + page + "_account", user);
        type(login, "w43_et_" + page + "_pwd", "pw123456");
        click(login, page.equals("reg") ? "w43_btn_register" : "w43_btn_acc_login");
    }

    private void realName(String name, String card) {
        Dialog rn = awaitDialog(W43RealNameDialog.class);
        assertNotEquals(View.VISIBLE, view(rn, "w43_ll_title_left").getVisibility());
        type(rn, "w43_et_name", name);
        type(rn, "w43_et_id_card", card);
        click(rn, "w43_btn_submit");
    }

    @Test
    public void mandatoryRealNameRefusesMinorAndLetsAdultIn() {
        server.config.put("name_verify", W43Constant.NAME_VERIFY_MANDATORY);
        server.config.put("check_bind_popup", false);
        launch();
        enter("reg", "kid01");
        realName("", card(LocalDate.of(1990, 1, 1)));
        assertEquals("请输入真实姓名", lastToast());
        assertTrue(server.requests("real_name").isEmpty());
        realName("张三", card(LocalDate.now().minusYears(17)));
        awaitToast("未满18周岁不可登录");
        assertNotNull(pageCall("\\\"action\\\":\\\"login\\\",\\\"code\\\":-1"));
        assertNull(pageCall(server.baseUrl() + "game"));

        new JsPlugin(activity, null).logout();
        enter("reg", "grown01");
        realName("李四", card(LocalDate.of(1990, 1, 1)));
        await("game", new Callable<Boolean>() {
            public Boolean call() {
                return pageCall(server.baseUrl() + "game?token=") != null;
            }
        });
        assertNotNull(pageCall("\\\"action\\\":\\\"login\\\",\\\"code\\\":200"));
        assertEquals(2, server.requests("real_name").size());
    }

    /** The phone row of the account page opened from the float menu. */
    private View phoneRow() {
        return ((ListView) view(openCentre("账号"), "w43_lv")).getChildAt(2);
    }

    @Test
    public void bindingFromAccountPageNeedsTheIssuedCode() {
        server.config.put("check_bind_popup", false);
        loginNew("binder01");
        View row = phoneRow();
        assertEquals("未绑定手机", ((TextView) row.findViewById(ResourceUtil.getId(activity, "w43_tv_name"))).getText().toString());
        row.findViewById(ResourceUtil.getId(activity, "w43_tv_extra")).performClick();
        final Dialog bind = awaitDialog(W43BindingPhoneDialog.class);
        type(bind, "w43_et_phone", "13800000001");
        click(bind, "w43_btn_send_code");
        await("code", new Callable<Boolean>() {
            public Boolean call() {
                return server.lastCode("13800000001") != null;
            }
        });
        assertEquals(W43Constant.VERIFY_BINDING, server.requests("send_code").get(0).get("type"));
        type(bind, "w43_et_code", "12345");
        click(bind, "w43_btn_bind");
        awaitToast("验证码错误");
        assertTrue(bind.isShowing());
        type(bind, "w43_et_code", server.lastCode("13800000001"));
        click(bind, "w43_btn_bind");
        await("bound", new Callable<Boolean>() {
            public Boolean call() {
                return !bind.isShowing();
            }
        });
        View bound = phoneRow();
        assertEquals("已绑定", ((TextView) bound.findViewById(ResourceUtil.getId(activity, "w43_tv_name"))).getText().toString().trim());
    }

    @Test
    public void bindPopupShowsOncePerMark() throws InterruptedException {
        loginNew("popup01");
        click(awaitDialog(W43BindingPhoneDialog.class), "w43_tv_title_right");
        new JsPlugin(activity, null).logout();
        enter("acc", "popup01");
        await("bind check", new Callable<Boolean>() {
            public Boolean call() {
                return ServerApi.ISLOGIN && server.requests("bind_popup").size() == 2;
            }
        });
        for (int i = 0; i < 50; i++) { // let the answer in; the same days mark asks no more
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        int shown = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            shown += d instanceof W43BindingPhoneDialog ? 1 : 0;
        }
        assertEquals(1, shown);
    }
}
