package com.w43.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.view.dialog.CommonDialog;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.RoleInfo;
import com.obtazo.sdk.sdk_core.module.ui.floatveiw.FloatManager;
import com.obtazo.sdk.sdk_core.module.ui.login.view.dialog.W43LoginDialog;
import com.obtazo.sdk.sdk_core.module.ui.user.view.dialog.W43VipActivityDialog;
import com.w43.h5game.web.JsPlugin;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;

public class SessionTest extends AppTestBase {

    @Test
    public void loginRoleReachesServerWithToken() {
        loginNew("carol");
        new JsPlugin(activity, null).submitRole("LOGIN", "{\"server_id\":\"7\",\"server_name\":\"s7\","
                + "\"role_id\":\"r1\",\"role_name\":\"hero\",\"role_level\":\"12\"}");
        awaitRequests("role", 1);
        Map<String, String> sent = server.requests("role").get(0);
        assertEquals(LoginControlInfo.getInstance().getToken(), sent.get("token"));
        assertEquals("LOGIN", sent.get("type"));
        assertEquals("7|s7|r1|hero|12", sent.get("server_id") + "|" + sent.get("server_name") + "|"
                + sent.get("role_id") + "|" + sent.get("role_name") + "|" + sent.get("role_level"));
        assertEquals("hero", RoleInfo.getInstance().getSubRole().role_name);
        assertNotNull(awaitDialog(W43VipActivityDialog.class));
    }

    @Test
    public void logoutClearsSessionAndAsksLoginAgain() {
        loginNew("dave");
        View ball = ReflectionHelpers.getField(FloatManager.getInstance(), "mView");
        assertEquals(View.VISIBLE, ball.getVisibility());
        ServerApi.getInstance().doLogout(activity);
        assertNotNull(pageCall("\\\"action\\\":\\\"logout\\\",\\\"code\\\":200"));
        assertFalse(ServerApi.ISLOGIN);
        assertNull(LoginControlInfo.getInstance().getToken());
        assertEquals(View.GONE, ball.getVisibility());
        Dialog login = awaitDialog(W43LoginDialog.class);
        assertEquals(View.VISIBLE, view(login, "w43_ll_acc").getVisibility());
    }

    @Test
    public void backAsksAndConfirmExits() {
        launch();
        activity.onBackPressed();
        click(awaitDialog(CommonDialog.class), "w43_btn_left");
        assertFalse(activity.isFinishing());
        assertNull(pageCall("\\\"action\\\":\\\"exit\\\""));
        activity.onBackPressed();
        Dialog ask = awaitDialog(CommonDialog.class);
        assertEquals("确定要退出游戏吗？", ((TextView) view(ask, "w43_tv_content")).getText().toString());
        click(ask, "w43_btn_right");
        assertNotNull(pageCall("\\\"action\\\":\\\"exit\\\",\\\"code\\\":0"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void channelLoginBecomesPlatformLogin() {
        server.config.put("name_verify", 0);
        launch();
        ServerApi.getInstance().sdkThirdOnLoginResult(channel("42", "u9", "t9"));
        awaitRequests("third_login", 1);
        await("channel login", new Callable<Boolean>() {
            public Boolean call() {
                return ServerApi.ISLOGIN && pageCall(server.baseUrl() + "game?token=") != null;
            }
        });
        assertEquals("42_u9", LoginControlInfo.getInstance().getUsername());
        assertEquals("t9", server.requests("third_login").get(0).get("token"));
        assertTrue(server.requests("third_check").isEmpty());

        ServerApi.getInstance().sdkThirdOnLoginResult(channel("1377", "u8", ""));
        awaitRequests("third_check", 1);
        ServerApi.getInstance().sdkThirdOnLoginResult(channel("1377", "u8", "t8"));
        awaitRequests("third_check", 2);
        awaitRequests("third_login", 2);
        await("1377 login", new Callable<Boolean>() {
            public Boolean call() {
                return "1377_u8".equals(LoginControlInfo.getInstance().getUsername());
            }
        });
        assertEquals(2, server.requests("third_login").size());
        assertEquals("t8", server.requests("third_login").get(1).get("token"));
        // a refused check still ends the login, with the server's answer
        assertNotNull(pageCall("\\\"action\\\":\\\"login\\\",\\\"code\\\":400,\\\"message\\\":\\\"渠道验证失败"));
    }

    private LoginControlInfo channel(String cp, String uid, String token) {
        LoginControlInfo info = new LoginControlInfo();
        info.setCp(cp);
        info.setUsername(uid);
        info.setToken(token);
        return info;
    }

    private void awaitRequests(final String path, final int n) {
        await(path, new Callable<Boolean>() {
            public Boolean call() {
                return server.requests(path).size() >= n;
            }
        });
        ShadowLooper.idleMainLooper();
    }
}
