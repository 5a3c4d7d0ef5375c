/*
 * Binds the four text fields of a goods spec row (spec name, price, wholesale price and stock)
 * into a ShopGoodsSpecAdapter.Holder, and nulls them when unbound. ButterKnife.bind in the holder
 * constructor locates this class by the holder's name.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

public class ShopGoodsSpecAdapter$Holder_ViewBinding<T extends ShopGoodsSpecAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public ShopGoodsSpecAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view that is not a TextView makes the lookup throw, naming the field.
    target.tv_spec_name = Utils.findRequiredViewAsType(source, R.id.tv_spec_name, "field 'tv_spec_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_wholesale_price = Utils.findRequiredViewAsType(source, R.id.tv_wholesale_price, "field 'tv_wholesale_price'", TextView.class);
    target.tv_storage = Utils.findRequiredViewAsType(source, R.id.tv_storage, "field 'tv_storage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tv_spec_name = null;
    target.tv_price = null;
    target.tv_wholesale_price = null;
    target.tv_storage = null;

    this.target = null;
  }
}
