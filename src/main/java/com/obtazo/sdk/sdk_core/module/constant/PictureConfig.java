/*
 * Holds a bitmap cache size and the folder paths the SDK writes to, split between shared external
 * storage and the app's private files directory, all computed once when the class first loads.
 */
package com.obtazo.sdk.sdk_core.module.constant;

import android.os.Environment;

import com.obtazo.sdk.sdk_core.module.inner.info.AppInfo;

import java.io.File;

/**
 * BITMAP_MAX_CACHE is one eighth of the maximum heap in bytes: a 268435456-byte heap gives
 * 33554432. The derived paths are built at load time, so reassigning PROJECT_FILE_PATH later does
 * not move them.
 */
public class PictureConfig {
    /**
     * bitmap 图片的最大缓存
     */
    public static final int BITMAP_MAX_CACHE = (int) (Runtime.getRuntime().maxMemory() / 8);

    /**
     * 文件路径
     */
    //基础路径
    public static String PROJECT_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Pictures" + File.separator + "w43" + File.separator;
    /**
     * Needs AppInfo.init to have run before this class loads, since getApplication returns null
     * until then and getFilesDir would throw NullPointerException.
     */
    public static String APPLICATION_PACKAGE_FILE_PATH = AppInfo.getInstance().getApplication().getFilesDir() + File.separator;
    //用户的图片路径
    public static String USER_PATH = PROJECT_FILE_PATH + "user" + File.separator;
    //SDK的图片的缓存路径
    public static String TEMP_PATH = PROJECT_FILE_PATH + AppInfo.getInstance().getAppName() + File.separator;
    //捕获异常的TXT文件保存路径
    public static String CRASH_PATH = APPLICATION_PACKAGE_FILE_PATH + "crash" + File.separator;
    //自定义闪屏的图片地址
    public static String SPLANSH_PATH = APPLICATION_PACKAGE_FILE_PATH + "splash" + File.separator;
}
