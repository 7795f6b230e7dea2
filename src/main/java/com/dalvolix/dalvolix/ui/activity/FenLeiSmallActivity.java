/*
 * Reuses the FenLeiActivity list to pick a child entry under the PKID extra. load posts
 * ModelGetByLayerid with that PKID and shows the title extra as the header. pick returns RESULT_OK
 * with the row's PKID as id and its STORETYPE as name, instead of code 1001.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;

import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.PullFenLeiBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;

import java.util.HashMap;

/**
 * Picks a child of the node given as "PKID" (brand, accessory, model); returns RESULT_OK with id and name.
 */
public class FenLeiSmallActivity extends FenLeiActivity {

    @Override
    protected void load() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        HashMap<String, String> map = new HashMap<>();
        map.put("PKID", getIntent().getStringExtra("PKID"));
        InternetAction.postData("Login", "ModelGetByLayerid", map, new MyCallBack(1, this, new PullFenLeiBean(), handler));
    }

    @Override
    protected void pick(PullFenLeiBean.DataBean row) {
        Intent intent = new Intent();
        intent.putExtra("id", row.getPKID());
        intent.putExtra("name", row.getSTORETYPE());
        setResult(RESULT_OK, intent);
    }
}
