/*
 * Stores the verified user's id, token and name as strings in a preferences file separate from
 * MultiSDKUtils's; AccountTest reads the name back as "yx" followed by the uid.
 */
package com.syvidex.sdk.utils;

import android.content.Context;

/**
 * The verified user, kept for the SDK's own screens.
 */
public class Util {
    private static final String PREFS = "syvidex_sdk_user";

    public static void setUserid(Context context, String userid) {
        put(context, "userid", userid);
    }

    public static void setToken(Context context, String token) {
        put(context, "token", token);
    }

    public static void setUsername(Context context, String username) {
        put(context, "username", username);
    }

    private static void put(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
