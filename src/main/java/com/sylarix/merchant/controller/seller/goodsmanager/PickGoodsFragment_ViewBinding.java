/*
 * Binds PickGoodsFragment's list and empty-layout fields to views found by id in a root view, and
 * nulls them on unbind so the fragment stops referencing those views.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

public class PickGoodsFragment_ViewBinding<T extends PickGoodsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PickGoodsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", PullLoadMoreRecyclerView.class);
    // empty_layout is bound as a plain View; a missing id throws with the field name in the
    // message.
    target.empty_layout = Utils.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_list = null;
    target.empty_layout = null;

    this.target = null;
  }
}
