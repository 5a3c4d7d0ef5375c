/*
 * Fills the fragment's list and empty-view fields from its inflated root by id and clears them on
 * unbind. A second unbind throws.
 */
package com.sylarix.merchant.controller.micro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class RewardDetailFragment_ViewBinding<T extends RewardDetailFragment> implements Unbinder {
  protected T target;

  @UiThread
  public RewardDetailFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", LoadMoreListView.class);
    // The empty view is fetched as a plain View without a type check, so a view of any class under
    // this id satisfies it.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_list = null;
    target.view_empty = null;
  }
}
