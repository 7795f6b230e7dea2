package com.dalvolix.dalvolix.ui.activity.presenter;

import android.content.Context;

import com.dalvolix.dalvolix.ui.activity.view.MallView;

/**
 * Presenter of the screens that implement MallView; they keep their logic themselves.
 */
public class MallpresenterImpl {

    public MallpresenterImpl(Context context, MallView view) {
    }
}
