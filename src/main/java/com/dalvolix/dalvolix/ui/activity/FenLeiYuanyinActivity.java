/*
 * Offers a fixed list of refund reasons from the refund_reasons string array, under a title taken
 * from the title extra. The tapped reason text is returned as name with RESULT_OK. No request is
 * made, so the loading and error callbacks and the dialog are unused.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;

/**
 * Picks a refund reason from R.array.refund_reasons; returns RESULT_OK with name.
 */
public class FenLeiYuanyinActivity extends BaseActivity implements DemoView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_list)
    ListView lvList;
    DemopresenterImpl presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fenlei;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        // Final so the click listener can index the same array the adapter shows. The position
        // equals the array index because the adapter is built from the array unchanged.
        final String[] reasons = getResources().getStringArray(R.array.refund_reasons);
        lvList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, reasons));
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("name", reasons[position]);
                setResult(RESULT_OK, intent);
                // Back closes without setResult, so in that case the caller gets a cancelled
                // result and no name.
                finish();
            }
        });
    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
