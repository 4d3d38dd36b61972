/*
 * Robolectric tests that drive the page's JavaScript bridge and check what reaches the page and
 * the user. They cover the ad loading dialog, ad statuses in order, empty placement ids, ads left
 * off without an app id, screenshots and the token on SDK reports. Each test launches the game
 * activity through AppTestBase helpers and uses await to wait for calls recorded in pageCalls. Ad
 * statuses are matched as escaped JSON fragments inside a javascript:onAdStatus call.
 */
package com.w43.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.SDKParams;
import com.obtazo.sdk.sdk_core.genneral.view.dialog.LoadingDialog;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.plugin.ad.ADVideoCenter;
import com.w43.h5game.web.JsPlugin;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class AdBridgeTest extends AppTestBase {

    /** The page's "Android" bridge, as the game WebView holds it. */
    private JsPlugin bridge() {
        // Taken from the live WebView, so each test uses the object the page itself would call.
        WebView page = activity.findViewById(ResourceUtil.getId(activity, "w43_webview"));
        return (JsPlugin) Shadows.shadowOf(page).getJavascriptInterface("Android");
    }

    /**
     * Builds the fragment as it appears inside the quoted argument, with every quote escaped:
     * status(2, "e1", "onReward") gives \"type\":2,\"extra\":\"e1\",\"status\":\"onReward\".
     */
    private String status(int type, String extra, String status) {
        return "\\\"type\\\":" + type + ",\\\"extra\\\":\\\"" + extra + "\\\",\\\"status\\\":\\\"" + status + "\\\"";
    }

    private int awaitStatus(final int type, final String extra, final String status) {
        // Waits until pageCall finds the fragment, then returns the call's index in pageCalls so
        // callers can compare order.
        await(status, new Callable<Boolean>() {
            public Boolean call() {
                return pageCall(status(type, extra, status)) != null;
            }
        });
        String call = pageCall(status(type, extra, status));
        // The call itself is the failure message, so a mismatch shows what the page got.
        assertTrue(call, call.startsWith("javascript:onAdStatus(\"") && call.contains("placement_id"));
        return pageCalls.indexOf(call);
    }

    @Test
    public void rewardVideoLoadsWithDialogPlaysRewardsAndCloses() {
        launch();
        bridge().showRewardVideoAd("r1", "e1");
        // The loading dialog must be up straight after the bridge call, before any status arrives.
        LoadingDialog loading = dialog(LoadingDialog.class);
        assertEquals("加载视频...", ((TextView) loading.findViewById(ResourceUtil.getId(activity, "w43_tv_message"))).getText().toString());
        // Type 2 marks reward-video statuses here, and type 1 interstitial ones.
        int start = awaitStatus(2, "e1", "onRewardedVideoAdPlayStart");
        int reward = awaitStatus(2, "e1", "onReward");
        int closed = awaitStatus(2, "e1", "onRewardedVideoAdClosed");
        // The indices prove that start, reward and close came in that order.
        assertTrue(start < reward && reward < closed);
        // Once the ad has closed, the loading dialog is gone.
        assertNull(dialog(LoadingDialog.class));
        // the same placement again loads anew and plays for the new extra
        bridge().showRewardVideoAd("r1", "e2");
        awaitStatus(2, "e2", "onReward");

        // Counting the calls first proves the empty id sends nothing to the page.
        int before = pageCalls.size();
        bridge().showRewardVideoAd("", "e3");
        // Runs the posted UI task so its toast exists before the check.
        ShadowLooper.idleMainLooper();
        assertEquals("广告平台id不能为空", lastToast());
        assertEquals(before, pageCalls.size());
        assertNull(dialog(LoadingDialog.class));
    }

    @Test
    public void interstitialReportsShowAndClose() {
        launch();
        bridge().showInteractionAd("i1", "e1");
        assertNotNull(dialog(LoadingDialog.class));
        int show = awaitStatus(1, "e1", "onInterstitialAdShow");
        int close = awaitStatus(1, "e1", "onInterstitialAdClose");
        assertTrue(show < close);
        assertNull(dialog(LoadingDialog.class));

        bridge().showInteractionAd("", "e2");
        assertEquals("广告平台id不能为空", lastToast());
    }

    @Test
    public void adsPlayForTheNewestPlacementOnTheLiveActivity() {
        launch();
        // a second placement is asked for while the first still loads
        bridge().showRewardVideoAd("r1", "e1");
        bridge().showRewardVideoAd("r2", "e2");
        bridge().showInteractionAd("i1", "e1");
        bridge().showInteractionAd("i2", "e2");
        // Waiting on e2 shows that the later request is the one that plays.
        awaitStatus(2, "e2", "onReward");
        awaitStatus(1, "e2", "onInterstitialAdClose");
        // the game activity is recreated: the same placements play on the new one
        activity.finish();
        launch();
        bridge().showRewardVideoAd("r2", "e3");
        bridge().showInteractionAd("i2", "e3");
        awaitStatus(2, "e3", "onReward");
        awaitStatus(1, "e3", "onInterstitialAdClose");
    }

    @Test
    public void noAppIdKeepsAdsOff() {
        // The params hold an app key but no app id, and the ad centre is set up again from them.
        AppInfo.getInstance().init(RuntimeEnvironment.getApplication(),
                new SDKParams(Collections.singletonMap("AD_TopOn_APPKEY", "k1")));
        ADVideoCenter.onApplicationCreate();
        launch();
        int before = pageCalls.size();
        bridge().showRewardVideoAd("r1", "e1");
        bridge().showInteractionAd("i1", "e1");
        ShadowLooper.idleMainLooper();
        // Neither a loading dialog nor a page call appears.
        assertNull(dialog(LoadingDialog.class));
        assertEquals(before, pageCalls.size());
    }

    @Test
    public void screenshotSavesThePageImage() {
        launch();
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // The Pictures directory under external storage has to exist for the save.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        // under Robolectric a WebView gets no size, so no image: the save fails with a toast
        bridge().screenshot();
        assertEquals("保存到相册失败", lastToast());
        // a page with a rendered image, as on a device
        ReflectionHelpers.setField(activity.webviewManager, "webView", new WebView(activity) {
            @Override
            public Bitmap getDrawingCache() {
                return Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
            }
        });
        bridge().screenshot();
        assertEquals("账号已保存到手机", lastToast());
        int images = 0;
        // Counts non-empty .jpg files in clhyGame; exactly one shows the failed first attempt left
        // none.
        for (File f : new File(dir, "clhyGame").listFiles()) {
            images += f.getName().endsWith(".jpg") && f.length() > 0 ? 1 : 0;
        }
        assertEquals(1, images);
    }

    @Test
    public void sdkReportSendsTheToken() {
        // Logs in a new account so a token is stored to compare against.
        loginNew("adrep01");
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("event", "level_up");
        ServerApi.getInstance().sdkReport(fields);
        // The report goes out asynchronously, so the test waits until server has recorded one.
        await("report", new Callable<Boolean>() {
            public Boolean call() {
                return !server.requests("report").isEmpty();
            }
        });
        Map<String, String> sent = server.requests("report").get(0);
        // The token is added next to the caller's own fields.
        assertEquals(LoginControlInfo.getInstance().getToken(), sent.get("token"));
        assertEquals("level_up", sent.get("event"));
    }
}
