package com.dalvolix.dalvolix.ui.activity.presenter;

import android.content.Context;

import com.dalvolix.dalvolix.ui.activity.view.KtvDetailView;

/**
 * Presenter of the screens that implement KtvDetailView; they keep their logic themselves.
 */
public class KtvDetailpresenterImpl {

    public KtvDetailpresenterImpl(Context context, KtvDetailView view) {
    }
}
