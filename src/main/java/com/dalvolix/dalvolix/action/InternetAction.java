/*
 * Sends one form POST per call on a new thread of its own, then hands the reply body to the
 * callback on that same thread; after an I/O failure it hands over null instead. The path after
 * the base picks the function. The form's filed field names the method, and its json field holds
 * the Gson serialisation of params. Calls share no state, so replies may come back in any order.
 */
package com.dalvolix.dalvolix.action;

import com.dalvolix.dalvolix.constant.G;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.utils.LogUtil;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a request to the service: the URL is the base plus the function, and the form carries the
 * method name as "filed" and the parameters as one JSON object "json". The base is G.BASE_URL
 * unless the system property dalvolix.base_url names another.
 */
public class InternetAction {

    public static void postData(final String function, final String method, final Map params, final MyCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                try {
                    URL url = new URL(System.getProperty("dalvolix.base_url", G.BASE_URL) + "/" + function);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // Both values are URL-encoded so that an & or = inside the JSON can't split
                    // the form: {"a":"b&c"} is sent as %7B%22a%22%3A%22b%26c%22%7D.
                    String form = "filed=" + URLEncoder.encode(method, "UTF-8")
                            + "&json=" + URLEncoder.encode(new Gson().toJson(params), "UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.getBytes("UTF-8"));
                    out.close();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    // Decoding once, after all chunks are joined, keeps a multi-byte UTF-8
                    // character intact when it straddles a 4096-byte boundary.
                    reply = bytes.toString("UTF-8");
                } catch (IOException e) {
                    LogUtil.e(method + " failed: " + e);
                }
                // Runs after success and after a caught IOException alike, so the callback gets
                // either the full body or null.
                callBack.onReply(reply);
            }
        }).start();
    }
}
