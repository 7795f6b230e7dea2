/*
 * Simple in-app browser: iniView puts the "title" extra in the header, enables JavaScript, keeps
 * navigation inside the WebView and loads the "url" extra. The back icon finishes the activity,
 * and the DemoView methods are empty.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;

/**
 * Shows the web page given by the "url" extra under the "title" extra.
 */
public class WebViewDataActivity extends BaseActivity implements DemoView {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webview;
    DemopresenterImpl presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initPresenter() {
        presenter = new DemopresenterImpl(this, this);
    }

    @Override
    protected void iniView() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        // WebView runs no JavaScript by default; this turns it on for every page this view loads.
        webview.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient set, link taps load inside this WebView instead of being
        // handed to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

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
