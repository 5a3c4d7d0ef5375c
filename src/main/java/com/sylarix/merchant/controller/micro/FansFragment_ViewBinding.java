/*
 * Copies FansFragment's tip text, list and empty layout out of the inflated view into its bound
 * fields. A missing view, or a view of the wrong type, fails with the field name. unbind clears
 * those fields.
 */
package com.sylarix.merchant.controller.micro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class FansFragment_ViewBinding<T extends FansFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FansFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_fans_tip = Utils.findRequiredViewAsType(source, R.id.tv_fans_tip, "field 'tv_fans_tip'", TextView.class);
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", LoadMoreListView.class);
    // view_empty is fetched as a plain View, so no type check applies to it.
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_fans_tip = null;
    target.lv_list = null;
    target.view_empty = null;

    this.target = null;
  }
}
