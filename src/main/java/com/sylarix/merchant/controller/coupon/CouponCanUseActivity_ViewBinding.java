/*
 * Fills CouponCanUseActivity's list view, do-not-use checkbox and right title icon from the given
 * root view by id, and clears all three on unbind.
 */
package com.sylarix.merchant.controller.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class CouponCanUseActivity_ViewBinding<T extends CouponCanUseActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CouponCanUseActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing or the view has another type, so a layout lacking
    // any of the three fails here.
    target.loadMoreListView = Utils.findRequiredViewAsType(source, R.id.coupon_lv, "field 'loadMoreListView'", LoadMoreListView.class);
    target.cb_unuse = Utils.findRequiredViewAsType(source, R.id.cb_unuse, "field 'cb_unuse'", CheckBox.class);
    target.iv_common_navigation_title_right = Utils.findRequiredViewAsType(source, R.id.iv_common_navigation_title_right, "field 'iv_common_navigation_title_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws before any field is touched; otherwise all three view fields are set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreListView = null;
    target.cb_unuse = null;
    target.iv_common_navigation_title_right = null;
  }
}
