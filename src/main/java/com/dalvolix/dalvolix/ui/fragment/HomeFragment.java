/*
 * Shows the home screen: a pull-to-refresh list of nearby stores with a header holding a banner
 * carousel and shortcut entries, plus an address label and an in-app update prompt. Requests go
 * out through InternetAction with a MyCallBack tagged 1, 2, 3 or 6, and each reply comes back to
 * the one Handler, which switches on that tag to fill the list, the banner or the update dialog.
 * Coordinates live in Constant.lat and Constant.lng, filled from saved preferences, from a
 * one-shot location fix or from a changeAddress broadcast, and each list request reads them from
 * there. Paging state (isPullUpFresh, mPageCount) is shared between the refresh and load-more
 * paths and decides whether a reply replaces or extends listData. The update dialog's button leads
 * to a storage permission request, a bound DownLoadService and a polling thread that feeds
 * download progress back to the dialog.
 */
package com.dalvolix.dalvolix.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.IconHintView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.BannerBean;
import com.dalvolix.dalvolix.bean.HomeDataBean;
import com.dalvolix.dalvolix.bean.HomeTypeBean;
import com.dalvolix.dalvolix.bean.UpdateBean;
import com.dalvolix.dalvolix.interfaces.MyViewOnclickListner;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.GoodsDetailActivity;
import com.dalvolix.dalvolix.ui.activity.GoodsListSelectActivity;
import com.dalvolix.dalvolix.ui.activity.LocationActivity;
import com.dalvolix.dalvolix.ui.activity.MallActivity;
import com.dalvolix.dalvolix.ui.activity.SearchActivity;
import com.dalvolix.dalvolix.ui.activity.ShopNewActivity;
import com.dalvolix.dalvolix.ui.activity.WebViewDataActivity;
import com.dalvolix.dalvolix.ui.activity.XQManagerActivity;
import com.dalvolix.dalvolix.ui.fragment.adapter.HomeListAdapter;
import com.dalvolix.dalvolix.utils.AbSharedUtil;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.GlideUtil;
import com.dalvolix.dalvolix.utils.LogUtil;
import com.dalvolix.dalvolix.utils.ToastUtil;
import com.dalvolix.dalvolix.utils.Util;
import com.dalvolix.dalvolix.versionUpdate.DownLoadService;
import com.dalvolix.dalvolix.widget.UpdateDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as click listener for the header shortcuts and the address label, as location listener for
 * the one-shot fix started by initLocation, and as the MyViewOnclickListner handed to
 * UpdateDialog, so the dialog's update button reaches myViewOnclickListner.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener, MyViewOnclickListner {

    private RollPagerView rollPagerView;

    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_adstreet)
    TextView tv_adstreet;


    TextView tv_xiuxyl;

    TextView tv_qicpj;

    TextView tv_yingsqc;

    @BindView(R.id.alpha_title)
    RelativeLayout alphaTitle;
    private RelativeLayout alpha_title;

    @BindView(R.id.XRecyclerView)
    XRecyclerView mRecyclerView;

    private HomeListAdapter mAdapter;

    /**
     * Backing list for the store adapter; the Handler clears or appends to it and then hands it to
     * mAdapter, and item clicks index into it by adapter position.
     */
    private ArrayList<HomeDataBean.DataBean> listData = new ArrayList<>();
    private int times = 0;
    Unbinder unbinder;
    private String lng;//经度
    private String lat;//纬度
    private int WRITE_COARSE_LOCATION_REQUEST_CODE = 1001;
    /**
     * True while the current list request is a refresh, whose reply replaces listData; false for
     * load-more, whose reply is appended. Volatile because the main thread sets it while the
     * load-more worker thread reads it after its pause.
     */
    private volatile boolean isPullUpFresh = true;
    /**
     * Zero-based page of the latest list request: refresh and address changes reset it to 0,
     * load-more increments it before asking, and a failed load-more decrements it.
     */
    private int mPageCount = 0;
    private HomePagerAdapter homePagerAdapter;
    TextView tv_xqdt;//小区店铺

    UpdateBean updateBean;
    private UpdateDialog updateDialog;
    boolean isUpdate = false;
    private DownLoadService.DownloadBinder downloadBinder;
    private MyBroadcastReceiver myBroadcastReceiver;
    private Thread progressThread;

    /**
     * Receives every network reply; msg.what is the tag given to MyCallBack (1 list, 2 banner, 3
     * menu, 6 version) and msg.obj is a bean of the matching type, so each tag and its cast must
     * stay paired with the request that set them.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the view is gone has nothing left to show in.
            if (getView() == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // The loading dialog opened at the end of initView is closed on any list
                    // reply, success or failure.
                    dialog.dismiss();
                    HomeDataBean homeDataBean = (HomeDataBean) msg.obj;
                    mRecyclerView.refreshComplete();
                    if ("success".equals(homeDataBean.getCode())) {
                        mRecyclerView.refreshComplete();
                        if (isPullUpFresh) {
                            listData.clear();
                            listData.addAll(homeDataBean.getData());
                        } else {
                            listData.addAll(homeDataBean.getData());
                            // Only the load-more path decides whether more pages remain: once the
                            // items held reach the server's total, the footer stops offering
                            // load-more. For a total of 25, holding 25 sets no-more, while holding
                            // 20 leaves it open.
                            if (listData.size() >= homeDataBean.getTotal()) {
                                mRecyclerView.setNoMore(true);
                            } else {
                                mRecyclerView.setNoMore(false);
                            }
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
                case 2:
                    //轮播图
                    BannerBean bannerBean = (BannerBean) msg.obj;
                    if ("success".equals(bannerBean.getCode())) {
                        // Hands the server's list to the carousel adapter; until this reply
                        // arrives the carousel has no pages because its list starts empty.
                        homePagerAdapter.setData(bannerBean.getData());
                        homePagerAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(bannerBean.getMsg());
                    }

                    break;
                case 3:
                    //首页菜单
                    HomeTypeBean homeTypeBean = (HomeTypeBean) msg.obj;
                    // The menu reply is only checked for failure; nothing from a successful reply
                    // is shown.
                    if (!"success".equals(homeTypeBean.getCode())) {
                        ToastUtil.showToast(homeTypeBean.getMsg());
                    }

                    break;

                case 6:
                    updateBean = (UpdateBean) msg.obj;
                    if ("success".equals(updateBean.getCode())) {

                        // "0" does nothing, "1" and "2" both open UpdateDialog with this fragment
                        // as listener and differ only in the boolean passed to it, and any other
                        // value is ignored. The dialog is kept in updateDialog because
                        // showProgress later uses it as the progress callback.
                        switch (updateBean.getData().getIsUpdate()) {
                            case "0":
                                break;
                            case "1":
                                updateDialog = new UpdateDialog(getActivity(), R.style.MyDialogStyle, HomeFragment.this, false);
                                updateDialog.show();
                                updateDialog.setData(updateBean.getData().getTitle(), updateBean.getData().getMessage(), updateBean.getData().getVersion());
                                break;
                            case "2":
                                updateDialog = new UpdateDialog(getActivity(), R.style.MyDialogStyle, HomeFragment.this, true);
                                updateDialog.show();
                                updateDialog.setData(updateBean.getData().getTitle(), updateBean.getData().getMessage(), updateBean.getData().getVersion());
                                break;
                        }
                    }
                    break;
            }

        }
    };


    @Override
    public View getMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, null);
        return view;
    }


    @Override
    public void initView(View view) {

        alpha_title = view.findViewById(R.id.alpha_title);
        // The header is inflated on its own and added to the recycler view below, so its views are
        // looked up on headview rather than bound by ButterKnife.
        View headview = LayoutInflater.from(getContext()).inflate(R.layout.home_headview, view.findViewById(android.R.id.content), false);
        rollPagerView = headview.findViewById(R.id.pv_homepage);
        tv_xiuxyl = headview.findViewById(R.id.tv_xiuxyl);
        tv_qicpj = headview.findViewById(R.id.tv_qicpj);
        tv_yingsqc = headview.findViewById(R.id.tv_yingsqc);
        tv_xqdt = headview.findViewById(R.id.tv_xqdt);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.addHeaderView(headview);
        // Refresh and load-more both end in initdata; the flag and page counter set here are what
        // the Handler reads to choose between replacing and appending.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isPullUpFresh = true;
                mPageCount = 0;
                initdata(0, Constant.Max);
            }

            @Override
            public void onLoadMore() {
                isPullUpFresh = false;
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A refresh or an address change during the pause replaces the list; this page is dropped.
                        if (isPullUpFresh) {
                            return;
                        }
                        mPageCount++;
                        // Asks for the item range of the new page: for a Max of 10, page 1 sends
                        // index 11 and page 20, page 2 sends 21 and 30, while a refresh sends 0
                        // and 10.
                        initdata(mPageCount * Constant.Max + 1, Constant.Max * (mPageCount + 1));
                    }
                }).start();

            }
        });

        mAdapter = new HomeListAdapter(getActivity(), listData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickCallBack(new HomeListAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int pos, int type) {

                // The detail screen is chosen from the store's STORETYE: the value "100000" opens
                // GoodsDetailActivity, any other value opens ShopNewActivity, and both receive the
                // store's PKID.
                if (listData.get(pos).getSTORETYE().equals("100000")) {
                    //KTV
                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent.putExtra("PKID", listData.get(pos).getPKID());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ShopNewActivity.class);
                    intent.putExtra("PKID", listData.get(pos).getPKID());
                    startActivity(intent);
                }

            }
        });
        homePagerAdapter = new HomePagerAdapter(rollPagerView);
        // The carousel advances every 5000 ms with a 2500 ms transition between pages.
        rollPagerView.setPlayDelay(5000);
        rollPagerView.setAnimationDurtion(2500);
        rollPagerView.setAdapter(homePagerAdapter);
        rollPagerView.setHintView(new IconHintView(getActivity(), R.drawable.dotfocus, R.drawable.dotnamal));
        // Order matters: initListener registers the address receiver, initAddress may start the
        // first list load or a location request, and initbanner asks for the carousel; the loading
        // dialog is shown before the version check and closed by the first list reply.
        setScrollTitle();
        initListener();
        initAddress();
        initbanner();

        dialog.show();
        updateApk();
    }

    /**
     * Asks for coarse location through RxPermissions; only a grant starts initLocation, while a
     * refusal shows a long toast and makes no list request from here.
     */
    private void checkPermission(){
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean){
                            initLocation();
                        }else {
                            Toast.makeText(getActivity(), "主人，我被禁止啦，去设置权限设置那把我打开哟", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initListener() {
        tv_xiuxyl.setOnClickListener(this);
        tv_qicpj.setOnClickListener(this);
        tv_yingsqc.setOnClickListener(this);
        tv_xqdt.setOnClickListener(this);
        tv_adstreet.setOnClickListener(this);
        // The receiver registered here is unregistered in onDestroyView, pairing registration with
        // the view's lifetime.
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changeAddress");
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);

    }

    /**
     * Uses the address saved by an earlier changeAddress broadcast when all three stored values
     * are non-empty and loads the first page at once; if any one is missing it asks for location
     * permission and waits for a fix instead.
     */
    private void initAddress() {
        String adds = AbSharedUtil.getString(getContext(), "LocationAdds");
        String lat = AbSharedUtil.getString(getContext(), "LocationLat");
        String lng = AbSharedUtil.getString(getContext(), "LocationLng");
        if (TextUtils.isEmpty(adds) || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            checkPermission();
        } else {
            Constant.lng = lng;
            Constant.lat = lat;
            tv_adstreet.setText(adds);
            Constant.Address = adds;
            initdata(0, Constant.Max);
        }

    }

    /**
     * Sends the coordinates held in Constant together with the item range, start as index and end
     * as page, both as strings; the reply reaches the Handler under tag 1.
     */
    private void initdata(int start, int end) {
        HashMap map = new HashMap<>();
        map.put("longitude", Constant.lng);
        map.put("latitude", Constant.lat);
        map.put("index", start + "");
        map.put("page", end + "");
        InternetAction.postData("Login", "LatitudeAndLongitudeSearch", map, new MyCallBack(1, getContext(), new HomeDataBean(), handler));
    }

    private void initbanner() {
        HashMap map = new HashMap<>();
        InternetAction.postData("Login", "GetHomepagescrolling", map, new MyCallBack(2, getContext(), new BannerBean(), handler));
    }

    private void initType() {
        HashMap map = new HashMap<>();
        // Builds the menu request, whose reply the Handler receives under tag 3.
        InternetAction.postData("Login", "GetHomepageMen", map, new MyCallBack(3, getContext(), new HomeTypeBean(), handler));
    }

    private void updateApk() {
        HashMap map = new HashMap<>();
        // Asks the server for version information; the Handler's tag 6 branch decides from it
        // whether to show UpdateDialog.
        InternetAction.postData("CommonService", "GetVervion", map, new MyCallBack(6, getContext(), new UpdateBean(), handler));
    }

    private void setScrollTitle() {
        // XRecyclerView reports an alpha value as the list scrolls, using the 1000 returned below
        // as its limit height, and the title bar background takes that alpha.
        mRecyclerView.setScrollAlphaChangeListener(new XRecyclerView.ScrollAlphaChangeListener() {
            @Override
            public void onAlphaChange(int alpha) {
                // mutate() gives this background its own drawable state, so changing its alpha
                // does not change other views drawing from the same resource.
                alpha_title.getBackground().mutate().setAlpha(alpha);
            }

            @Override
            public int setLimitHeight() {
                return 1000;
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_adstreet:
                startActivity(new Intent(getActivity(), LocationActivity.class));
                break;
            case R.id.tv_yingsqc:
                // This shortcut and tv_qicpj open the same list screen and differ only in the
                // bigtype extra they pass.
                startActivity(new Intent(getActivity(), GoodsListSelectActivity.class).putExtra("bigtype", "300000"));
                break;
            case R.id.tv_xiuxyl:
                startActivity(new Intent(getActivity(), MallActivity.class));
                break;
            case R.id.tv_qicpj:
                startActivity(new Intent(getActivity(), GoodsListSelectActivity.class).putExtra("bigtype", "200000"));
                break;
            case R.id.tv_xqdt:
                startActivity(new Intent(getActivity(), XQManagerActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Runs once per startLocation because initLocation sets one-shot mode. A null location does
     * nothing; error code 0 means success, anything else falls back to fixed coordinates and
     * address. Both paths set Constant before calling initdata, since the request reads the
     * coordinates from there.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                amapLocation.getLocationType();
                // Coordinates are kept as decimal strings because the list request sends them as
                // text.
                lat = amapLocation.getLatitude() + "";
                lng = amapLocation.getLongitude() + "";
                Constant.lat = lat;
                Constant.lng = lng;
                Constant.Address = amapLocation.getAddress();
                amapLocation.getAccuracy();
                //定位完成的时间
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(amapLocation.getTime());
                df.format(date);
                String city = amapLocation.getCity();
                String currentCity = amapLocation.getDistrict();
                String Street = amapLocation.getStreet();
                String Adress = amapLocation.getStreetNum();
                LogUtil.e(lat + "-----" + lat + "----" + Constant.address);
                tv_adstreet.setText(Street);
                initdata(0, Constant.Max);
            } else {
                //定位失败:
                // ErrCode:错误码, errInfo:错误信息
                Log.e("HomeAmapError",
                        "location Error, ErrCode:"
                                + amapLocation.getErrorCode()
                                + ", errInfo:"
                                + amapLocation.getErrorInfo());
                //默认位置
                Constant.Address = "世纪大道";
                tv_adstreet.setText("世纪大道");
                lat = "31.22667305";
                Constant.lat = "31.22667305";
                lng = "121.53946296";
                Constant.lng = "121.53946296";
                initdata(0, Constant.Max);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields and the search click handler to the root view returned by the
        // base class; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Balances the registerReceiver in initListener, and stops the location client only if
        // initLocation created one.
        getActivity().unregisterReceiver(myBroadcastReceiver);
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // isUpdate becomes true only after upApk bound the download service, so unbinding is
        // skipped when nothing was bound; interrupting the progress thread ends its sleep loop.
        if (isUpdate) {
            getActivity().unbindService(connection);
        }
        if (progressThread != null) {
            progressThread.interrupt();
        }
    }

    @OnClick(R.id.iv_search)
    public void onViewClicked() {
        Util.jumpActivity(getActivity(), SearchActivity.class);
    }

    @Override
    public void myViewOnclickListner(int viewID) {
        switch (viewID) {
            case R.id.dialog_btn_update:
                //更新
                actionUpdata();
                break;
        }
    }

    /**
     * Loop adapter for the carousel; the base class handles the looping and asks getRealCount for
     * the number of real pages.
     */
    private class HomePagerAdapter extends LoopPagerAdapter {
        List<BannerBean.DataBean> list = new ArrayList<>();

        public HomePagerAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        @Override
        public View getView(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image address is a fixed host prefix joined to the item's ALLOCATION path; the
            // bannerdefault image is used when loading fails.
            GlideUtil.loadImageViewError(getActivity(), "http://a.example" + list.get(position).getALLOCATION(), imageView, R.mipmap.bannerdefault);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the in-app web view only when the banner's URLS is non-null and
                    // passes Util.isURL; otherwise it does nothing.
                    String url = list.get(position).getURLS();
                    if (url != null && Util.isURL(url)) {
                        Intent intent = new Intent(getActivity(), WebViewDataActivity.class);
                        intent.putExtra("title", "示例应用");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            });
            return imageView;
        }

        /**
         * Keeps the given list itself as the page source; notifyDataSetChanged has to follow for
         * the carousel to redraw.
         */
        public void setData(List<BannerBean.DataBean> list) {
            this.list = list;

        }

        @Override
        public int getRealCount() {
            return list.size();
        }
    }

    /**
     * Handles changeAddress broadcasts carrying lat, lng and address extras, the action registered
     * in initListener.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("changeAddress".equals(intent.getAction())) {
                Constant.lat = intent.getStringExtra("lat");
                Constant.lng = intent.getStringExtra("lng");
                LogUtil.e(Constant.lat + "--" + Constant.lng);
                tv_adstreet.setText(intent.getStringExtra("address"));
                // Saving all three values lets initAddress reuse this address on the next start
                // instead of requesting a location fix.
                AbSharedUtil.putString(getContext(), "LocationLat", Constant.lat);
                AbSharedUtil.putString(getContext(), "LocationLng", Constant.lng);
                AbSharedUtil.putString(getContext(), "LocationAdds", intent.getStringExtra("address"));
                // Resets paging to a refresh of the first page, so the reply replaces the list and
                // a load-more still in its pause is dropped.
                isPullUpFresh = true;
                mPageCount = 0;
                initdata(0, Constant.Max);
            }
        }
    }

    /**
     * Called only after the location permission is granted. The client reports to
     * onLocationChanged on this fragment, one-shot mode stops it after a single result, and
     * onDestroyView destroys it.
     */
    public void initLocation() {
        //初始化client
        mlocationClient = new AMapLocationClient(getContext());
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);


        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();


    }

    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mlocationClient;
    /**
     * 声明AMapLocationClientOption对象
     */
    public AMapLocationClientOption mLocationOption = null;

    private void upApk() {
        //后台下载
        Intent intent = new Intent(getActivity(), DownLoadService.class);
        intent.putExtra("url", updateBean.getData().getUrl());
        getActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        ToastUtil.showToast("后台下载中");
        isUpdate = true;
    }


    /**
     * Once bound, the service's binder is cast to DownloadBinder, which the progress thread polls;
     * the dialog held in updateDialog receives the progress.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            downloadBinder = ((DownLoadService.DownloadBinder) service);


            LogUtil.e("-----", downloadBinder.getProgress() + "");
            showProgress(updateDialog);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Polls the download every 100 ms on its own thread and passes each value to the callback,
     * which therefore runs off the main thread. Polling stops when progress reaches 100 or the
     * thread is interrupted in onDestroy; readings of 0, 40 and 100 give three callbacks before
     * the thread ends.
     */
    private void showProgress(final DataCallBack dataCallBack) {

        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Ends once the download is complete, or when the fragment is destroyed.
                while (true) {
                    try {
                        int progress = downloadBinder.getProgress();
                        dataCallBack.requestSuccess(progress);
                        if (progress >= 100) {
                            return;
                        }
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }

                }
            }
        });
        progressThread.start();

    }

    /**
     * Receives each polled download progress value; showProgress is given updateDialog as this
     * callback.
     */
    public interface DataCallBack {
        void requestSuccess(int progress);
    }

    /**
     * Requests storage write permission before downloading; a grant starts the download unless one
     * is already running, and a refusal only shows a toast.
     */
    private void actionUpdata() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                        if (aBoolean) {
                            if (!isUpdate) {
                                upApk();
                            } else {
                                ToastUtil.showToast("正在后台下载等稍后");
                            }
                        } else {
                            ToastUtil.showToast("请打开读写手机内存权限");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
