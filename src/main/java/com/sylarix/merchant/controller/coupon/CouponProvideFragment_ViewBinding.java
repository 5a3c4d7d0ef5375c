/*
 * Binds the coupon fragment's list and its two layout containers, the list holder and the empty
 * placeholder, by id onto the fragment's package-visible fields. unbind sets all three fields and
 * the target to null. After that, the null check on loadMoreListView in needRefresh skips the
 * reload.
 */
package com.sylarix.merchant.controller.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class CouponProvideFragment_ViewBinding<T extends CouponProvideFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CouponProvideFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.loadMoreListView = Utils.findRequiredViewAsType(source, R.id.fragment_coupon_lv, "field 'loadMoreListView'", LoadMoreListView.class);
    target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", RelativeLayout.class);
    target.couponRl = Utils.findRequiredViewAsType(source, R.id.coupon_rl, "field 'couponRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadMoreListView = null;
    target.emptyRl = null;
    target.couponRl = null;

    this.target = null;
  }
}
