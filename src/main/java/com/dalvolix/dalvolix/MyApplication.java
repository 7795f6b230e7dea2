package com.dalvolix.dalvolix;

import android.app.Application;
import android.text.TextUtils;

import com.dalvolix.dalvolix.utils.AbSharedUtil;
import com.dalvolix.dalvolix.utils.Constant;
import com.mob.MobSDK;

/**
 * Restores the login saved by LoginActivity and hands the application context to MobSDK, which
 * the screens and ToastUtil use as their app-wide context.
 */
public class MyApplication extends Application {

    public static boolean isLogin;

    @Override
    public void onCreate() {
        super.onCreate();
        MobSDK.init(this);
        Constant.SKID = AbSharedUtil.getString(this, Constant.SKID_SP);
        isLogin = !TextUtils.isEmpty(Constant.SKID);
    }
}
