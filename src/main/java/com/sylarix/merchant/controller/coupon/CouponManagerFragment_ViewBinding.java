/*
 * Binds CouponManagerFragment's list, empty layout and list container to views looked up by id in
 * the fragment's inflated layout, and sets them back to null on unbind. This is what makes the
 * fragment's needRefresh guard and isCouponListEmpty work.
 */
package com.sylarix.merchant.controller.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.LoadMoreListView;

public class CouponManagerFragment_ViewBinding<T extends CouponManagerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CouponManagerFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs a view with that id and type in source, or it fails; the quoted field name
    // appears only in that error message.
    target.loadMoreListView = Utils.findRequiredViewAsType(source, R.id.fragment_coupon_lv, "field 'loadMoreListView'", LoadMoreListView.class);
    target.emptyRl = Utils.findRequiredViewAsType(source, R.id.empty_rl, "field 'emptyRl'", LinearLayout.class);
    target.couponRl = Utils.findRequiredViewAsType(source, R.id.coupon_rl, "field 'couponRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding is single-use: after the first call target is null and another call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadMoreListView = null;
    target.emptyRl = null;
    target.couponRl = null;

    this.target = null;
  }
}
