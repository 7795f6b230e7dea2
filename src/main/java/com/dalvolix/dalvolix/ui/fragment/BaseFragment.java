/*
 * Base fragment that inflates the subclass's layout through getMyView, binds its annotated views,
 * creates a progress-bar dialog and a subscription container, then calls initView. onDestroyView
 * clears the subscriptions and dismisses the dialog.
 */
package com.dalvolix.dalvolix.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.dalvolix.dalvolix.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the fragments: binds the view that getMyView returns before initView runs. dialog is the
 * loading dialog shown while a request runs.
 */
public abstract class BaseFragment extends Fragment {

    protected View view;
    protected Dialog dialog;
    protected CompositeDisposable mDisposable;

    public abstract View getMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = getMyView(inflater, container, savedInstanceState);
        // Binding comes before initView so subclasses can already use their injected views there.
        ButterKnife.bind(this, root);
        dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.setContentView(new ProgressBar(getActivity()));
        // Created before initView, which may add subscriptions to it.
        mDisposable = new CompositeDisposable();
        initView(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Disposes every added subscription so events stop reaching views that are being torn
        // down.
        mDisposable.clear();
        dialog.dismiss();
        super.onDestroyView();
    }
}
