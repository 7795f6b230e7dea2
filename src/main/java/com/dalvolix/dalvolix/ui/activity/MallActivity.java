/*
 * Shows a searchable, filterable list of shop items with pull-to-refresh and paged loading.
 * Startup first fetches the category list; its reply, success or not, loads the first page. One
 * popup adapter serves two menus: categories from the server and fixed price ranges. A pick sets
 * type1 or type2 and refreshes the list. Refresh and load-more share one request builder and one
 * reply branch; isPullUpFresh and mPageCount tell the branch whether to replace or append.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.HomeDataBean;
import com.dalvolix.dalvolix.bean.PullFenLeiBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.adapter.MallListAdapter;
import com.dalvolix.dalvolix.ui.activity.adapter.PopFenleiAdapter;
import com.dalvolix.dalvolix.ui.activity.presenter.MallpresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.MallView;
import com.dalvolix.dalvolix.utils.BasePopuUtil;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.LogUtil;
import com.dalvolix.dalvolix.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MallActivity extends BaseActivity implements MallView {

    @BindView(R.id.XRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.iv_show1)
    ImageView ivShow1;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_gg)
    LinearLayout llGg;
    @BindView(R.id.iv_show2)
    ImageView ivShow2;
    @BindView(R.id.et_input)
    EditText et_input;
    MallpresenterImpl presenter;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;


    private MallListAdapter mAdapter;
    private PopupWindow popuWindow1;
    /**
     * Shared with mAdapter and replaced or extended in place by the reply handler; item clicks
     * index into it by position.
     */
    private ArrayList<HomeDataBean.DataBean> listData = new ArrayList<>();
    private int times = 0;
    /**
     * PKIDs of the chosen category and price range, sent on every list request. The empty string
     * belongs to the 全部 entry at the top of each menu. Both keep their value across refreshes and
     * searches.
     */
    private String type1 = "", type2 = "";
    /**
     * True for pull-down refresh, which replaces the list. False for load-more, which appends to
     * it and may lower mPageCount on failure.
     */
    private boolean isPullUpFresh = true;//是否是下拉刷新

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mall;
    }

    @Override
    protected void initPresenter() {
        presenter = new MallpresenterImpl(this, this);


    }

    @Override
    protected void iniView() {
        initXR();
        inittype();
        // Both menus share this adapter; type tells which list was showing, 1 for categories and 2
        // for price ranges. A pick stores that entry's PKID and calls refresh, which runs
        // onRefresh and reloads from the first page.
        adapter.setClickCallBack(new PopFenleiAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int pos, int type) {
                switch (type) {
                    case 1:
                        LogUtil.e(pos + "------" + type);
                        type1 = mlist.get(pos).getPKID();
                        mRecyclerView.refresh();
                        break;
                    case 2:
                        LogUtil.e(pos + "------" + type);
                        type2 = mlist2.get(pos).getPKID();
                        mRecyclerView.refresh();
                        break;
                }

                // Closes the popup 200 ms after a pick, on the main thread. It uses whichever
                // popup the last menu tap stored in popuWindow1.
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                popuWindow1.dismiss();
                            }
                        });
            }
        });
        //初始化第二个排序菜单的数据源
        PullFenLeiBean.DataBean bean = new PullFenLeiBean.DataBean();
        // Fixed price-range menu. Its PKID is sent as type2: the empty one for 全部, then 1 to 5 for
        // 0-100 up to 500以上.
        bean.setPKID("");
        bean.setSTORETYPE("全部");
        mlist2.add(bean);
        PullFenLeiBean.DataBean bean1 = new PullFenLeiBean.DataBean();
        bean1.setPKID("1");
        bean1.setSTORETYPE("0-100");
        mlist2.add(bean1);
        PullFenLeiBean.DataBean bean2 = new PullFenLeiBean.DataBean();
        bean2.setPKID("2");
        bean2.setSTORETYPE("100-200");
        mlist2.add(bean2);
        PullFenLeiBean.DataBean bean3 = new PullFenLeiBean.DataBean();
        bean3.setPKID("3");
        bean3.setSTORETYPE("200-300");
        mlist2.add(bean3);
        PullFenLeiBean.DataBean bean4 = new PullFenLeiBean.DataBean();
        bean4.setPKID("4");
        bean4.setSTORETYPE("300-500");
        mlist2.add(bean4);
        PullFenLeiBean.DataBean bean5 = new PullFenLeiBean.DataBean();
        bean5.setPKID("5");
        bean5.setSTORETYPE("500以上");
        mlist2.add(bean5);


    }

    /**
     * Builds a list request from location, the start and end positions, both filters and the
     * search text; the reply is case 2.
     */
    private void initdata(int start, int end) {
        HashMap mRequestParam = new HashMap<>();
        mRequestParam.put("longitude", Constant.lng);//经度
        mRequestParam.put("latitude", Constant.lat);//纬度
        mRequestParam.put("index", start + "");//开始
        mRequestParam.put("page", end + "");//结束
        mRequestParam.put("type1", type1);
        mRequestParam.put("type2", type2);
        mRequestParam.put("bigtype", "100000");
        mRequestParam.put("txt", et_input.getText().toString());
        mRequestParam.put("searchtype", "100000");

        InternetAction.postData("Login", "DropDownMatching", mRequestParam, new MyCallBack(2, this, new HomeDataBean(), handler));
    }

    //popwindow数据源
    PopFenleiAdapter adapter = new PopFenleiAdapter();
    /**
     * Category menu items, refilled with 全部 first and then the server list on each successful case
     * 1.
     */
    List<PullFenLeiBean.DataBean> mlist = new ArrayList<>();
    List<PullFenLeiBean.DataBean> mlist2 = new ArrayList<>();


    /**
     * Fetches the category menu; the reply, case 1, also loads the first list page.
     */
    private void inittype() {
        HashMap mRequestParam = new HashMap<>();
        mRequestParam.put("bigtype", "100000");
        InternetAction.postData("Login", "RecreationEntertainmentDropdownlist", mRequestParam, new MyCallBack(1, this, new PullFenLeiBean(), handler));
    }

    /**
     * Number of pages loaded past the first, reset by refresh.
     */
    private int mPageCount = 0;

    private void initXR() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(7);// 加载更多的动画样式
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Starts again at position 0. The reply branch clears listData because
                // isPullUpFresh is true.
                isPullUpFresh = true;
                mPageCount = 0;
                initdata(0, Constant.Max);
            }

            @Override
            public void onLoadMore() {
                isPullUpFresh = false;
                mPageCount++;
                // mPageCount was raised before this call. With Max at 10, the first load-more has
                // mPageCount 1 and asks for positions 11 to 20; the next asks for 21 to 30.
                initdata(mPageCount * Constant.Max + 1, Constant.Max * (mPageCount + 1));
            }
        });
        mAdapter = new MallListAdapter(MallActivity.this, listData);
        mAdapter.setClickCallBack(new MallListAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int pos, int type) {
                Intent intent = new Intent(MallActivity.this, GoodsDetailActivity.class);
                // Passes the clicked item's PKID to the detail screen; pos indexes listData.
                intent.putExtra("PKID", listData.get(pos).getPKID());
                startActivity(intent);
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

    /**
     * Main-thread reply handler: case 1 is the category menu and case 2 is a list page.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PullFenLeiBean pullFenLeiBean = (PullFenLeiBean) msg.obj;
                    if ("success".equals(pullFenLeiBean.getCode())) {
                        // Clearing first keeps a repeated category reply from doubling the menu.
                        // 全部, with an empty PKID, always stays at the top.
                        mlist.clear();
                        PullFenLeiBean.DataBean dataBean = new PullFenLeiBean.DataBean();
                        dataBean.setPKID("");
                        dataBean.setSTORETYPE("全部");
                        mlist.add(dataBean);
                        mlist.addAll(pullFenLeiBean.getData());
                    } else {
                        ToastUtil.showToast(pullFenLeiBean.getMsg());
                    }
                    // Sits outside the success check, so the first page loads even if categories
                    // fail.
                    initdata(0, Constant.Max);
                    break;
                case 2:
                    dialog.dismiss();
                    HomeDataBean homeDataBean = (HomeDataBean) msg.obj;
                    // Called before the code check so the refresh or load-more spinner stops even
                    // on failure.
                    mRecyclerView.refreshComplete();// 停止刷新
                    if ("success".equals(homeDataBean.getCode())) {
                        mRecyclerView.refreshComplete();// 停止刷新
                        // A refresh replaces the list. Load-more appends and compares the total
                        // count: with 20 items held and a total of 20, setNoMore(true) stops
                        // further paging.
                        if (isPullUpFresh) {
                            listData.clear();
                            listData.addAll(homeDataBean.getData());
                        } else {
                            listData.addAll(homeDataBean.getData());
                            if (listData.size() >= homeDataBean.getTotal()) {
                                mRecyclerView.setNoMore(true);// 全部加载后显示没有更多
                            } else {
                                mRecyclerView.setNoMore(false);
                            }
                        }
                        // The empty view shows only when the list is still empty after a
                        // successful reply.
                        if (listData.size() == 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                        } else {
                            ll_no_data.setVisibility(View.GONE);
                        }
                        mAdapter.setDatalist(listData);
                        mAdapter.notifyDataSetChanged();

                    } else {
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (!isPullUpFresh) {
                            mPageCount--;
                        }
                        ToastUtil.showToast(homeDataBean.getMsg());
                    }
                    break;
            }
        }
    };

    /**
     * 分享
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("title");
        // titleUrl跳转链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("我是分享文本");
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/test.jpg");
        // url链接
        oks.setUrl("http://sharesdk.cn");
        // comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);


    }

    @OnClick({R.id.iv_back, R.id.tv_sousuo, R.id.ll_all, R.id.ll_gg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sousuo://搜索
                // Empty text is refused. Otherwise refresh runs onRefresh, and initdata reads the
                // current text.
                if (TextUtils.isEmpty(et_input.getText().toString())) {
                    ToastUtil.showToast("请输入搜索内容");
                } else {
                    mRecyclerView.refresh();
                }
                break;
            case R.id.ll_all:
                // Loads the shared adapter with this menu's list and type before showing it at the
                // menu's header.
                adapter.setList(mlist, 1);
                popuWindow1 = BasePopuUtil.showWindow(this, adapter, llAll, ivShow1);
                break;
            case R.id.ll_gg:
                adapter.setList(mlist2, 2);
                popuWindow1 = BasePopuUtil.showWindow(this, adapter, llGg, ivShow2);
                break;
        }
    }
}
