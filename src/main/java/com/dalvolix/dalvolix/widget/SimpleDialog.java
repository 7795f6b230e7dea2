/*
 * Shows a two-button dialog built from the constructor's texts. Both buttons share one onClick,
 * which tells the left press from any other by view id and calls the matching method of the
 * callback set through setButtonOnClick.
 */
package com.dalvolix.dalvolix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;

/**
 * A confirmation dialog with a title, a message and two buttons. Either button calls its
 * callback, when one is set, and then closes the dialog.
 */
public class SimpleDialog extends Dialog implements View.OnClickListener {

    private ButtonOnClick buttonOnClick;

    public interface ButtonOnClick {
        void leftOnClick();

        void rightOnClick();
    }

    public SimpleDialog(Context context, String title, String message, String leftText, String rightText) {
        super(context, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_simple);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_message)).setText(message);
        TextView tvLeft = findViewById(R.id.tv_left);
        TextView tvRight = findViewById(R.id.tv_right);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    public void setButtonOnClick(ButtonOnClick buttonOnClick) {
        this.buttonOnClick = buttonOnClick;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, a press still dismisses the dialog.
        if (buttonOnClick != null) {
            if (v.getId() == R.id.tv_left) {
                buttonOnClick.leftOnClick();
            } else {
                // Any view other than tv_left is treated as the right button.
                buttonOnClick.rightOnClick();
            }
        }
        // Runs after the callback, so the callback sees the dialog still showing.
        dismiss();
    }
}
