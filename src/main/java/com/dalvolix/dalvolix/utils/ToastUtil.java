/*
 * Shows short or long toasts using the context held by MobSDK, so callers need no Context of their
 * own.
 */
package com.dalvolix.dalvolix.utils;

import android.widget.Toast;

import com.mob.MobSDK;

/**
 * Toasts on the application context.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        Toast.makeText(MobSDK.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void myToast(String msg) {
        Toast.makeText(MobSDK.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
