/*
 * Handles sign-in by either an SMS code or a password, then fetches a token before closing. A tap
 * on the code button sends the SMS request; the reply starts a countdown on that button. A tap on
 * login checks the fields for the current mode and posts the login request. A successful login
 * reply stores the returned SKID and starts the token request, which reads that SKID. The token
 * reply saves the token, sets the result to OK, marks the app as logged in, broadcasts
 * LoginSuccess on RxBus, remembers the username and finishes. All three replies arrive through the
 * one handler, keyed by message number.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvolix.dalvolix.MyApplication;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.GetCodeBean;
import com.dalvolix.dalvolix.bean.GetTokenBean;
import com.dalvolix.dalvolix.bean.LoginBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.LoginpresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.LoginView;
import com.dalvolix.dalvolix.utils.AbSharedUtil;
import com.dalvolix.dalvolix.utils.AppUtil;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.LogUtil;
import com.dalvolix.dalvolix.utils.RxBus;
import com.dalvolix.dalvolix.utils.ToastUtil;
import com.dalvolix.dalvolix.utils.Util;
import com.dalvolix.dalvolix.widget.MyCountDownTimer;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements LoginView {
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.iv_clear_username)
    ImageView ivClearUsername;
    @BindView(R.id.iv_login_eye)
    ImageView mEye;
    @BindView(R.id.tv_forgetpwd)
    TextView tv_forgetpwd;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.tv_regist_getcode)
    TextView tvRegistGetcode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.rbt_mobile_login)
    RadioButton rbt_mobile_login;
    @BindView(R.id.rbt_password_login)
    RadioButton rbt_password_login;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
    @BindView(R.id.rg_login)
    RadioGroup rg_login;//登录方式
    @BindView(R.id.tv_login)
    TextView tvLogin;
    /**
     * True while the password is masked; each tap on the eye icon flips it, and the dot mask is
     * applied only while it is true.
     */
    private boolean isCloseEye = true;
    private LoginpresenterImpl presenter;
    /**
     * Only the radio listener in iniView changes this. Both logIn, which sends it as is, and the
     * login click, which chooses the fields to check, read it.
     */
    private String Type = "1";//1:验证码登录   2:密码登录

    @Override
    protected int getLayoutResId() {
        // Android accepts requestWindowFeature only before the content view is set, so this call
        // works only if it runs before that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        return R.layout.activity_login;
    }

    @Override
    protected void initPresenter() {
        presenter = new LoginpresenterImpl(this, this);

    }

    @Override
    protected void iniView() {
        // Fills in the username that the token-success branch saved on the last successful login,
        // so returning users need not type it again.
        if (!TextUtils.isEmpty(AbSharedUtil.getString(LoginActivity.this, "UserName"))) {
            etUsername.setText(AbSharedUtil.getString(LoginActivity.this, "UserName"));
        }
        // Switching mode shows one input row and hides the other. The forgot-password link is
        // shown only in password mode.
        rg_login.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rbt_mobile_login:
                        llCode.setVisibility(View.VISIBLE);
                        llPwd.setVisibility(View.GONE);
                        tv_forgetpwd.setVisibility(View.GONE);
                        Type = "1";
                        break;
                    case R.id.rbt_password_login:
                        llPwd.setVisibility(View.VISIBLE);
                        llCode.setVisibility(View.GONE);
                        tv_forgetpwd.setVisibility(View.VISIBLE);
                        Type = "2";
                        break;
                }
            }
        });
        // Selects code login at start, so the screen opens in SMS mode with Type "1".
        rg_login.check(R.id.rbt_mobile_login);
    }

    /**
     * Sends the trimmed account with useType "2". The 1 given to MyCallBack matches case 1 in
     * handler, which treats the reply as a GetCodeBean.
     */
    private void getCode() {
        HashMap mRequestParam = new HashMap<>();
        mRequestParam.put("account", etUsername.getText().toString().trim());
        mRequestParam.put("useType", "2");
        InternetAction.postData("Load", "SendSMS", mRequestParam, new MyCallBack(1, this, new GetCodeBean(), handler));
    }

    /**
     * Sends both the SMS code and the MD5 of the trimmed password whatever the mode; Type marks
     * which one the user chose. The reply comes back as case 2.
     */
    private void logIn() {
        HashMap mRequestParam = new HashMap<>();
        mRequestParam.put("userAccount", etUsername.getText().toString().trim());
        mRequestParam.put("Type", Type);//1:验证码登录   2:密码登录
        mRequestParam.put("ip", AppUtil.getIP());
        mRequestParam.put("telCode", etCode.getText().toString().trim());
        mRequestParam.put("userPwd", Util.getmd5(etPwd.getText().toString().trim()));
        InternetAction.postData("Load", "OnLogin", mRequestParam, new MyCallBack(2, this, new LoginBean(), handler));
    }

    /**
     * Reads Constant.SKID, so it must run only after case 2 has stored the login reply's data
     * there. With an SKID of abc it sends uabc. The reply is case 3.
     */
    private void getToken() {
        HashMap mRequestParam = new HashMap<>();
        mRequestParam.put("SKID", "u" + Constant.SKID);
        InternetAction.postData("Load", "GetToken", mRequestParam, new MyCallBack(3, this, new GetTokenBean(), handler));
    }

    /**
     * Created only after a successful SMS request, so it stays null until one succeeds; onDestroy
     * checks for that.
     */
    private MyCountDownTimer timer;
    /**
     * Runs on the main thread, so it can touch views and start the next request directly. Cases 1,
     * 2 and 3 are the replies to getCode, logIn and getToken.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    GetCodeBean bean = (GetCodeBean) msg.obj;
                    if ("success".equals(bean.getCode())) {
                        // 60000 ms in 1000 ms steps gives 60 one-second ticks shown on the
                        // get-code button.
                        timer = new MyCountDownTimer(60000, 1000, tvRegistGetcode);
                        timer.start();
                    } else {
                        ToastUtil.showToast(bean.getMsg());
                    }
                    break;
                case 2:
                    LoginBean loginBean = (LoginBean) msg.obj;
                    if ("success".equals(loginBean.getCode())) {
                        // Sets the SKID in memory before calling getToken, which reads it. It also
                        // saves the SKID to preferences so it outlives this screen.
                        Constant.SKID = loginBean.getData();
                        AbSharedUtil.putString(LoginActivity.this, Constant.SKID_SP, loginBean.getData());
                        getToken();
                    } else {
                        ToastUtil.showToast(loginBean.getMsg());
                    }
                    break;
                case 3:
                    GetTokenBean model = (GetTokenBean) msg.obj;
                    if ("success".equals(model.getCode())) {
                        ToastUtil.showToast("登录成功");
                        LogUtil.e(model.getData());
                        // Only this point ends sign-in: the token is saved, callers get RESULT_OK,
                        // the global flag is set and listeners hear LoginSuccess before the
                        // activity closes.
                        AbSharedUtil.putString(LoginActivity.this, Constant.RY_TOKEN, model.getData());
                        setResult(Activity.RESULT_OK);
                        MyApplication.isLogin = true;
                        RxBus.getDefault().post(LoginSuccess);
                        // The username is saved only here, after the token step succeeds, so a
                        // failed login never replaces the name shown next time.
                        AbSharedUtil.putString(LoginActivity.this, "UserName", etUsername.getText().toString().trim());
                        finish();
                    } else {
                        // A failed token reply only writes a log line. The activity stays open and
                        // no toast is shown.
                        Log.e("融云初始化结果：", "失败");
                    }
                    break;
            }
        }
    };
    /**
     * Event string posted on RxBus once the token step succeeds; subscribers can compare against
     * this constant.
     */
    public static final String LoginSuccess = "LoginSuccess";


    @OnClick({R.id.iv_clear_username, R.id.tv_regist_getcode, R.id.iv_login_eye, R.id.tv_login, R.id.tv_forgetpwd, R.id.tv_agreement})
    public void onclick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_clear_username:
                etUsername.setText("");
                break;
            case R.id.tv_regist_getcode:
                // Quick repeated taps are dropped here, so one burst sends at most one SMS
                // request.
                if (Util.isFastDoubleClick()) {
                    return;
                } else {
                    if (presenter.checkdataems(etUsername)) {
                        getCode();
                    }
                }
                break;
            case R.id.iv_login_eye:
                isCloseEye = !isCloseEye;
                // PasswordTransformationMethod masks the text; HideReturnsTransformationMethod
                // shows it in plain form.
                etPwd.setTransformationMethod(isCloseEye ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                break;
            case R.id.tv_login:
                if (Util.isFastDoubleClick()) {
                    return;
                } else {
                    // In code mode the username and SMS code are checked; otherwise the username
                    // and password. logIn runs only when both checks pass.
                    if (Type.equals("1")) {
                        if (presenter.checkdataems(etUsername) && presenter.checkdataCode(etCode)) {
                            logIn();
                        }
                    } else {
                        if (presenter.checkdataems(etUsername) && presenter.checkdatapwd(etPwd)) {
                            logIn();
                        }
                    }
                }
                break;
            case R.id.tv_forgetpwd:
                Util.jumpActivity(LoginActivity.this, ForgetPwdActivity.class);
                break;
            case R.id.tv_agreement:
                intent = new Intent(this, WebViewDataActivity.class);
                intent.putExtra("title", "用户服务协议");
                intent.putExtra("url", "http://a.example" + Constant.getSystemConfigBean.getData().getRegistProtocolUrl());
                startActivity(intent);
                break;
        }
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
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the button once the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
