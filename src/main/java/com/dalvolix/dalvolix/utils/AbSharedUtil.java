/*
 * Static helpers that read and write strings and booleans in one private SharedPreferences file
 * named "dalvolix"; writes use apply, so they are saved asynchronously.
 */
package com.dalvolix.dalvolix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings.
 */
public class AbSharedUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dalvolix", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Returns null when the key was never stored.
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns at once and writes to disk in the background; reads in the same process
        // already see the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
