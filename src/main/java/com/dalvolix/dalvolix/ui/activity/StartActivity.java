/*
 * Acts as the launch screen. On the first launch, when the "isinstall" preference has not been
 * set, it opens GuideActivity, sets the flag and closes. On later launches it waits 1.5 seconds on
 * an RxJava timer, then opens MainActivity and closes.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.content.Intent;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.utils.AbSharedUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class StartActivity extends BaseActivity implements DemoView {


    DemopresenterImpl presenter;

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
    protected int getLayoutResId() {
        return R.layout.start_activity;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        initData();
    }

    // 首次安装进入引导页，否则延时进入主页
    private void initData() {
        // A missing key reads as false, so a fresh install always takes the guide branch.
        if (!AbSharedUtil.getBoolean(this, "isinstall", false)) {
            startActivity(new Intent(this, GuideActivity.class));
            // The flag is set once the guide has been started, so every later launch skips the
            // guide.
            AbSharedUtil.putBoolean(this, "isinstall", true);
            finish();
        } else
            // Held in mDisposable, so leaving the screen before the delay ends cancels it.
            mDisposable.add(Flowable.timer(1500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            delayEntryPage();
                        }
                    }));
    }

    private void delayEntryPage() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps this screen out of the back stack, so Back from the main screen does not
        // return here.
        finish();
    }



}
