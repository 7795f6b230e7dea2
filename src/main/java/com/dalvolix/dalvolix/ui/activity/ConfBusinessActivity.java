/*
 * Lists stores that match one order number. The ORDERNUMEBER extra and the coordinates held in
 * Constant are posted to ViewMatchingBusiness. The reply comes to the handler as message 1, which
 * refills the shared list and redraws the adapter. Pull-to-refresh repeats the same request, and
 * loading more is off, so each reply replaces the whole list. Tapping a row opens ShopNewActivity
 * with that store's PKID and the same order number.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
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
import com.dalvolix.dalvolix.bean.HomeDataBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.ui.fragment.adapter.HomeListAdapter;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stores matching a demand or order number; a tap opens the store with that number.
 */
public class ConfBusinessActivity extends BaseActivity implements DemoView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.XRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    DemopresenterImpl presenter;
    HomeListAdapter mAdapter;
    /**
     * The same list object is handed to the adapter and read by the click callback, so adapter
     * positions match the indexes here.
     */
    private ArrayList<HomeDataBean.DataBean> listData = new ArrayList<>();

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
        tvTitle.setText("查看商家");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        // Paging is off, which is why onLoadMore below is left empty.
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
        mAdapter = new HomeListAdapter(this, listData);
        mAdapter.setClickCallBack(new HomeListAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int pos, int type) {
                Intent intent = new Intent(ConfBusinessActivity.this, ShopNewActivity.class);
                intent.putExtra("PKID", listData.get(pos).getPKID());
                intent.putExtra("ORDERNUMEBER", getIntent().getStringExtra("ORDERNUMEBER"));
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The dialog is shown only for the first load; pull-to-refresh uses the list's own
        // indicator instead. Both are closed when message 1 arrives.
        dialog.show();
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("ORDERNUMEBER", getIntent().getStringExtra("ORDERNUMEBER"));
        map.put("longitude", Constant.lng);
        map.put("latitude", Constant.lat);
        // handleMessage expects message 1 with a HomeDataBean in obj, matching the 1 and the
        // HomeDataBean instance given to MyCallBack here.
        InternetAction.postData("Login", "ViewMatchingBusiness", map, new MyCallBack(1, this, new HomeDataBean(), handler));
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Both indicators close before the code check, so a failed reply still ends
                    // the spinner and the refresh.
                    dialog.dismiss();
                    mRecyclerView.refreshComplete();
                    HomeDataBean homeDataBean = (HomeDataBean) msg.obj;
                    if ("success".equals(homeDataBean.getCode())) {
                        // Clearing before adding replaces the list rather than appending to it, so
                        // repeated refreshes never duplicate stores.
                        listData.clear();
                        listData.addAll(homeDataBean.getData());
                        mAdapter.setDatalist(listData);
                        mAdapter.notifyDataSetChanged();
                        // The empty view is updated only on success. On a failure code the
                        // previous list and empty state stay, and the server message is toasted.
                        ll_no_data.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        ToastUtil.showToast(homeDataBean.getMsg());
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

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
