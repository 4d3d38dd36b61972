/*
 * Resolves resources by name and type at run time through getIdentifier in the context's own
 * package, so layouts and views can be found without a generated R class. Each lookup returns 0
 * when no resource of that name and type exists.
 */
package com.obtazo.sdk.sdk_core.genneral.utils;

import android.content.Context;

public class ResourceUtil {

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return get(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return get(context, name, "anim");
    }

    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
