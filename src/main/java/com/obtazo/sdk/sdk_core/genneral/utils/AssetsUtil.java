package com.obtazo.sdk.sdk_core.genneral.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads Java properties either from the app's assets or from an entry inside the installed APK.
 * Both paths decode the text as UTF-8 and copy it into a plain string map through one shared
 * loader.
 */
public class AssetsUtil {

    // assets 下的 properties 文件，缺失时返回空 map
    public static Map<String, String> getAssetPropConfig(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return load(in);
        } catch (IOException e) {
            return new HashMap<>();
        }
    }

    // 已安装 APK 中某个条目（如 META-INF/xxx）的 properties，读不到时抛出
    public static Map<String, String> getMetaInf(Context context, String entry) throws IOException {
        // The APK at sourceDir is a zip archive; try-with-resources closes it even when the entry
        // is missing and the IOException below is thrown.
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            ZipEntry ze = zip.getEntry(entry);
            if (ze == null) {
                throw new IOException("no entry " + entry);
            }
            try (InputStream in = zip.getInputStream(ze)) {
                return load(in);
            }
        }
    }

    private static Map<String, String> load(InputStream in) throws IOException {
        Properties p = new Properties();
        // Reading through a UTF-8 reader, not the raw stream, keeps non-Latin values intact,
        // because Properties.load(InputStream) assumes ISO-8859-1.
        p.load(new InputStreamReader(in, "UTF-8"));
        Map<String, String> map = new HashMap<>();
        for (String key : p.stringPropertyNames()) {
            map.put(key, p.getProperty(key));
        }
        return map;
    }
}
