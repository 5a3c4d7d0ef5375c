/*
 * Binds the fragment's list and empty view by resource id when constructed, failing if either is
 * missing or the list is not a LoadMoreListView. unbind clears both fields and the target, so a
 * second unbind throws IllegalStateException.
 */
package com.sylarix.merchant.controller.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class SellerMicroOrderFragment_ViewBinding<T extends SellerMicroOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SellerMicroOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", LoadMoreListView.class);
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_list = null;
    target.view_empty = null;

    this.target = null;
  }
}
