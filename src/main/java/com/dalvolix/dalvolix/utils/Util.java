package com.dalvolix.dalvolix.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.dalvolix.dalvolix.wxapi.MD5;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Util {

    private static long lastClickTime;

    /** True when every string is non-empty. */
    public static boolean isNotEmpty(String... strings) {
        for (String s : strings) {
            if (TextUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    /** Lower-case hex md5 of the UTF-8 bytes. */
    public static String getmd5(String s) {
        return MD5.getMessageDigest(s.getBytes(StandardCharsets.UTF_8));
    }

    /** True for a second click within half a second of the previous one. */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    public static void jumpActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /** A distance in km with two decimals, or "" when it is not a number. */
    public static String juliDouble(String km) {
        try {
            return String.format(Locale.US, "%.2f", Double.parseDouble(km));
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    public static boolean isURL(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    /**
     * Compares two "yyyy-MM-dd HH:mm" times: 3 when end is later than start, 2 when they are equal,
     * 1 when end is earlier, 0 when either cannot be read.
     */
    public static int getTimeCompareSize(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        try {
            int order = format.parse(end).compareTo(format.parse(start));
            return order > 0 ? 3 : order == 0 ? 2 : 1;
        } catch (ParseException e) {
            return 0;
        }
    }
}
