/*
 * Confirms an order before payment. The name, the commission (ACTUALPRICE) and the order number
 * (ORDERNUMEBER) arrive as extras and are shown. The OK button forwards them to PayActivity under
 * that screen's key names. ConfBusinessActivity uses the same ORDERNUMEBER spelling, so the key
 * must keep it to match.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;

/**
 * Confirms a just published virtual demand and sends its commission to PayActivity.
 */
public class BuyXuNiActivity extends BaseActivity implements DemoView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    DemopresenterImpl presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_buy_xuni;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tvTitle.setText("确认订单");
        tvName.setText(getIntent().getStringExtra("name"));
        tvMoney.setText("佣金：¥" + getIntent().getStringExtra("ACTUALPRICE"));
        tvNumber.setText("订单号：" + getIntent().getStringExtra("ORDERNUMEBER"));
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

    @OnClick({R.id.iv_back, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                // The extras are renamed on the way: ORDERNUMEBER becomes payid, name becomes
                // goodsname and ACTUALPRICE becomes goodsmoney, while goodsdetail is sent empty.
                // payid and goodsmoney are also the key names BuyResultActivity reads.
                Intent intent = new Intent(this, PayActivity.class);
                intent.putExtra("payid", getIntent().getStringExtra("ORDERNUMEBER"));
                intent.putExtra("goodsname", getIntent().getStringExtra("name"));
                intent.putExtra("goodsmoney", getIntent().getStringExtra("ACTUALPRICE"));
                intent.putExtra("goodsdetail", "");
                startActivity(intent);
                // Finishing here removes the confirmation from the back stack, so backing out of
                // PayActivity does not return to this screen.
                finish();
                break;
        }
    }
}
