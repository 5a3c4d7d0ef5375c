/*
 * Fills CouponCanGetActivity's list view field from the given root view by id and clears it again
 * on unbind.
 */
package com.sylarix.merchant.controller.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class CouponCanGetActivity_ViewBinding<T extends CouponCanGetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CouponCanGetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when coupon_lv is missing or has another type.
    target.loadMoreListView = Utils.findRequiredViewAsType(source, R.id.coupon_lv, "field 'loadMoreListView'", LoadMoreListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadMoreListView = null;
  }
}
