/*
 * Lets the user choose a position. A fix from the AMap location client fills the editable area and
 * address fields and keeps latitude and longitude as strings. The OK button returns area, address,
 * lng and lat to the calling activity with RESULT_OK. The back icon closes without setResult, so
 * the caller gets a cancelled result.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
 * Picks a delivery position: the current location with editable area and address texts, returned
 * as "area", "address", "lng", "lat".
 */
public class ChooseAddressMapActivity extends BaseActivity implements DemoView, AMapLocationListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_area)
    EditText etArea;
    @BindView(R.id.et_address)
    EditText etAddress;
    DemopresenterImpl presenter;
    /**
     * Set only on a successful fix and null until then; the OK handler treats null as a failed
     * location.
     */
    private String lat;
    private String lng;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_choose_address;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tvTitle.setText("选择位置");
        AMapLocationClient client = new AMapLocationClient(this);
        client.setLocationListener(this);
        client.setLocationOption(new AMapLocationClientOption());
        client.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 means a valid fix. On any other code nothing changes, so lat stays null and
        // the fields keep their text. A later successful callback overwrites both fields,
        // including any edits the user made.
        if (location.getErrorCode() == 0) {
            // Concatenating with "" turns the double into its text form; for example, 31.23
            // becomes "31.23".
            lat = location.getLatitude() + "";
            lng = location.getLongitude() + "";
            etArea.setText(location.getCity() + location.getDistrict());
            etAddress.setText(location.getStreet() + location.getStreetNum());
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                // Checks run in order: no fix first, then an address that is empty after trimming.
                // The area may be empty and is still returned.
                if (lat == null) {
                    ToastUtil.showToast("定位失败，无法选择位置");
                } else if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
                    ToastUtil.showToast("请输入地址");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("area", etArea.getText().toString().trim());
                    intent.putExtra("address", etAddress.getText().toString().trim());
                    intent.putExtra("lng", lng);
                    intent.putExtra("lat", lat);
                    setResult(RESULT_OK, intent);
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
