/*
 * Connects FreightManagerActivity's list and add button to their fields by id in the constructor,
 * and clears both in unbind. A second unbind throws IllegalStateException because target is
 * already null.
 */
package com.sylarix.merchant.controller.seller.freight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class FreightManagerActivity_ViewBinding<T extends FreightManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FreightManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", LoadMoreListView.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_list = null;
    target.tv_add = null;

    this.target = null;
  }
}
