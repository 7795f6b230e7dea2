package com.dalvolix.dalvolix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvolix.dalvolix.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  private View view2131689790;

  private View view2131689876;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131689790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tvShr = Utils.findRequiredViewAsType(source, R.id.tv_shr, "field 'tvShr'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvShdz = Utils.findRequiredViewAsType(source, R.id.tv_shdz, "field 'tvShdz'", TextView.class);
    target.shImg = Utils.findRequiredViewAsType(source, R.id.sh_img, "field 'shImg'", ImageView.class);
    target.shName = Utils.findRequiredViewAsType(source, R.id.sh_name, "field 'shName'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.spImg = Utils.findRequiredViewAsType(source, R.id.sp_img, "field 'spImg'", ImageView.class);
    target.spTitle = Utils.findRequiredViewAsType(source, R.id.sp_title, "field 'spTitle'", TextView.class);
    target.tvSpDj = Utils.findRequiredViewAsType(source, R.id.tv_sp_dj, "field 'tvSpDj'", TextView.class);
    target.tvSpSl = Utils.findRequiredViewAsType(source, R.id.tv_sp_sl, "field 'tvSpSl'", TextView.class);
    target.tvSpzj = Utils.findRequiredViewAsType(source, R.id.tv_spzj, "field 'tvSpzj'", TextView.class);
    target.tvMjhb = Utils.findRequiredViewAsType(source, R.id.tv_mjhb, "field 'tvMjhb'", TextView.class);
    target.tvSfk = Utils.findRequiredViewAsType(source, R.id.tv_sfk, "field 'tvSfk'", TextView.class);
    target.tvMjly = Utils.findRequiredViewAsType(source, R.id.tv_mjly, "field 'tvMjly'", TextView.class);
    target.tvDdbh = Utils.findRequiredViewAsType(source, R.id.tv_ddbh, "field 'tvDdbh'", TextView.class);
    target.tvCjsj = Utils.findRequiredViewAsType(source, R.id.tv_cjsj, "field 'tvCjsj'", TextView.class);
    target.tvChjsj = Utils.findRequiredViewAsType(source, R.id.tv_chjsj, "field 'tvChjsj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_lxmj, "field 'tvLxmj' and method 'onViewClicked'");
    target.tvLxmj = Utils.castView(view, R.id.tv_lxmj, "field 'tvLxmj'", TextView.class);
    view2131689876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_address = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'll_address'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.tvShr = null;
    target.tvPhone = null;
    target.tvShdz = null;
    target.shImg = null;
    target.shName = null;
    target.tvOrderStatus = null;
    target.spImg = null;
    target.spTitle = null;
    target.tvSpDj = null;
    target.tvSpSl = null;
    target.tvSpzj = null;
    target.tvMjhb = null;
    target.tvSfk = null;
    target.tvMjly = null;
    target.tvDdbh = null;
    target.tvCjsj = null;
    target.tvChjsj = null;
    target.tvLxmj = null;
    target.ll_address = null;

    view2131689790.setOnClickListener(null);
    view2131689790 = null;
    view2131689876.setOnClickListener(null);
    view2131689876 = null;
  }
}
