/*
 * Wires the six views of one seller order goods row into a SellerOrderGoodsAdapter.Holder and
 * clears them again. ButterKnife.bind in the Holder constructor finds this class by the holder's
 * binary name plus "_ViewBinding" and calls the two-argument constructor. unbind is the matching
 * teardown, and a second call throws.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;

/**
 * T is bounded to the holder type so the binding can write the holder's package-visible view
 * fields directly.
 */
public class SellerOrderGoodsAdapter$Holder_ViewBinding<T extends SellerOrderGoodsAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public SellerOrderGoodsAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the quoted field if the id is absent from
    // source or the view is of another class, so a layout missing any of these ids fails as soon
    // as a row is bound.
    target.item_goods_img = Utils.findRequiredViewAsType(source, R.id.item_goods_img, "field 'item_goods_img'", ImageView.class);
    target.item_order_goods_name = Utils.findRequiredViewAsType(source, R.id.item_order_goods_name, "field 'item_order_goods_name'", TextView.class);
    target.item_order_goods_spec = Utils.findRequiredViewAsType(source, R.id.item_order_goods_spec, "field 'item_order_goods_spec'", TextView.class);
    target.item_order_goods_price = Utils.findRequiredViewAsType(source, R.id.item_order_goods_price, "field 'item_order_goods_price'", TextView.class);
    target.item_order_goods_brokerage = Utils.findRequiredViewAsType(source, R.id.item_order_goods_brokerage, "field 'item_order_goods_brokerage'", TextView.class);
    target.item_order_goods_num = Utils.findRequiredViewAsType(source, R.id.item_order_goods_num, "field 'item_order_goods_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails at once instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.item_goods_img = null;
    target.item_order_goods_name = null;
    target.item_order_goods_spec = null;
    target.item_order_goods_price = null;
    target.item_order_goods_brokerage = null;
    target.item_order_goods_num = null;

    this.target = null;
  }
}
