/*
 * Follows an unpaid purchase order from the list into OrderDetailActivity, then through payment,
 * cancelling and deleting there. The detail screen is opened by tapping the goods list nested in
 * the order's row, and the intent that tap starts carries the order's number. After each action
 * the test settles and reads the detail screen again, so the status, reason and buttons it checks
 * reflect the reloaded order.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.pay.PayCenterActivity;

import org.junit.Test;

import static com.sylarix.merchant.controller.order.PurchaseScreens.inWindow;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rowWith;
import static com.sylarix.merchant.controller.order.PurchaseScreens.tapRow;
import static com.sylarix.merchant.controller.order.PurchaseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A purchase order's detail: a tap on the goods of an order in the purchase order list
 * opens OrderDetailActivity, which shows the order and offers what its state allows.
 */
public class OrderDetailActivityTest extends PurchaseOrderScreens {

    @Test
    public void sellerOpensAnUnpaidOrderPaysItThenCancelsAndDeletesIt() {
        SellerOrderListNewActivity orders = openOrders();
        // The tap goes to row 0 of the order row's own goods list, not to the order row itself.
        tapRow((ListView) rowWith(list(orders), UNPAID).findViewById(R.id.item_order_info_lv), 0);
        Intent detailIntent = nextStarted(orders);
        assertEquals(OrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals("PO2024070101", detailIntent.getStringExtra("order_shop_sn"));

        OrderDetailActivity detail = launch(OrderDetailActivity.class, detailIntent);
        assertEquals("待付款", text(detail.findViewById(R.id.order_status_tv)));
        assertEquals("PO2024070101", text(detail.findViewById(R.id.order_no_tv)));
        assertEquals("山野农场", text(detail.findViewById(R.id.order_shop_name_tv)));
        assertEquals("林晓叶", text(detail.findViewById(R.id.receiver_name_tv)));
        // The actual price of 42.00 is the goods' 36.00 plus the carriage of 6.00.
        assertEquals("¥42.00", text(detail.findViewById(R.id.order_price_actual_tv)));
        assertEquals("¥6.00", text(detail.findViewById(R.id.order_carriage_tv)));
        assertEquals("高山散养土鸡蛋 30枚|30枚|￥36.00|X1", text(detail.findViewById(R.id.order_info_lv)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_immediate_payment).getVisibility());
        // An unpaid order offers payment but not deletion; after it is cancelled this is reversed.
        assertEquals(View.GONE, detail.findViewById(R.id.bt_delete_order).getVisibility());

        detail.findViewById(R.id.bt_immediate_payment).performClick();
        settle();
        Intent pay = nextStarted(detail);
        assertEquals(PayCenterActivity.class.getName(), pay.getComponent().getClassName());
        // Starting payment leaves the order unpaid, so it can still be cancelled below.
        assertEquals("42.00", pay.getStringExtra("total_amount"));

        detail.findViewById(R.id.bt_cancel_order).performClick();
        settle();
        // Row 0 is the first reason, and its text then shows as the order's reason.
        tapRow((ListView) inWindow(detail, R.id.window_cancel_order_lv), 0);
        inWindow(detail, R.id.window_cancel_order_btn).performClick();
        settle();
        assertEquals("已取消", text(detail.findViewById(R.id.order_status_tv)));
        assertEquals("我不想买了", text(detail.findViewById(R.id.reason_tv)));
        assertEquals(View.GONE, detail.findViewById(R.id.bt_immediate_payment).getVisibility());

        detail.findViewById(R.id.bt_delete_order).performClick();
        settle();
        inWindow(detail, R.id.tv_sure).performClick();
        settle();
        assertEquals("操作成功", lastToast());
        // After the success toast the detail screen finishes, since the deleted order is gone.
        assertTrue(detail.isFinishing());
    }
}
