package com.dalvolix.dalvolix.ui.activity.presenter;

import android.content.Context;

import com.dalvolix.dalvolix.ui.activity.view.DemoView;

/**
 * Presenter of the screens that implement DemoView; they keep their logic themselves.
 */
public class DemopresenterImpl {

    public DemopresenterImpl(Context context, DemoView view) {
    }
}
