/*
 * Keeps every value as a string in one private preferences file: loadConfig copies the asset
 * settings in during init, the login path stores the user and pay data, and the getters read them
 * back, giving null for anything never stored. Each URL is the stored server value with a fixed
 * path appended.
 */
package com.syvidex.msdk.api;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The app's settings and the logged-in user, kept in SharedPreferences. The back end's addresses
 * come from the settings' server.
 */
public class MultiSDKUtils {
    private static final String PREFS = "syvidex_msdk";
    private static final String CONFIG_FILE = "msdk_config.properties";
    /**
     * Only these keys are copied; any other entry in the settings file is ignored.
     */
    private static final String[] CONFIG_KEYS = {"gameid", "ptid", "refid", "server"};

    /** Copies the settings file from the assets into the preferences; false when it is missing. */
    public static boolean loadConfig(Context context) {
        Properties config = new Properties();
        // A missing file or a read error makes init fail before anything is stored; the stream is
        // closed either way.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            // Read as UTF-8 rather than the ISO-8859-1 that Properties uses for a raw stream.
            config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        for (String key : CONFIG_KEYS) {
            // A key absent from the file gives null, and putString with null removes the key, so
            // an older stored value does not survive.
            put(context, key, config.getProperty(key));
        }
        return true;
    }

    public static String getGID(Context context) {
        return get(context, "gameid");
    }

    public static String getPID(Context context) {
        return get(context, "ptid");
    }

    public static String getRefid(Context context) {
        return get(context, "refid");
    }

    public static String getVerifyTokenUrl(Context context) {
        // Plain concatenation: server S gives "S/verify", and a trailing slash in S would give
        // "S//verify".
        return get(context, "server") + "/verify";
    }

    public static String getOrderUrl(Context context) {
        return get(context, "server") + "/order";
    }

    public static String getReportUrl(Context context) {
        return get(context, "server") + "/report";
    }

    /** The platform's pay data (open id, tokens, pf) that an order is sent with. */
    public static void setPayPdata(Context context, String pdata) {
        put(context, "pay_pdata", pdata);
    }

    public static String getPayPdata(Context context) {
        return get(context, "pay_pdata");
    }

    public static void setYXUserid(Context context, String userid) {
        put(context, "yx_userid", userid);
    }

    public static String getYXUserid(Context context) {
        return get(context, "yx_userid");
    }

    public static void setYXUsername(Context context, String username) {
        put(context, "yx_username", username);
    }

    public static void setYXToken(Context context, String token) {
        put(context, "yx_token", token);
    }

    public static String getYXToken(Context context) {
        return get(context, "yx_token");
    }

    private static String get(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    private static void put(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk later, so a get right after
        // this sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
