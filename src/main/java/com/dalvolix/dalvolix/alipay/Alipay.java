package com.dalvolix.dalvolix.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Runs an Alipay payment off the main thread and sends the SDK's result map to the handler as
 * message 1.
 */
public class Alipay {

    private final Activity activity;
    private final Handler handler;

    public Alipay(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void payV2(String subject, String body, String totalAmount, String orderNo) {
        final String orderInfo = "subject=" + subject + "&body=" + body
                + "&total_amount=" + totalAmount + "&out_trade_no=" + orderNo;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                handler.sendMessage(handler.obtainMessage(1, result));
            }
        }).start();
    }
}
