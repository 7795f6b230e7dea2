/*
 * Lets the user change the account's phone number by entering the current password and the new
 * number. Tapping OK posts the account name, the MD5 of the password and the new number. The reply
 * shows the server message either way; on success it also posts RefreshUserInfo on RxBus so other
 * screens can reload user data. The screen stays open after a reply.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.BaseBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.ModifypresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.ModifyPwdView;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.RxBus;
import com.dalvolix.dalvolix.utils.ToastUtil;
import com.dalvolix.dalvolix.utils.Util;

import java.util.HashMap;

public class ModifyPhoneActivity extends BaseActivity implements ModifyPwdView {

    @BindView(R.id.et_pwd_old)
    EditText etPwdOld;
    /**
     * Though bound to the et_pwd_new view, this field holds the new phone number sent as phoneNew.
     */
    @BindView(R.id.et_pwd_new)
    EditText etPhoneNew;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    ModifypresenterImpl presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modifyphone;
    }

    @Override
    protected void initPresenter() {
        presenter = new ModifypresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tvTitle.setText("修改手机号");
    }


    /**
     * The account comes from Constant.userInfoBean, not from any input here. The password is
     * trimmed and hashed with MD5 before sending.
     */
    private void modifyPhone() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userAccount", Constant.userInfoBean.getData().getUSERNAME());
        map.put("password", Util.getmd5(etPwdOld.getText().toString().trim()));
        map.put("phoneNew", etPhoneNew.getText().toString().trim());
        InternetAction.postData("Load", "ModifyPhone", map, new MyCallBack(1, this, new BaseBean(), handler));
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
                    BaseBean baseBean = (BaseBean) msg.obj;
                    // Both branches toast the server message. Only success posts RefreshUserInfo,
                    // so listeners reload user data only after a real change.
                    if ("success".equals(baseBean.getCode())) {
                        ToastUtil.showToast(baseBean.getMsg());
                        RxBus.getDefault().post("RefreshUserInfo");
                    } else {
                        ToastUtil.showToast(baseBean.getMsg());
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.tv_ok, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Sends the fields exactly as typed; this path runs no presenter checks.
                modifyPhone();
                break;
            case R.id.iv_back:
                finish();
                break;

        }
    }
}
