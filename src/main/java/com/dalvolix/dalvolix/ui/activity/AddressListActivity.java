/*
 * Shows the user's receiving addresses in a pull-to-refresh list and handles the row actions.
 * initData fetches the list for Constant.SKID, and the handler's case 1 replaces the contents. Row
 * callbacks use type codes: 1 sets the default, 2 opens the edit form, 3 deletes, and 4 returns
 * the row to the caller. Code 4 only acts when the "from" extra is present. Adding or editing runs
 * AddAddressActivity with code 1001, and RESULT_OK triggers a refresh. Setting a default also
 * reloads, while a delete removes the row locally.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.AddressListBean;
import com.dalvolix.dalvolix.bean.BaseBean;
import com.dalvolix.dalvolix.constant.G;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.adapter.AddressListAdapter;
import com.dalvolix.dalvolix.ui.activity.presenter.AddressListpresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.AddressListView;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressListActivity extends BaseActivity implements AddressListView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_add_adderss)
    TextView tvAddAdderss;
    AddressListpresenterImpl presenter;
    @BindView(R.id.XRecyclerView)
    XRecyclerView mRecyclerView;
    private AddressListAdapter mAdapter;
    private ArrayList<AddressListBean.DataBean> listData = new ArrayList<AddressListBean.DataBean>();
    private int times = 0;
    private boolean isPullUpFresh = false;
    /**
     * Index of the row sent for deletion. It is read when the reply arrives, so it holds the last
     * row tapped for delete.
     */
    private int position;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    AddressListBean addressListBean = (AddressListBean) msg.obj;

                    // Dismisses the dialog shown in iniView; on later pull refreshes this call
                    // runs as well.
                    dialog.dismiss();
                    // Ends the pull indicator whether the load succeeded or not.
                    mRecyclerView.refreshComplete();
                    if ("success".equals(addressListBean.getCode())) {
                        // Clears and refills the same list instance handed to the adapter, so row
                        // positions match listData.
                        listData.clear();
                        listData.addAll(addressListBean.getData());
                        mAdapter.setDatalist(listData);
                        mAdapter.notifyDataSetChanged();

                    } else {

                        ToastUtil.showToast(addressListBean.getMsg());
                    }
                    break;
                case 2:
                    BaseBean baseBean2 = (BaseBean) msg.obj;
                    if ("success".equals(baseBean2.getCode())) {
                        // refresh() starts the pull-refresh path, whose listener calls initData,
                        // so the new default flags come from a fresh server list.
                        mRecyclerView.refresh();
                    } else {
                        ToastUtil.showToast(baseBean2.getMsg());
                    }
                    break;

                case 3:
                    BaseBean baseBean = (BaseBean) msg.obj;
                    if ("success".equals(baseBean.getCode())) {
                        ToastUtil.showToast("删除成功");
                        // Removes the row locally instead of reloading, using the index saved when
                        // delete was tapped.
                        listData.remove(position);
                        mRecyclerView.notifyItemRemoved(listData, position);

                    } else {
                        ToastUtil.showToast(baseBean.getMsg());
                    }


                    break;

            }
        }


    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_addresslist;
    }

    @Override
    protected void initPresenter() {
        presenter = new AddressListpresenterImpl(this, this);

    }

    @Override
    protected void iniView() {

        tvTitle.setText(R.string.title_addresslist);
        initXR();
        // The dialog stays up until the first list reply reaches case 1.
        dialog.show();
        initData();
    }

    /**
     * Fetches every address for the shared SKID. Its code 1 goes to the handler, which replaces
     * the whole list.
     */
    private void initData() {
        HashMap<String, String> map = new HashMap<>();

        map.put("SKID", Constant.SKID);
        InternetAction.postData(G.F.Login, G.Host.ReceivingAddress, map, new MyCallBack(1, this, new AddressListBean(), handler));

    }


    /**
     * Sends only the address id and uses the Load group rather than Login; on success the handler
     * reloads the list.
     */
    private void setdefault(String id) {
        HashMap<String, String> map = new HashMap<>();

        map.put("AddressID", id);
        InternetAction.postData(G.F.Load, G.Host.Default, map, new MyCallBack(2, this, new BaseBean(), handler));
    }

    /**
     * Sends the address id together with the user's SKID. On success, case 3 drops the row at the
     * saved position.
     */
    private void delete(String id) {
        HashMap<String, String> map = new HashMap<>();

        map.put("AddressID", id);
        map.put("SKID", Constant.SKID);

        InternetAction.postData(G.F.Login, G.Host.DelReceivingAddress, map, new MyCallBack(3, this, new BaseBean(), handler));
    }

    private void initXR() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        // With load-more off, the whole list arrives in one request and onLoadMore is left empty.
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

        mAdapter = new AddressListAdapter(this, listData);
        // p is the row index in listData; type picks the action.
        mAdapter.setClickCallBack(new AddressListAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int p, int type) {
                switch (type) {
                    case 1:
                        setdefault(listData.get(p).getPKID());
                        break;
                    case 2:
                        Intent intent=new Intent(AddressListActivity.this, AddAddressActivity.class);
                        intent.putExtra("type","updataaddress");
                        // The bean is passed as a Serializable extra, which AddAddressActivity
                        // reads back with getSerializableExtra("bean").
                        intent.putExtra("bean",listData.get(p));
                        startActivityForResult(intent, 1001);
                        break;
                    case 3:
                        delete(listData.get(p).getPKID());
                        // Set after the request is posted; it is only read later, when the delete
                        // reply is handled.
                        position=p;
                        break;
                    case 4:
                        // Only when opened with a "from" extra does a row tap return the address;
                        // otherwise type 4 does nothing.
                        if (getIntent().getStringExtra("from") != null) {

                            Intent intent2=new Intent();
                            // The caller reads the chosen address under "addressBean".
                            intent2.putExtra("addressBean",listData.get(p));
                            setResult(Activity.RESULT_OK,intent2);
                            finish();
                        }

                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_add_adderss, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_adderss:
                Intent intent=new Intent(this, AddAddressActivity.class);

                startActivityForResult(intent, 1001);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    // Reloads the list after a successful add or edit; a cancelled form leaves the
                    // list as it was.
                    mRecyclerView.refresh();

                }

                break;
        }
    }
}
