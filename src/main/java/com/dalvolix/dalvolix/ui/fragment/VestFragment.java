/*
 * Runs a publish form: the user chooses a type, and for some types a brand, accessory and model
 * chain, a time range or a commission, plus an address, up to three images, a title and a note,
 * then submits. initView sets up the image picker and thumbnail list, fills the phone field, wires
 * the type radio group and asks the server for the default address. Results from the picker
 * activities come back through onActivityResult and update the shared ID fields and their labels.
 * Pressing the ok view Base64-encodes the chosen images into Images, releaseRequirement checks and
 * posts the form, and handler sends the server reply to a follow-up screen chosen by Bigtype.
 */
package com.dalvolix.dalvolix.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.TimePickerView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.AddressListBean;
import com.dalvolix.dalvolix.bean.BaseBean;
import com.dalvolix.dalvolix.bean.DefaultAddressBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.AddressListActivity;
import com.dalvolix.dalvolix.ui.activity.BuyXuNiActivity;
import com.dalvolix.dalvolix.ui.activity.ConfBusinessActivity;
import com.dalvolix.dalvolix.ui.activity.FenLeiActivity;
import com.dalvolix.dalvolix.ui.activity.FenLeiSmallActivity;
import com.dalvolix.dalvolix.ui.activity.GoodsListSelectActivity;
import com.dalvolix.dalvolix.ui.fragment.adapter.GlideImageLoader;
import com.dalvolix.dalvolix.ui.fragment.adapter.ImagePickerAdapter;
import com.dalvolix.dalvolix.utils.AbSharedUtil;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.LogUtil;
import com.dalvolix.dalvolix.utils.ToastUtil;
import com.dalvolix.dalvolix.utils.Util;
import com.dalvolix.dalvolix.widget.ConfBusinessDialog;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.kobjects.base64.Base64;

/**
 * Acts as the click listener of the image list and as the callback of ConfBusinessDialog, whose
 * okcall replaces the phone that is shown and later sent.
 */
public class VestFragment extends BaseFragment implements ImagePickerAdapter.OnRecyclerViewItemClickListener, ConfBusinessDialog.callBack {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_yongjin)
    LinearLayout llYongjin;
    @BindView(R.id.tv_xinghao)
    TextView tvXinghao;
    @BindView(R.id.ll_xinghao)
    LinearLayout llXinghao;
    @BindView(R.id.tv_peijian)
    TextView tvPeijian;
    @BindView(R.id.ll_peijian)
    LinearLayout llPeijian;
    @BindView(R.id.tv_pinpai)
    TextView tvPinpai;
    @BindView(R.id.ll_pinpai)
    LinearLayout llPinpai;
    @BindView(R.id.rg_1)
    RadioGroup rg_1;
    @BindView(R.id.tv_starttime)
    TextView tv_starttime;
    @BindView(R.id.ll_starttime)
    LinearLayout ll_starttime;
    @BindView(R.id.tv_endtime)
    TextView tv_endtime;
    @BindView(R.id.ll_endtime)
    LinearLayout ll_endtime;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_fenlei)
    TextView tv_fenlei;

    @BindView(R.id.et_title)
    EditText et_title;
    @BindView(R.id.et_input)
    EditText et_input;
    @BindView(R.id.et_input_money)
    EditText et_input_money;
    @BindView(R.id.tv_phone)
    TextView tv_phone;


    /**
     * Type code set by the radio group or by the category result. While it is empty, submit is
     * blocked. The codes 100000, 200000, 300000 and 400000 decide which rows are shown, which
     * extra checks run and which screen opens after a successful post.
     */
    private String Bigtype = "";
    /**
     * Set from the category result and passed to the brand picker as its PKID extra.
     */
    private String PKID = "";
    /**
     * PPID, PJID and XHID form a chain. The accessory picker needs PPID and the model picker needs
     * PJID, and choosing one level clears every level below it.
     */
    private String PPID = "";
    private String PJID = "";
    private String XHID = "";
    /**
     * Base64 texts of the selected images joined by '&'. They are rebuilt on each press of the ok
     * view, just before releaseRequirement reads them.
     */
    private String Images = "";
    /**
     * Filled from the default address reply or from the address list result. While it is empty,
     * submit is blocked.
     */
    private String addressId = "";
    /**
     * starttime and endtime hold strings made by getTime. Only type 100000 requires endtime, and
     * the end picker refuses to open until starttime is set.
     */
    private String starttime = "";
    private String endtime = "";

    /**
     * Shares selImageList with the list. Picker results change that list and then call setImages,
     * so the thumbnails and the submitted images stay the same set.
     */
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private int maxImgCount = 3;               //允许选择图片最大数

    /**
     * Position the adapter reports for its add tile. onItemClick opens the grid picker for it and
     * opens the preview for any other position.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes for the grid picker and the preview. The category, brand, accessory, model and
     * address pickers use the literal codes 1001 to 1005 instead.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    Unbinder unbinder;
    Unbinder unbinder1;

    @Override
    public View getMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fabu, null);
        return view;
    }

    @Override
    public void initView(View view) {

        ivBack.setVisibility(View.GONE);
        tvTitle.setText("发布");

        initImagePicker();
        initWidget();

        // Phone defaults to USERNAME from the user info held in Constant. When none is held, it
        // falls back to the value stored under "UserName" in shared preferences.
        if (Constant.userInfoBean != null) {
            tv_phone.setText(Constant.userInfoBean.getData().getUSERNAME());
        } else {
            tv_phone.setText(AbSharedUtil.getString(getActivity(), "UserName"));
        }

        // Each check first hides all optional rows and then shows those of the chosen type: 100000
        // shows the two time rows and 400000 the commission row. 300000 and 200000 show no extra
        // rows on this path, while the category result in onActivityResult shows the brand,
        // accessory and model rows for them.
        rg_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                llPeijian.setVisibility(View.GONE);
                llPinpai.setVisibility(View.GONE);
                llXinghao.setVisibility(View.GONE);
                ll_starttime.setVisibility(View.GONE);
                ll_endtime.setVisibility(View.GONE);
                llYongjin.setVisibility(View.GONE);
                switch (checkedId) {
                    case R.id.rbt_xiyl:
                        ll_starttime.setVisibility(View.VISIBLE);
                        ll_endtime.setVisibility(View.VISIBLE);
                        Bigtype = "100000";
                        break;
                    case R.id.rbt_ysqc:
                        Bigtype = "300000";
                        break;
                    case R.id.rbt_qcpj:
                        Bigtype = "200000";
                        break;
                    case R.id.rbt_xuni:
                        llYongjin.setVisibility(View.VISIBLE);
                        Bigtype = "400000";
                        break;
                }
            }
        });

        // Runs after the views it fills have been set up.
        initdata();
    }

    /**
     * Configures the shared ImagePicker singleton. onItemClick narrows the selection limit set
     * here by the number of images already chosen.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);              //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素
    }

    private void initWidget() {
        // Starts empty. The grid result appends to it and the preview result replaces its content.
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(getContext(), selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        // Lays the thumbnails out in one horizontal row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Posts SKID to OneReceivingAddress. The reply is handled in case 2 of handler, which fills
     * the address text and addressId or shows a prompt.
     */
    private void initdata() {
        HashMap<String, String> map = new HashMap<>();
        map.put("SKID", Constant.SKID);
        InternetAction.postData("Login", "OneReceivingAddress",
                map, new MyCallBack(2, getActivity(), new DefaultAddressBean(), handler));
    }

    /**
     * Checks run in order: title, note and addressId must all be present, then a type, then a
     * commission for 400000 and an end time for 100000. The first failure shows a toast and
     * returns before the dialog opens. On success the dialog stays up until case 1 of handler
     * dismisses it.
     */
    private void releaseRequirement() {
        boolean isNotEmpty = Util.isNotEmpty(et_title.getText().toString().trim(), et_input.getText().toString().trim(),
                addressId);
        if (!isNotEmpty) {
            ToastUtil.showToast("请输入发布信息");
            return;
        }
        if (TextUtils.isEmpty(Bigtype)) {
            ToastUtil.showToast("请选择类型");
            return;
        }
        if (Bigtype.equals("400000")) {
            if (TextUtils.isEmpty(et_input_money.getText().toString().trim())) {
                ToastUtil.showToast("请输入佣金");
                return;
            }
        }
        if (Bigtype.equals("100000")) {
            if (TextUtils.isEmpty(endtime)) {
                ToastUtil.showToast("请选择时间");
                return;
            }
        }
        dialog.show();

        // Joins the chosen chain with commas and stops at the first empty level. For example, PPID
        // "12", PJID "34" and an empty XHID give "12,34". An empty PPID gives an empty string even
        // if lower IDs are still set.
        String Virtualtype = "";
        if (!TextUtils.isEmpty(PPID)) {
            if (!TextUtils.isEmpty(PJID)) {
                if (!TextUtils.isEmpty(XHID)) {
                    Virtualtype = PPID + "," + PJID + "," + XHID;
                } else {
                    Virtualtype = PPID + "," + PJID;
                }
            } else {
                Virtualtype = PPID;
            }
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("bigtype", Bigtype);
        map.put("Virtualtype", Virtualtype);
        // USERID is filled from Constant.SKID, the same value the default address request sends.
        map.put("USERID", Constant.SKID);
        // Price is sent for every type, as an empty string when no commission was typed.
        map.put("Price", et_input_money.getText().toString().trim());
        map.put("Images", Images);
        map.put("Title", et_title.getText().toString().trim());
        map.put("Note", et_input.getText().toString().trim());
        map.put("Phone", tv_phone.getText().toString().trim());
        map.put("AdressId", addressId);
        // The picker gives minutes only, so ":00" adds the seconds: "09:05" becomes "09:05:00".
        // When no time was picked, the value sent is just ":00".
        map.put("SRESERVATIONCREATETIME", starttime+":00");
        map.put("SRESERVATIONCREATEENDTIME", endtime+":00");


        // The reply is handled in case 1 of handler, which also dismisses the dialog opened above.
        InternetAction.postData("Login", "ReleaseRequirement",
                map, new MyCallBack(1, getActivity(), new BaseBean(), handler));
    }

    /**
     * The add tile opens the grid picker limited to the slots left: with 1 of 3 images chosen the
     * limit becomes 2. Any other position opens the preview of all adapter images at that index,
     * and the preview's result replaces the list.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent1 = new Intent(getContext(), ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(getContext(), ImagePreviewDelActivity.class);
                // Passes the full current list, so the preview can delete items and return the
                // ones that remain.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @OnClick({R.id.tv_ok, R.id.tv_cancle, R.id.ll_pinpai, R.id.ll_peijian, R.id.ll_xinghao, R.id.tv_address, R.id.ll_fenlei,
            R.id.ll_starttime, R.id.ll_endtime, R.id.tv_bgsjh})
    public void onViewClicked(View view) {
        Intent intent1;
        switch (view.getId()) {
            case R.id.tv_bgsjh:
                // The dialog calls back into okcall with the new phone number.
                ConfBusinessDialog businessDialog = new ConfBusinessDialog(getContext(), R.style.MyDialogStyle, this);
                businessDialog.show();
                break;
            case R.id.tv_ok:
                // Cleared first, so a second press does not append to the previous encoding.
                Images = "";
                if (selImageList != null) {
                    if (selImageList.size() != 0) {
                        //获取本地文件的字节数组
                        for (int i = 0; i < selImageList.size(); i++) {
                            // A file that can't be read is left out; the stream is closed either way.
                            try (FileInputStream fis = new FileInputStream(selImageList.get(i).path)) {
                                // The buffer is sized by available() and filled by a single read.
                                // Each file's Base64 text is followed by '&'.
                                byte[] buffer = new byte[fis.available()];
                                //将文件中的内容读到一个字节数组中
                                fis.read(buffer);

                                Images = Images + Base64.encode(buffer) + "&";
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Drops the trailing '&': two images A and B give "A&B". If no file could
                        // be read, Images stays empty and is sent that way.
                        if (!TextUtils.isEmpty(Images)) {
                            Images = Images.substring(0, Images.length() - 1);
                        }
                        LogUtil.e("-------" + Images);
                    }
                }
                // Runs even when no image is chosen, with Images empty.
                releaseRequirement();
                break;
            case R.id.tv_cancle:
                // Resets only the category label and the note. Bigtype, the ID chain, times and
                // address keep their values.
                tv_fenlei.setText("分类");
                et_input.setText("");
                break;
            case R.id.tv_address:
                intent1 = new Intent(getActivity(), AddressListActivity.class);
                // The address list answers with RESULT_OK and an "addressBean" extra, handled
                // under request code 1005.
                intent1.putExtra("from", "BuyKtvActivity");
                startActivityForResult(intent1, 1005);
                break;
            case R.id.ll_fenlei:
                intent1 = new Intent(getContext(), FenLeiActivity.class);
                // The category screen answers with result code 1001, which onActivityResult checks
                // instead of RESULT_OK.
                startActivityForResult(intent1, 1001);
                break;
            case R.id.ll_pinpai:
                intent1 = new Intent(getContext(), FenLeiSmallActivity.class);
                intent1.putExtra("title", "品牌");
                // The brand list is scoped by PKID from the category, the accessory list by PPID
                // and the model list by PJID, each under its own request code.
                intent1.putExtra("PKID", PKID);
                startActivityForResult(intent1, 1002);
                break;
            case R.id.ll_peijian:
                if (TextUtils.isEmpty(PPID)) {
                    ToastUtil.showToast("请先选择品牌");
                    return;
                }
                intent1 = new Intent(getContext(), FenLeiSmallActivity.class);
                intent1.putExtra("title", "配件");
                intent1.putExtra("PKID", PPID);
                startActivityForResult(intent1, 1003);
                break;
            case R.id.ll_starttime:
                // A pick is kept only when Util.getTimeCompareSize of the current time and the
                // pick returns 3. Otherwise a toast asks for another start time.
                TimePickerView pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        if (Util.getTimeCompareSize(getTime(new Date()), getTime(date)) == 3) {
                            starttime = getTime(date);
                            tv_starttime.setText(starttime);
                            // An end time no longer after the new start is cleared, to be picked again.
                            if (!TextUtils.isEmpty(endtime) && Util.getTimeCompareSize(starttime, endtime) != 3) {
                                endtime = "";
                                tv_endtime.setText("");
                            }
                        } else {
                            ToastUtil.showToast("请选择正确的开始时间");
                        }
                    }
                })
                        .setType(new boolean[]{false, true, true, true, true, false})
                        .build();
                // Opens at the current time, whatever was picked before.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                break;
            case R.id.ll_endtime:
                // The end picker compares against starttime, so a start time must exist first.
                if (TextUtils.isEmpty(starttime)) {
                    ToastUtil.showToast("请先选择开始时间");
                    return;
                }
                TimePickerView pvTime1 = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        // The end time is kept only when comparing starttime with it returns 3,
                        // the same test the start picker applies against the current time.
                        if (Util.getTimeCompareSize(starttime, getTime(date)) == 3) {
                            endtime = getTime(date);
                            tv_endtime.setText(endtime);
                        } else {
                            ToastUtil.showToast("结束时间不能小于开始时间");
                        }
                    }
                })
                        .setType(new boolean[]{false, true, true, true, true, false})
                        .build();
                pvTime1.setDate(Calendar.getInstance());
                pvTime1.show();
                break;
            case R.id.ll_xinghao:
                if (TextUtils.isEmpty(PJID)) {
                    ToastUtil.showToast("请先选择配件");
                    return;
                }
                intent1 = new Intent(getContext(), FenLeiSmallActivity.class);
                intent1.putExtra("title", "型号");
                intent1.putExtra("PKID", PJID);
                startActivityForResult(intent1, 1004);
                break;
        }
    }

    /**
     * Formats to minute precision with the default time zone and locale. The comparisons, the
     * labels and the ":00" suffix in releaseRequirement all use this "yyyy-MM-dd HH:mm" shape.
     */
    private String getTime(Date date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds the last list returned by the grid or preview. It is read only inside
     * onActivityResult.
     */
    ArrayList<ImageItem> images = null;

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This switch handles the selector screens by request code. The block after it handles the
        // image picker by result code.
        switch (requestCode) {
            case 1001:
                if (resultCode == 1001) {
                    tv_fenlei.setText(data.getStringExtra("name"));
                    PKID = data.getStringExtra("PKID");
                    // Bigtype is taken from the category's "id" extra and replaces any earlier
                    // radio group choice.
                    Bigtype = data.getStringExtra("id");
                    llPeijian.setVisibility(View.GONE);
                    llPinpai.setVisibility(View.GONE);
                    llXinghao.setVisibility(View.GONE);
                    ll_starttime.setVisibility(View.GONE);
                    ll_endtime.setVisibility(View.GONE);
                    llYongjin.setVisibility(View.GONE);
                    // Hides all optional rows as the radio path does, then shows those of the
                    // returned type.
                    switch (data.getStringExtra("id")) {
                        case "100000":
                            ll_starttime.setVisibility(View.VISIBLE);
                            ll_endtime.setVisibility(View.VISIBLE);
                            break;
                        // For 300000 and 200000 the brand/accessory/model rows are shown and their
                        // chain is cleared, so a previous selection is not sent under the new type.
                        // 100000 and 400000 keep it.
                        case "300000":
                            llPinpai.setVisibility(View.VISIBLE);
                            llPeijian.setVisibility(View.VISIBLE);
                            llXinghao.setVisibility(View.VISIBLE);
                            PPID = "";
                            PJID = "";
                            XHID = "";
                            tvPinpai.setText("选择品牌");
                            tvPeijian.setText("选择配件");
                            tvXinghao.setText("选择型号");
                            break;
                        case "200000":
                            llPinpai.setVisibility(View.VISIBLE);
                            llPeijian.setVisibility(View.VISIBLE);
                            llXinghao.setVisibility(View.VISIBLE);
                            PPID = "";
                            PJID = "";
                            XHID = "";
                            tvPinpai.setText("选择品牌");
                            tvPeijian.setText("选择配件");
                            tvXinghao.setText("选择型号");
                            break;
                        case "400000":
                            llYongjin.setVisibility(View.VISIBLE);
                            break;
                    }
                    tv_fenlei.setText(data.getStringExtra("name"));
                }

                break;
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    // A new brand resets accessory and model, because the lists behind them are
                    // scoped by the brand ID.
                    PPID = data.getStringExtra("id");
                    tvPinpai.setText(data.getStringExtra("name"));
                    tvPeijian.setText("选择配件");
                    tvXinghao.setText("选择型号");
                    PJID = "";
                    XHID = "";
                }
                break;
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    // A new accessory resets only the model.
                    PJID = data.getStringExtra("id");
                    tvPeijian.setText(data.getStringExtra("name"));
                    tvXinghao.setText("选择型号");
                    XHID = "";
                }
                break;
            case 1004:
                if (resultCode == Activity.RESULT_OK) {
                    XHID = data.getStringExtra("id");
                    tvXinghao.setText(data.getStringExtra("name"));
                }
                break;
            case 1005:
                if (resultCode == Activity.RESULT_OK) {
                    // The label joins ADDRESS and RECEIVINGADDRESS, and the bean's PKID becomes
                    // the AdressId sent at submit.
                    AddressListBean.DataBean bean = (AddressListBean.DataBean) data.getSerializableExtra("addressBean");
                    tv_address.setText(bean.getADDRESS() + bean.getRECEIVINGADDRESS());
                    addressId = bean.getPKID();
                }
                break;
        }

        // 1004 and 1005 here are result codes from the image picker. 1004 with REQUEST_CODE_SELECT
        // appends the new picks, and 1005 with REQUEST_CODE_PREVIEW replaces the list with what
        // the preview kept. The request code is checked as well, because 1004 and 1005 are also
        // request codes in the switch above.
        if (resultCode == 1004) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == 1005) {
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");

                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    /**
     * Gets replies through the MyCallBack objects built with it. Case 1 takes the
     * ReleaseRequirement reply and case 2 the OneReceivingAddress reply, matching the first
     * argument given to each MyCallBack.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent;
            switch (msg.what) {
                case 1:

                    // Dismissed before the code check, so the dialog closes on failure as well.
                    dialog.dismiss();
                    BaseBean baseBean = (BaseBean) msg.obj;
                    if ("success".equals(baseBean.getCode())) {
                        ToastUtil.showToast(baseBean.getMsg());
                        // 400000 opens BuyXuNiActivity with the commission as ACTUALPRICE and the
                        // title as name. 300000 and 200000 open GoodsListSelectActivity. Every
                        // other type, 100000 included, opens ConfBusinessActivity. In each case
                        // the order number is the text form of baseBean.getData().
                        if (Bigtype.equals("400000")) {
                            intent = new Intent(getActivity(), BuyXuNiActivity.class);
                            intent.putExtra("ACTUALPRICE", et_input_money.getText().toString().trim());
                            intent.putExtra("name", et_title.getText().toString().trim());
                            intent.putExtra("ORDERNUMEBER", baseBean.getData().toString());
                            getActivity().startActivity(intent);
                        } else if (Bigtype.equals("300000") || Bigtype.equals("200000")) {
                            LogUtil.e("--------------" + baseBean.getData().toString());
                            startActivity(new Intent(getActivity(), GoodsListSelectActivity.class)
                                    .putExtra("bigtype", Bigtype)
                                    .putExtra("from", "VestFragment")
                                    .putExtra("goodsname", et_title.getText().toString().trim())
                                    .putExtra("ORDERNUMEBER", baseBean.getData().toString()));
                        } else {
                            intent = new Intent(getActivity(), ConfBusinessActivity.class);
                            intent.putExtra("ORDERNUMEBER", baseBean.getData().toString());
                            getActivity().startActivity(intent);
                        }
                    } else {
                        ToastUtil.showToast(baseBean.getMsg());
                    }
                    break;
                case 2:
                    DefaultAddressBean defaultAddressBean = (DefaultAddressBean) msg.obj;
                    if ("success".equals(defaultAddressBean.getCode())) {
                        // A success with a null PKID means there is no default address. addressId
                        // then keeps its current value and submit stays blocked until an address
                        // is picked.
                        if (defaultAddressBean.getData().getPKID() == null) {
                            tv_address.setText("请选择收货地址");
                        } else {
                            tv_address.setText(defaultAddressBean.getData().getADDRESS() + defaultAddressBean.getData().getRECEIVINGADDRESS());
                            addressId = defaultAddressBean.getData().getPKID();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the view. The views are then bound to the fields annotated above.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder1 = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView once the view is gone.
        unbinder1.unbind();
    }

    @Override
    public void okcall(String phone) {
        tv_phone.setText(phone);
    }
}
