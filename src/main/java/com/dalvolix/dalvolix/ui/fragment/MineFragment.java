/*
 * The account tab fills in its user data on creation and again whenever the RxBus string
 * "RefreshUserInfo" or "LoginSuccess" arrives. When logged in it posts a PersonalCenter request
 * with the saved SKID; otherwise it shows the login prompt. The reply comes back through a Handler
 * as message what 1, which stores the user bean in Constant and fills name and phone. Taps on the
 * account entries open the login screen until both the login flag and the stored user bean are
 * set, then open the matching screen.
 */
package com.dalvolix.dalvolix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvolix.dalvolix.MyApplication;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.UserInfoBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.AddressListActivity;
import com.dalvolix.dalvolix.ui.activity.ForgetPwdActivity;
import com.dalvolix.dalvolix.ui.activity.LoginActivity;
import com.dalvolix.dalvolix.ui.activity.ModifyPhoneActivity;
import com.dalvolix.dalvolix.ui.activity.ModifyPwdActivity;
import com.dalvolix.dalvolix.ui.activity.NoticeActivity;
import com.dalvolix.dalvolix.ui.activity.RedActivity;
import com.dalvolix.dalvolix.ui.activity.UpdataNameActivity;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.RxBus;
import com.dalvolix.dalvolix.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * The "mine" tab: the user's name and phone, and the entries to the account screens.
 */
public class MineFragment extends BaseFragment {
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    public View getMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; BaseFragment binds the annotated views on the result.
        return inflater.inflate(R.layout.fragment_mine, null);
    }

    @Override
    public void initView(View view) {
        initData();
        // Added to mDisposable so it is disposed in onDestroyView; events are observed on the main
        // thread because initData touches the TextViews.
        mDisposable.add(RxBus.getDefault().toObservable(String.class)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Any other string posted to the bus is ignored.
                        if (s.equals("RefreshUserInfo") || s.equals("LoginSuccess"))
                            initData();
                    }
                }));
    }

    private void initData() {
        if (MyApplication.isLogin) {
            HashMap<String, String> map = new HashMap<>();
            map.put("SKID", Constant.SKID);
            // The reply is read by the handler below, which casts msg.obj to UserInfoBean under
            // what 1.
            InternetAction.postData("Load", "PersonalCenter", map, new MyCallBack(1, getContext(), new UserInfoBean(), handler));
        } else {
            tvName.setText("点击登录");
            tvPhone.setText("");
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    UserInfoBean bean = (UserInfoBean) msg.obj;
                    // Only a "success" code stores the bean and fills the views; otherwise the
                    // server message is toasted and Constant.userInfoBean keeps its previous
                    // value.
                    if ("success".equals(bean.getCode())) {
                        Constant.userInfoBean = bean;
                        tvName.setText(bean.getData().getNAME());
                        tvPhone.setText(bean.getData().getUSERNAME());
                    } else
                        ToastUtil.showToast(bean.getMsg());
                    break;
            }
        }
    };

    @OnClick({R.id.tv_name, R.id.tv_nickname, R.id.tv_pwd, R.id.tv_phone_change, R.id.tv_address, R.id.tv_red, R.id.tv_notice})
    public void onViewClicked(View view) {
        // The user bean is required as well because the branches below read it, so a logged-in
        // user whose PersonalCenter reply has not been stored is also sent to login. tv_name has
        // no case, so once logged in its tap does nothing.
        if (!MyApplication.isLogin || Constant.userInfoBean == null) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        switch (view.getId()) {
            case R.id.tv_nickname:
                startActivity(new Intent(getActivity(), UpdataNameActivity.class));
                break;
            case R.id.tv_pwd:
                // When PASSWORD equals "1" the change-password screen opens; any other value opens
                // the forgot-password screen with "设置密码" (set password) under the "name" extra.
                if ("1".equals(Constant.userInfoBean.getData().getPASSWORD())) {
                    startActivity(new Intent(getActivity(), ModifyPwdActivity.class));
                } else {
                    Intent intent = new Intent(getActivity(), ForgetPwdActivity.class);
                    intent.putExtra("name", "设置密码");
                    startActivity(intent);
                }
                break;
            case R.id.tv_phone_change:
                startActivity(new Intent(getActivity(), ModifyPhoneActivity.class));
                break;
            case R.id.tv_address:
                startActivity(new Intent(getActivity(), AddressListActivity.class));
                break;
            case R.id.tv_red:
                startActivity(new Intent(getActivity(), RedActivity.class));
                break;
            case R.id.tv_notice:
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                break;
        }
    }
}
