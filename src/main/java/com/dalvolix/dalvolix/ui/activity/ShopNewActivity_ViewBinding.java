package com.dalvolix.dalvolix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dalvolix.dalvolix.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ShopNewActivity_ViewBinding implements Unbinder {
  private ShopNewActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View view2131689790;

  private View view2131689904;

  @UiThread
  public ShopNewActivity_ViewBinding(ShopNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopNewActivity_ViewBinding(final ShopNewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131689790 = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so a double tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.typeRecyclerView, "field 'typeRecyclerView'", XRecyclerView.class);
    target.product_list_ptrListView = Utils.findRequiredViewAsType(source, R.id.product_list_ptrListView, "field 'product_list_ptrListView'", StickyListHeadersListView.class);
    view = Utils.findRequiredView(source, R.id.iv_sp_icon, "field 'ivSpIcon' and method 'onViewClicked'");
    target.ivSpIcon = Utils.castView(view, R.id.iv_sp_icon, "field 'ivSpIcon'", ImageView.class);
    view2131689904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSpGg = Utils.findRequiredViewAsType(source, R.id.tv_sp_gg, "field 'tvSpGg'", TextView.class);
    target.tvSpHd = Utils.findRequiredViewAsType(source, R.id.tv_sp_hd, "field 'tvSpHd'", TextView.class);
    target.tvSpPhone = Utils.findRequiredViewAsType(source, R.id.tv_sp_phone, "field 'tvSpPhone'", TextView.class);
    target.tvSpAddress = Utils.findRequiredViewAsType(source, R.id.tv_sp_address, "field 'tvSpAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopNewActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding can never be reused.
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.typeRecyclerView = null;
    target.product_list_ptrListView = null;
    target.ivSpIcon = null;
    target.tvSpGg = null;
    target.tvSpHd = null;
    target.tvSpPhone = null;
    target.tvSpAddress = null;

    // Detaching listeners drops their reference to target, so the activity is not held through its
    // views.
    view2131689790.setOnClickListener(null);
    view2131689790 = null;
    view2131689904.setOnClickListener(null);
    view2131689904 = null;
  }
}
