// Stand-in for RollViewPager's IconHintView (com.jude.rollviewpager): one dot image per page, the current one highlighted.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

public class IconHintView extends LinearLayout implements HintView {

    private final int focusResId;
    private final int normalResId;

    public IconHintView(Context context, int focusResId, int normalResId) {
        super(context);
        this.focusResId = focusResId;
        this.normalResId = normalResId;
        setOrientation(HORIZONTAL);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * This stub ignores the gravity argument, unlike RollViewPager's hint views, which use it to
     * align the dots.
     */
    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        for (int i = 0; i < length; i++) {
            LayoutParams params = new LayoutParams(dp(8), dp(8));
            params.setMargins(dp(4), 0, dp(4), 0);
            addView(new ImageView(getContext()), params);
        }
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(getResources().getDrawable(i == current ? focusResId : normalResId));
        }
    }
}
