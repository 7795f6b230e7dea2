/*
 * Finds the device's position with the AMap location client and offers it as the new address. A
 * successful fix shows a street or full address in tv_current. Tapping that text broadcasts a
 * changeAddress intent carrying lat, lng and address, then closes the screen. Nothing is returned
 * through setResult; only receivers of that broadcast action see the change.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.ToastUtil;

/**
 * Chooses the current location as the home address and sends it in a "changeAddress" broadcast.
 */
public class LocationActivity extends BaseActivity implements DemoView, AMapLocationListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    DemopresenterImpl presenter;
    /**
     * Null until a successful fix; the tap handler reads null as a failed location.
     */
    private String lat;
    private String lng;
    private String address;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tvTitle.setText("选择地址");
        AMapLocationClient client = new AMapLocationClient(this);
        client.setLocationListener(this);
        client.setLocationOption(new AMapLocationClientOption());
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location.getErrorCode() == 0) {
            lat = location.getLatitude() + "";
            lng = location.getLongitude() + "";
            // The street name is preferred. When it is null or empty, the full formatted address
            // is used instead.
            address = TextUtils.isEmpty(location.getStreet()) ? location.getAddress() : location.getStreet();
            tvCurrent.setText(address);
        } else {
            // On failure the error text replaces the label. Unless an earlier fix succeeded, lat
            // is still null, so a tap shows the failure toast.
            tvCurrent.setText(location.getErrorInfo());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_current})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_current:
                if (lat == null) {
                    ToastUtil.showToast("定位失败");
                } else {
                    // An implicit broadcast with no target package. All extras are strings, with
                    // lat and lng in decimal text form.
                    sendBroadcast(new Intent("changeAddress").putExtra("lat", lat).putExtra("lng", lng).putExtra("address", address));
                    finish();
                }
                break;
        }
    }

    @Override
    public void showLoading(String s) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String s) {

    }
}
