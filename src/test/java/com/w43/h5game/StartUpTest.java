package com.w43.h5game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obtazo.sdk.sdk_core.genneral.http.retrofit.HttpConstant;
import com.obtazo.sdk.sdk_core.genneral.utils.SDKParams;
import com.obtazo.sdk.sdk_core.genneral.utils.permission.PermissionActivity;
import com.obtazo.sdk.sdk_core.module.constant.PictureConfig;
import com.obtazo.sdk.sdk_core.module.crach.CrashHandler;
import com.obtazo.sdk.sdk_core.module.crach.ErrorLogTool;
import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;
import com.obtazo.sdk.sdk_core.module.inner.info.ConfigInfo;
import com.obtazo.sdk.sdk_core.module.ui.login.view.dialog.W43LoginDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

public class StartUpTest extends AppTestBase {

    @Test
    public void startUpActivatesLoadsConfigAndOpensLogin() {
        launch();
        assertNotNull(pageCall("\\\"action\\\":\\\"init\\\",\\\"code\\\":200"));
        assertEquals(1, server.requests("active").size());
        assertFalse(server.requests("active").get(0).get("device_id").isEmpty());
        assertEquals(server.baseUrl() + "page/guide_url", ConfigInfo.getInstance().getGuide_url());
        assertNotNull(awaitDialog(W43LoginDialog.class));
    }

    @Test
    public void deniedPermissionStillStartsAnAppWithNoLabel() {
        SDKParams params = AppInfo.getInstance().getSDKParams();
        ApplicationInfo app = RuntimeEnvironment.getApplication().getApplicationInfo();
        app.labelRes = 0;
        app.nonLocalizedLabel = null;
        ReflectionHelpers.setStaticField(AppInfo.class, "appInfo", null);
        AppInfo.getInstance().init(RuntimeEnvironment.getApplication(), params);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent helper = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), helper.getComponent().getClassName());
        PermissionActivity asking = Robolectric.buildActivity(PermissionActivity.class, helper).setup().get();
        String[] asked = Shadows.shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(1001, asked, denied);
        assertTrue(asking.isFinishing());
        assertTrue(lastToast().endsWith("需要电话、存储、相机权限，请先授权"));
        assertNotNull(awaitDialog(W43LoginDialog.class));
    }

    @Test
    public void unreachableServerReportsFailure() {
        server.stop();
        HttpConstant.BASE_URL = "http://127.0.0.1:1/";
        launch();
        assertNull(pageCall("\\\"code\\\":200"));
        assertNotNull(lastToast());
        assertNull(dialog(W43LoginDialog.class));
    }

    @Test
    public void crashFileIsUploadedAndRemoved() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        final File[] written = new File(PictureConfig.CRASH_PATH).listFiles();
        assertEquals(1, written.length);
        ErrorLogTool.getInstance().putError();
        await("upload", new Callable<Boolean>() {
            public Boolean call() {
                return !written[0].exists();
            }
        });
        assertTrue(server.requests("error_log").get(0).get("content").contains("boom"));
    }
}
