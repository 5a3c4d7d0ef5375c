/*
 * Fills and clears the six view fields of SellerOrderAdapter.Holder for an item_seller_order row.
 * ButterKnife.bind in the Holder constructor builds this class. The constructor stores each
 * looked-up view on the holder, and unbind nulls those fields and drops the target.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyListView;

public class SellerOrderAdapter$Holder_ViewBinding<T extends SellerOrderAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public SellerOrderAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.item_buyer_name = Utils.findRequiredViewAsType(source, R.id.item_buyer_name, "field 'item_buyer_name'", TextView.class);
    target.item_buy_time = Utils.findRequiredViewAsType(source, R.id.item_buy_time, "field 'item_buy_time'", TextView.class);
    // The nested goods list is bound as a MyListView, and the adapter gives it its own adapter on
    // every bind.
    target.item_list = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'item_list'", MyListView.class);
    target.item_order_goods_brokerage_total = Utils.findRequiredViewAsType(source, R.id.item_order_goods_brokerage_total, "field 'item_order_goods_brokerage_total'", TextView.class);
    target.item_order_goods_type = Utils.findRequiredViewAsType(source, R.id.item_order_goods_type, "field 'item_order_goods_type'", TextView.class);
    target.item_order_goods_num_total = Utils.findRequiredViewAsType(source, R.id.item_order_goods_num_total, "field 'item_order_goods_num_total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_buyer_name = null;
    target.item_buy_time = null;
    target.item_list = null;
    target.item_order_goods_brokerage_total = null;
    target.item_order_goods_type = null;
    target.item_order_goods_num_total = null;

    // Dropping the target marks this binding as used up.
    this.target = null;
  }
}
