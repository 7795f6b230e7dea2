package com.dalvolix.dalvolix.ui.activity.presenter;

import android.content.Context;

import com.dalvolix.dalvolix.ui.activity.view.ForgetPwdView;

/**
 * Presenter of the screens that implement ForgetPwdView; they keep their logic themselves.
 */
public class ForgetPwdpresenterImpl {

    public ForgetPwdpresenterImpl(Context context, ForgetPwdView view) {
    }
}
