/*
 * Shows one status-filtered page of the user's orders in a pull-to-refresh list and appends
 * further pages on scroll. initView sets up the list and sends the first request,
 * InternetAction.postData posts it with a MyCallBack tagged 1, and the handler's case 1 merges the
 * returned OrderListBean into listData. isPullUpFresh and mPageCount record which kind of load is
 * pending, so the handler knows whether to replace or append. RxBus strings and the shared static
 * isFresh flag trigger later reloads through mRecyclerView.refresh().
 */
package com.dalvolix.dalvolix.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolix.dalvolix.MyApplication;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.BaseBean;
import com.dalvolix.dalvolix.bean.OrderListBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.OrderDetailActivity;
import com.dalvolix.dalvolix.ui.activity.OrderDetailTKActivity;
import com.dalvolix.dalvolix.ui.activity.adapter.OrderListAdapter;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.RxBus;
import com.dalvolix.dalvolix.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class AllOredrFragment extends BaseFragment {

    @BindView(R.id.XRecyclerView)
    XRecyclerView mRecyclerView;

    OrderListAdapter mAdapter;
    private ArrayList<OrderListBean.DataBean> listData = new ArrayList<>();
    private int times = 0;
    private int mPageCount = 0;
    /**
     * Sent as the OrderStatus request field, so each instance lists only the orders matching the
     * value given to its constructor; the no-argument constructor keeps "0".
     */
    private String OrderStatus = "0";
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    /**
     * Static, so it is shared by every instance: whichever instance resumes first refreshes and
     * clears it, and the others then see false.
     */
    static boolean isFresh = false;
    @SuppressLint("ValidFragment")
    public AllOredrFragment(String OrderStatus) {
        this.OrderStatus = OrderStatus;
    }

    public AllOredrFragment() {
    }

    View view;

    @Override
    public View getMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);
        return view;
    }

    public static final String FreshOrder = "FreshOrder";

    @Override
    public void initView(View view) {
        initXR();
        initData(0, Constant.Max);
        // Two bus strings reload the list: "LoginSuccess" only while Constant.userInfoBean is null
        // and MyApplication.isLogin is true, and FreshOrder every time; the subscription is added
        // to mDisposable.
        mDisposable.add(RxBus.getDefault().toObservable(String.class)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                        if (s.equals("LoginSuccess")) {
                            if (Constant.userInfoBean == null && MyApplication.isLogin)
                                mRecyclerView.refresh();
                        }

                        if (s.equals(FreshOrder)) {
                            mRecyclerView.refresh();
                        }
                    }
                }));

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFresh) {
            mRecyclerView.refresh();
            isFresh = false;
        }
    }

    /**
     * True while the pending request is a refresh, which replaces listData, and false for a
     * load-more, which appends and may mark the end of the list.
     */
    private boolean isPullUpFresh = true;

    /**
     * Index and Page are sent exactly as passed, together with Constant.SKID as UserID; the reply
     * reaches the handler's case 1.
     */
    private void initData(int start, int end) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UserID", Constant.SKID);
        params.put("Index", start);
        params.put("Page", end);
        params.put("OrderStatus", OrderStatus);
        InternetAction.postData("Login", "OrderList", params, new MyCallBack(1, getContext(), new OrderListBean(), handler));
    }

    private void initXR() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);//刷新
        mRecyclerView.setLoadingMoreProgressStyle(7);//加载
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isPullUpFresh = true;
                mPageCount = 0;
                initData(0, Constant.Max);
            }

            @Override
            public void onLoadMore() {
                isPullUpFresh = false;
                mPageCount++;
                // The range is derived from the page count: if Constant.Max were 10, the first
                // load-more (mPageCount 1) would send Index 11 and Page 20.
                initData(mPageCount * Constant.Max + 1, Constant.Max * (mPageCount + 1));
            }
        });
        mAdapter = new OrderListAdapter(getContext(), listData, handler);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickCallBack(new OrderListAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int pos, int type) {
                // Orders whose status equals "退款成功" open OrderDetailTKActivity, and every other
                // status opens OrderDetailActivity; both get the order's PKID and SSTOREID.
                if (listData.get(pos).getOrderstatus().equals("退款成功")) {
                    Intent intent = new Intent(getActivity(), OrderDetailTKActivity.class);
                    intent.putExtra("orderId", listData.get(pos).getPKID());
                    intent.putExtra("SSTOREID", listData.get(pos).getSSTOREID());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderId", listData.get(pos).getPKID());
                    intent.putExtra("SSTOREID", listData.get(pos).getSSTOREID());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Runs on the thread that created the fragment; case 1 handles order-list replies and case 2
     * handles BaseBean replies, which reload the list on success.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseBean bean;
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    OrderListBean orderListBean = (OrderListBean) msg.obj;
                    // Called before the code check so the refresh or load-more indicator stops on
                    // failure as well.
                    mRecyclerView.refreshComplete();
                    if ("success".equals(orderListBean.getCode())) {
                        mRecyclerView.refreshComplete();
                        if (isPullUpFresh) {
                            listData.clear();
                            listData.addAll(orderListBean.getData());
                        } else {
                            listData.addAll(orderListBean.getData());
                            // The end-of-list check runs only after an append; with a total of 25
                            // and 25 rows loaded, setNoMore(true) stops further load-more calls.
                            if (listData.size() >= orderListBean.getTotal()) {
                                mRecyclerView.setNoMore(true);
                            } else {
                                mRecyclerView.setNoMore(false);
                            }
                        }
                        // The empty-state layout follows the merged list, so a refresh that
                        // returns no orders shows it and a later non-empty reply hides it.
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
                        ToastUtil.showToast(orderListBean.getMsg());
                    }

                    break;
                case 2:
                    bean = (BaseBean) msg.obj;
                    if ("success".equals(bean.getCode())) {
                        ToastUtil.showToast(bean.getMsg());
                        mRecyclerView.refresh();
                    } else {
                        ToastUtil.showToast(bean.getMsg());
                    }
                    break;
            }
        }
    };

}
