/*
 * Runs the after-sales request screen for one order. The order id comes from the intent extra
 * "orderNumeber". On start it requests the order's product details and shows them when the reply
 * reaches the handler. The user picks a request type from the radio group, which sets OrderStatus
 * to 10, 11 or 12. The user also picks a refund reason from a separate screen and attaches up to
 * three pictures through the image picker. Tapping the title-bar text encodes the pictures and
 * posts everything. A success reply broadcasts "FreshOrder" and closes the screen.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.mob.MobSDK;
import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.BaseBean;
import com.dalvolix.dalvolix.bean.ShouHouBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.ui.fragment.adapter.GlideImageLoader;
import com.dalvolix.dalvolix.ui.fragment.adapter.ImagePickerAdapter;
import com.dalvolix.dalvolix.utils.GlideUtil;
import com.dalvolix.dalvolix.utils.LogUtil;
import com.dalvolix.dalvolix.utils.RxBus;
import com.dalvolix.dalvolix.utils.ToastUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.kobjects.base64.Base64;

public class SqshActivity extends BaseActivity implements DemoView, ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * onItemClick treats this position as the add tile, which opens the picker; any other position
     * is an existing picture and opens the preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Used together with result code 1004 in onActivityResult, so a list coming back from the
     * picker is appended.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Used together with result code 1005 in onActivityResult, so a list coming back from the
     * preview replaces the current one.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_instruction)
    TextView tv_instruction;
    DemopresenterImpl presenter;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rb_3)
    RadioButton rb3;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.iv_goodsimg)
    ImageView ivGoodsimg;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_goods_guige)
    TextView tvGoodsGuige;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_goods_count)
    TextView tvGoodsCount;
    @BindView(R.id.tv_tuikuan_money)
    TextView tvTuikuanMoney;
    @BindView(R.id.tv_select_cause)
    TextView tvSelectCause;
    @BindView(R.id.et_input_cause)
    EditText etInputCause;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Holds the reason name returned by the reason screen; send refuses to post while it is empty
     * or null.
     */
    String tuikuan = "";
    /**
     * Starts at "10", the value rb_1 maps to, so a submit made without touching the group sends
     * 10.
     */
    String OrderStatus = "10";
    /**
     * Caps the total number of attached pictures; it sizes both the adapter and the picker's
     * per-pick limit.
     */
    private int maxImgCount = 3;
    /**
     * Holds every attached picture, and the submit tap reads each path from it; after each picker
     * or preview result the list is pushed back to the adapter through setImages.
     */
    private ArrayList<ImageItem> selImageList;
    private ImagePickerAdapter adapter;
    /**
     * The Base64 strings of the pictures, joined by "&"; it is rebuilt from empty on every submit
     * tap and stays "" when nothing is attached.
     */
    private String Images = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sqsh;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {

        tv_title.setText("申请售后");
        tv_instruction.setText("提交");
        // tv_instruction is the submit control, handled in onViewClicked.
        tv_instruction.setVisibility(View.VISIBLE);
        // Only sends the details request; the product views are filled later, when the reply
        // arrives in handler case 1.
        initData();
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                switch (checkedId) {
                    case R.id.rb_1:
                        OrderStatus = "10";
                        break;
                    case R.id.rb_2:
                        OrderStatus = "11";
                        break;
                    case R.id.rb_3:
                        OrderStatus = "12";
                        break;
                }
            }
        });

        initImagePicker();
        initWidget();
    }


    private void initImagePicker() {

        // ImagePicker is a shared singleton, so these settings stay in effect for every picker
        // opened later; onItemClick overwrites only the selection limit.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(maxImgCount);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素


    }

    private void initWidget() {
        selImageList = new ArrayList<>();
        // The adapter receives the same list object that onActivityResult edits.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(MobSDK.getContext(), 4));
        LinearLayoutManager layoutManager = new LinearLayoutManager(MobSDK.getContext(), LinearLayoutManager.HORIZONTAL, false);

        // This horizontal layout manager replaces the grid set just above, so the pictures are
        // laid out in a single horizontal row.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The key must be spelled "orderNumeber" exactly as the launching screen writes it; if the
        // extra is missing, getStringExtra gives null.
        hashMap.put("PKID", getIntent().getStringExtra("orderNumeber"));
        // The reply is delivered to handler as message 1 with a ShouHouBean, matching the first
        // argument.
        InternetAction.postData("OrderService", "Refund", hashMap, new MyCallBack(1, MobSDK.getContext(),
                new ShouHouBean(), handler));
    }

    private void send() {
        // isEmpty also covers null, which tuikuan becomes if the reason screen returns no "name"
        // extra.
        if (TextUtils.isEmpty(tuikuan)) {
            ToastUtil.showToast("请选择退款原因");
            return;
        }
        // The dialog stays up until handler case 2 dismisses it, on success and failure alike.
        dialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ReasonsRefunds", tuikuan);
        hashMap.put("OrderStatus", OrderStatus);
        // Holds whatever the last submit tap built, or "" when no pictures are attached.
        hashMap.put("ReturnPicture", Images);
        hashMap.put("PKID", getIntent().getStringExtra("orderNumeber"));
        hashMap.put("Refunds", etInputCause.getText().toString());
        // The reply comes back as message 2 with a BaseBean, and handler case 2 reads it.
        InternetAction.postData("Login", "ApplyAfterSale", hashMap,
                new MyCallBack(2, MobSDK.getContext(), new BaseBean(), handler));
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }


    @OnClick({R.id.iv_back, R.id.tv_select_cause, R.id.tv_instruction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_select_cause:
                Intent intent = new Intent(this, FenLeiYuanyinActivity.class);
                intent.putExtra("title", "退款原因");
                // Request code 1001 is matched in onActivityResult, which stores the chosen
                // reason.
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_instruction:
                // 将所选图片逐个转为 Base64，以 "&" 连接
                Images = "";
                if (selImageList.size() != 0) {
                    for (int i = 0; i < selImageList.size(); i++) {
                        // A file that can't be read is left out; the stream is closed either way.
                        try (InputStream inputStream = new FileInputStream(selImageList.get(i).path)) {
                            byte[] buffer = new byte[inputStream.available()];
                            inputStream.read(buffer);
                            // Each encoded picture is followed by "&". With two pictures A and B
                            // this gives "A&B&", and the trim below cuts it to "A&B".
                            Images += Base64.encode(buffer) + "&";
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Guards the trim: if every file failed to read, Images is still "", and
                    // substring(0, -1) would throw.
                    if (!TextUtils.isEmpty(Images)) {
                        Images = Images.substring(0, Images.length() - 1);
                    }
                    LogUtil.e("-------" + Images);
                }
                // The details request is sent again next to the submit; the two replies reach
                // handler as messages 1 and 2 independently.
                initData();
                // send can still stop here for a missing reason; by then Images has already been
                // built.
                send();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // A cancelled reason screen leaves the previous reason and label unchanged.
                if (resultCode == RESULT_OK) {
                    tuikuan = data.getStringExtra("name");
                    tvSelectCause.setText(data.getStringExtra("name"));
                }
                break;
        }
        // images keeps only the most recent list returned here; the submit tap encodes
        // selImageList, every picture shown.
        if (resultCode == 1004) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    // The picker was limited to maxImgCount minus the current size, so appending
                    // keeps the total within three.
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == 1005) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    // The preview can delete pictures, so its returned list replaces the current
                    // one instead of being added.
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    ArrayList<ImageItem> images = null;

    @Override
    public void onItemClick(View view, int position) {

        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(MobSDK.getContext(), ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(MobSDK.getContext(), ImagePreviewDelActivity.class);
                // Passes the adapter's current list so the preview can show it and send back the
                // edited version under the same key.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * Created on the main thread, so replies are handled there and can update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ShouHouBean shouHouBean = (ShouHouBean) msg.obj;
                    // Comparing from the literal keeps a null code on the failure path instead of
                    // throwing.
                    if ("success".equals(shouHouBean.getCode())) {
                        String goodsimg = shouHouBean.getData().getPRODUCTPICTURE();
                        // PRODUCTPICTURE may list several comma-separated paths and only the first
                        // is shown; for example "a.jpg,b.jpg" loads a.jpg.
                        if (!TextUtils.isEmpty(goodsimg))
                            GlideUtil.loadImageViewErrorYj(SqshActivity.this, "http://a.shop.example" + goodsimg.split(",")[0], ivGoodsimg, R.mipmap.dp_defaulticon);
                        else
                            GlideUtil.loadImageViewErrorYj(SqshActivity.this, "http://a.shop.example" + goodsimg, ivGoodsimg, R.mipmap.dp_defaulticon);
                        tvGoodsName.setText(shouHouBean.getData().getPRODUCTNAME());
                        tvGoodsGuige.setText("规格：" + shouHouBean.getData().getTypeNmae());
                        tvGoodsPrice.setText("¥：" + shouHouBean.getData().getPRODUCTPRICE());
                        tvTuikuanMoney.setText("¥：" + shouHouBean.getData().getUSERACTUALPRICE());
                    } else
                        ToastUtil.showToast(shouHouBean.getMsg());
                    break;
                case 2:

                    // Closes the dialog that send opened.
                    dialog.dismiss();
                    BaseBean baseBean = (BaseBean) msg.obj;
                    if ("success".equals(baseBean.getCode())) {
                        // Posted before finish so that any screen subscribed to "FreshOrder" is
                        // notified of the change to the order.
                        RxBus.getDefault().post("FreshOrder");
                        ToastUtil.showToast("提交成功");
                        finish();
                    } else
                        ToastUtil.showToast(baseBean.getMsg());
                    break;
            }
        }
    };

}
