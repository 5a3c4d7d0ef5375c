/*
 * Binds the container's ViewPager and tab view by id from the inflated layout and clears both
 * fields on unbind. findRequiredViewAsType fails at bind time if an id is absent or has the wrong
 * type.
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

public class CouponProvideFragmentContainer_ViewBinding<T extends CouponProvideFragmentContainer> implements Unbinder {
  protected T target;

  @UiThread
  public CouponProvideFragmentContainer_ViewBinding(T target, View source) {
    this.target = target;

    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.coupon_center_tab, "field 'tabLayout'", MyTab.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp = null;
    target.tabLayout = null;

    this.target = null;
  }
}
