/*
 * Shows one message. The PKID extra is posted to the Details action of Load, and message 1 on the
 * handler fills the title, time and content from the first row of the reply. A failure code leaves
 * those fields untouched and shows the server message as a toast.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.MessageBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.ToastUtil;

import java.util.HashMap;

/**
 * One message of the user, by the "PKID" extra.
 */
public class NoticeDetailActivity extends BaseActivity implements DemoView {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    DemopresenterImpl presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_notice_detail;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tvTitle.setText("消息详情");
        // The dialog is dismissed at the top of the handler, before the code check, so it closes
        // on success and failure alike.
        dialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("PKID", getIntent().getStringExtra("PKID"));
        // The handler casts msg.obj to MessageBean, so the instance passed to MyCallBack has to
        // stay a MessageBean.
        InternetAction.postData("Load", "Details", map, new MyCallBack(1, this, new MessageBean(), handler));
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    MessageBean messageBean = (MessageBean) msg.obj;
                    if ("success".equals(messageBean.getCode())) {
                        // The reply carries a list; only its first entry is shown and any others
                        // are ignored.
                        MessageBean.DataBean data = messageBean.getData().get(0);
                        tvNoticeTitle.setText(data.getTITLE());
                        // CREATETIME is shown exactly as the server sends it, with no formatting.
                        tvTime.setText(data.getCREATETIME());
                        tvContent.setText(data.getCONTENT());
                    } else
                        ToastUtil.showToast(messageBean.getMsg());
                    break;
            }
        }
    };

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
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
