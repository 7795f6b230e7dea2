/*
 * Lists merchants in a pull-to-refresh, paged list that can be filtered by two category drop-downs
 * and a search box, and opens a detail screen when a row is tapped. On start it fetches the
 * category lists first; the handler's case 1 fills both lists and then requests the first page.
 * Every list request goes through initdata, and its reply arrives in case 2. A flag set by the
 * refresh or load-more callback decides in case 2 whether the reply replaces the list or is
 * appended to it. Filter fields, search text and page counter are shared state that each of these
 * callbacks reads or changes.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.GoodsFenLeiBean;
import com.dalvolix.dalvolix.bean.HomeDataBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.adapter.GoodsFenleiAdapter;
import com.dalvolix.dalvolix.ui.activity.adapter.GoodsListAdapter;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class GoodsListSelectActivity extends BaseActivity implements MallView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_show1)
    ImageView ivShow1;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.iv_show2)
    ImageView ivShow2;
    @BindView(R.id.ll_gg)
    LinearLayout llGg;
    @BindView(R.id.et_input)
    EditText et_input;
    @BindView(R.id.XRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    private int times = 0;
    /**
     * Year, month, day and weekday text, rewritten on each StringData call.
     */
    private String mYear;
    private String mMonth;
    private String mDay;
    private String mWay;
    private PopupWindow popuWindow1;
    /**
     * Category ids picked in the two pop-ups; an empty string is what the request sends before
     * anything is picked.
     */
    private String type1 = "";
    private String type2 = "";
    private String bigtype = "";
    private String txt = "";
    /**
     * Backing data for the two pop-ups, filled by handler case 1 and indexed by the position the
     * pop-up adapter reports.
     */
    List<GoodsFenLeiBean.DataBean.LeftDDListBean> mlist = new ArrayList<>();
    List<GoodsFenLeiBean.DataBean.RightDDListBean> mlist1 = new ArrayList<>();
    /**
     * One adapter serves both pop-ups; setList or setList1 swaps its content before each pop-up is
     * shown.
     */
    GoodsFenleiAdapter adapter = new GoodsFenleiAdapter();

    MallpresenterImpl presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goodslist_select;
    }

    @Override
    protected void initPresenter() {
        presenter = new MallpresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tv_title.setText("查看商家");
        // Read before inittype and initdata run, because both send it to the server.
        bigtype = getIntent().getStringExtra("bigtype");
        initXR();
        // The dialog stays up until the first list reply reaches handler case 2, which dismisses
        // it.
        dialog.show();
        inittype();
        adapter.setClickCallBack(new GoodsFenleiAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int pos, int type) {
                // Type 1 comes from the list given with setList, type 2 from setList1, so pos is
                // looked up in the matching list; refresh restarts paging from page 0 with the new
                // filter.
                switch (type) {
                    case 1:
                        LogUtil.e(pos + "------" + type);
                        type1 = mlist.get(pos).getPKID();
                        mRecyclerView.refresh();
                        break;
                    case 2:
                        LogUtil.e(pos + "------" + type);
                        type2 = mlist1.get(pos).getPKID();
                        mRecyclerView.refresh();
                        break;
                }
                // Waits 200 ms on the main thread before closing the pop-up; popuWindow1 holds the
                // window opened last by onViewClicked.
                Observable.timer(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        popuWindow1.dismiss();
                    }
                });
            }
        });
    }

    /**
     * start and end are sent as "index" and "page". Every call reads the filters as they are at
     * that moment, and the text that the last refresh took from the search box.
     */
    private void initdata(final int start, int end) {
        HashMap<String, String> map = new HashMap<>();
        map.put("longitude", Constant.lng);
        map.put("latitude", Constant.lat);
        map.put("index", start + "");
        map.put("page", end + "");
        map.put("type1", type1);
        map.put("type2", type2);
        map.put("bigtype", bigtype);
        map.put("txt", txt);
        map.put("searchtype", bigtype);
        // Callers that pass from = "VestFragment" get a different server method, with the
        // goodsname extra added as DemoTitle.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("VestFragment")) {
            map.put("DemoTitle", getIntent().getStringExtra("goodsname"));
            InternetAction.postData("Login", "MatchingByDemo", map, new MyCallBack(2, this, new HomeDataBean(), handler));
        } else {
            InternetAction.postData("Login", "DropDownMatching", map, new MyCallBack(2, this, new HomeDataBean(), handler));
        }
    }

    private void inittype() {
        HashMap<String, String> map = new HashMap<>();
        map.put("bigtype", bigtype);
        // The 1 matches handler case 1, which casts the reply to GoodsFenLeiBean; initdata uses 2
        // in the same way for HomeDataBean.
        InternetAction.postData("Login", "BrandDropdownlist", map, new MyCallBack(1, this, new GoodsFenLeiBean(), handler));
    }

    private void initXR() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh resets the page counter and copies the search box into txt; load-more
                // never reads the box, so typed text only takes effect on the next refresh.
                isPullUpFresh = true;
                mPageCount = 0;
                txt = et_input.getText().toString();
                initdata(0, Constant.Max);
            }

            @Override
            public void onLoadMore() {
                // Example, if Constant.Max were 10: the first load-more makes mPageCount 1 and
                // sends index 11, page 20; the second sends 21 and 30.
                isPullUpFresh = false;
                mPageCount++;
                initdata(mPageCount * Constant.Max + 1, Constant.Max * (mPageCount + 1));
            }
        });
        // listData is the same list object the handler clears and appends to, and the adapter is
        // handed it again before each notify.
        mAdapter = new GoodsListAdapter(this, listData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickCallBack(new GoodsListAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int pos, int type) {
                LogUtil.e("aaaaaaa");
                Intent intent = new Intent(GoodsListSelectActivity.this, GoodsDetailActivity.class);
                intent.putExtra("PKID", listData.get(pos).getPKID());
                intent.putExtra("bigtype", bigtype);
                intent.putExtra("ORDERNUMEBER", getIntent().getStringExtra("ORDERNUMEBER"));
                // If a detail screen is already in the task, the activities above it are cleared
                // and the existing one receives the intent rather than a new one being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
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

    @OnClick({R.id.ll_all, R.id.ll_gg, R.id.tv_sousuo, R.id.ll_hyp, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_hyp:
                mRecyclerView.refresh();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sousuo:
                // An empty box stops the search with a toast and no request; otherwise refresh
                // runs onRefresh, which picks up the box text.
                if (TextUtils.isEmpty(et_input.getText().toString())) {
                    ToastUtil.showToast("请输入搜索内容");
                    return;
                }
                dialog.show();
                mRecyclerView.refresh();
                break;
            case R.id.ll_all:
                adapter.setList1(mlist1, 2);
                LogUtil.e("--------" + mlist1.size());
                // The pop-up is anchored to the view passed in, and the arrow image goes with it.
                popuWindow1 = BasePopuUtil.showWindow1(this, adapter, llGg, ivShow1);
                break;
            case R.id.ll_gg:
                adapter.setList(mlist, 1);
                popuWindow1 = BasePopuUtil.showWindow1(this, adapter, llAll, ivShow2);
                break;
        }
    }

    /**
     * Builds a date string in the GMT+8 zone; DAY_OF_WEEK counts 1 for Sunday to 7 for Saturday,
     * and each number is swapped for its weekday character, so a Monday gives the character after
     * "星期" for 2.
     */
    public String StringData() {
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        mYear = String.valueOf(c.get(Calendar.YEAR));
        mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        return mYear + "年" + mMonth + "月" + mDay + "日/星期" + mWay;
    }

    /**
     * Opens the share panel with fixed title, text, link, image path and comment.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("title");
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("我是分享文本");
        oks.setImagePath("/sdcard/test.jpg");
        oks.setUrl("http://sharesdk.cn");
        oks.setComment("我是测试评论文本");
        oks.show(this);
    }

    /**
     * Created during field setup on the UI thread, so replies are handled on the main thread,
     * where views can be touched.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    GoodsFenLeiBean goodsFenLeiBean = (GoodsFenLeiBean) msg.obj;
                    if ("success".equals(goodsFenLeiBean.getCode())) {
                        mlist.clear();
                        mlist1.clear();
                        mlist.addAll(goodsFenLeiBean.getData().getLeftDDList());
                        mlist1.addAll(goodsFenLeiBean.getData().getRightDDList());
                    } else {
                        ToastUtil.showToast(goodsFenLeiBean.getMsg());
                    }
                    // Runs even when the category request fails, so the first page still loads
                    // with whatever filters are set.
                    initdata(0, Constant.Max);
                    break;
                case 2:
                    dialog.dismiss();
                    HomeDataBean homeDataBean = (HomeDataBean) msg.obj;
                    mRecyclerView.refreshComplete();
                    if ("success".equals(homeDataBean.getCode())) {
                        mRecyclerView.refreshComplete();
                        // A refresh replaces the list outright; only load-more checks the total.
                        // Example: total 25, with 20 rows shown and 5 more arriving, gives 25 ≥
                        // 25, so "no more" is set.
                        if (isPullUpFresh) {
                            listData.clear();
                            listData.addAll(homeDataBean.getData());
                        } else {
                            listData.addAll(homeDataBean.getData());
                            if (listData.size() >= homeDataBean.getTotal()) {
                                mRecyclerView.setNoMore(true);
                            } else {
                                mRecyclerView.setNoMore(false);
                            }
                        }
                        // The empty-state view is shown only after a successful reply; after a
                        // failure it keeps its previous state.
                        if(listData.size()==0){
                            ll_no_data.setVisibility(View.VISIBLE);
                        }else {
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
    private ArrayList<HomeDataBean.DataBean> listData = new ArrayList<>();
    private GoodsListAdapter mAdapter;
    /**
     * True after a refresh and false after a load-more; its first value is true, so the first page
     * fetched at start replaces the empty list.
     */
    private boolean isPullUpFresh = true;
    /**
     * Zero-based number of the last page requested, stepped back when a load-more fails.
     */
    private int mPageCount = 0;
}
