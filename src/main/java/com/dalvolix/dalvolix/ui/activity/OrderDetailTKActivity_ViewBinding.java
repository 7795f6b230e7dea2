package com.dalvolix.dalvolix.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvolix.dalvolix.R;

public class OrderDetailTKActivity_ViewBinding implements Unbinder {
  private OrderDetailTKActivity target;

  private View view2131689790;

  private View view2131689876;

  @UiThread
  public OrderDetailTKActivity_ViewBinding(OrderDetailTKActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailTKActivity_ViewBinding(final OrderDetailTKActivity target, View source) {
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
    target.spImg = Utils.findRequiredViewAsType(source, R.id.sp_img, "field 'spImg'", ImageView.class);
    target.spTitle = Utils.findRequiredViewAsType(source, R.id.sp_title, "field 'spTitle'", TextView.class);
    target.spGuige = Utils.findRequiredViewAsType(source, R.id.sp_guige, "field 'spGuige'", TextView.class);
    target.tvSpDj = Utils.findRequiredViewAsType(source, R.id.tv_sp_dj, "field 'tvSpDj'", TextView.class);
    target.tvSpSl = Utils.findRequiredViewAsType(source, R.id.tv_sp_sl, "field 'tvSpSl'", TextView.class);
    target.tvAllMoney = Utils.findRequiredViewAsType(source, R.id.tv_all_money, "field 'tvAllMoney'", TextView.class);
    target.tvPayName = Utils.findRequiredViewAsType(source, R.id.tv_pay_name, "field 'tvPayName'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.tvDdbh = Utils.findRequiredViewAsType(source, R.id.tv_ddbh, "field 'tvDdbh'", TextView.class);
    target.tvCjsj = Utils.findRequiredViewAsType(source, R.id.tv_cjsj, "field 'tvCjsj'", TextView.class);
    target.tvChjsj = Utils.findRequiredViewAsType(source, R.id.tv_chjsj, "field 'tvChjsj'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv_4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv_5, "field 'tv5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_lxmj, "field 'tvLxmj' and method 'onViewClicked'");
    target.tvLxmj = Utils.castView(view, R.id.tv_lxmj, "field 'tvLxmj'", TextView.class);
    view2131689876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailTKActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.spImg = null;
    target.spTitle = null;
    target.spGuige = null;
    target.tvSpDj = null;
    target.tvSpSl = null;
    target.tvAllMoney = null;
    target.tvPayName = null;
    target.tvPayMoney = null;
    target.tvDdbh = null;
    target.tvCjsj = null;
    target.tvChjsj = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tvLxmj = null;

    view2131689790.setOnClickListener(null);
    view2131689790 = null;
    view2131689876.setOnClickListener(null);
    view2131689876 = null;
  }
}
