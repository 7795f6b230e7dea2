/*
 * Shows one store's page: it requests the store's goods by the "PKID" id from the launching
 * Intent, fills the header views with store details and feeds a category column and a product list
 * with sticky headers. iniView sets up listeners and posts the request, and the reply arrives on
 * handler, which calls setData to rebuild both lists. Scrolling the products selects the matching
 * category, and tapping a category jumps the products to it. Both directions work only because
 * resList keeps each category's items together, in the same order as typeList.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.ShopGoodsListBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.adapter.ShopListAdapter;
import com.dalvolix.dalvolix.ui.activity.adapter.ShopProductAdapter;
import com.dalvolix.dalvolix.ui.activity.presenter.FenLeipresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.FenLeiView;
import com.dalvolix.dalvolix.utils.GlideUtil;
import com.dalvolix.dalvolix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ShopNewActivity extends BaseActivity implements FenLeiView {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.typeRecyclerView)
    XRecyclerView typeRecyclerView;
    @BindView(R.id.product_list_ptrListView)
    StickyListHeadersListView product_list_ptrListView;
    /**
     * One entry per distinct SRELEASEIDSELF, in first-seen order; its indices are the positions in
     * the category column.
     */
    List<ShopGoodsListBean.DataBean.BusinessHomeListBean> typeList = new ArrayList<>();
    /**
     * Raw goods from the last successful response, in server order.
     */
    private List<ShopGoodsListBean.DataBean.BusinessHomeListBean> dataList = new ArrayList<ShopGoodsListBean.DataBean.BusinessHomeListBean>();
    private ShopListAdapter typeAdapter;
    private int times = 0;
    private String STOREID = "";
    private ShopProductAdapter mAdapter;
    @BindView(R.id.iv_sp_icon)
    ImageView ivSpIcon;
    @BindView(R.id.tv_sp_gg)
    TextView tvSpGg;
    @BindView(R.id.tv_sp_hd)
    TextView tvSpHd;
    @BindView(R.id.tv_sp_phone)
    TextView tvSpPhone;
    @BindView(R.id.tv_sp_address)
    TextView tvSpAddress;
    FenLeipresenterImpl presenter;

    /**
     * dataList regrouped by category in typeList order; product list positions index into this
     * list.
     */
    private List<ShopGoodsListBean.DataBean.BusinessHomeListBean> resList = new ArrayList<>();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shopnew;
    }

    @Override
    protected void initPresenter() {
        presenter = new FenLeipresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        // If the extra is absent, getStringExtra gives null and that null goes into the request
        // map.
        STOREID = getIntent().getStringExtra("PKID");
        initXR();
        initdata();
    }

    private void initdata() {
        // Asks for index 1 with a Page value of 10000; no other page is ever requested, and pull
        // refresh is disabled below.
        HashMap map = new HashMap<>();
        map.put("Index", "1");
        map.put("Page", "10000");
        map.put("STOREID", STOREID);

        // The callback is built with 1, the only message case handler acts on.
        InternetAction.postData("Login", "BusinessList",map ,
                new MyCallBack(1, this, new ShopGoodsListBean(), handler));
    }

    private void initXR() {
        //配置商品分类RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        typeRecyclerView.setLayoutManager(linearLayoutManager);
        typeRecyclerView.setPullRefreshEnabled(false);
        typeRecyclerView.setLoadingMoreProgressStyle(7);

        product_list_ptrListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll callbacks can come before any data has loaded. A non-empty resList also
                // means setData has run, so typeAdapter is no longer null.
                if (resList == null) {
                    return;
                }
                if (resList.size() <= 0) {
                    return;
                }
                ShopGoodsListBean.DataBean.BusinessHomeListBean bean = resList.get(firstVisibleItem);
                // parseInt throws NumberFormatException on a non-numeric id. Example: selected 3
                // and top item in category 5 gives selectTypeId 5, a redraw, and a scroll of the
                // column to category 5's index.
                if (typeAdapter.selectTypeId != Integer.parseInt(bean.getSRELEASEIDSELF())) {
                    // While isRefresh is false, one mismatching event leaves the highlight
                    // unchanged. The flag is then set back to true, so only that single event is
                    // skipped.
                    if (typeAdapter.isRefresh) {
                        typeAdapter.selectTypeId = Integer.parseInt(bean.getSRELEASEIDSELF());
                        typeAdapter.notifyDataSetChanged();
                    }
                    typeAdapter.isRefresh = true;
                    typeRecyclerView.smoothScrollToPosition(getSelectedGroupPosition(Integer.parseInt(bean.getSRELEASEIDSELF())));
                }
            }

        });
        product_list_ptrListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent it = new Intent(ShopNewActivity.this, GoodsDetailActivity.class);
                // position indexes resList because mAdapter is built over resList.
                it.putExtra("PKID", resList.get(position).getPKID());
                it.putExtra("ORDERNUMEBER", getIntent().getStringExtra("ORDERNUMEBER"));
                startActivity(it);
            }

        });
    }

    /**
     * A Handler made without a Looper binds to the constructing thread's looper, here the UI
     * thread, so the view updates below run there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Kept in a field so the store icon click can reuse FACEMAP; null until the
                    // first reply.
                    shopGoodsListBean = (ShopGoodsListBean) msg.obj;
                    if ("success".equals(shopGoodsListBean.getCode())) {
                        tv_title.setText(shopGoodsListBean.getData().getModels().getStorename());
                        GlideUtil.loadImageViewError(
                                ShopNewActivity.this, "http://img.example" + shopGoodsListBean.getData().getModels().getFACEMAP(), ivSpIcon, R.mipmap.dp_defaulticon
                        );
                        tvSpGg.setText("公告：" + shopGoodsListBean.getData().getModels().getNOTICE());
                        tvSpPhone.setText("电话：" + shopGoodsListBean.getData().getModels().getCUSTOMERTEL());
                        tvSpAddress.setText(shopGoodsListBean.getData().getModels().getSTOREADRESS());
                        // The text is set, but the view is hidden on the next line.
                        tvSpHd.setText("活动：无");
                        tvSpHd.setVisibility(View.GONE);

                        // Clearing first makes a repeated reply replace the list rather than
                        // append to it.
                        dataList.clear();
                        dataList.addAll(shopGoodsListBean.getData().getBusinessHomeList());
                        setData();
                    } else {
                        ToastUtil.showToast(shopGoodsListBean.getMsg());
                    }
                    break;
            }

        }
    };

    ShopGoodsListBean shopGoodsListBean;

    public void setData() {
        typeList.clear();
        resList.clear();
        typeList.addAll(dataList);
        // For each i, scans j backwards down to i+1 and drops later duplicates, so removals never
        // shift the indices still to be checked. Example ids [2,5,2,7,5] become [2,5,7].
        for (int i = 0; i < typeList.size() - 1; i++) {
            for (int j = typeList.size() - 1; j > i; j--) {
                if (typeList.get(j).getSRELEASEIDSELF().equals(typeList.get(i).getSRELEASEIDSELF())) {
                    typeList.remove(j);
                }
            }
        }
        // Appends every dataList item of each category in turn, so [2,5,2,7,5] yields resList ids
        // 2,2,5,5,7 and keeps server order within each category.
        for (int i = 0; i < typeList.size(); i++) {
            for (int j = 0; j < dataList.size(); j++) {
                if (typeList.get(i).getSRELEASEIDSELF().equals(dataList.get(j).getSRELEASEIDSELF())) {
                    resList.add(dataList.get(j));
                }
            }
        }

        // Both adapters are recreated on every setData, so any earlier selectTypeId or isRefresh
        // state is dropped.
        typeAdapter = new ShopListAdapter(typeList, this);
        typeAdapter.setClickCallBack(new ShopListAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int pos, int type) {
                // Only the category id is used; the clicked position is ignored.
                onTypeClicked(type);
            }
        });
        typeRecyclerView.setAdapter(typeAdapter);

        mAdapter = new ShopProductAdapter(this, resList);
        product_list_ptrListView.setAdapter(mAdapter);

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

    public void onTypeClicked(int typeId) {
        // Jumps the product list to the first item of that category, which in turn triggers
        // onScroll to sync the column.
        product_list_ptrListView.setSelection(getSelectedPosition(typeId));
    }

    /**
     * Linear search of typeList. An unknown id returns 0, so the column scrolls to the top.
     */
    public int getSelectedGroupPosition(int typeId) {
        for (int i = 0; i < typeList.size(); i++) {
            if (typeId == Integer.parseInt(typeList.get(i).getSRELEASEIDSELF())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Index of the first resList item with the id, which is its category's first product since
     * resList is grouped; 0 when none match.
     */
    private int getSelectedPosition(int typeId) {
        int pos = 0;
        for (int i = 0; i < resList.size(); i++) {
            if (Integer.parseInt(resList.get(i).getSRELEASEIDSELF()) == typeId) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to this activity's views.
        ButterKnife.bind(this);

    }

    @OnClick({R.id.iv_back, R.id.iv_sp_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_sp_icon:
                // shop data not loaded yet
                if (shopGoodsListBean == null) {
                    break;
                }
                // A one-element image array with start index "No" 0, prefixed with the same image
                // host used for the header icon.
                String[] images =new String[1];
                images[0]="http://img.example" + shopGoodsListBean.getData().getModels().getFACEMAP();
                Intent it = new Intent(this, ShowImageActivity.class);
                it.putExtra("No", 0);
                it.putExtra("array", images);
                startActivity(it);
                break;
        }
    }

}
