/*
 * Binds and releases the fragment's views by id for Butter Knife. The constructor finds each
 * required view in the inflated layout, casting where a concrete type is declared, and assigns it
 * to the fragment's package-visible field.
 */
package com.sylarix.merchant.controller.comments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class CommentsManageFragment_ViewBinding<T extends CommentsManageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommentsManageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", LoadMoreListView.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", LinearLayout.class);
    target.rl_no_store = Utils.findRequiredView(source, R.id.rl_no_store, "field 'rl_no_store'");
    target.rl_unusual_store = Utils.findRequiredView(source, R.id.rl_unusual_store, "field 'rl_unusual_store'");
    target.apply_settled_btn = Utils.findRequiredViewAsType(source, R.id.apply_settled_btn, "field 'apply_settled_btn'", Button.class);
    target.go_see_shop_state_btn = Utils.findRequiredViewAsType(source, R.id.go_see_shop_state_btn, "field 'go_see_shop_state_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_list = null;
    target.empty_layout = null;
    target.rl_no_store = null;
    target.rl_unusual_store = null;
    target.apply_settled_btn = null;
    target.go_see_shop_state_btn = null;

    // Clearing the target as well as its fields lets the view tree and the fragment be collected,
    // and marks this binding as used up.
    this.target = null;
  }
}
