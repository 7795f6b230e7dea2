package com.dalvolix.dalvolix.ui.activity.presenter;

import android.content.Context;

import com.dalvolix.dalvolix.ui.activity.view.FenLeiView;

/**
 * Presenter of the screens that implement FenLeiView; they keep their logic themselves.
 */
public class FenLeipresenterImpl {

    public FenLeipresenterImpl(Context context, FenLeiView view) {
    }
}
