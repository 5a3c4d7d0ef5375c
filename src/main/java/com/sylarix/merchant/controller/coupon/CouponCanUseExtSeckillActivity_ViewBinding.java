/*
 * Fills the activity's three bound view fields from the given root view by id and clears them
 * again on unbind. The constructor requires each view to exist and to have the stated type. Unbind
 * can run only once, because it drops the target and a second call throws IllegalStateException.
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

public class CouponCanUseExtSeckillActivity_ViewBinding<T extends CouponCanUseExtSeckillActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CouponCanUseExtSeckillActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.loadMoreListView = Utils.findRequiredViewAsType(source, R.id.coupon_lv, "field 'loadMoreListView'", LoadMoreListView.class);
    target.cb_unuse = Utils.findRequiredViewAsType(source, R.id.cb_unuse, "field 'cb_unuse'", CheckBox.class);
    target.iv_common_navigation_title_right = Utils.findRequiredViewAsType(source, R.id.iv_common_navigation_title_right, "field 'iv_common_navigation_title_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind has cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadMoreListView = null;
    target.cb_unuse = null;
    target.iv_common_navigation_title_right = null;

    this.target = null;
  }
}
