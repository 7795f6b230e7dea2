/*
 * Shows one order's details. iniView reads the orderId extra and posts it as PKID to
 * Login/ProductDetail. handler then fills the address block, store and product images, prices,
 * order number, times and status from the returned OrderDetailBean. The bean is kept in
 * orderDetailBean so the tv_lxmj view can later open a RongIM private chat with the store. That
 * chat is named from the loaded store name and addressed by the SSTOREID extra with an "s" prefix.
 * Both orderId and SSTOREID come from the launching Intent.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.OrderDetailBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.GlideUtil;
import com.dalvolix.dalvolix.utils.ToastUtil;

import io.rong.imkit.RongIM;

import java.util.HashMap;

public class OrderDetailActivity extends BaseActivity implements DemoView {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_shr)
    TextView tvShr;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_shdz)
    TextView tvShdz;
    @BindView(R.id.sh_img)
    ImageView shImg;
    @BindView(R.id.sh_name)
    TextView shName;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.sp_img)
    ImageView spImg;
    @BindView(R.id.sp_title)
    TextView spTitle;
    @BindView(R.id.tv_sp_dj)
    TextView tvSpDj;
    @BindView(R.id.tv_sp_sl)
    TextView tvSpSl;
    @BindView(R.id.tv_spzj)
    TextView tvSpzj;
    @BindView(R.id.tv_mjhb)
    TextView tvMjhb;
    @BindView(R.id.tv_sfk)
    TextView tvSfk;
    @BindView(R.id.tv_mjly)
    TextView tvMjly;
    @BindView(R.id.tv_ddbh)
    TextView tvDdbh;
    @BindView(R.id.tv_cjsj)
    TextView tvCjsj;
    @BindView(R.id.tv_chjsj)
    TextView tvChjsj;
    @BindView(R.id.tv_lxmj)
    TextView tvLxmj;

    @BindView(R.id.ll_address)
    LinearLayout ll_address;

    DemopresenterImpl presenter;
    /**
     * Null until the first reply arrives; onViewClicked checks it, so a tap on tv_lxmj before
     * loading does nothing.
     */
    OrderDetailBean orderDetailBean;
    /**
     * iniView overwrites this with the orderId extra. If that extra is absent, it becomes null,
     * and the null goes into the request map under PKID.
     */
    String orderId = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tv_title.setText("订单详情");
        orderId = getIntent().getStringExtra("orderId");
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("PKID", orderId);
        // The 1 passed to MyCallBack is the what-code that handler's case 1 matches, and
        // OrderDetailBean is the type it casts msg.obj to.
        InternetAction.postData("Login", "ProductDetail", map, new MyCallBack(1, this, new OrderDetailBean(), handler));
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

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Stored before the code check, so onViewClicked always works with the latest
                    // reply.
                    orderDetailBean = (OrderDetailBean) msg.obj;
                    if ("success".equals(orderDetailBean.getCode())) {
                        // An order with no receiving address hides the whole address block rather
                        // than showing empty labels. Otherwise the receiver's name, address and
                        // phone fill it.
                        if (TextUtils.isEmpty(orderDetailBean.getData().getRECEIVINGADDRESS())) {
                            ll_address.setVisibility(View.GONE);
                        } else {
                            ll_address.setVisibility(View.VISIBLE);
                            tvShr.setText("收货人：" + orderDetailBean.getData().getName());
                            tvShdz.setText("收货地址：" + orderDetailBean.getData().getRECEIVINGADDRESS());
                            tvPhone.setText(orderDetailBean.getData().getPhone());
                        }
                        // Image paths in the reply are joined onto a fixed host prefix before
                        // loading, with dp_defaulticon also passed to GlideUtil.
                        GlideUtil.loadImageViewErrorYj(OrderDetailActivity.this, "http://a.shop.example" + orderDetailBean.getData().getFACEMAP(), shImg, R.mipmap.dp_defaulticon);
                        String PRODUCTPICTURE = orderDetailBean.getData().getPRODUCTPICTURE();
                        if (!TextUtils.isEmpty(PRODUCTPICTURE)) {
                            // PRODUCTPICTURE can hold several comma-separated paths, and only the
                            // first is shown; for example, "a.jpg,b.jpg" loads a.jpg.
                            GlideUtil.loadImageViewErrorYj(OrderDetailActivity.this, "http://a.shop.example" + PRODUCTPICTURE.split(",")[0], spImg, R.mipmap.dp_defaulticon);
                        } else {
                            GlideUtil.loadImageViewErrorYj(OrderDetailActivity.this, "http://a.shop.example" + orderDetailBean.getData().getPRODUCTPICTURE(), spImg, R.mipmap.dp_defaulticon);
                        }


                        shName.setText(orderDetailBean.getData().getSTORENAME());
                        spTitle.setText(orderDetailBean.getData().getPRODUCTNAME());
                        // Price, count and totals are concatenated onto their labels exactly as
                        // the bean returns them, with no number formatting here.
                        tvSpDj.setText("￥" + orderDetailBean.getData().getPRODUCTPRICE());
                        tvSpSl.setText("X" + orderDetailBean.getData().getPRODUCTCOUNT());
                        tvSpzj.setText("￥" + orderDetailBean.getData().getPRODUCTPRICES());
                        tvMjhb.setText("￥" + orderDetailBean.getData().getRedPice());
                        tvSfk.setText("￥" + orderDetailBean.getData().getUSERACTUALPRICE());
                        tvDdbh.setText("订单编号：" + orderDetailBean.getData().get_ordernumeber());
                        tvCjsj.setText("创建时间：" + orderDetailBean.getData().get_createtime());
                        tvChjsj.setText("成交时间：" + orderDetailBean.getData().get_LASTMODIFYTIME());
                        // The status text is shown exactly as the server sends it, with no mapping
                        // on this side.
                        tvOrderStatus.setText(orderDetailBean.getData().getOrderstatus());

                    } else {
                        ToastUtil.showToast(orderDetailBean.getMsg());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_lxmj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_lxmj:
                // SSTOREID is read from the launching Intent at click time, not from the loaded
                // order. The chat opens only when it is non-empty and the order data has loaded,
                // since the chat title comes from that data.
                String SSTOREID = getIntent().getStringExtra("SSTOREID");
                if (!TextUtils.isEmpty(SSTOREID) && orderDetailBean != null && orderDetailBean.getData() != null) {
                    // The chat target is the store id with an "s" prefix; for example, SSTOREID
                    // "12" gives the target "s12".
                    RongIM.getInstance().startPrivateChat(OrderDetailActivity.this, "s" + SSTOREID, orderDetailBean.getData().getSTORENAME());
                }

                break;
            default:
                break;
        }
    }
}
