/*
 * Shows the item described by the Intent extras and fetches the default address as message 1. The
 * user can swap the address or pick a red packet through two result screens, then submit the order
 * as message 2. Both replies reach handler on the main thread: message 1 may set addressId, and
 * message 2 reads amount to open PayActivity. Submitting is refused while addressId is empty, and
 * showAmount recomputes the total whenever redMoney changes.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.AddressListBean;
import com.dalvolix.dalvolix.bean.BaseBean;
import com.dalvolix.dalvolix.bean.DefaultAddressBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.GlideUtil;
import com.dalvolix.dalvolix.utils.ToastUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * Order confirmation: address, goods, red packet and amount; submits the order and opens PayActivity.
 */
public class BuyGoodsActivity extends BaseActivity implements DemoView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_guige)
    TextView tvGuige;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_red)
    TextView tvRed;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    DemopresenterImpl presenter;
    /**
     * Empty until the default-address reply or the address screen supplies a PKID; tv_ok refuses
     * to submit while it is empty.
     */
    private String addressId = "";
    /**
     * Sent as RedId; stays empty when no red packet was picked.
     */
    private String redId = "";
    /**
     * Subtracted from price times count in showAmount; 0 until a packet is picked.
     */
    private double redMoney = 0;
    /**
     * The last formatted total, handed to PayActivity as goodsmoney.
     */
    private String amount = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_buy_goods;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tvTitle.setText("确认订单");
        Intent intent = getIntent();
        GlideUtil.loadImageViewError(this, "http://images.example" + intent.getStringExtra("img"), ivImg, R.mipmap.dp_defaulticon);
        tvGoodsName.setText(intent.getStringExtra("title"));
        tvGuige.setText("规格：" + intent.getStringExtra("guige"));
        tvPrice.setText("¥" + intent.getStringExtra("ACTUALPRICE"));
        tvCount.setText("x" + intent.getStringExtra("productcount"));
        // Computed before the address request so that the total, with no red packet yet, shows at
        // once.
        showAmount();
        HashMap<String, String> map = new HashMap<>();
        map.put("SKID", Constant.SKID);
        // The reply arrives as message 1. A failed request yields code "fail", so the address
        // stays empty and the user must pick one.
        InternetAction.postData("Login", "OneReceivingAddress", map, new MyCallBack(1, this, new DefaultAddressBean(), handler));
    }

    private void showAmount() {
        // Both extras must be numeric strings; a null or non-numeric extra throws here.
        double price = Double.parseDouble(getIntent().getStringExtra("ACTUALPRICE"));
        double count = Double.parseDouble(getIntent().getStringExtra("productcount"));
        // Clamped to at least 0.01. Price 12.50, count 2 and a 5.00 packet give 25.00 - 5.00 =
        // 20.00, shown as "20.00", while a 30.00 packet gives -5.00, which is raised to 0.01.
        // Locale.US keeps the decimal separator a dot on any device locale.
        amount = String.format(Locale.US, "%.2f", Math.max(0.01, price * count - redMoney));
        tvAmount.setText("¥" + amount);
    }

    private void submit() {
        Intent intent = getIntent();
        HashMap<String, String> map = new HashMap<>();
        map.put("USERID", Constant.SKID);
        map.put("productid", intent.getStringExtra("productid"));
        map.put("guigeID", intent.getStringExtra("guigeID"));
        map.put("productcount", intent.getStringExtra("productcount"));
        map.put("ACTUALPRICE", intent.getStringExtra("ACTUALPRICE"));
        map.put("AdressId", addressId);
        map.put("RedId", redId);
        String number = intent.getStringExtra("ORDERNUMEBER");
        // An absent ORDERNUMEBER extra is sent as an empty string instead of null.
        map.put("ORDERNUMEBER", number == null ? "" : number);
        map.put("OrderType", intent.getStringExtra("OrderType"));
        // The reply arrives as message 2 as a BaseBean, whose data becomes the payid passed to
        // PayActivity.
        InternetAction.postData("Login", "SubmissionShoppingMall", map, new MyCallBack(2, this, new BaseBean(), handler));
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    DefaultAddressBean addressBean = (DefaultAddressBean) msg.obj;
                    // All three checks are needed: a failed request carries no data, and a success
                    // with no saved address carries a null PKID.
                    if ("success".equals(addressBean.getCode()) && addressBean.getData() != null
                            && addressBean.getData().getPKID() != null) {
                        addressId = addressBean.getData().getPKID();
                        tvAddress.setText(addressBean.getData().getADDRESS() + addressBean.getData().getRECEIVINGADDRESS());
                    }
                    break;
                case 2:
                    // Dismissed on success and on failure alike, since tv_ok showed it before
                    // submit.
                    dialog.dismiss();
                    BaseBean baseBean = (BaseBean) msg.obj;
                    if ("success".equals(baseBean.getCode())) {
                        Intent intent = new Intent(BuyGoodsActivity.this, PayActivity.class);
                        // payid is data's toString(), so string data passes through unchanged.
                        intent.putExtra("payid", baseBean.getData().toString());
                        intent.putExtra("goodsname", getIntent().getStringExtra("title"));
                        // amount already includes the red-packet discount from the last showAmount
                        // call.
                        intent.putExtra("goodsmoney", amount);
                        intent.putExtra("goodsdetail", getIntent().getStringExtra("guige"));
                        startActivity(intent);
                        // Finishing here means that going back from the payment screen skips this
                        // confirmation page.
                        finish();
                    } else {
                        // After a network failure this shows the text MyCallBack puts in msg for
                        // its "fail" bean.
                        ToastUtil.showToast(baseBean.getMsg());
                    }
                    break;
            }
        }
    };

    /**
     * Left empty; this screen shows and hides dialog itself around submit.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @OnClick({R.id.iv_back, R.id.tv_address, R.id.tv_red, R.id.tv_ok})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_address:
                intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("from", "BuyGoodsActivity");
                // 1001 and 1002 let onActivityResult tell an address pick from a red-packet pick.
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_red:
                intent = new Intent(this, RedActivity.class);
                intent.putExtra("from", "BuyGoodsActivity");
                startActivityForResult(intent, 1002);
                break;
            case R.id.tv_ok:
                // Blocks submitting without an address, since AdressId would otherwise be sent
                // empty.
                if (addressId.isEmpty()) {
                    ToastUtil.showToast("请选择收货地址");
                } else {
                    dialog.show();
                    submit();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of either screen returns here with no change to the current address or
        // packet.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                // The extra key addressBean and the row type must match what the address screen
                // puts in its result; a missing extra makes bean null.
                AddressListBean.DataBean bean = (AddressListBean.DataBean) data.getSerializableExtra("addressBean");
                addressId = bean.getPKID();
                tvAddress.setText(bean.getUSERNAME() + " " + bean.getTELEPHONE() + "\n" + bean.getADDRESS() + bean.getRECEIVINGADDRESS());
                break;
            case 1002:
                redId = data.getStringExtra("redId");
                // redmoney must be a numeric string. It replaces redMoney before showAmount
                // recomputes the total, so a second pick replaces the first discount rather than
                // adding to it.
                redMoney = Double.parseDouble(data.getStringExtra("redmoney"));
                tvRed.setText(data.getStringExtra("redname") + " -¥" + data.getStringExtra("redmoney"));
                showAmount();
                break;
        }
    }
}
