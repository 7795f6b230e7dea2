// Stand-in for ImagePicker's ImagePreviewDelActivity (com.lzy.imagepicker): previews the picked images and deletes some.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class ImagePreviewDelActivity extends Activity {

    private ArrayList<ImageItem> images;
    private int current;
    private ImageView imageView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        images = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        if (images == null) {
            images = new ArrayList<>();
        }
        current = getIntent().getIntExtra("selected_image_position", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Only the current image is shown, with no swiping to the others, unlike ImagePicker,
        // which pages through them.
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button btnDel = new Button(this);
        btnDel.setText("删除");
        btnDel.setOnClickListener(v -> {
            // Deletes at once, unlike ImagePicker, which first asks in a confirmation dialog.
            images.remove(current);
            show();
        });
        Button btnOk = new Button(this);
        btnOk.setText("完成");
        btnOk.setOnClickListener(v -> finish());
        bar.addView(btnDel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(btnOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
        show();
    }

    private void show() {
        if (images.isEmpty()) {
            finish();
            return;
        }
        current = Math.max(0, Math.min(current, images.size() - 1));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ImagePicker.getInstance().getImageLoader().displayImage(this, images.get(current).path, imageView, metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        setResult(1005, new Intent().putExtra("extra_image_items", images));
        super.finish();
    }
}
