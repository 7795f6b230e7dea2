/*
 * Hosts four fragments in one container and switches among them with a radio group. All are added
 * once, then showTab shows the checked one and hides the rest. At start it also posts
 * GetSystemConfig and stores a successful reply in the static Constant.getSystemConfigBean.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.SystemConfigBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.ui.fragment.AllOredrFragment;
import com.dalvolix.dalvolix.ui.fragment.HomeFragment;
import com.dalvolix.dalvolix.ui.fragment.MineFragment;
import com.dalvolix.dalvolix.ui.fragment.VestFragment;
import com.dalvolix.dalvolix.utils.Constant;

import java.util.HashMap;

/**
 * Main screen: four tabs (home, publish, orders, mine) over one content area; loads the system
 * settings.
 */
public class MainActivity extends BaseActivity implements DemoView {
    @BindView(R.id.rg_main)
    RadioGroup rgMain;

    DemopresenterImpl presenter;
    /**
     * Order matters: index i has to match the radio button at child index i of rgMain, because
     * showTab pairs them by position.
     */
    private Fragment[] fragments;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        fragments = new Fragment[]{new HomeFragment(), new VestFragment(), new AllOredrFragment(), new MineFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adding every fragment up front and switching by hide and show keeps each one alive, so a
        // tab keeps its state instead of being recreated.
        for (Fragment fragment : fragments) {
            transaction.add(R.id.fl_content, fragment);
        }
        transaction.commit();
        // Called before the listener is attached, so the first tab is applied directly rather than
        // through a check change.
        showTab(R.id.rb_home);
        rgMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        InternetAction.postData("CommonService", "GetSystemConfig", map, new MyCallBack(1, this, new SystemConfigBean(), handler));
    }

    private void showTab(int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Relies on the first four children of the radio group being RadioButtons in tab
            // order.
            RadioButton button = (RadioButton) rgMain.getChildAt(i);
            boolean checked = button.getId() == checkedId;
            // Text colour marks the selected tab: base_color for the checked id and text_color_111
            // for the others.
            button.setTextColor(ContextCompat.getColor(this, checked ? R.color.base_color : R.color.text_color_111));
            if (checked)
                transaction.show(fragments[i]);
            else
                transaction.hide(fragments[i]);
        }
        transaction.commit();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    SystemConfigBean bean = (SystemConfigBean) msg.obj;
                    // Only a success reply replaces the stored config; a failure leaves the
                    // previous value in place.
                    if ("success".equals(bean.getCode()))
                        Constant.getSystemConfigBean = bean;
                    break;
            }
        }
    };

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String s) {

    }
}
