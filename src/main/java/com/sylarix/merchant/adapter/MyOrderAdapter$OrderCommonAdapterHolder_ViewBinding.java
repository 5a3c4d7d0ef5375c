/*
 * Connects each view field of the order row holder to the child view with the matching id inside
 * an inflated row, and later releases those links. The constructor runs one lookup per field, and
 * unbind sets the same fields back to null before dropping the holder itself. The two lists of
 * fields must be kept in step when a field is added to or removed from the holder.
 */
package com.sylarix.merchant.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.MyListView;

/**
 * The class is generic over the holder type so that a subclass of the holder can reuse the same
 * bindings. An instance is created when the holder constructor calls ButterKnife.bind.
 */
public class MyOrderAdapter$OrderCommonAdapterHolder_ViewBinding<T extends MyOrderAdapter.OrderCommonAdapterHolder> implements Unbinder {
  /**
   * This is the holder being bound. It becomes null once unbind has run, which is how a second
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public MyOrderAdapter$OrderCommonAdapterHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches the source view tree by id and casts the result to the given class. A
    // missing id or a view of another type throws, and the quoted field name appears in that error
    // so the failing field can be found.
    target.item_order_shop_name_tv = Utils.findRequiredViewAsType(source, R.id.item_order_shop_name_tv, "field 'item_order_shop_name_tv'", TextView.class);
    target.orderGoodsNumTv = Utils.findRequiredViewAsType(source, R.id.item_order_goods_num, "field 'orderGoodsNumTv'", TextView.class);
    target.orderGoodsPriceSumTv = Utils.findRequiredViewAsType(source, R.id.item_order_goods_price_sum, "field 'orderGoodsPriceSumTv'", TextView.class);
    target.orderGoodsCarriage = Utils.findRequiredViewAsType(source, R.id.item_order_goods_carriage, "field 'orderGoodsCarriage'", TextView.class);
    target.buyerRemarkTv = Utils.findRequiredViewAsType(source, R.id.item_buyer_remark_tv, "field 'buyerRemarkTv'", TextView.class);
    target.orderStatusTv = Utils.findRequiredViewAsType(source, R.id.item_order_status_tv, "field 'orderStatusTv'", TextView.class);
    target.myListView = Utils.findRequiredViewAsType(source, R.id.item_order_info_lv, "field 'myListView'", MyListView.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'btnLayout'", LinearLayout.class);
    target.cancelReasonTv = Utils.findRequiredViewAsType(source, R.id.item_buyer_cancel_reason_tv, "field 'cancelReasonTv'", TextView.class);
    target.cancelReasonLayout = Utils.findRequiredViewAsType(source, R.id.buyer_cancel_reason_layout, "field 'cancelReasonLayout'", LinearLayout.class);
    target.deleteOrderBtn = Utils.findRequiredViewAsType(source, R.id.bt_delete_order, "field 'deleteOrderBtn'", TextView.class);
    target.confirmReceiptBtn = Utils.findRequiredViewAsType(source, R.id.bt_confirm_receipt, "field 'confirmReceiptBtn'", TextView.class);
    target.checkLogisticsBtn = Utils.findRequiredViewAsType(source, R.id.bt_check_logistics, "field 'checkLogisticsBtn'", TextView.class);
    target.immediatePaymentBtn = Utils.findRequiredViewAsType(source, R.id.bt_immediate_payment, "field 'immediatePaymentBtn'", TextView.class);
    target.cancelOrderBtn = Utils.findRequiredViewAsType(source, R.id.bt_cancel_order, "field 'cancelOrderBtn'", TextView.class);
    target.buyAgainBtn = Utils.findRequiredViewAsType(source, R.id.bt_buy_again, "field 'buyAgainBtn'", TextView.class);
    target.bt_evaluate_good = Utils.findRequiredViewAsType(source, R.id.bt_evaluate_good, "field 'bt_evaluate_good'", TextView.class);
    target.bt_add_evaluate = Utils.findRequiredViewAsType(source, R.id.bt_add_evaluate, "field 'bt_add_evaluate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here instead of nulling fields on a holder that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.item_order_shop_name_tv = null;
    target.orderGoodsNumTv = null;
    target.orderGoodsPriceSumTv = null;
    target.orderGoodsCarriage = null;
    target.buyerRemarkTv = null;
    target.orderStatusTv = null;
    target.myListView = null;
    target.btnLayout = null;
    target.cancelReasonTv = null;
    target.cancelReasonLayout = null;
    target.deleteOrderBtn = null;
    target.confirmReceiptBtn = null;
    target.checkLogisticsBtn = null;
    target.immediatePaymentBtn = null;
    target.cancelOrderBtn = null;
    target.buyAgainBtn = null;
    target.bt_evaluate_good = null;
    target.bt_add_evaluate = null;

    // This is cleared last, after the fields, so that neither the holder nor its views stay
    // reachable from this binding.
    this.target = null;
  }
}
