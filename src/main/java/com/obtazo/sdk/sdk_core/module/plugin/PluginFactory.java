/*
 * Reads the channel plug-in list from an XML asset into a map from type to class name, and
 * provides helpers that build plug-ins and call them by reflection. loadPluginInfo has to run
 * before getPluginName returns anything, because PayCenter and UserCenter look up their class name
 * once, when their single instance is created. newPlugin and invoke turn failures in loading or
 * calling into a log line plus a null result or no action. getMetaData reads the app's manifest
 * meta-data, which holds the class names of the other plug-ins.
 */
package com.obtazo.sdk.sdk_core.module.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;

import com.obtazo.sdk.sdk_core.genneral.utils.log.L;
import com.obtazo.sdk.sdk_core.module.constant.W43Constant;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Channel plug-ins from assets W43Constant.PLUGIN_CONFIG:
 * &lt;plugins&gt;&lt;plugin type="user|pay" name="class"/&gt;&lt;/plugins&gt;. No file = official build.
 */
public class PluginFactory {
    private static PluginFactory instance;
    /**
     * LinkedHashMap keeps the order of the plugin tags, so getSupportedPlugins lists the types in
     * file order. A repeated type keeps its first position but takes the last name.
     */
    private final Map<String, String> plugins = new LinkedHashMap<>(); // type -> class name

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        // Cleared first so that a reload reflects only the current file; if the asset is missing,
        // the map stays empty.
        plugins.clear();
        try {
            InputStream in = context.getAssets().open(W43Constant.PLUGIN_CONFIG);
            XmlPullParser p = Xml.newPullParser();
            p.setInput(in, "UTF-8");
            // Walks every parse event; only start tags named plugin add entries, so the root tag
            // and any other tags are ignored.
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG && "plugin".equals(p.getName())) {
                    // A missing attribute gives null, so a tag without type is stored under the
                    // null key, and one without name maps to null, which newPlugin treats as no
                    // plug-in.
                    plugins.put(p.getAttributeValue(null, "type"), p.getAttributeValue(null, "name"));
                }
            }
            in.close();
        } catch (Exception e) {
            // Entries read before a parse error stay in the map.
            L.i("no plugin config: " + e);
        }
    }

    public List<String> getSupportedPlugins() {
        // Returns a copy, so callers cannot change the map through the list.
        return new ArrayList<>(plugins.keySet());
    }

    public String getPluginName(String type) {
        return plugins.get(type);
    }

    public Bundle getMetaData(Context context) {
        try {
            // metaData is null when the manifest declares no meta-data, so an empty Bundle is
            // returned instead and callers need no null check.
            Bundle b = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (b != null) {
                return b;
            }
        } catch (Exception e) {
            L.e(e.toString());
        }
        return new Bundle();
    }

    /** Instance of a plug-in class, or null (logged) when it cannot be made. */
    public static Object newPlugin(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // Needs a public no-argument constructor; any error, such as a missing class or a
            // failing constructor, is caught as a Throwable.
            return Class.forName(className).newInstance();
        } catch (Throwable e) {
            L.e("plugin " + className + ": " + e);
            return null;
        }
    }

    /** Calls target.name(args) by reflection (matched by name and count); no target or method = no-op. */
    public static void invoke(Object target, String name, Object... args) {
        if (target == null) {
            return;
        }
        // getMethods lists only public methods, including inherited ones, so a plug-in's entry
        // points must be public.
        for (Method m : target.getClass().getMethods()) {
            // Only the name and the argument count are compared, not the types. With two overloads
            // of the same count, the one getMethods lists first is called, and a type mismatch
            // ends as a logged IllegalArgumentException.
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    m.invoke(target, args);
                } catch (Exception e) {
                    L.e(name + ": " + e);
                }
                // Stops after the first matching method, even when that call failed.
                return;
            }
        }
    }
}
