/*
 * Gives each app test a fresh PlatformServer wired into the SDK's base URL, and after the test
 * stops it and clears the SDK's static singletons so no login, config or float ball carries over.
 * launch starts MainActivity and swaps the WebView held by its webview manager for a recording
 * subclass, so every URL sent to the page lands in pageCalls. await is the common wait: it idles
 * the main looper and sleeps until a condition holds, and launch, loginNew, awaitDialog and
 * awaitToast are built on it. Views are found by resource name. openCentre reaches the account
 * centre through the float menu and builds it from the intent the tap started.
 */
package com.w43.h5game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obtazo.component.topon.model.InterstitialAdModel;
import com.obtazo.component.topon.model.RewardVideoAdModel;
import com.obtazo.sdk.sdk_core.genneral.http.retrofit.HttpConstant;
import com.obtazo.sdk.sdk_core.genneral.utils.ResourceUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.ValidatorUtil;
import com.obtazo.sdk.sdk_core.genneral.view.HorizontalListView;
import com.obtazo.sdk.sdk_core.module.W43SDK;
import com.obtazo.sdk.sdk_core.module.bean.CommonItemBean;
import com.obtazo.sdk.sdk_core.module.inner.ServerApi;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.LoginControlInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.RoleInfo;
import com.obtazo.sdk.sdk_core.module.ui.floatveiw.FloatManager;
import com.obtazo.sdk.sdk_core.module.ui.floatveiw.FloatMenuView;
import com.obtazo.sdk.sdk_core.module.ui.floatveiw.RoundView;
import com.obtazo.sdk.sdk_core.module.ui.login.view.dialog.W43LoginDialog;
import com.obtazo.sdk.sdk_core.module.ui.user.view.activity.W43AccountCenterActivity;
import com.obtazo.sdk.sdk_core.module.ui.user.view.fragment.W43AccountFragment;
import com.w43.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs the app as its host does, against the stand-in server; app statics are reset after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected PlatformServer server;
    protected MainActivity activity;
    /**
     * Controllers are kept so tests can drive the activities' lifecycle later; centreController is
     * replaced on each openCentre call.
     */
    protected ActivityController<MainActivity> mainController;
    protected ActivityController<W43AccountCenterActivity> centreController;
    /** Every url the game's WebView was asked to load, javascript: calls included. */
    protected final List<String> pageCalls = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        server = new PlatformServer().start();
        // Set before any activity is built, for the same reason the SDK's first requests need it.
        HttpConstant.BASE_URL = server.baseUrl();
    }

    @After
    public void resetStatics() {
        server.stop();
        // Drops any handler the app installed, so one test's handler does not see another test's
        // errors.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // These statics are cleared by reflection so values one test stored in them are not seen
        // by the next.
        ReflectionHelpers.setStaticField(ServerApi.class, "instance", null);
        ServerApi.ISLOGIN = false;
        // ValidatorUtil keeps lastTime in a static, so it is put back to -1000 before the next
        // test.
        ReflectionHelpers.setStaticField(ValidatorUtil.class, "lastTime", -1000L);
        for (Class<?> c : new Class<?>[]{FloatManager.class, RoundView.class, LoginControlInfo.class,
                RoleInfo.class, W43SDK.class, InterstitialAdModel.class, RewardVideoAdModel.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // ConfigInfo, AppInfo and W43AccountFragment keep their single value in fields other than
        // the ones the loop clears, so they are reset here one by one.
        ReflectionHelpers.setStaticField(ConfigInfo.class, "configInfo", null);
        ReflectionHelpers.setStaticField(AppInfo.class, "appInfo", null);
        ReflectionHelpers.setStaticField(W43AccountFragment.class, "instance", null);
    }

    /** Starts MainActivity with the permissions granted, recording what the page is sent, until init ends. */
    protected MainActivity launch() {
        // Granted before setup() so start-up already finds them held; a test that needs them
        // denied changes this afterwards.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        activity = mainController.get();
        // Both loadUrl overloads record the URL and then pass it on, so the shadow still sees the
        // load as before.
        WebView recorder = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                pageCalls.add(url);
                super.loadUrl(url);
            }

            @Override
            public void loadUrl(String url, java.util.Map<String, String> headers) {
                pageCalls.add(url);
                super.loadUrl(url, headers);
            }
        };
        // a fast answer may already have reached the page while the activity was set up
        WebView page = ReflectionHelpers.getField(activity.webviewManager, "webView");
        // The shadow keeps only the last loaded URL, so any earlier load during setup is not
        // recovered.
        if (Shadows.shadowOf(page).getLastLoadedUrl() != null) {
            pageCalls.add(Shadows.shadowOf(page).getLastLoadedUrl());
        }
        // The recorder is only put into the manager's field and not into any layout, so later page
        // calls go to it rather than to the view on screen.
        ReflectionHelpers.setField(activity.webviewManager, "webView", recorder);
        await("init result", new Callable<Boolean>() {
            public Boolean call() {
                // The Java literal yields \"action\":\"init\" with backslashes, which matches the
                // JSON as it sits quoted inside a javascript: call.
                return pageCall("\\\"action\\\":\\\"init\\\"") != null;
            }
        });
        return activity;
    }

    /** Launches and registers a new account through the login dialog's register page. */
    protected MainActivity loginNew(String user) {
        // Changed before launch() so the value is already in server.config when start-up asks the
        // server.
        server.config.put("name_verify", 0);
        launch();
        Dialog login = dialog(W43LoginDialog.class);
        type(login, "w43_et_reg_account", user);
        type(login, "w43_et_reg_pwd", "pw123456");
        click(login, "w43_btn_register");
        await("login", new Callable<Boolean>() {
            public Boolean call() {
                // Login counts as done only when the SDK flag is set and the page has been sent a
                // URL containing the base URL followed by "game".
                return ServerApi.ISLOGIN && pageCall(server.baseUrl() + "game") != null;
            }
        });
        return activity;
    }

    /** Idles the main looper until the condition holds, or fails after 10 s. */
    protected void await(String what, Callable<Boolean> condition) {
        try {
            // 1000 rounds with 10 ms sleeps give roughly 10 s. An Exception from the condition is
            // wrapped with the label, but an AssertionError thrown inside it is an Error and
            // passes through unwrapped.
            for (int i = 0; i < 1000; i++) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        // The message adds every page call and the latest toast, which usually shows where the
        // flow stopped.
        fail("timed out waiting for " + what + " " + pageCalls + " " + lastToast());
    }

    /** The first page call that contains the text, or null. */
    protected String pageCall(String part) {
        // Calls are searched in the order they were recorded, so the earliest match wins.
        for (String u : pageCalls) {
            if (u.contains(part)) {
                return u;
            }
        }
        return null;
    }

    /** The newest showing dialog of that class, or null. */
    @SuppressWarnings("unchecked")
    protected <T extends Dialog> T dialog(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walking from the end makes the newest of several dialogs of the class win; isInstance
        // also matches subclasses, and dismissed dialogs are skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return (T) shown.get(i);
            }
        }
        return null;
    }

    protected <T extends Dialog> T awaitDialog(final Class<T> type) {
        await(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                return dialog(type) != null;
            }
        });
        // Looked up again, after await has seen it, so the caller gets the same dialog the wait
        // found.
        return dialog(type);
    }

    protected View view(Dialog d, String id) {
        // Ids are resolved by name at runtime; a view that is missing fails at once with the id as
        // the message.
        View v = d.findViewById(ResourceUtil.getId(d.getContext(), id));
        assertNotNull(id, v);
        return v;
    }

    protected View view(Activity a, String id) {
        View v = a.findViewById(ResourceUtil.getId(a, id));
        assertNotNull(id, v);
        return v;
    }

    protected void type(Dialog d, String id, String text) {
        ((TextView) view(d, id)).setText(text);
    }

    protected void click(Dialog d, String id) {
        view(d, id).performClick();
        // Idles after the click so work the click posted has run before the caller checks the
        // result.
        ShadowLooper.idleMainLooper();
    }

    protected String lastToast() {
        // Null when no toast has shown yet; awaitToast calls equals on the expected text, so null
        // never matches.
        return ShadowToast.getTextOfLatestToast();
    }

    protected void awaitToast(final String text) {
        await("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(lastToast());
            }
        });
    }

    /** Opens the float menu, taps the entry of that name and starts the account centre from the started intent. */
    protected W43AccountCenterActivity openCentre(String entry) {
        // FloatManager's private mView is read directly; the ball is clicked only while the menu
        // is hidden, so an open menu is not tapped again.
        FloatMenuView ball = ReflectionHelpers.getField(FloatManager.getInstance(), "mView");
        if (ball.menuView().getVisibility() != View.VISIBLE) {
            ball.BallView().performClick();
        }
        HorizontalListView menu = ball.findViewById(ResourceUtil.getId(activity, "w43_hl_pop"));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (entry.equals(((CommonItemBean) menu.getAdapter().getItem(i)).getName())) {
                // Robolectric records started intents instead of launching them, so the centre is
                // built by hand from the intent the item click produced.
                menu.performItemClick(null, i, i);
                Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
                centreController = Robolectric.buildActivity(W43AccountCenterActivity.class, started).setup();
                ShadowLooper.idleMainLooper();
                return centreController.get();
            }
        }
        // Reached when no menu item carries that name, for example when the server config hides
        // the entry.
        throw new AssertionError(entry + " is not in the menu");
    }
}
