/*
 * Connects each view field of a ShopOrderAdapter order-row holder to its view in an inflated row,
 * and later releases those views. The constructor fills all nineteen fields in one pass when the
 * holder binds itself. unbind clears the same nineteen fields and drops the target, so the row's
 * views are no longer reachable through the holder. Binding must happen before any field is used,
 * and unbind may run only once for each binding.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyListView;

public class ShopOrderAdapter$OrderCommonAdapterHolder_ViewBinding<T extends ShopOrderAdapter.OrderCommonAdapterHolder> implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public ShopOrderAdapter$OrderCommonAdapterHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the result to the given class. ButterKnife
    // throws if the view is absent or has another type, and the quoted field description appears
    // in that error. A layout missing any of these ids therefore fails here, not later through a
    // null field.
    target.orderSourceLl = Utils.findRequiredViewAsType(source, R.id.order_source_ll, "field 'orderSourceLl'", LinearLayout.class);
    target.orderSourceTv = Utils.findRequiredViewAsType(source, R.id.order_source_tv, "field 'orderSourceTv'", TextView.class);
    target.orderGoodsNumTv = Utils.findRequiredViewAsType(source, R.id.item_order_goods_num, "field 'orderGoodsNumTv'", TextView.class);
    target.orderGoodsPriceSumTv = Utils.findRequiredViewAsType(source, R.id.item_order_goods_price_sum, "field 'orderGoodsPriceSumTv'", TextView.class);
    target.orderGoodsCarriage = Utils.findRequiredViewAsType(source, R.id.item_order_goods_carriage, "field 'orderGoodsCarriage'", TextView.class);
    target.buyerIdTv = Utils.findRequiredViewAsType(source, R.id.item_order_buyer_id_tv, "field 'buyerIdTv'", TextView.class);
    target.orderShopSnTv = Utils.findRequiredViewAsType(source, R.id.item_order_shop_sn_tv, "field 'orderShopSnTv'", TextView.class);
    target.buyerRemarkTv = Utils.findRequiredViewAsType(source, R.id.item_buyer_remark_tv, "field 'buyerRemarkTv'", TextView.class);
    target.orderStatusTv = Utils.findRequiredViewAsType(source, R.id.item_order_status_tv, "field 'orderStatusTv'", TextView.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.item_order_info_lv, "field 'myListView'", MyListView.class);
    target.deleteOrderBtn = Utils.findRequiredViewAsType(source, R.id.bt_delete_order, "field 'deleteOrderBtn'", TextView.class);
    target.sendOutGoodsBtn = Utils.findRequiredViewAsType(source, R.id.bt_send_out_goods, "field 'sendOutGoodsBtn'", TextView.class);
    target.checkLogisticsBtn = Utils.findRequiredViewAsType(source, R.id.bt_check_logistics, "field 'checkLogisticsBtn'", TextView.class);
    target.changePriceBtn = Utils.findRequiredViewAsType(source, R.id.bt_change_price, "field 'changePriceBtn'", TextView.class);
    target.cancelOrderBtn = Utils.findRequiredViewAsType(source, R.id.bt_cancel_order, "field 'cancelOrderBtn'", TextView.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'btnLayout'", LinearLayout.class);
    target.cancelReasonTv = Utils.findRequiredViewAsType(source, R.id.item_buyer_cancel_reason_tv, "field 'cancelReasonTv'", TextView.class);
    target.cancelReasonLayout = Utils.findRequiredViewAsType(source, R.id.buyer_cancel_reason_layout, "field 'cancelReasonLayout'", LinearLayout.class);
    target.buyer_ic = Utils.findRequiredViewAsType(source, R.id.buyer_ic, "field 'buyer_ic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so that the check and the clearing act on one reference.
    T target = this.target;
    // A second unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field lets the row's views be collected even while the holder object is still
    // referenced elsewhere.
    target.orderSourceLl = null;
    target.orderSourceTv = null;
    target.orderGoodsNumTv = null;
    target.orderGoodsPriceSumTv = null;
    target.orderGoodsCarriage = null;
    target.buyerIdTv = null;
    target.orderShopSnTv = null;
    target.buyerRemarkTv = null;
    target.orderStatusTv = null;
    target.myListView = null;
    target.deleteOrderBtn = null;
    target.sendOutGoodsBtn = null;
    target.checkLogisticsBtn = null;
    target.changePriceBtn = null;
    target.cancelOrderBtn = null;
    target.btnLayout = null;
    target.cancelReasonTv = null;
    target.cancelReasonLayout = null;
    target.buyer_ic = null;

    // Cleared last, so the check above rejects any later call.
    this.target = null;
  }
}
