/*
 * Covers the pages of the account centre that the float menu opens for a newly registered user.
 * They are the gift list with claiming and its empty state, the guide web page and its link
 * handling, and the service rows with their intents and dialogs. Saving the service QR image with
 * storage permission denied and then granted is also covered, as are the red-packet, activity and
 * VIP web pages. Each test logs in with loginNew, opens a page with openCentre and checks views,
 * started intents, the clipboard, saved files and the requests the server recorded. Rows are
 * addressed by their position among the ListView's laid-out children.
 */
package com.w43.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.permission.PermissionActivity;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.user.view.activity.W43AccountCenterActivity;
import com.obtazo.sdk.sdk_core.module.ui.user.view.dialog.W43FullScreenWebDialog;
import com.obtazo.sdk.sdk_core.module.ui.user.view.dialog.W43VipActivityDialog;
import com.obtazo.sdk.sdk_core.module.ui.user.view.dialog.W43WxOfficialServiceDialog;
import com.w43.h5game.web.JsPlugin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

public class CentrePagesTest extends AppTestBase {

    private View row(Activity centre, int i, String id) {
        // getChildAt counts laid-out children only, so a row that is not laid out gives null and
        // the findViewById call throws.
        return ((ListView) view(centre, "w43_lv")).getChildAt(i).findViewById(ResourceUtil.getId(centre, id));
    }

    private void tap(Activity centre, int i) {
        // A row is tapped through its w43_tv_extra view, then the looper is idled so the dialog or
        // intent it starts is ready to check.
        row(centre, i, "w43_tv_extra").performClick();
        ShadowLooper.idleMainLooper();
    }

    private String loaded(Dialog d) {
        return Shadows.shadowOf((WebView) view(d, "w43_webview")).getLastLoadedUrl();
    }

    @Test
    public void giftPageListsShownBagsClaimsOneAndShowsNoData() {
        loginNew("giftuser1");
        final W43AccountCenterActivity centre = openCentre("礼包");
        await("bags", new Callable<Boolean>() {
            public Boolean call() {
                return ((ListView) view(centre, "w43_lv")).getChildCount() > 0;
            }
        });
        // Checked only after the await, since the list fills when the gift answer arrives.
        assertEquals(2, ((ListView) view(centre, "w43_lv")).getChildCount());
        assertEquals("每日礼包", ((TextView) row(centre, 1, "w43_tv_name")).getText().toString());
        // Claiming the first bag shows a toast and puts the code on the clipboard; the code is
        // read back from there to compare with the row text.
        row(centre, 0, "w43_btn_get").performClick();
        awaitToast("复制成功！");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String sn = cm.getPrimaryClip().getItemAt(0).getText().toString();
        // The server recorded the claim with id 1, the id of the first listed bag.
        assertEquals("1", server.requests("gift_get").get(0).get("id"));
        assertEquals("兑换码: " + sn, ((TextView) row(centre, 0, "w43_tv_sn")).getText().toString());
        assertEquals("已领取", ((TextView) row(centre, 0, "w43_btn_get")).getText().toString());

        // With the server's gifts cleared, a newly built centre fetches the list again and shows
        // the no-data view with the list gone.
        server.gifts.clear();
        final W43AccountCenterActivity empty = openCentre("礼包");
        await("no data", new Callable<Boolean>() {
            public Boolean call() {
                return view(empty, "w43_no_data").getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, view(empty, "w43_lv").getVisibility());
    }

    @Test
    public void guideLoadsWithTokenAndOpensArticlesFullScreen() {
        loginNew("guideuser1");
        W43AccountCenterActivity centre = openCentre("攻略");
        WebView web = (WebView) view(centre, "w43_webview");
        // The guide page is loaded with the login token passed as the access-token query
        // parameter.
        assertEquals(server.baseUrl() + "page/guide_url?access-token=" + LoginControlInfo.getInstance().getToken(),
                Shadows.shadowOf(web).getLastLoadedUrl());
        String article = server.baseUrl() + "guide/article/7", other = server.baseUrl() + "page/guide_url?p=2";
        // The client is called directly: an article link returns true and opens in a full-screen
        // dialog, while another URL under the guide page is loaded in the same WebView.
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, article));
        assertEquals(article, loaded(dialog(W43FullScreenWebDialog.class)));
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
        ShadowLooper.idleMainLooper();
        assertEquals(other, Shadows.shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void serviceRowsOpenOnlinePageQqPhoneAndWechat() {
        loginNew("serviceuser1");
        W43AccountCenterActivity centre = openCentre("客服");
        assertEquals(4, ((ListView) view(centre, "w43_lv")).getChildCount());
        tap(centre, 0);
        Dialog online = dialog(W43FullScreenWebDialog.class);
        assertEquals(server.baseUrl() + "page/gm_url", loaded(online));
        // Closing the online page only dismisses the dialog; the centre stays open, unlike the web
        // pages in the last test.
        click(online, "w43_ll_title_left");
        assertFalse(centre.isFinishing());
        tap(centre, 1);
        Intent qq = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000", qq.getDataString());
        tap(centre, 2);
        Intent dial = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        tap(centre, 3);
        // The fourth row opens a dialog whose gmWXUrl field, read by reflection, holds the page
        // URL.
        assertEquals(server.baseUrl() + "page/gm_wx_url", ReflectionHelpers.getField(dialog(W43WxOfficialServiceDialog.class), "gmWXUrl"));
    }

    @Test
    public void wechatQrIsSavedOnceStorageIsGranted() {
        loginNew("serviceuser2");
        W43AccountCenterActivity centre = openCentre("客服");
        tap(centre, 3);
        Dialog qr = dialog(W43WxOfficialServiceDialog.class);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Storage is denied first so the save has to go through PermissionActivity; its start is
        // captured as an intent and driven by hand.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        click(qr, "w43_tv_title_right");
        Intent helper = Shadows.shadowOf(centre).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), helper.getComponent().getClassName());
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, helper).setup().get();
        int[] denied = new int[storage.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Robolectric shows no prompt, so the denial is fed straight into the result callback.
        asking.onRequestPermissionsResult(1001, storage, denied);
        assertTrue(lastToast().endsWith("需要存储权限，请先授权"));
        File album = new File(Environment.getExternalStorageDirectory(), "Pictures/clhyGame");
        // After the denial no folder was created, so nothing was saved.
        assertFalse(album.exists());

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        album.getParentFile().mkdirs(); // a device has Pictures already
        click(qr, "w43_tv_title_right");
        assertEquals("保存成功！", lastToast());
        // With storage granted, one save leaves exactly one non-empty .jpg in the folder.
        assertEquals(1, album.listFiles().length);
        assertTrue(album.listFiles()[0].getName().endsWith(".jpg") && album.listFiles()[0].length() > 0);
    }

    @Test
    public void redPacketActivityAndVipShowTheirUrls() {
        loginNew("webuser1");
        // Waits for ConfigInfo's display flag before the role is submitted.
        await("activity shown", new Callable<Boolean>() {
            public Boolean call() {
                return ConfigInfo.getInstance().isDisplay();
            }
        });
        // A role submitted with the LOGIN event makes the VIP dialog show.
        new JsPlugin(activity, null).submitRole("LOGIN",
                "{\"server_id\":\"1\",\"server_name\":\"s1\",\"role_id\":\"9\",\"role_name\":\"r\",\"role_level\":\"1\"}");
        Dialog vip = awaitDialog(W43VipActivityDialog.class);
        assertEquals(server.baseUrl() + "page/vip_activity_url", loaded(vip));
        click(vip, "w43_ll_title_left");
        // Each pair holds a menu entry name and the page path expected under the base URL; closing
        // these pages also finishes the centre.
        for (String[] entry : new String[][]{{"红包", "red_bag_active"}, {"活动", "activity_url"}, {"VIP", "vip_activity_url"}}) {
            W43AccountCenterActivity centre = openCentre(entry[0]);
            Dialog page = dialog(W43FullScreenWebDialog.class);
            assertEquals(server.baseUrl() + "page/" + entry[1], loaded(page));
            click(page, "w43_ll_title_left");
            assertTrue(centre.isFinishing());
        }
    }
}
