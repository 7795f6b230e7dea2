/*
 * Form screen that either creates a receiving address or edits one passed in by
 * AddressListActivity. When the "type" extra equals "updataaddress", the serialized bean prefills
 * the fields and the title; otherwise the form starts empty. Picking a location opens
 * ChooseAddressMapActivity with request code 1001, and its result fills address, lng and lat. The
 * confirm button checks that the inputs are filled, then posts an insert (what 1) or an update
 * (what 2). The handler finishes with RESULT_OK on success, which makes the list screen reload.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.AddressListBean;
import com.dalvolix.dalvolix.bean.BaseBean;
import com.dalvolix.dalvolix.constant.G;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.ToastUtil;
import com.dalvolix.dalvolix.utils.Util;

import java.util.HashMap;

public class AddAddressActivity extends BaseActivity implements DemoView {

    DemopresenterImpl presenter;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_select_address)
    TextView tvSelectAddress;
    @BindView(R.id.et_addressdetail)
    EditText etAddressdetail;
    @BindView(R.id.sc_ismr)
    Switch scIsmr;
    /**
     * Default flag sent to the server: "1" means default and "0" means not. A new address starts
     * as "0" unless the switch is turned on.
     */
    String DEFAULTADDRESS = "0";
    /**
     * address, lng and lat are only filled by the map result or, in edit mode, by the bean. An
     * empty lat blocks submission.
     */
    String address="";
    String lng="";
    String lat="";
    /**
     * Only set in edit mode; UpdateReceivingAddress sends it under the SKID key.
     */
    String PKID="";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_addaddress;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        // The null check comes first so that equals is never called on a missing extra. The same
        // test in onViewClicked decides between update and insert.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("updataaddress")) {
            AddressListBean.DataBean dataBean= (AddressListBean.DataBean) getIntent().getSerializableExtra("bean");
            address=dataBean.getADDRESS();
            // STORECOORDINATES is read into lng and STORECOORDINATEX into lat; the two request
            // methods send them back under the same keys.
            lng=dataBean.getSTORECOORDINATES();
            lat=dataBean.getSTORECOORDINATEX();
            PKID=dataBean.getPKID();
            DEFAULTADDRESS=dataBean.getDEFAULTADDRESS();
            etAddressdetail.setText(dataBean.getRECEIVINGADDRESS());
            etPhone.setText(dataBean.getTELEPHONE());
            etName.setText(dataBean.getUSERNAME());
            tvSelectAddress.setText(address);
            tv_title.setText("修改地址");
            // setChecked runs before the listener below is attached, so it does not fire it.
            // DEFAULTADDRESS was already copied from the bean on the line above.
            if(dataBean.getDEFAULTADDRESS().equals("1")){
                scIsmr.setChecked(true);
            }else{
                scIsmr.setChecked(false);
            }
        }else{
            tv_title.setText("新增地址");
        }
        // Keeps DEFAULTADDRESS in step with the switch, so the value posted matches what the user
        // sees at submit time.
        scIsmr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    DEFAULTADDRESS = "1";
                } else {
                    DEFAULTADDRESS = "0";
                }
            }


        });
    }

    /**
     * Builds the insert request from the current form state and the shared Constant.SKID, with the
     * text fields trimmed. It uses code 1, which the handler treats as an add.
     */
    private void initdata() {
        HashMap<String, String> map = new HashMap<>();

        map.put("SKID", Constant.SKID);
        map.put("TELEPHONE",etPhone.getText().toString().trim());
        map.put("ADDRESS", address);
        map.put("USERNAME", etName.getText().toString().trim());
        map.put("DEFAULTADDRESS", DEFAULTADDRESS);
        map.put("RECEIVINGADDRESS",etAddressdetail.getText().toString().trim());
        map.put("STORECOORDINATES", lng);
        map.put("STORECOORDINATEX", lat);


        InternetAction.postData(G.F.Login, G.Host.InsertReceivingAddress, map, new MyCallBack(1, this, new BaseBean(), handler));
    }

    /**
     * Same fields as initdata, but sends the edited record's PKID under SKID and uses code 2,
     * which the handler treats as an edit.
     */
    private void UpdateReceivingAddress() {
        HashMap<String, String> map = new HashMap<>();

        map.put("SKID", PKID);
        map.put("TELEPHONE",etPhone.getText().toString().trim());
        map.put("ADDRESS", address);
        map.put("USERNAME", etName.getText().toString().trim());
        map.put("DEFAULTADDRESS", DEFAULTADDRESS);
        map.put("RECEIVINGADDRESS",etAddressdetail.getText().toString().trim());
        map.put("STORECOORDINATES", lng);
        map.put("STORECOORDINATEX", lat);


        InternetAction.postData(G.F.Login, G.Host.UpdateReceivingAddress, map, new MyCallBack(2, this, new BaseBean(), handler));
    }

    /**
     * The case numbers match the first MyCallBack argument: 1 comes from initdata and 2 from
     * UpdateReceivingAddress.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    BaseBean baseBean = (BaseBean) msg.obj;
                    // The constant is compared first so a null code counts as failure instead of
                    // throwing. On failure the server message is shown and the form stays open for
                    // another try.
                    if ("success".equals(baseBean.getCode())) {
                        ToastUtil.showToast("添加地址成功");
                        // RESULT_OK is what AddressListActivity checks for request 1001 before
                        // refreshing its list.
                        setResult(Activity.RESULT_OK);
                        finish();

                    } else {
                        ToastUtil.showToast(baseBean.getMsg());
                    }
                    break;
                case 2:
                    BaseBean baseBean2 = (BaseBean) msg.obj;
                    if ("success".equals(baseBean2.getCode())) {
                        ToastUtil.showToast("修改地址成功");
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showToast(baseBean2.getMsg());
                    }
                    break;


                default:
                    break;

            }
        }

    };

    /**
     * The DemoView callbacks are empty, so the presenter's loading and error calls have no visible
     * effect here.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding connects the @BindView fields and the @OnClick handler below to this layout.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_select_address, R.id.tv_ok, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_address:
                Intent intent=new Intent(this,ChooseAddressMapActivity .class);

                startActivityForResult(intent,1001);
                break;
            case R.id.tv_ok:
                // Name, phone and detail only need to be non-empty after trimming; no format check
                // is made on the phone.
                if(Util.isNotEmpty(etName.getText().toString().trim(),etPhone.getText().toString().trim(),etAddressdetail.getText().toString().trim())){
                    // In add mode lat stays empty until a map location is picked. In edit mode it
                    // comes from the bean, so editing without re-picking is allowed.
                    if(TextUtils.isEmpty(lat)){
                        ToastUtil.showToast("请先选择地址");
                    }else{
                        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("updataaddress")) {
                            UpdateReceivingAddress();
                        }else{
                            initdata();
                        }
                    }
                }else{
                    ToastUtil.showToast("请完善输入信息");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1001:
                    // A cancelled pick leaves the previous address and coordinates in place.
                    if(resultCode== Activity.RESULT_OK){
                        // The two parts are joined without a separator, so area "A" and address
                        // "B" show as "AB".
                        address=data.getStringExtra("area")+data.getStringExtra("address");
                        lng=data.getStringExtra("lng");
                        lat=data.getStringExtra("lat");
                        tvSelectAddress.setText(address);
                    }

                break;
        }
    }
}
