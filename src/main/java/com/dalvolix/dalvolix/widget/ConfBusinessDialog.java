/*
 * Dialog built from its own layout. Tapping OK trims the entered phone, then either toasts and
 * stays open when it is empty, or passes it to the callback and closes.
 */
package com.dalvolix.dalvolix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.utils.ToastUtil;

/**
 * Asks for a new contact phone number and hands it to {@link callBack#okcall}.
 */
public class ConfBusinessDialog extends Dialog {

    public interface callBack {
        void okcall(String phone);
    }

    public ConfBusinessDialog(Context context, int themeResId, final callBack cb) {
        super(context, themeResId);
        setContentView(R.layout.dialog_conf_business);
        final EditText etPhone = findViewById(R.id.et_phone);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = etPhone.getText().toString().trim();
                // Only emptiness is checked; any non-empty text is accepted without a format
                // check.
                if (phone.isEmpty()) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                cb.okcall(phone);
                // The callback runs before the dialog closes.
                dismiss();
            }
        });
    }
}
