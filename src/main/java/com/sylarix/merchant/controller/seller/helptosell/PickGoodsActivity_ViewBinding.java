/*
 * Connects the activity's view fields to its layout. The constructor looks up each required view
 * by id in source and assigns it to the matching field on target. unbind sets those fields and the
 * stored target to null. Because target is cleared, a second unbind throws IllegalStateException.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;
import com.sylarix.merchant.widgets.ScrollView;

public class PickGoodsActivity_ViewBinding<T extends PickGoodsActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup names its field in the message used when the id is missing from source or holds a
   * different view type.
   */
  @UiThread
  public PickGoodsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.rl_empty_goods = Utils.findRequiredViewAsType(source, R.id.rl_empty_goods, "field 'rl_empty_goods'", RelativeLayout.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    target.rl_tip = Utils.findRequiredViewAsType(source, R.id.rl_tip, "field 'rl_tip'", RelativeLayout.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", LoadMoreListView.class);
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this guard rejects repeated calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sv = null;
    target.rl_empty_goods = null;
    target.tv_empty = null;
    target.rl_tip = null;
    target.lv_list = null;
    target.tv_clear = null;
    target.tv_cancel = null;

    this.target = null;
  }
}
