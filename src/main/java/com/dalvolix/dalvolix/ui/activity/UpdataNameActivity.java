/*
 * Lets the user change their nickname. An empty field is rejected with a toast. Otherwise the
 * dialog opens and the cached account name and the new nickname are posted. The reply reaches
 * handler as message 1, which always closes the dialog. On success it broadcasts
 * "RefreshUserInfo", writes the new name into the cached user info and finishes after 500 ms. On
 * failure it shows the server message.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.BaseBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.RxBus;
import com.dalvolix.dalvolix.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class UpdataNameActivity extends BaseActivity implements DemoView {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    DemopresenterImpl presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_updata_name;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tvTitle.setText("修改昵称");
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }


    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        // isEmpty only rejects a zero-length string, so a name made of spaces is still sent.
        if (TextUtils.isEmpty(etName.getText().toString()))
            ToastUtil.showToast("请输入昵称");
        else {
            // The dialog is opened before the request and closed in handler case 1 on every reply.
            dialog.show();
            updateName();
        }
    }

    //修改昵称
    private void updateName() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Constant.userInfoBean and its data must already be loaded, since the account name is
        // read from them at this point.
        hashMap.put("userAccount", Constant.userInfoBean.getData().getUSERNAME());
        hashMap.put("Name", etName.getText().toString());
        // The 1 here pairs with case 1 in handler, which receives the BaseBean reply.
        InternetAction.postData("Load", "Nickname", hashMap, new MyCallBack(1, this, new BaseBean(), handler));
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    BaseBean baseBean = (BaseBean) msg.obj;
                    if ("success".equals(baseBean.getCode())) {
                        RxBus.getDefault().post("RefreshUserInfo");
                        ToastUtil.showToast("修改成功");
                        // Reads the field again when the reply arrives, so the cached name is
                        // whatever the field holds at that moment.
                        Constant.userInfoBean.getData().setNAME(etName.getText().toString());
                        // The screen closes 500 ms after the success toast, on the main thread
                        // because of observeOn.
                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        finish();
                                    }
                                });


                    } else
                        ToastUtil.showToast(baseBean.getMsg());
                    break;
            }
        }
    };

}
