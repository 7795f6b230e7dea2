/*
 * Shows one product's details and starts its purchase. iniView sends users who are not logged in
 * to LoginActivity; for everyone else it sets up the image pager and calls initdata. The detail
 * response (handler case 1) fills the views, turns the comma-separated picture list into pager
 * items and then chains initguige. The specification response (case 3) builds the KtvSelectDialog,
 * which the buy button shows and which calls back into goBuy to open BuyGoodsActivity. The other
 * clicks use the loaded dataBean to navigate to the store in a map app, dial the store, open
 * reviews, start a chat or open the shop page.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.IconHintView;
import com.dalvolix.dalvolix.MyApplication;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.BannerBean;
import com.dalvolix.dalvolix.bean.GoodsDetailBean;
import com.dalvolix.dalvolix.bean.GuiGeBean;
import com.dalvolix.dalvolix.interfaces.MyViewOnclickListner;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.KtvDetailpresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.KtvDetailView;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.GlideUtil;
import com.dalvolix.dalvolix.utils.LogUtil;
import com.dalvolix.dalvolix.utils.ToastUtil;
import com.dalvolix.dalvolix.utils.Util;
import com.dalvolix.dalvolix.widget.KtvSelectDialog;
import com.dalvolix.dalvolix.widget.SimpleDialog;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity implements KtvDetailView, MyViewOnclickListner,KtvSelectDialog.MyViewBuyInterface{

    @BindView(R.id.pv_homepage)
    RollPagerView rollPagerView;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_shopname1)
    TextView tvShopname1;
    @BindView(R.id.tv_shopphone)
    TextView tv_shopphone;
    @BindView(R.id.tv_shopaddress)
    TextView tv_shopaddress;
    @BindView(R.id.tv_juli)
    TextView tv_juli;
    @BindView(R.id.tv_shopname)
    TextView tvShopname;
    @BindView(R.id.rl_cuxiao)
    LinearLayout rl_cuxiao;
    @BindView(R.id.tv_pingjia)
    TextView tvPingjia;
    /**
     * Picture paths from the last detail response. goBuy uses the first one as the order image and
     * passes an empty string while this is still null.
     */
    private String [] strings;
    private HomePagerAdapter homePagerAdapter;
    List<BannerBean.DataBean> list;
    KtvDetailpresenterImpl presenter;
    @BindView(R.id.ll_pingjia)
    LinearLayout llPingjia;
    @BindView(R.id.tv_goodsname)
    TextView tvGoodsname;
    @BindView(R.id.tv_real_price)
    TextView tvRealPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_shop_describe)
    TextView tvShopDescribe;
    /**
     * Product id from the launching intent. It is sent with the detail request and forwarded to
     * BuyGoodsActivity as "productid".
     */
    private String PKID = "";
    /**
     * Whole detail response; dataBean holds its first entry. Both stay null until case 1 succeeds,
     * which is why the click handlers check dataBean.
     */
    GoodsDetailBean goodsDetailBean;
    /**
     * Specification data from case 3; it and the chosen price are handed to ktvSelectDialog.
     */
    GuiGeBean.DataBean  guiGedataBean;
    GoodsDetailBean.DataBean dataBean;
    /**
     * Only exists after the specification request succeeds, so tapping buy before then does
     * nothing.
     */
    KtvSelectDialog ktvSelectDialog;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initPresenter() {
        presenter = new KtvDetailpresenterImpl(this,this);
    }

    @Override
    protected void iniView() {
        // Returns early so that no request is sent and no view is filled for a user who is not
        // logged in.
        if(!MyApplication.isLogin){
            Util.jumpActivity(this,LoginActivity.class);
            finish();
            return;
        }
        tv_title.setText("商品详情");
        PKID= getIntent().getStringExtra("PKID");
        homePagerAdapter = new HomePagerAdapter(rollPagerView);
        // Pages advance every 5000 ms, and each page change animates over 2500 ms.
        rollPagerView.setPlayDelay(5000);
        rollPagerView.setAnimationDurtion(2500);
        rollPagerView.setAdapter(homePagerAdapter);
        rollPagerView.setHintView(new IconHintView(this, R.drawable.dotfocus,R.drawable.dotnamal));
        initdata();

    }



    private void initbanner(){
        HashMap<String, String> map = new HashMap<>();
        map.put("longitude", Constant.lng);
        map.put("latitude", Constant.lat);
        InternetAction.postData("Login", "GetHomepagescrolling", map, new MyCallBack(2, this, new BannerBean(), handler));
    }


    /**
     * The loading dialog shown here is dismissed in case 1. The request carries the current
     * coordinates so the server can return the store distance shown in tv_juli.
     */
    private void initdata(){
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("longitude", Constant.lng);
        map.put("latitude", Constant.lat);
        map.put("PKID", PKID);
        InternetAction.postData("Login", "ProductSubclassDetail", map, new MyCallBack(1, this, new GoodsDetailBean(), handler));
    }

    /**
     * Whatever is passed is sent as "PKID"; the only caller passes dataBean.getPKID(). The result
     * goes to case 3.
     */
    private void initguige(String storetype){
        HashMap<String, String> map = new HashMap<>();
        map.put("longitude", Constant.lng);
        map.put("latitude", Constant.lat);
        map.put("PKID", storetype);
        InternetAction.postData("Login", "GetSpecificationsList", map, new MyCallBack(3, this, new GuiGeBean(), handler));
    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    dialog.dismiss();
                     goodsDetailBean = (GoodsDetailBean) msg.obj;
                    if("success".equals(goodsDetailBean.getCode())){
                        // Only the first entry of the data list is used.
                        dataBean = goodsDetailBean.getData().get(0);
                        tvGoodsname.setText(dataBean.getProductname());
                        tvRealPrice.setText(dataBean.getPROMOTIONPRICE());
                        tvPrice.setText(dataBean.getPRODUCTPRICE());
                        rl_cuxiao.setVisibility(dataBean.getISPROMOTION().equals("1")?View.VISIBLE:View.GONE);
                        if(dataBean.getISPROMOTION().equals("0")){
                            tvRealPrice.setText(dataBean.getPRODUCTPRICE());
                        }
                        tvShopname1.setText(dataBean.getSTORENAME());
                        tv_shopaddress.setText(dataBean.getSTOREADRESS());
                        // The distance is formatted by Util.juliDouble and given a "km" suffix.
                        tv_juli.setText(Util.juliDouble(dataBean.getDis())+"km");
                        tvPingjia.setText("评价（"+dataBean.getCounts()+")");
                        tv_shopphone.setText(dataBean.getCUSTOMERTEL());
                        tvShopDescribe.setText(dataBean.getRAMRK());
                        if(dataBean.getPRODUCTPICTURE()!=null) {
                            list = new ArrayList();
                            // A value such as "a.jpg,b.jpg" gives two pager items, each storing
                            // one path in ALLOCATION, the field the adapter uses to build image
                            // URLs.
                            strings = dataBean.getPRODUCTPICTURE().split(",");
                            for (int i = 0; i < strings.length; i++) {
                                BannerBean.DataBean bean = new BannerBean.DataBean();
                                bean.setALLOCATION(strings[i]);
                                list.add(bean);
                            }
                            homePagerAdapter.setData(list);
                            homePagerAdapter.notifyDataSetChanged();
                        }
                        // The specification request is sent only after a successful detail
                        // response, because case 3 reads dataBean.
                        initguige(dataBean.getPKID());
                    }else {
                        ToastUtil.showToast(goodsDetailBean.getMsg());
                    }
                    break;
                case 2:
                    BannerBean bean = (BannerBean) msg.obj;
                    if ("success".equals(bean.getCode())) {
                        homePagerAdapter.setData(bean.getData());
                        homePagerAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(bean.getMsg());
                    }
                    break;
                case 3:
                    GuiGeBean guiGeBean = (GuiGeBean) msg.obj;
                    if ("success".equals(guiGeBean.getCode())) {
                        guiGedataBean = guiGeBean.getData();
                        ktvSelectDialog = new KtvSelectDialog(GoodsDetailActivity.this,R.style.MyDialogStyle,GoodsDetailActivity.this,guiGedataBean,dataBean.getISPROMOTION().equals("1")?dataBean.getPROMOTIONPRICE():dataBean.getPRODUCTPRICE(),goodsDetailBean.getData().get(0).getSTOCK());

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);



    }

    @OnClick({R.id.iv_back,R.id.tv_shopphone,R.id.ll_pingjia,R.id.tv_kf,R.id.tv_sp,R.id.tv_buy,R.id.ll_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_address:
                SimpleDialog simpleDialog = new SimpleDialog(this,"导航","确定打开高德地图并导航？","取消","确定");
                simpleDialog.show();
                simpleDialog.setButtonOnClick(new SimpleDialog.ButtonOnClick() {
                    @Override
                    public void leftOnClick() {
                    }

                    @Override
                    public void rightOnClick() {
                        if(dataBean !=null){
                            // STORECOORDINATES is passed as latitude and STORECOORDINATEX as
                            // longitude. Double.parseDouble throws if either is not numeric text.
                            goToGaodeMap(Double.parseDouble(goodsDetailBean.getData().get(0).getSTORECOORDINATES()), Double.parseDouble(goodsDetailBean.getData().get(0).getSTORECOORDINATEX()), goodsDetailBean.getData().get(0).getSTOREADRESS());
                        }
                        simpleDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_shopphone:
                // ACTION_DIAL opens the dialer with the number filled in and leaves the call to
                // the user.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tv_shopphone.getText().toString());
                dialIntent.setData(data);
                startActivity(dialIntent);
                break;
            case R.id.ll_pingjia:
                if(dataBean !=null){
                    Intent intent = new Intent(this, PingjiaActivity.class);
                    intent.putExtra("SSTOREID",dataBean.getPKID());
                    intent.putExtra("bigtype",dataBean.getSTORETYPE());
                    startActivity(intent);
                }
                break;
            case R.id.tv_kf:
                if(dataBean !=null){
                    // The chat target id is the store's SKID with an "s" prefix; the store name is
                    // used as the chat title.
                    RongIM.getInstance().startPrivateChat(this,"s"+dataBean.getSKID(),dataBean.getSTORENAME());
                }
                break;
            case R.id.tv_sp:
                if(dataBean !=null){
                    Intent intent1 = new Intent(this, ShopNewActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing ShopNewActivity in the task,
                    // and activities above it are cleared instead of a new copy being stacked.
                    intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent1.putExtra("PKID",dataBean.getSKID());
                    startActivity(intent1);
                }
                break;
            case R.id.tv_buy:
                if(ktvSelectDialog !=null){
                    ktvSelectDialog.show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only the tv_ok id leads anywhere here; it opens BuyGoodsActivity without any extras.
     */
    @Override
    public void myViewOnclickListner(int viewID) {
        switch (viewID) {
            case R.id.tv_ok:
                    Util.jumpActivity(this,BuyGoodsActivity.class);

                break;
            default:
                break;
        }
    }

    /**
     * Callback from KtvSelectDialog once the user has chosen a specification and quantity; the
     * chosen values become intent extras.
     */
    @Override
    public void goBuy(String guigeName, String price, int sum,String guigeID) {
        LogUtil.e("------------"+price+sum);
        Intent intent1 = new Intent(GoodsDetailActivity.this, BuyGoodsActivity.class);
        // The count goes as a string: a sum of 3 becomes "3".
        intent1.putExtra("productcount",sum+"");
        intent1.putExtra("title",dataBean.getProductname());
        intent1.putExtra("ACTUALPRICE",price);
        intent1.putExtra("guige",guigeName);
        intent1.putExtra("img",strings == null ? "" : strings[0]);
        intent1.putExtra("productid",PKID);
        intent1.putExtra("OrderType",dataBean.getSTORETYPE());
        intent1.putExtra("guigeID",guigeID);
        // Forwards the ORDERNUMEBER extra this screen was launched with; it stays null if none was
        // given.
        intent1.putExtra("ORDERNUMEBER",getIntent().getStringExtra("ORDERNUMEBER"));
        startActivity(intent1);
    }


    /**
     * Leaves with a toast if the map app is not installed. Otherwise it builds a navigation URI
     * carrying the destination latitude, longitude and URL-encoded address, then sends it to that
     * app alone.
     */
    private  void goToGaodeMap(Double mLat, Double mLng,String mAddressStr) {
        if(!isInstalled("com.autonavi.minimap")){
            ToastUtil.showToast("请先安装高德地图客户端");
            return;
        }
        LatLng endPoint = new LatLng(mLat, mLng);
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=")
                .append("amap");

        stringBuffer.append("&lat=")
                .append(endPoint.latitude)
                .append("&lon=")
                .append(endPoint.longitude)
                .append("&keywords=" + Uri.encode(mAddressStr))
                .append("&dev=")
                .append(0)
                .append("&style=")
                .append(2);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        // setPackage makes only this app receive the intent, so no app chooser is shown.
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    /**
     * Scans the list of installed packages for an exact name match; it returns false if the list
     * is null or nothing matches.
     */
    private boolean isInstalled(String packageName) {
        boolean found = false;
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (null != pinfo) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageName)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Looping image pager. getRealCount gives the true page count, and the list starts empty, so
     * no pages show until setData is called.
     */
    private class HomePagerAdapter extends LoopPagerAdapter {
        List<BannerBean.DataBean> list = new ArrayList<>();
        public HomePagerAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        @Override
        public View getView(ViewGroup container, int position) {
            ImageView view = new ImageView(GoodsDetailActivity.this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
           // Each page's URL is a fixed image-host prefix plus the item's ALLOCATION path; the
           // bannerdefault mipmap is used if loading fails.
           GlideUtil.loadImageViewError(GoodsDetailActivity.this,"http://images.example"+list.get(position).getALLOCATION(),view,R.mipmap.bannerdefault);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return view;
        }

        /**
         * Swaps in the caller's list without copying it, so the caller must call
         * notifyDataSetChanged afterwards, as case 1 does.
         */
        public void setData(List<BannerBean.DataBean> data){
            this.list = data;
        }
        @Override
        public int getRealCount() {
            return list.size();
        }
    }
}
