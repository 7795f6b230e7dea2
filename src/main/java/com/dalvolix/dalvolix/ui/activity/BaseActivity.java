package com.dalvolix.dalvolix.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dalvolix.dalvolix.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the screens: sets the layout, binds the views, then lets the screen build its presenter
 * and its view. dialog is the loading dialog shown while a request runs.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Dialog dialog;
    protected CompositeDisposable mDisposable;

    protected abstract int getLayoutResId();

    protected abstract void initPresenter();

    protected abstract void iniView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        dialog = new Dialog(this, R.style.MyDialogStyle);
        dialog.setContentView(new ProgressBar(this));
        mDisposable = new CompositeDisposable();
        initPresenter();
        iniView();
    }

    @Override
    protected void onDestroy() {
        mDisposable.clear();
        dialog.dismiss();
        super.onDestroy();
    }

    protected String getResString(int resId) {
        return getResources().getString(resId);
    }
}
