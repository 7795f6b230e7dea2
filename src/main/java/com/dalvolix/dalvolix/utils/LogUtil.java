/*
 * Writes error-level logs, under a fixed tag by default; a null message logs as "null".
 */
package com.dalvolix.dalvolix.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "dalvolix";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
