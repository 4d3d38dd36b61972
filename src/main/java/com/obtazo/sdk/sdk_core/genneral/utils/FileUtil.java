/*
 * Ensures a directory exists. It returns true if the path is already a directory or mkdirs creates
 * it, and false when a plain file occupies the path.
 */
package com.obtazo.sdk.sdk_core.genneral.utils;

import java.io.File;

public class FileUtil {

    public static boolean createOrExistsDir(String path) {
        File dir = new File(path);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }
}
