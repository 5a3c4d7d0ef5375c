/*
 * Binds the six view fields of a ShopDesFragment to views under a root view, and clears them
 * again. The constructor looks up each id under source and casts the view to the field's type.
 * unbind sets those fields to null and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyGridview;

public class ShopDesFragment_ViewBinding<T extends ShopDesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopDesFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the constructor fail
    // instead of leaving a field null.
    target.tv_shop_open_time = Utils.findRequiredViewAsType(source, R.id.tv_shop_open_time, "field 'tv_shop_open_time'", TextView.class);
    target.tv_shop_iv = Utils.findRequiredViewAsType(source, R.id.tv_shop_iv, "field 'tv_shop_iv'", TextView.class);
    target.iv_shop = Utils.findRequiredViewAsType(source, R.id.iv_shop, "field 'iv_shop'", ImageView.class);
    target.tv_shop_content = Utils.findRequiredViewAsType(source, R.id.tv_shop_content, "field 'tv_shop_content'", TextView.class);
    target.ll_other = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'll_other'", LinearLayout.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.img_gridView, "field 'mGridView'", MyGridview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_shop_open_time = null;
    target.tv_shop_iv = null;
    target.iv_shop = null;
    target.tv_shop_content = null;
    target.ll_other = null;
    target.mGridView = null;

    this.target = null;
  }
}
