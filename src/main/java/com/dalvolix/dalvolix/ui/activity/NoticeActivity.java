/*
 * Shows the user's message list with pull-to-refresh. iniView sets up the list, shows the dialog
 * and posts SKID to Load/Message. The reply reaches handler, which dismisses the dialog, ends the
 * refresh, replaces listData with the returned items and shows or hides the empty-state layout.
 * Pulling down reruns the same request, and tapping a row opens NoticeDetailActivity with that
 * row's PKID. listData is the single list shared by the adapter, the handler and the row-click
 * callback.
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
import com.dalvolix.dalvolix.bean.MessageBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.adapter.NoticeListAdapter;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticeActivity extends BaseActivity implements DemoView {


    @BindView(R.id.XRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;

    DemopresenterImpl presenter;
    NoticeListAdapter mAdapter;
    /**
     * Created once and handed to the adapter. The handler clears and refills it in place, so the
     * adapter and the click callback always read the current items.
     */
    private ArrayList<MessageBean.DataBean> listData = new ArrayList<>();
    private int times = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_noticelist;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tvTitle.setText("消息");
        initXR();
        // The handler's case 1 dismisses this dialog whether the reply is a success or a failure.
        dialog.show();
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("SKID", Constant.SKID);
        // The 1 passed to MyCallBack is the what-code that handler's case 1 matches, and
        // MessageBean is the type it casts msg.obj to.
        InternetAction.postData("Load", "Message", map, new MyCallBack(1, this, new MessageBean(), handler));
    }

    private void initXR() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Only pull-to-refresh is enabled and load-more is off, so onLoadMore stays empty and
        // every load fetches the whole list again.
        mRecyclerView.setPullRefreshEnabled(true);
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
        mAdapter = new NoticeListAdapter(this, listData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickCallBack(new NoticeListAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int pos, int type) {
                Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
                // pos indexes listData directly, so this relies on the adapter's positions
                // following listData's order.
                intent.putExtra("PKID",listData.get(pos).getPKID());
                startActivity(intent);
            }
        });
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
                    dialog.dismiss();
                    // Called before the code check so the pull indicator stops even when the
                    // server returns a failure code.
                    mRecyclerView.refreshComplete();
                    MessageBean messageBean = (MessageBean) msg.obj;
                    if ("success".equals(messageBean.getCode())) {
                        // Clearing first makes each reply replace the list rather than append to
                        // it, so repeated refreshes never duplicate rows.
                        listData.clear();
                        listData.addAll(messageBean.getData());
                        mAdapter.setDatas(listData);
                        mAdapter.notifyDataSetChanged();
                        // For example, an empty data array leaves size 0 and shows ll_no_data,
                        // while one or more items hide it. On a failure reply this step is
                        // skipped, so the old rows and empty-state view stay as they were.
                        if (listData.size() != 0) {
                            ll_no_data.setVisibility(View.GONE);
                        } else {
                            ll_no_data.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.showToast(messageBean.getMsg());
                    }
                    break;
            }
        }
    };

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
            default:
                break;
        }
    }
}
