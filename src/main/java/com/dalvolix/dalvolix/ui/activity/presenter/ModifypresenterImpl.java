package com.dalvolix.dalvolix.ui.activity.presenter;

import android.content.Context;

import com.dalvolix.dalvolix.ui.activity.view.ModifyPwdView;

/**
 * Presenter of the screens that implement ModifyPwdView; they keep their logic themselves.
 */
public class ModifypresenterImpl {

    public ModifypresenterImpl(Context context, ModifyPwdView view) {
    }
}
