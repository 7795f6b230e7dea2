/*
 * Lists the red packets of the logged-in user and, when opened for a choice, hands the tapped one
 * back to the caller. initData posts the user name to the server, and the reply reaches handler as
 * message code 1, which replaces listData and updates RedListAdapter. Pull-to-refresh repeats the
 * request, and load-more is switched off. If the starting intent carries a "from" extra, a tap
 * puts the packet id, amount and name into a result intent and closes the screen; without that
 * extra, taps do nothing.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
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
import com.dalvolix.dalvolix.bean.RedListBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.adapter.RedListAdapter;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class RedActivity extends BaseActivity implements DemoView {


    DemopresenterImpl presenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.XRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    RedListAdapter mAdapter;
    private ArrayList<RedListBean.DataBean> listData = new ArrayList<>();
    private int times = 0;
    /**
     * Case 1 is the number given to MyCallBack in initData, and msg.obj is read as a RedListBean.
     * The dialog and the refresh spinner stop before the code is checked, so a failed reply ends
     * them too.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    mRecyclerView.refreshComplete();
                    RedListBean redListBean = (RedListBean) msg.obj;
                    if ("success".equals(redListBean.getCode())) {
                        // Clear followed by addAll keeps the one list shared with the adapter, and
                        // makes a refresh replace the items rather than extend them; zero items
                        // shows ll_no_data.
                        listData.clear();
                        listData.addAll(redListBean.getData());
                        mAdapter.setList(listData);
                        if (listData.size() == 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                        } else {
                            ll_no_data.setVisibility(View.GONE);
                        }
                    } else {
                        // A failed reply keeps the old list and shows the server message.
                        ToastUtil.showToast(redListBean.getMsg());
                    }
                    break;
                default:

                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_noticelist;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    /**
     * These view callbacks are empty; loading and errors are handled through dialog and handler.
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
        tvTitle.setText("红包");
        initXR();
        initData();
    }

    private void initData() {
        HashMap<String, Object> map = new HashMap<>();
        // Constant.userInfoBean and its data must already be set, since the user name is read
        // through them with no null check.
        map.put("userAccount", Constant.userInfoBean.getData().getUSERNAME());
        InternetAction.postData("Load", "TspayserredPackets", map, new MyCallBack(1, this, new RedListBean(), handler));
    }

    private void initXR() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        // With load-more turned off, the empty onLoadMore below has nothing to page.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingMoreProgressStyle(7);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        mAdapter = new RedListAdapter(listData);
        mRecyclerView.setAdapter(mAdapter);

        // pos indexes listData directly, so it must be a position within the data list; type is
        // not used here.
        mAdapter.setClickCallBack(new RedListAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int pos, int type) {
                // Only a caller that puts a "from" extra gets a result; any non-null value enables
                // it.
                if (getIntent().getStringExtra("from") != null) {
                    Intent intent = new Intent();
                    intent.putExtra("redId", listData.get(pos).getPKID());
                    intent.putExtra("redmoney", listData.get(pos).getSINGLEPACKETAMOUNT());
                    intent.putExtra("redname", listData.get(pos).getREDPACKETSNAME());
                    // RESULT_OK and the three packet extras go back to the starting activity's
                    // result callback before this screen closes.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
