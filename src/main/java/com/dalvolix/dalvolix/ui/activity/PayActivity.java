/*
 * Lets the user pay an order with either Alipay or WeChat. The order number, name, amount and
 * detail come from intent extras. Tapping a payment row sets payType and swaps the selection
 * icons. Confirming starts the Alipay helper, or asks the server for a WeChat prepay id, which
 * handler case 2 turns into a signed PayReq for the WeChat app. Alipay results come back through
 * handler case 1. WeChat success arrives later as the "WXPaySuccess" string on RxBus. Either
 * success opens BuyResultActivity with the same extras and closes this screen.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.alipay.Alipay;
import com.dalvolix.dalvolix.alipay.PayResult;
import com.dalvolix.dalvolix.bean.BaseBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.LogUtil;
import com.dalvolix.dalvolix.utils.RxBus;
import com.dalvolix.dalvolix.utils.SignUtil;
import com.dalvolix.dalvolix.wxapi.MD5;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity implements DemoView {

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_money)
    TextView tv_money;

    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_zfb)
    ImageView ivZfb;

    @BindView(R.id.tv_ok)
    TextView tvOk;

    /**
     * 1 means Alipay and 2 means WeChat. The confirm switch and setPayType both rely on these two
     * values.
     */
    private int payType = 1;
    DemopresenterImpl presenter;
    String payid = "";
    String goodsname = "";
    /**
     * The "0.01" is only a starting value. iniView overwrites it with the "goodsmoney" extra,
     * which becomes null if that extra is absent.
     */
    String goodsmoney = "0.01";
    String goodsdetail = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tv_title.setText("支付订单");
        payid = getIntent().getStringExtra("payid");
        goodsname = getIntent().getStringExtra("goodsname");
        goodsmoney = getIntent().getStringExtra("goodsmoney");
        goodsdetail = getIntent().getStringExtra("goodsdetail");

        tv_money.setText("¥" + goodsmoney);
        // The event is subscribed on a new thread but observed on the main thread, so the toast
        // and startActivity run on the UI thread. Only the exact string "WXPaySuccess" is acted
        // on, and other strings are ignored.
        mDisposable.add(RxBus.getDefault().toObservable(String.class)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (s.equals("WXPaySuccess")) {
                            Toast.makeText(PayActivity.this, "支付成功,请到我的订单中查看订单详情", Toast.LENGTH_SHORT).show();
                            // These extras match the Alipay success path except for the paytype
                            // label, so BuyResultActivity can handle both the same way.
                            Intent intent = new Intent(PayActivity.this, BuyResultActivity.class);
                            intent.putExtra("payid", payid);
                            intent.putExtra("goodsmoney", goodsmoney);
                            intent.putExtra("payissuccess", "success");
                            intent.putExtra("paytype", "微信");
                            startActivity(intent);
                            finish();
                        }
                    }
                }));
    }

    /**
     * 微信支付处理方法
     */
    private void initdata() {
        // Request code 2 routes the reply to handler case 2. That case reads the BaseBean data as
        // the WeChat prepay id.
        HashMap map = new HashMap<>();
        map.put("OrderNumber", payid);
        InternetAction.postData("Load", "GetPayUrl", map, new MyCallBack(2, this, new BaseBean(), handler));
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

    @OnClick({R.id.tv_ok, R.id.iv_back, R.id.ll_zfb, R.id.ll_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                switch (payType) {
                    case 1://支付宝支付
                        // A new Alipay helper is built on every confirm press and given handler,
                        // whose case 1 reads its result map.
                        alipay = new Alipay(this, handler);
                        alipay.payV2(goodsname, goodsdetail, goodsmoney, payid);
                        break;
                    case 2://微信支付
                        // WeChat payment needs a prepay id from the server first, so the WeChat
                        // app is only called once that response reaches handler.
                        initdata();
                        break;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            // The row clicks only change the selected method and icons; payment starts only from
            // tv_ok.
            case R.id.ll_zfb:
                payType = 1;
                setPayType();
                break;
            case R.id.ll_wx:
                payType = 2;
                setPayType();
                break;
        }

    }

    private Alipay alipay;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //支付宝返回
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(resultMap);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Only status "9000" counts as success. Any other status, including null
                    // (which TextUtils.equals handles), shows the failure toast and keeps the
                    // screen open.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功,请到我的订单中查看订单详情", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PayActivity.this, BuyResultActivity.class);
                        intent.putExtra("payid", payid);
                        intent.putExtra("goodsmoney", goodsmoney);
                        intent.putExtra("payissuccess", "success");
                        intent.putExtra("paytype", "支付宝");
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2: //微信返回
                    BaseBean baseBean = (BaseBean) msg.obj;
                    // If the response code is not "success", nothing is sent and no message is
                    // shown.
                    if ("success".equals(baseBean.getCode())) {
                        LogUtil.e(baseBean.getData().toString());
                        final IWXAPI msgApi = WXAPIFactory.createWXAPI(PayActivity.this, "YOUR_WX_APP_ID", true);
                        // 将该app注册到微信
                        msgApi.registerApp("YOUR_WX_APP_ID");
                        PayReq req = new PayReq();
                        req.appId = "YOUR_WX_APP_ID";
                        req.partnerId = "YOUR_WX_PARTNER_ID";
                        // The string form of the response data is used directly as the prepay id.
                        req.prepayId = baseBean.getData().toString();
                        req.packageValue = "Sign=WXPay";
                        req.nonceStr = genNonceStr();
                        req.timeStamp = String.valueOf(genTimeStamp());
                        // The signed keys are lowercase and must carry exactly the values set on
                        // req. If the two differ, the signature will not match the request. The
                        // sign is uppercased before it is attached.
                        HashMap<String, String> signParams = new HashMap<String, String>();
                        signParams.put("appid", req.appId);
                        signParams.put("partnerid", req.partnerId);
                        signParams.put("prepayid", req.prepayId);
                        signParams.put("package", req.packageValue);
                        signParams.put("noncestr", req.nonceStr);
                        signParams.put("timestamp", req.timeStamp);
                        req.sign = SignUtil.getWeixinSign(signParams).toUpperCase();
                        Log.e("---", req.sign.toString());
                        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                        msgApi.sendReq(req);
                    }
                    break;
            }
        }
    };

    /**
     * 生成签名的随机字符串
     */
    private String genNonceStr() {
        // 16 random bytes are hashed by the MD5 helper, so each request gets a fresh nonce string.
        SecureRandom random = new SecureRandom();
        byte[] seed = new byte[16];
        random.nextBytes(seed);
        return MD5
                .getMessageDigest(seed);
    }

    /**
     * 生成签名的时间戳
     */
    private long genTimeStamp() {
        // Converts milliseconds to whole seconds by integer division. For example, 5,999 ms gives
        // 5.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Payment type 1 marks Alipay as selected, and any other value marks WeChat.
     */
    private void setPayType() {
        if (payType == 1) {
            ivZfb.setImageDrawable(getResources().getDrawable(R.mipmap.pay_select_yes));
            ivWx.setImageDrawable(getResources().getDrawable(R.mipmap.pay_select_no));
        } else {
            ivZfb.setImageDrawable(getResources().getDrawable(R.mipmap.pay_select_no));
            ivWx.setImageDrawable(getResources().getDrawable(R.mipmap.pay_select_yes));
        }
    }

    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
    }
}
