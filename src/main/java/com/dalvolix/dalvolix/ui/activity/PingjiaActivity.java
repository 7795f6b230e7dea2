/*
 * Shows the reviews for one store. The store id and type arrive as intent extras, and initdata
 * posts them to the server. The reply comes back to handler under message code 1, which replaces
 * listData, pushes it to PingjiaListAdapter and shows or hides the no-data panel. Pull-to-refresh
 * repeats the same request, and the progress dialog shown in iniView is dismissed by the reply.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.PingjiaListBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.adapter.PingjiaListAdapter;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class PingjiaActivity extends BaseActivity implements DemoView {


    DemopresenterImpl presenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.XRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    PingjiaListAdapter mAdapter;
    private ArrayList<PingjiaListBean.DataBean> listData = new ArrayList<>();
    private int times = 0;
    /**
     * The Handler is created while the activity is constructed, so it runs on that thread and can
     * update the views below. Case 1 matches the number given to MyCallBack in initdata, and
     * msg.obj is read as a PingjiaListBean.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The refresh spinner and the dialog are both stopped before the code is
                    // checked, so they also end on a failed reply.
                    mRecyclerView.refreshComplete();
                    dialog.dismiss();
                    PingjiaListBean pingjiaListBean = (PingjiaListBean) msg.obj;
                    if ("success".equals(pingjiaListBean.getCode())) {
                        // Clearing first makes a refresh replace the list instead of appending
                        // duplicates; an empty data list leaves zero items and shows ll_no_data.
                        listData.clear();
                        listData.addAll(pingjiaListBean.getData());
                        mAdapter.setdata(listData);
                        if (listData.size() == 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                        } else {
                            ll_no_data.setVisibility(View.GONE);
                        }
                    } else {
                        // On a non-success code the previous list stays on screen and only the
                        // server message is shown.
                        ToastUtil.showToast(pingjiaListBean.getMsg());
                    }
                    break;
                default:

                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pingjialist;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    /**
     * These view callbacks are empty; progress and errors on this screen come from dialog and the
     * toasts in handler.
     */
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
    protected void iniView() {
        tvTitle.setText("评价");
        initXR();
        // The dialog is shown only before this first load; pull-to-refresh calls initdata without
        // it.
        dialog.show();
        initdata();

    }

    private void initdata() {
        HashMap<String, Object> map = new HashMap<>();
        // Both extras are read on every call, so a refresh repeats the same store query; a missing
        // extra goes into the map as null.
        map.put("SSTOREID", getIntent().getStringExtra("SSTOREID"));
        map.put("bigtype", getIntent().getStringExtra("bigtype"));
        InternetAction.postData("Login", "ViewEvaluation", map, new MyCallBack(1, this, new PingjiaListBean(), handler));
    }

    private void initXR() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initdata();
            }

            @Override
            public void onLoadMore() {
                // Each reply carries the whole list, so there is no more to load.
                mRecyclerView.setNoMore(true);
            }
        });
        // The adapter starts with the same listData instance that the handler later clears and
        // refills.
        mAdapter = new PingjiaListAdapter(this, listData);
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the back-button click handler once super.onCreate has
        // returned.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
