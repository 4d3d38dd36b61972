package com.w43.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.sp.SpHelperUtil;
import com.obtazo.sdk.sdk_core.genneral.view.dialog.CommonDialog;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.login.view.dialog.W43LoginDialog;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.Callable;

public class LoginTest extends AppTestBase {

    @Test
    public void registerLogoutThenAccLoginAndFastNextTime() {
        loginNew("alice");
        assertEquals("pw123456", server.requests("register").get(0).get("password"));
        ServerApi.getInstance().doLogout(activity);
        Dialog login = awaitDialog(W43LoginDialog.class);
        assertShown(login, "w43_ll_acc");
        View entry = historyEntry(login, 0);
        ((TextView) entry.findViewById(ResourceUtil.getId(activity, "w43_tv_text"))).performClick();
        assertEquals("alice", text(login, "w43_et_acc_account"));
        assertEquals("pw123456", text(login, "w43_et_acc_pwd"));
        click(login, "w43_btn_acc_login");
        awaitEntered(2);
        assertEquals("alice", server.requests("login").get(0).get("username"));

        ServerApi.getInstance().doLogin(activity);
        login = awaitDialog(W43LoginDialog.class);
        assertShown(login, "w43_ll_fast");
        assertEquals("alice", text(login, "w43_tv_fast_account"));
        click(login, "w43_btn_fast_enter");
        awaitEntered(3);
        assertEquals("pw123456", server.requests("login").get(1).get("password"));
    }

    @Test
    public void accPageRefusesEmptyAndWrongAndDeletesAfterAsking() {
        loginNew("bob");
        ServerApi.getInstance().doLogout(activity);
        Dialog login = awaitDialog(W43LoginDialog.class);
        click(login, "w43_btn_acc_login");
        assertEquals("请输入账号", lastToast());
        assertTrue(server.requests("login").isEmpty());

        type(login, "w43_et_acc_account", "bob");
        type(login, "w43_et_acc_pwd", "wrong");
        click(login, "w43_btn_acc_login");
        awaitToast("密码错误");
        assertFalse(ServerApi.ISLOGIN);
        assertTrue(login.isShowing());

        historyEntry(login, 0).findViewById(ResourceUtil.getId(activity, "w43_iv_del")).performClick();
        Dialog ask = awaitDialog(CommonDialog.class);
        assertEquals(1, SpHelperUtil.obtainAcctPwd().length());
        click(ask, "w43_btn_right");
        assertEquals(0, SpHelperUtil.obtainAcctPwd().length());
        assertFalse(ask.isShowing());
    }

    @Test
    public void phoneRegisterThenPhoneLoginWithIssuedCode() {
        server.config.put("name_verify", 0);
        server.config.put("quick_register", 0);
        launch();
        Dialog login = awaitDialog(W43LoginDialog.class);
        assertEquals(View.GONE, view(login, "w43_btn_quick_register").getVisibility());
        click(login, "w43_tv_reg_to_acc");
        click(login, "w43_tv_acc_to_phone");
        final String code = sendCode(login, "13800000001");
        click(login, "w43_btn_phone_register");
        awaitEntered(1);
        Map<String, String> sent = server.requests("register").get(0);
        assertEquals("13800000001", sent.get("mobile"));
        assertEquals(code, sent.get("code"));

        ServerApi.getInstance().doLogout(activity);
        login = awaitDialog(W43LoginDialog.class);
        click(login, "w43_tv_reg_to_acc");
        click(login, "w43_tv_acc_to_phone");
        String second = sendCode(login, "13800000001");
        assertEquals("auth", server.requests("send_code").get(1).get("type"));
        click(login, "w43_btn_phone_login");
        awaitEntered(2);
        assertEquals(second, server.requests("phone_auth").get(0).get("verify"));
        assertEquals("13800000001", LoginControlInfo.getInstance().getUsername());
    }

    @Test
    public void quickRegisterMakesUsableAccount() {
        server.config.put("name_verify", 0);
        launch();
        Dialog login = awaitDialog(W43LoginDialog.class);
        click(login, "w43_btn_quick_register");
        awaitEntered(1);
        Map<String, String> sent = server.requests("register").get(0);
        assertFalse(sent.get("username").isEmpty());
        assertFalse(sent.get("password").isEmpty());
        assertEquals(sent.get("username"), LoginControlInfo.getInstance().getUsername());

        ServerApi.getInstance().doLogout(activity);
        login = awaitDialog(W43LoginDialog.class);
        type(login, "w43_et_acc_account", sent.get("username"));
        type(login, "w43_et_acc_pwd", sent.get("password"));
        click(login, "w43_btn_acc_login");
        awaitEntered(2);
    }

    private String sendCode(Dialog login, final String phone) {
        final int before = server.requests("send_code").size();
        type(login, "w43_et_phone", phone);
        click(login, "w43_btn_send_code");
        await("code", new Callable<Boolean>() {
            public Boolean call() {
                return server.requests("send_code").size() > before;
            }
        });
        type(login, "w43_et_code", server.lastCode(phone));
        return server.lastCode(phone);
    }

    /** Waits until the page has loaded a game url n times in all. */
    private void awaitEntered(final int n) {
        await("enter " + n, new Callable<Boolean>() {
            public Boolean call() {
                int loads = 0;
                for (String u : pageCalls) {
                    if (u.startsWith(server.baseUrl() + "game?token=")) {
                        loads++;
                    }
                }
                return ServerApi.ISLOGIN && loads == n;
            }
        });
    }

    private View historyEntry(Dialog login, int i) {
        click(login, "w43_tv_acc_history");
        ListView list = (ListView) view(login, "w43_lv_acc_history");
        assertEquals(View.VISIBLE, list.getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        assertNotNull(list.getChildAt(i));
        return list.getChildAt(i);
    }

    private void assertShown(Dialog d, String id) {
        assertEquals(View.VISIBLE, view(d, id).getVisibility());
    }

    private String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }
}
