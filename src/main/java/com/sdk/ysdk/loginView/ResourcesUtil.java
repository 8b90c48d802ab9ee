/*
 * Turns resource names into ids in the app's own package, so layouts, views and drawables are
 * found by their string names; an unknown name yields 0, which the platform's getIdentifier
 * returns when nothing matches.
 */
package com.sdk.ysdk.loginView;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package.
 */
public class ResourcesUtil {
    public static int getLayoutID(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    public static int getID(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getDrawableID(String name, Context context) {
        return getIdentifier(name, "drawable", context);
    }

    private static int getIdentifier(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
