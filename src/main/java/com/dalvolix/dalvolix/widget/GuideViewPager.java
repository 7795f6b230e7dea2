/*
 * A plain ViewPager subclass that adds no behavior, offering the code and XML inflation
 * constructors.
 */
package com.dalvolix.dalvolix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the guide pages.
 */
public class GuideViewPager extends ViewPager {

    public GuideViewPager(Context context) {
        super(context);
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
