package com.dalvolix.dalvolix.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SignUtil {

    private static final String WX_API_KEY = "YOUR_WX_API_KEY";

    /** WeChat pay signature: md5 of the parameters sorted by name as k=v&..., then &key=the API key. */
    public static String getWeixinSign(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(WX_API_KEY);
        return Util.getmd5(sb.toString());
    }
}
