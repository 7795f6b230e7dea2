/*
 * Posts a review for one ordered item. The item image URL and the store, configuration and order
 * ids all come from intent extras. The star bar stores the chosen rating in star and updates a
 * text label. Tapping tv_ok sends the ids, the review text, the rating and Constant.SKID. The
 * reply reaches handler as message 1, which closes the dialog and shows the server message. On
 * success it waits 500 ms, then broadcasts "FreshOrder" and finishes.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.BaseBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.GlideUtil;
import com.dalvolix.dalvolix.utils.RxBus;
import com.dalvolix.dalvolix.utils.ToastUtil;
import com.dalvolix.dalvolix.widget.RatingBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ToPingjiaActivity extends BaseActivity implements DemoView {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    DemopresenterImpl presenter;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.rtb_star)
    RatingBar rtbStar;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_miaoshu)
    TextView tvMiaoshu;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * A value of 0 means no star has been chosen, and initdata refuses to submit in that state.
     */
    float star = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_to_pingjia;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tv_title.setText("评价发表");
        GlideUtil.loadImageViewErrorYj(this, getIntent().getStringExtra("FACEMAP"), ivImg, R.mipmap.dp_defaulticon);
        rtbStar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                star = RatingCount;
                // Each value is compared exactly against a whole number, so a rating such as 3.5
                // matches no branch and leaves the label showing its previous text.
                if (star == 4) {
                    tvMiaoshu.setText("好");
                } else if (star == 5) {
                    tvMiaoshu.setText("非常好");
                } else if (star == 3) {
                    tvMiaoshu.setText("一般");
                } else if (star == 2) {
                    tvMiaoshu.setText("差");
                } else if (star == 1) {
                    tvMiaoshu.setText("非常差");
                }
            }
        });
    }

    private void initdata() {
        // The rating is checked before the dialog opens, so a rejected tap leaves no dialog open.
        if (star == 0) {
            ToastUtil.showToast("请点击星星评分");
            return;
        }
        // Dismissed in handler case 1 whatever the reply says.
        dialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        // Missing extras are put as null values; the map is sent as it stands.
        hashMap.put("SSTOREID", getIntent().getStringExtra("SSTOREID"));
        hashMap.put("SCONFIGURATIONID", getIntent().getStringExtra("SCONFIGURATIONID"));
        hashMap.put("ORDERNUMBER", getIntent().getStringExtra("ORDERNUMBER"));
        hashMap.put("EVALUATE", etContent.getText().toString());
        // The cast truncates toward zero, so a rating of 4.5 would be sent as "4".
        hashMap.put("EVALUATESTARNUMBER", (int) star + "");
        // Reads the shared Constant.SKID, which must already be set by the time the user submits.
        hashMap.put("SKID", Constant.SKID);

        // The 1 here pairs with case 1 in handler, which receives the BaseBean reply.
        InternetAction.postData("Load", "Evaluation", hashMap, new MyCallBack(1, this, new BaseBean(), handler));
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

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * A second overload bound only to tv_ok; ButterKnife matches each method by its annotation
     * ids, not by name.
     */
    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        initdata();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    BaseBean baseBean = (BaseBean) msg.obj;
                    if ("success".equals(baseBean.getCode())) {
                        // The server's own message is shown on success as well as on failure.
                        ToastUtil.showToast(baseBean.getMsg());
                        // The screen stays open 500 ms after the toast appears. Only then is
                        // "FreshOrder" posted and the activity finished, on the main thread
                        // because of observeOn.
                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        RxBus.getDefault().post("FreshOrder");
                                        finish();
                                    }
                                });

                    } else
                        ToastUtil.showToast(baseBean.getMsg());
                    break;
            }
        }
    };

}
