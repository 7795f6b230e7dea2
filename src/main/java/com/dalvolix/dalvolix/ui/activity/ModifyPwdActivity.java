/*
 * Lets the logged-in user change their password. A tap on tv_ok runs modifyPwd, which checks the
 * three fields. It then posts the account name, the old and new passwords passed through
 * Util.getmd5, and Constant.SKID to the Load/OnFindPwd action. The reply comes back to handler as
 * a BaseBean in msg.obj; handler toasts the server message and, on a "success" code, closes the
 * screen after a short delay. The account shown and sent is read from the shared
 * Constant.userInfoBean, so that must be filled before this screen opens.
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
import com.dalvolix.dalvolix.utils.ToastUtil;
import com.dalvolix.dalvolix.utils.Util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ModifyPwdActivity extends BaseActivity implements ModifyPwdView {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_pwd_old)
    EditText etPwdOld;
    @BindView(R.id.et_pwd_new)
    EditText etPwdNew;
    @BindView(R.id.et_pwd_confirm)
    EditText etPwdConfirm;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    ModifypresenterImpl presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modifypwd;
    }

    @Override
    protected void initPresenter() {
        presenter = new ModifypresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tvTitle.setText(getResString(R.string.title_modify_pwd));
        // The username comes from Constant.userInfoBean; if that bean or its getData() is null,
        // this line throws, so login has to have populated it first.
        tv_phone.setText(Constant.userInfoBean.getData().getUSERNAME());
    }

    private void modifyPwd() {
        // The emptiness check runs on the untrimmed text, while the comparison below trims both
        // sides, so "abc " and "abc" count as matching.
        if (!Util.isNotEmpty(etPwdConfirm.getText().toString(), etPwdNew.getText().toString(), etPwdOld.getText().toString())) {
            ToastUtil.myToast("请完善输入信息");
            return;
        }
        if (!etPwdConfirm.getText().toString().trim().equals(etPwdNew.getText().toString().trim())) {
            ToastUtil.showToast("两次输入的密码不一样");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("userAccount", Constant.userInfoBean.getData().getUSERNAME());
        // Both passwords are trimmed and passed through Util.getmd5 before going into the map, so
        // the typed text itself is not sent.
        map.put("password", Util.getmd5(etPwdOld.getText().toString().trim()));
        map.put("passwordNew", Util.getmd5(etPwdNew.getText().toString().trim()));
        map.put("userID", Constant.SKID);
        map.put("telCode", "");
        map.put("Type", "2");
        // The 1 given to MyCallBack is the what-code that handler's case 1 matches, and the
        // BaseBean is the type that case casts msg.obj to.
        InternetAction.postData("Load", "OnFindPwd", map, new MyCallBack(1, this, new BaseBean(), handler));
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

    /**
     * Built during field setup on the main thread, so it handles messages there and can show
     * toasts and call finish; any what value other than 1 is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    BaseBean baseBean = (BaseBean) msg.obj;
                    if ("success".equals(baseBean.getCode())) {
                        ToastUtil.showToast(baseBean.getMsg());
                        // The 500 ms timer lets the success toast appear before finish().
                        // observeOn brings the callback back to the main thread because
                        // Observable.timer emits on RxJava's computation scheduler by default.
                        Observable
                                .timer(500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        finish();
                                    }
                                });
                    } else {
                        ToastUtil.showToast(baseBean.getMsg());
                    }
                    break;
            }
        }
    };

    /**
     * Butter Knife routes both views here: tv_ok starts validation and the request, and iv_back
     * closes the screen without sending anything.
     */
    @OnClick({R.id.tv_ok, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                modifyPwd();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
