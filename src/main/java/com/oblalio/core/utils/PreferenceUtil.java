/*
 * Reads and writes booleans and strings in one private SharedPreferences file; each call looks the
 * file up again through the given Context.
 */
package com.oblalio.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    private static final String FILE_NAME = "oblalio_sdk";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // A key never written reads as false.
        return get(context).getBoolean(key, false);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so the value reads back
     * right after this call.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    /** Null when the key was never written. */
    public static String getString(Context context, String key) {
        return get(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
