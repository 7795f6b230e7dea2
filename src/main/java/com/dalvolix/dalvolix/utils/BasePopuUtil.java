/*
 * Builds a focusable, full-width popup holding a ListView over the given adapter and shows it
 * below the anchor. The arrow is rotated 180 degrees until dismissal resets it to 0. Both public
 * methods share this path, differing only in adapter type, and return the window so callers can
 * dismiss it.
 */
package com.dalvolix.dalvolix.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvolix.dalvolix.ui.activity.adapter.GoodsFenleiAdapter;
import com.dalvolix.dalvolix.ui.activity.adapter.PopFenleiAdapter;

/**
 * Drops a filter list down below its anchor. The arrow points up while the list shows.
 */
public class BasePopuUtil {

    public static PopupWindow showWindow(Activity activity, PopFenleiAdapter adapter, View anchor, ImageView arrow) {
        return show(activity, adapter, anchor, arrow);
    }

    public static PopupWindow showWindow1(Activity activity, GoodsFenleiAdapter adapter, View anchor, ImageView arrow) {
        return show(activity, adapter, anchor, arrow);
    }

    private static PopupWindow show(Activity activity, ListAdapter adapter, View anchor, final ImageView arrow) {
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        // The true flag makes the popup focusable, so it takes touches and back presses.
        PopupWindow window = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setOutsideTouchable(true);
        // A background drawable is set so that outside touches dismiss the window on older
        // platform versions.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrow.setRotation(0);
            }
        });
        arrow.setRotation(180);
        window.showAsDropDown(anchor);
        return window;
    }
}
