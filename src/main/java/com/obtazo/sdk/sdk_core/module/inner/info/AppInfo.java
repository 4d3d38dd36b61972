/*
 * Process-wide singleton that keeps the host Application, the developer SDKParams, the app's
 * PackageInfo and the current Activity for other SDK code. init must run with the Application
 * before the getters are useful. It also sets up SharedPreferences and calls MiitHelperUtil.init.
 * Version, package and target SDK values are read lazily from the cached PackageInfo and kept in
 * fields, with 0 or an empty string meaning not read yet.
 */
package com.obtazo.sdk.sdk_core.module.inner.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.obtazo.sdk.sdk_core.genneral.utils.SDKParams;
import com.obtazo.sdk.sdk_core.genneral.utils.oaid.MiitHelperUtil;
import com.obtazo.sdk.sdk_core.genneral.utils.sp.SpHelperUtil;

/**
 * App的信息
 */
public class AppInfo {
    private static AppInfo appInfo;
    private SDKParams developInfo;
    private Application application;
    private PackageInfo packageInfo;
    private Activity activity;
    private String packageName;
    private String appName;
    private String versionName;
    private String sdkVersionName;
    private int targetSdkVerion;
    private long versionCode;

    /**
     * Creates the instance on first use, checking null again under the class lock so a thread that
     * waited does not build a second one.
     */
    public static AppInfo getInstance() {
        if (appInfo == null) {
            synchronized (AppInfo.class) {
                if (appInfo == null) {
                    appInfo = new AppInfo();
                }
            }
        }
        return appInfo;
    }

    /**
     * The application is stored before the SharedPreferences setup that depends on it. The package
     * info is read first, so it is kept even if getApplicationName throws.
     */
    public void init(Application application, SDKParams developInfo) {
        this.application = application;
        this.developInfo = developInfo;
        //初始化sp
        SpHelperUtil.initSharePreference(application);
        try {
            PackageManager packageManager = application.getPackageManager();
            packageInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            appName = getApplicationName(application);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try block, so it still runs when the package lookup throws.
        MiitHelperUtil.init(application);
    }


    public Application getApplication() {
        return application;
    }

    /**
     * Keeps the last Activity passed until it is replaced.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public boolean getDebugMode() {
        boolean isOpenDebug =false;
        // Only a DebugMode value of "true", in any letter case, turns debug on. A missing key,
        // null SDKParams or any other text gives false.
        if(developInfo!=null && developInfo.contains("DebugMode")){
            String show = developInfo.getString("DebugMode");
            isOpenDebug = "true".equalsIgnoreCase(show);
        }
        return isOpenDebug;
    }

    public String getSDKVersionName() {
        // sdkVersionName is assigned only here, so this fixed string is always what is returned.
        if (TextUtils.isEmpty(sdkVersionName)) {
            sdkVersionName = "1.3.6";
        }
        return sdkVersionName;
    }

    public long getVersionCode() {
        // The int versionCode is widened to long. If the app's code really is 0, the cache check
        // fails and it is reread on each call.
        if (versionCode == 0 && packageInfo != null) {
            versionCode = packageInfo.versionCode;
        }
        return versionCode;
    }

    public String getVersionName() {
        if (TextUtils.isEmpty(versionName) && packageInfo != null) {
            versionName = packageInfo.versionName;
        }
        return versionName;
    }

    public String getAppName() {
        // Covers the case where init did not set appName. With a null application, before init,
        // getApplicationName throws NullPointerException.
        if (TextUtils.isEmpty(appName)) {
            appName = getApplicationName(application);
        }
        return appName;
    }

    public String getPackageName() {
        // Returns null while packageInfo is unset, as before init or after a failed lookup.
        if (TextUtils.isEmpty(packageName) && packageInfo != null) {
            packageName = packageInfo.packageName;
        }
        return packageName;
    }

    public int getTargetSdkVerion() {
        if (targetSdkVerion == 0 && packageInfo != null) {
            targetSdkVerion = packageInfo.applicationInfo.targetSdkVersion;
        }
        return targetSdkVerion;
    }

    /**
     * labelRes 0 means the label is a literal string, not a resource. With no label at all,
     * loadLabel gives the application's class or package name.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // getString resolves the label resource against the current configuration, so the name
        // follows the device language.
        return stringId == 0 ? applicationInfo.loadLabel(context.getPackageManager()).toString() : context.getString(stringId);
    }

}
