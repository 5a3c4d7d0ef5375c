/*
 * Wires the fragment's list and empty-view fields to views found under the given root, failing
 * when either id is missing or has the wrong type, and clears them again on unbind.
 */
package com.sylarix.merchant.controller.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", PullLoadMoreRecyclerView.class);
    target.rl_empty_goods = Utils.findRequiredViewAsType(source, R.id.rl_empty_goods, "field 'rl_empty_goods'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws; the target reference is dropped first so the binding no longer holds
    // the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_list = null;
    target.rl_empty_goods = null;
  }
}
