/*
 * Full-screen image viewer: iniView picks entry No of the "array" string extra and loads it into
 * the single ImageView through GlideUtil, with dp_defaulticon passed as the error image. Any tap
 * on the image finishes the activity, and the DemoView methods are empty.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.GlideUtil;

/**
 * Shows picture "No" of the "array" extra full screen; a tap closes it.
 */
public class ShowImageActivity extends BaseActivity implements DemoView {
    @BindView(R.id.iv_image)
    ImageView ivImage;
    DemopresenterImpl presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_image;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        String[] array = getIntent().getStringArrayExtra("array");
        // No defaults to 0, so the first entry shows when it is absent; array must be present and
        // No inside its bounds, or array[no] throws.
        int no = getIntent().getIntExtra("No", 0);
        GlideUtil.loadImageViewError(this, array[no], ivImage, R.mipmap.dp_defaulticon);
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String s) {

    }
}
