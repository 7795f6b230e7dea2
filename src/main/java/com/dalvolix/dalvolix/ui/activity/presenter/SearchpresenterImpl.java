package com.dalvolix.dalvolix.ui.activity.presenter;

import android.content.Context;

import com.dalvolix.dalvolix.ui.activity.view.SearchView;

/**
 * Presenter of the screens that implement SearchView; they keep their logic themselves.
 */
public class SearchpresenterImpl {

    public SearchpresenterImpl(Context context, SearchView view) {
    }
}
