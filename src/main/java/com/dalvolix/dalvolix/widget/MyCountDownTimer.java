package com.dalvolix.dalvolix.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the "get code" button and keeps it disabled until the time is up.
 */
public class MyCountDownTimer extends CountDownTimer {

    private TextView view;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        view.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText("重新获取验证码");
    }
}
