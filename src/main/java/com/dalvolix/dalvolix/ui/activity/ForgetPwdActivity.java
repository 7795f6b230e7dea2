/*
 * Lets the user reset or change an account password by confirming an SMS code. iniView reads the
 * optional "name" extra, and that one field sets the mode: with it, the screen shows that title
 * and locks the username to the logged-in account, and without it, the user types a username.
 * Tapping the get-code view calls getCode, and tapping OK calls updata. Both send their results to
 * the shared handler, which starts a 60-second countdown on the code view or, after a successful
 * submit, refreshes listeners over RxBus and closes the screen. The countdown timer is kept in a
 * field so that onDestroy can cancel it.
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
import com.dalvolix.dalvolix.bean.GetCodeBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.ForgetPwdpresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.ForgetPwdView;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.RxBus;
import com.dalvolix.dalvolix.utils.ToastUtil;
import com.dalvolix.dalvolix.utils.Util;
import com.dalvolix.dalvolix.widget.MyCountDownTimer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ForgetPwdActivity extends BaseActivity implements ForgetPwdView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.tv_forget_getcode)
    TextView tvForgetGetcode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    ForgetPwdpresenterImpl presenter;
    /**
     * Created anew on each successful code request and cancelled in onDestroy so it stops ticking
     * once the screen is gone.
     */
    private  MyCountDownTimer timer;
    /**
     * Null means the username is typed by the user; non-null means it is the logged-in account.
     * updata reads it again to choose the request Type.
     */
    String name;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initPresenter() {
        presenter = new ForgetPwdpresenterImpl(this,this);
    }

    @Override
    protected void iniView() {
        name =getIntent().getStringExtra("name");
        if(name!=null){
            tvTitle.setText(name);
            // Only runs when "name" is present, so this path needs Constant.userInfoBean to be
            // filled already.
            etUsername.setText(Constant.userInfoBean.getData().getUSERNAME());
            etUsername.setEnabled(false);
        }else {
            tvTitle.setText(getResources().getString(R.string.title_forget));
        }
    }

    /**
     * Asks the server to text a code to the typed account. The 1 given to MyCallBack pairs this
     * response with case 1 of handler.
     */
    private void getCode(){
        HashMap<String, String> map = new HashMap<>();
        map.put("account",etUsername.getText().toString().trim());
        map.put("useType","3");
        InternetAction.postData("Load", "SendSMS", map, new MyCallBack(1,this,new GetCodeBean(),handler));
    }

    private void updata(){
        HashMap<String, String> map = new HashMap<>();
        map.put("userAccount",etUsername.getText().toString().trim());
        // The password is hashed with Util.getmd5 before it is sent, so the plain text never goes
        // in the request map.
        map.put("password",Util.getmd5(etPwd.getText().toString().trim()));
        map.put("passwordNew",Util.getmd5(etPwd.getText().toString().trim()));
        map.put("userID",Constant.SKID);
        map.put("telCode",etCode.getText().toString().trim());
        // The same "name" extra that set up the screen picks the Type value: "1" when it is
        // present and "3" when it is absent.
        if(name!=null){
            map.put("Type","1");
        }else {
            map.put("Type","3");
        }

        // The 2 given to MyCallBack sends the result to case 2 of handler, which also closes the
        // loading dialog opened in onViewClicked.
        InternetAction.postData("Load", "OnFindPwd", map, new MyCallBack(2,this,new BaseBean(),handler));
    }


    /**
     * Runs on the main thread and tells the two requests apart by msg.what: 1 is the code request
     * and 2 is the password submit.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    GetCodeBean bean = (GetCodeBean) msg.obj;
                    if("success".equals(bean.getCode())){
                         // 60000 ms total at 1000 ms per tick gives 60 one-second updates on the
                         // get-code view.
                         timer = new MyCountDownTimer(60000,1000,tvForgetGetcode);
                         timer.start();

                    }else {
                        ToastUtil.showToast(bean.getMsg());
                    }
                    break;
                case 2:
                    // Dismissed before the result is checked, so the dialog closes on both success
                    // and failure.
                    dialog.dismiss();
                    BaseBean baseBean = (BaseBean) msg.obj;
                    if("success".equals(baseBean.getCode())){
                        ToastUtil.showToast("设置成功");
                        RxBus.getDefault().post("RefreshUserInfo");
                        if (Constant.userInfoBean != null) {
                            // Marks the cached user as having a password set, guarded because the
                            // screen may be used without a logged-in user.
                            Constant.userInfoBean.getData().setPASSWORD("1");
                        }
                        // Waits 500 ms on the main thread before finish() so the success toast is
                        // seen before the screen closes.
                        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                finish();
                            }
                        });
                    }else {
                        ToastUtil.showToast(baseBean.getMsg());
                    }
                    break;
            }
        }
    };

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }


    @OnClick({R.id.tv_ok,R.id.tv_forget_getcode,R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Submits only when username, password and code are all non-empty after trimming;
                // otherwise a toast asks the user to fill in the fields.
                if(Util.isNotEmpty(etUsername.getText().toString().trim(),etPwd.getText().toString().trim(),etCode.getText().toString().trim())){
                    dialog.show();
                    updata();
                }else {
                    ToastUtil.showToast("请完善输入内容");
                }

                break;
            case R.id.tv_forget_getcode:
                getCode();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // timer is null until the first successful code response, hence the check.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
