/*
 * Links CommonShopActivity's tab bar and pager through ButterKnife. The constructor finds
 * R.id.shop_tab as MyTab and R.id.shop_vp as ViewPager in the given root and assigns them. unbind
 * nulls both fields and the target, so calling it a second time throws IllegalStateException.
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

public class CommonShopActivity_ViewBinding<T extends CommonShopActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommonShopActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once if its id is missing from the layout, so a bound activity never
    // has a null tab bar or pager.
    target.shop_tab = Utils.findRequiredViewAsType(source, R.id.shop_tab, "field 'shop_tab'", MyTab.class);
    target.shop_vp = Utils.findRequiredViewAsType(source, R.id.shop_vp, "field 'shop_vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target on the first unbind is what makes this check reject a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shop_tab = null;
    target.shop_vp = null;

    this.target = null;
  }
}
