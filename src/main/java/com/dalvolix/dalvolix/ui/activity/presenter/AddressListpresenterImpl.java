package com.dalvolix.dalvolix.ui.activity.presenter;

import android.content.Context;

import com.dalvolix.dalvolix.ui.activity.view.AddressListView;

/**
 * Presenter of the screens that implement AddressListView; they keep their logic themselves.
 */
public class AddressListpresenterImpl {

    public AddressListpresenterImpl(Context context, AddressListView view) {
    }
}
