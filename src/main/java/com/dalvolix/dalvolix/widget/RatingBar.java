/*
 * Builds five star glyphs in the constructor, each with a click handler that fills the stars up to
 * its own position and reports that position. setStar does the filling for both taps and outside
 * callers, and it rounds a fractional rating to whole stars.
 */
package com.dalvolix.dalvolix.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;

/**
 * A row of five stars. While the view is clickable, tapping a star rates 1 to 5 and tells the
 * listener.
 */
public class RatingBar extends LinearLayout {

    private static final int EMPTY_COLOR = 0xFFCCCCCC;

    private OnRatingChangeListener onRatingChangeListener;

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        // Four density-independent pixels of side padding, for example 8 px at density 2.0.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < 5; i++) {
            // Copied into a final local so each listener keeps its own value: the first star
            // reports 1 and the fifth reports 5.
            final int count = i + 1;
            TextView star = new TextView(context);
            star.setText("★");
            star.setTextSize(20);
            star.setTextColor(EMPTY_COLOR);
            star.setPadding(padding, 0, padding, 0);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The constructor makes the bar clickable. If a caller turns that off, the bar
                    // only displays and its taps do nothing.
                    if (!isClickable()) {
                        return;
                    }
                    setStar(count);
                    if (onRatingChangeListener != null) {
                        onRatingChangeListener.onRatingChange(count);
                    }
                }
            });
            addView(star);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setStar(float star) {
        // Math.round turns 3.5 into 4 filled stars and 3.4 into 3. Values of 5 or more fill every
        // star, and 0 or less fill none.
        int filled = Math.round(star);
        int color = ContextCompat.getColor(getContext(), R.color.base_color);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < filled ? color : EMPTY_COLOR);
        }
    }
}
