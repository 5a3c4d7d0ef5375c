/*
 * Copies GeneralFragment's scroll view, grid, buy text and coupon image out of the inflated view
 * into its bound fields. Each lookup checks the view's type and fails with the field name if the
 * view is missing or different. unbind sets all four fields back to null.
 */
package com.sylarix.merchant.controller.micro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyGridview;
import com.sylarix.merchant.widgets.ScrollView;

public class GeneralFragment_ViewBinding<T extends GeneralFragment> implements Unbinder {
  protected T target;

  @UiThread
  public GeneralFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.gv_list = Utils.findRequiredViewAsType(source, R.id.gv_list, "field 'gv_list'", MyGridview.class);
    target.tv_gift_buy = Utils.findRequiredViewAsType(source, R.id.tv_gift_buy, "field 'tv_gift_buy'", TextView.class);
    target.iv_micro_open_coupon = Utils.findRequiredViewAsType(source, R.id.iv_micro_open_coupon, "field 'iv_micro_open_coupon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; after the first call target is null, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sv = null;
    target.gv_list = null;
    target.tv_gift_buy = null;
    target.iv_micro_open_coupon = null;

    this.target = null;
  }
}
