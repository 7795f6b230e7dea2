/*
 * Displays the outcome of a payment from four string extras, payid, goodsmoney, payissuccess and
 * paytype, each shown after a fixed label. No data is loaded and the loading and error callbacks
 * do nothing. The back icon and the OK button both just close the screen.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;

/**
 * Shows the outcome of a payment: order number, amount, result and pay method.
 */
public class BuyResultActivity extends BaseActivity implements DemoView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_payid)
    TextView tvPayid;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_paytype)
    TextView tvPaytype;
    DemopresenterImpl presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_buy_result;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tvTitle.setText("支付结果");
        tvPayid.setText("订单号：" + getIntent().getStringExtra("payid"));
        tvMoney.setText("支付金额：¥" + getIntent().getStringExtra("goodsmoney"));
        // Only the exact extra value "success" counts as paid. A missing extra or any other value,
        // including another case such as "SUCCESS", shows the failure text.
        tvResult.setText("支付结果：" + ("success".equals(getIntent().getStringExtra("payissuccess")) ? "支付成功" : "支付失败"));
        tvPaytype.setText("支付方式：" + getIntent().getStringExtra("paytype"));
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
        finish();
    }
}
