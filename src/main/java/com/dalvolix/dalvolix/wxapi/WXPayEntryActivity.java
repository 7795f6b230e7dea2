/*
 * Receives result intents from the WeChat SDK. Each delivery, at creation or through onNewIntent,
 * goes to handleIntent, which calls back onReq or onResp. A pay response with error code 0 is
 * announced on RxBus; any other code shows a failure toast.
 */
package com.dalvolix.dalvolix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvolix.dalvolix.utils.RxBus;
import com.dalvolix.dalvolix.utils.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's pay callback: posts "WXPaySuccess" on RxBus when the payment succeeded.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are ignored, apart from the finish below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0)
                RxBus.getDefault().post("WXPaySuccess");
            else
                ToastUtil.showToast("支付失败");
        }
        // Finishes after every response, so the activity closes once the SDK has delivered its
        // result.
        finish();
    }
}
