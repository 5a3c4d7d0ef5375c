/*
 * Binds the tab bar and pager fields of a SourceShopActivity to their views under a given root,
 * failing if either id is absent. unbind nulls both fields; a second unbind finds the target
 * already cleared and throws.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyTab;

public class SourceShopActivity_ViewBinding<T extends SourceShopActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SourceShopActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.shop_tab = Utils.findRequiredViewAsType(source, R.id.shop_tab, "field 'shop_tab'", MyTab.class);
    target.shop_vp = Utils.findRequiredViewAsType(source, R.id.shop_vp, "field 'shop_vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so repeating the call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shop_tab = null;
    target.shop_vp = null;

    this.target = null;
  }
}
