/*
 * Binds the three annotated view fields of CouponCanUseSeckillActivity to the views with matching
 * ids under a given root, and clears them again on unbind. findRequiredViewAsType throws, naming
 * the field, when a view is missing or has another type.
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

public class CouponCanUseSeckillActivity_ViewBinding<T extends CouponCanUseSeckillActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CouponCanUseSeckillActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.loadMoreListView = Utils.findRequiredViewAsType(source, R.id.coupon_lv, "field 'loadMoreListView'", LoadMoreListView.class);
    target.cb_unuse = Utils.findRequiredViewAsType(source, R.id.cb_unuse, "field 'cb_unuse'", CheckBox.class);
    target.iv_common_navigation_title_right = Utils.findRequiredViewAsType(source, R.id.iv_common_navigation_title_right, "field 'iv_common_navigation_title_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, since the first one nulls target at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadMoreListView = null;
    target.cb_unuse = null;
    target.iv_common_navigation_title_right = null;

    this.target = null;
  }
}
