/*
 * Fills in the update layout and hands update-button presses to the listener by id. Download
 * progress arrives through the DataCallBack method requestSuccess, which rewrites the update
 * button's text on the main thread. setData fills in the title, message and version text.
 */
package com.dalvolix.dalvolix.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.interfaces.MyViewOnclickListner;
import com.dalvolix.dalvolix.ui.fragment.HomeFragment;

/**
 * Offers a new app version. The update button reports R.id.dialog_btn_update to the listener and
 * then shows the download progress; a forced update has no close button and cannot be cancelled.
 */
public class UpdateDialog extends Dialog implements HomeFragment.DataCallBack {

    /**
     * Bound to the main looper, so requestSuccess can be called from any thread while the text
     * change still runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvVersion;
    private TextView btnUpdate;

    public UpdateDialog(Context context, int themeResId, final MyViewOnclickListner listener, boolean isForce) {
        super(context, themeResId);
        setContentView(R.layout.dialog_update);
        tvTitle = findViewById(R.id.tv_update_title);
        tvMessage = findViewById(R.id.tv_update_message);
        tvVersion = findViewById(R.id.tv_update_version);
        btnUpdate = findViewById(R.id.dialog_btn_update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This press does not dismiss the dialog, which keeps the button on screen for the
                // progress text.
                listener.myViewOnclickListner(R.id.dialog_btn_update);
            }
        });
        View btnClose = findViewById(R.id.dialog_btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // With the close button hidden and setCancelable(false), neither back nor an outside touch
        // dismisses the dialog.
        if (isForce) {
            btnClose.setVisibility(View.GONE);
            setCancelable(false);
        }
    }

    public void setData(String title, String message, String version) {
        tvTitle.setText(title);
        tvMessage.setText(message);
        tvVersion.setText("版本：" + version);
    }

    @Override
    public void requestSuccess(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Any value of 100 or more shows the finished text. Below that, for example 42,
                // the percentage is shown.
                btnUpdate.setText(progress >= 100 ? "下载完成" : "下载中 " + progress + "%");
            }
        });
    }
}
