/*
 * Shows demand categories in a plain list and hands the tapped one back to the caller. load()
 * posts DemandClassification, the handler turns the reply into a name list for the ArrayAdapter,
 * and pick() sets the result before the screen finishes. FenLeiSmallActivity overrides load() and
 * pick() and reuses the list, handler and click wiring with a different request and result.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.PullFenLeiBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks a demand category; returns result code 1001 with name, PKID and id (its big type).
 */
public class FenLeiActivity extends BaseActivity implements DemoView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_list)
    ListView lvList;
    DemopresenterImpl presenter;
    /**
     * Kept in step with names: entry i of names is the STORETYPE of row i here, which lets a list
     * position select the full row.
     */
    private ArrayList<PullFenLeiBean.DataBean> listData = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    /**
     * Backed directly by names, so changing that list and calling notifyDataSetChanged updates the
     * view.
     */
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fenlei;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lvList.setAdapter(mAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pick only records the result, and this finish delivers it, so overrides of pick
                // need not close the screen.
                pick(listData.get(position));
                finish();
            }
        });
        dialog.show();
        load();
    }

    protected void load() {
        // Setting the title in load lets FenLeiSmallActivity replace it together with the request.
        tvTitle.setText("选择分类");
        InternetAction.postData("Login", "DemandClassification", new HashMap<String, String>(), new MyCallBack(1, this, new PullFenLeiBean(), handler));
    }

    protected void pick(PullFenLeiBean.DataBean row) {
        Intent intent = new Intent();
        intent.putExtra("name", row.getSTORETYPE());
        intent.putExtra("PKID", row.getPKID());
        intent.putExtra("id", row.getBigtype());
        // 1001 is a custom result code, not RESULT_OK, so the caller has to check for 1001.
        setResult(1001, intent);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    PullFenLeiBean bean = (PullFenLeiBean) msg.obj;
                    // On success both lists are rebuilt together from the reply. On failure they
                    // keep their old contents and the server message is shown.
                    if ("success".equals(bean.getCode())) {
                        listData.clear();
                        listData.addAll(bean.getData());
                        names.clear();
                        for (PullFenLeiBean.DataBean row : listData) {
                            names.add(row.getSTORETYPE());
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(bean.getMsg());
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

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
