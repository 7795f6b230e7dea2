/*
 * Lists demands in two tabs backed by one shared list: selectTab sets type, rebuilds the adapter
 * and calls initData, which posts a request whose method name depends on type and hands type, a
 * bean and handler to MyCallBack. The handler drops any message whose what differs from the
 * current type, then refills listData and shows either the empty view or a toast with the server
 * message. Pull-to-refresh reruns initData for the current tab; loading more is off.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.DemandHallBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.adapter.MyXQListAdapter;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Demands in two tabs: the user's own (MyDeamand, adapter type 1) and the hall (DemandHall, type 2).
 */
public class XQManagerActivity extends BaseActivity implements DemoView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_my)
    TextView tvMy;
    @BindView(R.id.tv_hall)
    TextView tvHall;
    @BindView(R.id.XRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    DemopresenterImpl presenter;
    /**
     * Shared with every adapter built in selectTab; the handler changes it in place, so the
     * current adapter sees new rows after notifyDataSetChanged.
     */
    private ArrayList<DemandHallBean.DataBean> listData = new ArrayList<>();
    private MyXQListAdapter mAdapter;
    /**
     * Current tab, 1 or 2; initData reads it to pick the request and the handler reads it to
     * accept only matching replies.
     */
    private int type = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_xq_manager;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tvTitle.setText("需求大厅");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more is off, so onLoadMore is not triggered and each reply replaces the whole list.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        selectTab(1);
    }

    private void selectTab(int tab) {
        type = tab;
        tvMy.setTextColor(getResources().getColor(tab == 1 ? R.color.base_color : R.color.text_color_111));
        tvHall.setTextColor(getResources().getColor(tab == 2 ? R.color.base_color : R.color.text_color_111));
        listData.clear();
        // A new adapter per tab because the tab is a constructor argument; it still wraps the same
        // listData, which was just cleared, so the old tab's rows vanish at once.
        mAdapter = new MyXQListAdapter(this, listData, tab);
        mRecyclerView.setAdapter(mAdapter);
        ll_no_data.setVisibility(View.GONE);
        // The inherited dialog stays up until the handler accepts a reply for this tab; a
        // pull-to-refresh skips show, but the handler still dismisses it.
        dialog.show();
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("USERID", Constant.SKID);
        map.put("longitude", Constant.lng);
        map.put("latitude", Constant.lat);
        // Tab 1 calls MyDeamand and any other value calls DemandHall, both under Login, with the
        // user id and the coordinates held in Constant.
        InternetAction.postData("Login", type == 1 ? "MyDeamand" : "DemandHall", map, new MyCallBack(type, this, new DemandHallBean(), handler));
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After a switch from tab 1 to tab 2, a message with what 1 returns here without
            // touching the list or the dialog.
            if (msg.what != type) {
                return;
            }
            dialog.dismiss();
            mRecyclerView.refreshComplete();
            DemandHallBean bean = (DemandHallBean) msg.obj;
            if ("success".equals(bean.getCode())) {
                listData.clear();
                listData.addAll(bean.getData());
                mAdapter.notifyDataSetChanged();
                // The empty view shows only after a successful empty reply; on failure the list
                // keeps what it held, either cleared by selectTab or the old rows.
                ll_no_data.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                ToastUtil.showToast(bean.getMsg());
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

    @OnClick({R.id.iv_back, R.id.tv_my, R.id.tv_hall})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_my:
                selectTab(1);
                break;
            case R.id.tv_hall:
                selectTab(2);
                break;
        }
    }
}
