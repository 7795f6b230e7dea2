/*
 * Runs a product search that switches between two panels, llL1 and llL2. gridview1 and gridview2
 * show recommended and past search terms, fetched once by initdata and returned as message code 1.
 * Each search, typed or picked from a grid, sets txt, resets paging and calls initdata1, whose
 * reply comes back as code 2 and fills the result list. isPullUpFresh tells the code-2 branch
 * whether to replace listData or append a page, and mPageCount counts the extra pages requested.
 * isGv records which panel is showing and whether the search button searches or cancels next.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.HomeDataBean;
import com.dalvolix.dalvolix.bean.SearchRecomBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.adapter.GoodsListAdapter;
import com.dalvolix.dalvolix.ui.activity.presenter.SearchpresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.SearchView;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements SearchView {


    SearchpresenterImpl presenter;
    @BindView(R.id.tv_search)
    TextView tv_search;//搜索按钮

    @BindView(R.id.XRecyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    private GoodsListAdapter mAdapter;

    private  SimpleAdapter  adapter;//gridview1的数据
    private  SimpleAdapter  adapter1;//gridview2的数据
    @BindView(R.id.gridview1)
    GridView gridview1;
    @BindView(R.id.gridview2)
    GridView gridview2;

    @BindView(R.id.ll_l1)
    LinearLayout llL1;//搜索内容1页面
    @BindView(R.id.ll_l2)
    LinearLayout llL2;//搜索内容2页面
    @BindView(R.id.et_input)
    TextView et_input;//输入框

    /**
     * Each entry is a one-key map under "tv_name", the shape the SimpleAdapter needs to fill
     * R.id.tv_name.
     */
    private List<Map<String, Object>> dataList = new ArrayList<>();//推荐列表数据
    private List<Map<String, Object>> dataList1= new ArrayList<>();//历史浏览

    //标志搜索状态，是搜索按钮还是取消按钮
    private boolean isGv = true;//默认显示

    /**
     * Holds the term of the current search; every page request sends it, so load-more keeps asking
     * for the same term until a new search or cancel changes it.
     */
    private String txt="";//输入的搜索内容

    private ArrayList<HomeDataBean.DataBean> listData = new ArrayList<>();//商品列表数据集合


    private int times = 0;
    /**
     * Two replies arrive here, matching the numbers passed to MyCallBack: 1 carries the term lists
     * from initdata, and 2 carries a page of results from initdata1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    SearchRecomBean searchRecomBean = (SearchRecomBean) msg.obj;
                    if ("success".equals(searchRecomBean.getCode())) {
                        //处理 成功的数据
                        Map<String, Object> map;
                        //搜索推荐列表
                        if(searchRecomBean.getData().getRecommendedlists()!=null&&searchRecomBean.getData().getRecommendedlists().size()>0){
                            // Each title becomes one grid cell. The maps are appended to dataList,
                            // which the item-click listener later reads by position.
                            for (int i=0;i<searchRecomBean.getData().getRecommendedlists().size();i++){
                                map = new HashMap<>();
                                map.put("tv_name",  searchRecomBean.getData().getRecommendedlists().get(i).getSEARCHTITLE());
                                dataList.add(map);
                            }
                        }
                        //历史浏览
                        if(searchRecomBean.getData().getHistoricalSearch()!=null&&searchRecomBean.getData().getHistoricalSearch().size()>0){
                            for (int i=0;i<searchRecomBean.getData().getHistoricalSearch().size();i++){
                                map = new HashMap<>();
                                map.put("tv_name",  searchRecomBean.getData().getHistoricalSearch().get(i).getSEARCHTITLE());
                                dataList1.add(map);
                            }
                        }

                        // from and to pair the "tv_name" key with the text view in item_search_gv,
                        // so both grids share one cell layout.
                        String[] from={"tv_name"};//自定义一个数组，存放列的名字
                        int[] to={R.id.tv_name};//自定义一个数组，存放响应列名的id
                        // New adapters are built on each reply, over the same lists that the click
                        // listeners index.
                        adapter=new SimpleAdapter(SearchActivity.this,dataList,R.layout.item_search_gv,from,to);
                        adapter1=new SimpleAdapter(SearchActivity.this,dataList1,R.layout.item_search_gv,from,to);
                        gridview1.setAdapter(adapter);
                        gridview2.setAdapter(adapter1);
                    } else {
                        ToastUtil.showToast(searchRecomBean.getMsg());
                    }
                    break;
                case 2:
                    // The dialog is dismissed for every result reply, including later pages and
                    // failures.
                    dialog.dismiss();
                    HomeDataBean homeDataBean = (HomeDataBean) msg.obj;
                    mRecyclerView.refreshComplete();
                    if ("success".equals(homeDataBean.getCode())) {
                        mRecyclerView.refreshComplete();
                        // A refresh or new search replaces the list with page one. A load-more
                        // appends and compares the count with getTotal: with a total of 25 and 20
                        // items loaded, 20 < 25 keeps load-more on, and once 25 are loaded it is
                        // turned off.
                        if(isPullUpFresh){
                            listData.clear();
                            listData.addAll(homeDataBean.getData());
                        }else {
                            listData.addAll(homeDataBean.getData());
                            if (listData.size() >= homeDataBean.getTotal()) {
                                mRecyclerView.setNoMore(true);
                            } else {
                                mRecyclerView.setNoMore(false);
                            }
                        }
                        // ll_no_data shows only when the list is empty after this reply, for
                        // example after a search with no matches.
                        if(listData.size()==0){
                            ll_no_data.setVisibility(View.VISIBLE);
                        }else {
                            ll_no_data.setVisibility(View.GONE);
                        }
                        // The adapter is handed the same list again and told to redraw every row.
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
     * These view callbacks are empty; the dialog and the toasts in handler report progress and
     * errors.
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
    protected int getLayoutResId() {
        return R.layout.activity_search;

    }

    @Override
    protected void initPresenter() {
        presenter = new SearchpresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        initXR();
        // The recommended and past terms are requested once here; refreshing the result list does
        // not reload them.
        initdata();

        gridview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid cell's own text becomes the search term, and paging restarts from the
                // first page.
                txt=dataList.get(position).get("tv_name").toString();
                isPullUpFresh = true;
                mPageCount = 0;
                initdata1(0, Constant.Max);
                // The panel swap follows isGv in the same way as the search button, so a tap while
                // isGv is false flips back to llL1 even though a search was sent.
                if (isGv) {
                    //这个界面点击搜索按钮的话，隐藏掉这个界面
                    llL1.setVisibility(View.GONE);
                    llL2.setVisibility(View.VISIBLE);
                    tv_search.setText("取消");
                    isGv=false;
                } else {
                    //点击取消以后，显示这个界面
                    llL1.setVisibility(View.VISIBLE);
                    llL2.setVisibility(View.GONE);
                    tv_search.setText("搜索");
                    isGv=true;
                }

            }
        });

        // Same flow as gridview1, but the term is read from dataList1.
        gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txt=dataList1.get(position).get("tv_name").toString();
                isPullUpFresh = true;
                mPageCount = 0;
                initdata1(0, Constant.Max);
                if (isGv) {
                    //这个界面点击搜索按钮的话，隐藏掉这个界面
                    llL1.setVisibility(View.GONE);
                    llL2.setVisibility(View.VISIBLE);
                    tv_search.setText("取消");
                    isGv=false;
                } else {
                    //点击取消以后，显示这个界面
                    llL1.setVisibility(View.VISIBLE);
                    llL2.setVisibility(View.GONE);
                    tv_search.setText("搜索");
                    isGv=true;
                }
            }
        });
    }

    /**
     * 刚开始加载-----推荐列表
     */
    private void initdata() {
        HashMap<String, Object> map = new HashMap<>();

        // Only the user id is sent; the reply's two lists feed the two grids.
        map.put("USERID", Constant.SKID);
        InternetAction.postData("Login", "SearchRecommendation", map, new MyCallBack(1, this, new SearchRecomBean(), handler));
    }

    /**
     * 搜索内容
     *
     * @param index
     * @param page
     */
    private void initdata1(int index, int page) {
        // Callers compute index and page from mPageCount and Constant.Max; a refresh or new search
        // sends 0 and Constant.Max.
        HashMap<String, Object> map = new HashMap<>();
        map.put("longitude", Constant.lng);
        map.put("latitude", Constant.lat);
        map.put("txt", txt);
        map.put("index", index);
        map.put("page", page);
        // The reply is handled as code 2 in handler; the request also carries the location stored
        // in Constant.lng and Constant.lat.
        InternetAction.postData("Login", "LatitudeAndLongitudeSearchforTxt", map, new MyCallBack(2, this, new HomeDataBean(), handler));
    }

    /**
     * Declared volatile because the load-more thread reads it after its pause, while the UI thread
     * may set it to true for a refresh or new search.
     */
    private volatile boolean isPullUpFresh = true;
    /**
     * Counts pages loaded beyond the first. It is reset to zero by every refresh or new search,
     * raised by each load-more, and lowered again when a page fails.
     */
    private int mPageCount = 0; //加载的页数


    private void initXR() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting both fields before the request makes the reply replace listData, and
                // tells any pending load-more thread to drop its page.
                isPullUpFresh = true;
                mPageCount = 0;
                initdata1(0, Constant.Max);
            }

            @Override
            public void onLoadMore() {
                // Set at once on the UI thread so that the coming reply is treated as an append.
                isPullUpFresh = false;
                // The request is sent from a new thread after a one-second pause, and mPageCount
                // is increased on that thread unless a refresh came first.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A refresh or a new search during the pause replaces the list; this page is dropped.
                        if (isPullUpFresh) {
                            return;
                        }
                        mPageCount = mPageCount + 1;
                        // If Constant.Max is 10 and mPageCount has just become 1, this sends index
                        // 11 and page 20; the next load-more sends 21 and 30.
                        initdata1(mPageCount * Constant.Max + 1, Constant.Max * (mPageCount + 1));
                    }
                }).start();
            }
        });
        mAdapter = new GoodsListAdapter(this, listData);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setClickCallBack(new GoodsListAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int pos, int type) {
                //跳转到商品详情
                Intent intent = new Intent(SearchActivity.this, GoodsDetailActivity.class);
                // pos indexes listData directly. The product id and type are passed to
                // GoodsDetailActivity, along with any ORDERNUMEBER extra this screen was started
                // with.
                intent.putExtra("PKID", listData.get(pos).getPKID());
                intent.putExtra("bigtype", listData.get(pos).getBigtype());
                intent.putExtra("ORDERNUMEBER",getIntent().getStringExtra("ORDERNUMEBER"));
                // CLEAR_TOP with SINGLE_TOP reuses a GoodsDetailActivity already in the task and
                // closes the activities above it, instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                    //点击搜索按钮
                    if (isGv==true) {//搜索
                        // An empty or blank input stops here with a toast and leaves the panels as
                        // they are.
                        if(TextUtils.isEmpty(et_input.getText().toString().trim())){
                            ToastUtil.showToast("请输入搜索内容");
                        }else {
                            txt=et_input.getText().toString().trim();
                            isPullUpFresh = true;
                            mPageCount = 0;
                            //这个界面点击搜索按钮的话，隐藏掉这个界面
                            llL1.setVisibility(View.GONE);
                            llL2.setVisibility(View.VISIBLE);
                            tv_search.setText("取消");
                            isGv=false;
                            // Only a typed search shows the dialog; grid taps and refreshes send
                            // their requests without it.
                            dialog.show();
                            initdata1(0, Constant.Max);
                        }
                    }else {//取消
                        //点击取消以后，显示这个界面
                        llL1.setVisibility(View.VISIBLE);
                        llL2.setVisibility(View.GONE);
                        // Cancel clears the input and txt and puts the button back in search mode;
                        // listData is left as it was.
                        et_input.setText("");
                        txt="";
                        tv_search.setText("搜索");
                        isGv=true;
                    }

                break;
        }
    }
}
