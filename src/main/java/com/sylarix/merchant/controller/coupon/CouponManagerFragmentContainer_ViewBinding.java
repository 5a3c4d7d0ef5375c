/*
 * Binds CouponManagerFragmentContainer's view pager and tab widget to views looked up by id in the
 * inflated layout, and clears both fields on unbind.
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

public class CouponManagerFragmentContainer_ViewBinding<T extends CouponManagerFragmentContainer> implements Unbinder {
  protected T target;

  @UiThread
  public CouponManagerFragmentContainer_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup needs the view to exist with the given type; the field-name text is used only in
    // the error message when it does not.
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.coupon_center_tab, "field 'tabLayout'", MyTab.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp = null;
    target.tabLayout = null;

    this.target = null;
  }
}
