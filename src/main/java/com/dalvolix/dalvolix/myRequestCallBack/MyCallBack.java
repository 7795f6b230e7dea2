package com.dalvolix.dalvolix.myRequestCallBack;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Turns a reply into a bean of the same class as the one given and sends it to the handler as
 * message what. A failed request or an unreadable reply sends a bean whose code is "fail".
 */
public class MyCallBack {

    private static final String FAILED = "{\"code\":\"fail\",\"msg\":\"网络连接失败\"}";

    private final int what;
    private final Object bean;
    private final Handler handler;

    public MyCallBack(int what, Context context, Object bean, Handler handler) {
        this.what = what;
        this.bean = bean;
        this.handler = handler;
    }

    public void onReply(String reply) {
        Gson gson = new Gson();
        Object result = null;
        try {
            result = reply == null ? null : gson.fromJson(reply, bean.getClass());
        } catch (JsonParseException e) {
            result = null;
        }
        if (result == null) {
            result = gson.fromJson(FAILED, bean.getClass());
        }
        handler.sendMessage(handler.obtainMessage(what, result));
    }
}
