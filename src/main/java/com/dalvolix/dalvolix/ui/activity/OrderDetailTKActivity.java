/*
 * Shows the details of one refund request. iniView reads the "orderId" extra and posts it as PKID
 * to the RefundsDetails endpoint. MyCallBack hands the response to handler as message 1, which
 * stores the bean. On a "success" code it fills the product, price and refund views; otherwise it
 * toasts the server message. The stored bean is also what the contact button uses to open a
 * private chat with the store.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.OrderDetailTKBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.GlideUtil;
import com.dalvolix.dalvolix.utils.ToastUtil;

import io.rong.imkit.RongIM;

import java.util.HashMap;

public class OrderDetailTKActivity extends BaseActivity implements DemoView{
    /**
     * Null until the handler receives the refund response, so every reader must check it first, as
     * the contact click does.
     */
    OrderDetailTKBean orderDetailBean;
    DemopresenterImpl presenter;
    /**
     * Replaced in iniView by the "orderId" intent extra, which is null if the caller did not
     * supply it.
     */
    String orderId = "";
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.sp_img)
    ImageView spImg;
    @BindView(R.id.sp_title)
    TextView spTitle;
    @BindView(R.id.sp_guige)
    TextView spGuige;
    @BindView(R.id.tv_sp_dj)
    TextView tvSpDj;
    @BindView(R.id.tv_sp_sl)
    TextView tvSpSl;
    @BindView(R.id.tv_all_money)
    TextView tvAllMoney;
    @BindView(R.id.tv_pay_name)
    TextView tvPayName;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_ddbh)
    TextView tvDdbh;
    @BindView(R.id.tv_cjsj)
    TextView tvCjsj;
    @BindView(R.id.tv_chjsj)
    TextView tvChjsj;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.tv_lxmj)
    TextView tvLxmj;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail_tk;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tv_title.setText("退款详情");
        orderId = getIntent().getStringExtra("orderId");
        initData();

    }

    /**
     * The 1 given to MyCallBack is the code handler switches on, and case 1 casts the result to
     * OrderDetailTKBean, so the code and bean type here must stay paired with that case.
     */
    private void initData() {
        HashMap map = new HashMap<>();
        map.put("PKID", orderId);
        InternetAction.postData("Login", "RefundsDetails", map, new MyCallBack(1, this, new OrderDetailTKBean(), handler));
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
            // Does nothing until the details have loaded. The chat target id is the store id
            // prefixed with "s", and the product name is passed as the chat title.
            case R.id.tv_lxmj:
                if (orderDetailBean != null && orderDetailBean.getData() != null) {
                    RongIM.getInstance().startPrivateChat(OrderDetailTKActivity.this,"s"+ orderDetailBean.getData().getStoreid(), orderDetailBean.getData().getPRODUCTNAME());
                }
                break;
        }
    }
/**
 * 退款详情接口返回处理
 */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Kept in the field whatever the code says, so the contact button works once
                    // data is present.
                    orderDetailBean = (OrderDetailTKBean) msg.obj;
                    if ("success".equals(orderDetailBean.getCode())) {
                        // The picture field can hold several comma-separated paths, and only the
                        // first one is shown. For example, "a.jpg,b.jpg" loads the image host
                        // followed by "a.jpg". The default icon is shown if loading fails.
                        String PRODUCTPICTURE = orderDetailBean.getData().getPRODUCTPICTURE();

                        if (!TextUtils.isEmpty(PRODUCTPICTURE)) {
                            GlideUtil.loadImageViewErrorYj(OrderDetailTKActivity.this, "http://img.shop.example" + PRODUCTPICTURE.split(",")[0], spImg,R.mipmap.dp_defaulticon);
                        } else {
                            GlideUtil.loadImageViewErrorYj(OrderDetailTKActivity.this, "http://img.shop.example" + orderDetailBean.getData().getPRODUCTPICTURE(), spImg,R.mipmap.dp_defaulticon);
                        }
                        spTitle.setText(orderDetailBean.getData().getPRODUCTNAME());
                        spGuige.setText("规格：" + orderDetailBean.getData().getTitle());
                        tvSpDj.setText("¥" + orderDetailBean.getData().getACTUALPRICE());
                        // The total and the paid amount both show the same user actual price.
                        tvAllMoney.setText("¥" + orderDetailBean.getData().getUseractualprice());
                        tvPayMoney.setText("¥" + orderDetailBean.getData().getUseractualprice());
                        tvSpSl.setText("X" + orderDetailBean.getData().getPRODUCTCOUNT());
                        // A payment method of "0" is shown as a refund to Alipay, and any other
                        // value as a refund to WeChat.
                        tvPayName.setText(orderDetailBean.getData().getPaymentMethod().equals("0") ? "退回支付宝" : "退回微信");
                        // These views are reused to show refund fields in order: reason, amount,
                        // item count, request time and refund number.
                        tvDdbh.setText("退款原因：" + orderDetailBean.getData().getReasonsRefunds());
                        tvCjsj.setText("退款金额："+orderDetailBean.getData().getUseractualprice());
                        tvChjsj.setText("申请件数："+orderDetailBean.getData().getPRODUCTCOUNT());
                        tv4.setText("申请时间："+orderDetailBean.getData().getLASTMODIFYTIME());
                        tv5.setText("退款编号："+orderDetailBean.getData().getORDERNUMEBER());
                    } else {
                        ToastUtil.showToast(orderDetailBean.getMsg());
                    }
                    break;
            }
        }
    };
}
