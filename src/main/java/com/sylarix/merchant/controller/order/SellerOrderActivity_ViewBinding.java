/*
 * Binds the micro and fan tab rows and pagers of SellerOrderActivity by resource id, casting them
 * to TabLayout or ViewPager and failing if any is missing. unbind nulls all four fields and then
 * the target, so the binding can be cleared only once.
 */
package com.sylarix.merchant.controller.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class SellerOrderActivity_ViewBinding<T extends SellerOrderActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards.
   */
  protected T target;

  @UiThread
  public SellerOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.order_micro_tab = Utils.findRequiredViewAsType(source, R.id.order_micro_tab, "field 'order_micro_tab'", TabLayout.class);
    target.order_micro_vp = Utils.findRequiredViewAsType(source, R.id.order_micro_vp, "field 'order_micro_vp'", ViewPager.class);
    target.order_fans_tab = Utils.findRequiredViewAsType(source, R.id.order_fans_tab, "field 'order_fans_tab'", TabLayout.class);
    target.order_fans_vp = Utils.findRequiredViewAsType(source, R.id.order_fans_vp, "field 'order_fans_vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.order_micro_tab = null;
    target.order_micro_vp = null;
    target.order_fans_tab = null;
    target.order_fans_vp = null;

    this.target = null;
  }
}
