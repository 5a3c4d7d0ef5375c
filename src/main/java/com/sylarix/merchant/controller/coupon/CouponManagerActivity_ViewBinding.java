/*
 * Looks up the pager and tab views of CouponManagerActivity by id under a root view, stores them
 * in its fields, and nulls them again on unbind. A missing view, or one of another type, makes the
 * lookup throw with the field named.
 */
package com.sylarix.merchant.controller.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyTab;

public class CouponManagerActivity_ViewBinding<T extends CouponManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CouponManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.fans_vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'fans_vp'", ViewPager.class);
    target.fans_tab = Utils.findRequiredViewAsType(source, R.id.coupon_center_tab, "field 'fans_tab'", MyTab.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fans_vp = null;
    target.fans_tab = null;

    this.target = null;
  }
}
