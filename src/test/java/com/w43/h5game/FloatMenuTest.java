/*
 * Covers the float ball and its menu: which entries show for a given server config and the rows of
 * the account page. It also covers how the centre's page fragment passes between centres, how the
 * ball snaps to a screen edge after a drag and fades, and how it reattaches to the next activity.
 * The account actions of switching account, changing password and the disturb setting are checked
 * too. The ball is found among the views held by the activity window manager's shadow, and drags
 * are replayed as raw touch events. Tests log in with loginNew, open the account centre with
 * openCentre and tap rows by position.
 */
package com.w43.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.sdk.sdk_core.genneral.utils.DisplayUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.sp.SpHelperUtil;
import com.obtazo.sdk.sdk_core.genneral.view.HorizontalListView;
import com.obtazo.sdk.sdk_core.genneral.view.dialog.CommonDialog;
import com.obtazo.sdk.sdk_core.module.bean.CommonItemBean;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.ui.floatveiw.FloatManager;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;
import com.obtazo.sdk.sdk_core.module.ui.floatveiw.FloatMenuView;
import com.obtazo.sdk.sdk_core.module.ui.login.model.imodel.IW43LoginModel;
import com.obtazo.sdk.sdk_core.module.ui.login.model.W43LoginModel;
import com.obtazo.sdk.sdk_core.module.ui.login.view.dialog.W43LoginDialog;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.ui.user.view.activity.W43AccountCenterActivity;
import com.obtazo.sdk.sdk_core.module.ui.user.view.dialog.W43ChangePwdDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class FloatMenuTest extends AppTestBase {

    /** The float ball among the views the activity's window manager holds. */
    private FloatMenuView ball() {
        // The shadow lists the views added to the window manager, which is where the ball is
        // looked for, rather than in the activity's layout.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        for (View v : wm.getViews()) {
            if (v instanceof FloatMenuView) {
                return (FloatMenuView) v;
            }
        }
        throw new AssertionError("no ball in the window");
    }

    private Fragment page(W43AccountCenterActivity centre) {
        // The centre's page is a framework Fragment in w43_fl_content; tests compare it by
        // identity.
        return centre.getFragmentManager().findFragmentById(ResourceUtil.getId(centre, "w43_fl_content"));
    }

    /** Taps the button of the account page's row. */
    private void tapRow(W43AccountCenterActivity centre, int row) {
        ((ListView) view(centre, "w43_lv")).getChildAt(row).findViewById(ResourceUtil.getId(centre, "w43_tv_extra")).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void ballMenuShowsConfiguredEntriesAndOpensAccountRows() {
        // With red_bag_active empty, the expected menu below has five entries and no red-packet
        // entry.
        server.config.put("red_bag_active", "");
        loginNew("floatuser1");
        await("activity entry on", new Callable<Boolean>() {
            public Boolean call() {
                return ConfigInfo.getInstance().isDisplay();
            }
        });
        FloatMenuView ball = ball();
        // The menu starts hidden and one click on the ball shows it.
        assertEquals(View.GONE, ball.menuView().getVisibility());
        ball.BallView().performClick();
        assertEquals(View.VISIBLE, ball.menuView().getVisibility());
        HorizontalListView menu = ball.findViewById(ResourceUtil.getId(activity, "w43_hl_pop"));
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            names.add(((CommonItemBean) menu.getAdapter().getItem(i)).getName());
        }
        assertEquals("[账号, 礼包, 客服, 攻略, 活动]", names.toString());
        W43AccountCenterActivity centre = openCentre("账号");
        // Opening a centre hides the menu again.
        assertEquals(View.GONE, ball.menuView().getVisibility());
        ListView rows = (ListView) view(centre, "w43_lv");
        // Five rows with the default config; the first shows the registered user name.
        assertEquals(5, rows.getChildCount());
        assertEquals("floatuser1", ((TextView) rows.getChildAt(0).findViewById(ResourceUtil.getId(centre, "w43_tv_name"))).getText().toString());
        view(centre, "w43_tv_back").performClick();
        assertTrue(centre.isFinishing());
        // a centre that is finishing but not yet destroyed still holds the page: a second centre takes it over
        W43AccountCenterActivity second = openCentre("账号");
        assertEquals(5, ((ListView) view(second, "w43_lv")).getChildCount());
        // once destroyed, the page goes with it
        Fragment used = page(second);
        // The saved controller drives the second centre all the way to destroy, after which a new
        // centre gets a different page.
        centreController.pause().stop().destroy();
        assertNotSame(used, page(openCentre("账号")));
    }

    @Test
    public void dragSnapsBallToTheNearerEdgeThenFades() {
        loginNew("floatuser2");
        FloatMenuView ball = ball();
        int width = DisplayUtil.getScreenWidthAndHeight()[0];
        // For a screen 480 wide, a drag to 360 is past the middle and snaps to x = 480; a drag to
        // 120 snaps to x = 0.
        drag(ball, width * 3 / 4);
        assertEquals(width, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
        assertEquals(View.GONE, ball.menuView().getVisibility());
        // After the 2 s idle in drag the menu is collapsed and the ball has faded to about 0.6
        // alpha.
        assertEquals(0.6f, ball.BallView().getAlpha(), 0.01f);
        drag(ball, width / 4);
        assertEquals(0, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);
    }

    /** Drags as on a device: the window follows the finger, which stays over the ball. */
    private void drag(FloatMenuView ball, int toX) {
        long t = SystemClock.uptimeMillis();
        View b = ball.BallView();
        // The finger goes down at (10, 10) in the ball's own coordinates.
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t + 50, action, toX, 200, 0);
            // offsetLocation shifts only the local position back to (10, 10), while the raw
            // position stays at (toX, 200), as when the window moves under the finger.
            e.offsetLocation(10 - toX, 10 - 200);
            b.dispatchTouchEvent(e);
        }
        // Advances the looper clock by 2 s so delayed work after the release, such as the snap and
        // the fade, has run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void ballComesBackCollapsedOnTheNextLiveActivity() {
        loginNew("floatuser6");
        // Destroying the main activity leaves FloatManager with no activity.
        mainController.pause().stop().destroy();
        assertNull(ReflectionHelpers.getField(FloatManager.getInstance(), "mActivity"));
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        // After showView on a finishing activity and then on a live one, the ball has a parent
        // again and its menu is collapsed.
        FloatManager.getInstance().showView(finishing);
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        FloatManager.getInstance().showView(next);
        FloatMenuView ball = ReflectionHelpers.getField(FloatManager.getInstance(), "mView");
        assertNotNull(ball.getParent());
        assertEquals(View.GONE, ball.menuView().getVisibility());
    }

    @Test
    public void switchAccountLogsOutAndOpensLogin() {
        // With subscribe set to 0 the account page has four rows instead of five.
        server.config.put("subscribe", 0);
        loginNew("floatuser3");
        W43AccountCenterActivity centre = openCentre("账号");
        assertEquals(4, ((ListView) view(centre, "w43_lv")).getChildCount());
        assertNull(dialog(W43LoginDialog.class));
        // Row 0 switches account: login flag and token are cleared, the ball is hidden, the page
        // is sent a logout action, the login dialog shows and the centre finishes.
        tapRow(centre, 0);
        assertFalse(ServerApi.ISLOGIN);
        assertNull(LoginControlInfo.getInstance().getToken());
        assertEquals(View.GONE, ball().getVisibility());
        // Same escaped-quote pattern as the init check in launch.
        assertNotNull(pageCall("\\\"action\\\":\\\"logout\\\""));
        assertTrue(dialog(W43LoginDialog.class).isShowing());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void changePasswordNeedsTheOldOne() throws Exception {
        loginNew("floatuser4");
        tapRow(openCentre("账号"), 1);
        Dialog pwd = dialog(W43ChangePwdDialog.class);
        type(pwd, "w43_et_old_pwd", "wrong1");
        type(pwd, "w43_et_new_pwd", "newpw789");
        click(pwd, "w43_btn_confirm");
        // A wrong old password gives a toast and leaves the dialog open.
        awaitToast("原密码错误");
        assertTrue(pwd.isShowing());
        type(pwd, "w43_et_old_pwd", "pw123456");
        click(pwd, "w43_btn_confirm");
        final Dialog d = pwd;
        await("saved", new Callable<Boolean>() {
            public Boolean call() {
                return !d.isShowing();
            }
        });
        // The new password replaces the one stored for the first saved account.
        assertEquals("newpw789", SpHelperUtil.obtainAcctPwd().getJSONObject(0).getString("pwd"));
        // A one-element array lets the anonymous listener write the code; it stays 0 until the
        // callback runs.
        final int[] code = {0};
        // A direct login with the new password must get code 200 from the server, which shows the
        // change reached it.
        new W43LoginModel().mRoutineLogin("floatuser4", "newpw789", new IW43LoginModel.OnLoginListener() {
            public void onLoginCallback(int c, String message, LoginControlInfo info) {
                code[0] = c;
            }
        });
        await("login with the new password", new Callable<Boolean>() {
            public Boolean call() {
                return code[0] == 200;
            }
        });
    }

    @Test
    public void disturbSettingIsKept() {
        loginNew("floatuser5");
        // Row 4 opens a CommonDialog; tapping its content and then the right button stores
        // accept_infor as true.
        tapRow(openCentre("账号"), 4);
        Dialog set = dialog(CommonDialog.class);
        click(set, "w43_tv_content");
        click(set, "w43_btn_right");
        assertTrue(SpHelperUtil.getBoolean("accept_infor", false));
    }
}
