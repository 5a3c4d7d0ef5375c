/*
 * Drives the seller's purchase-order list through the actions each order state offers, and checks
 * how each tab filters the list. Every test opens the list with openOrders and finds an order's
 * row by one of the text prefixes declared in PurchaseOrderScreens. It then clicks a button in
 * that row or in the window the click pops up, and calls settle before reading the list or the
 * toast again, so the reload the action triggers has finished.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.pay.PayCenterActivity;

import org.junit.Test;

import java.util.List;

import static com.sylarix.merchant.controller.order.PurchaseScreens.inWindow;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rowOf;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rowWith;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rows;
import static com.sylarix.merchant.controller.order.PurchaseScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The seller's purchase orders: SellerOrderListNewActivity as the seller centre opens
 * it for a seller with a micro shop (is_vdian), whose MyOrderFragment pages list the orders the
 * seller bought, by state, with the actions each state allows.
 */
public class MyOrderFragmentTest extends PurchaseOrderScreens {

    @Test
    public void sellerPaysCancelsConfirmsAndDeletesPurchaseOrders() {
        SellerOrderListNewActivity activity = openOrders();
        ListView list = list(activity);
        // Rows are matched whole: the order's header texts, then its goods line, then the buttons
        // its state shows. An unpaid order shows pay and cancel; a shipped one shows confirm
        // receipt and logistics.
        assertTrue(rows(list).contains(UNPAID + "|高山散养土鸡蛋 30枚|30枚|￥36.00|X1|立即付款|取消订单"));
        assertTrue(rows(list).contains(SHIPPED + "|五常稻花香大米 10kg|10kg|￥69.00|X1|确认收货|查看物流"));

        rowWith(list, UNPAID).findViewById(R.id.bt_immediate_payment).performClick();
        settle();
        // Starting payment does not change the order, so the same UNPAID row is still there to
        // cancel next. The pay centre gets 36.00 goods plus 6.00 freight, which is 42.00.
        Intent pay = nextStarted(activity);
        assertEquals(PayCenterActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("42.00", pay.getStringExtra("total_amount"));
        assertEquals("0", pay.getStringExtra("Is_ccb"));

        rowWith(list, UNPAID).findViewById(R.id.bt_cancel_order).performClick();
        settle();
        // Row 2 of the reason list is the third reason, and it is the reason the cancelled row
        // then shows (卖家缺货).
        tapRow((ListView) inWindow(activity, R.id.window_cancel_order_lv), 2);
        inWindow(activity, R.id.window_cancel_order_btn).performClick();
        settle();
        // The cancelled egg order keeps its 42.00 sum, so it does not match CANCELLED, which is a
        // different 64.00 order.
        assertTrue(rows(list(activity)).contains(
                "山野农场|1|合计：￥42.00|(含运费￥6.00)|无|已取消|高山散养土鸡蛋 30枚|30枚|￥36.00|X1|卖家缺货|删除订单"));

        rowWith(list(activity), SHIPPED).findViewById(R.id.bt_confirm_receipt).performClick();
        settle();
        // Confirming receipt and deleting both ask first in a window, and its tv_sure button
        // carries out the action.
        inWindow(activity, R.id.tv_sure).performClick();
        settle();
        assertEquals("操作成功", lastToast());
        assertTrue(rows(list(activity)).contains(
                "平台自营|1|合计：￥69.00|(含运费￥0.00)|无|已完成|五常稻花香大米 10kg|10kg|￥69.00|X1|删除订单|查看物流|评价"));

        rowWith(list(activity), CANCELLED).findViewById(R.id.bt_delete_order).performClick();
        settle();
        inWindow(activity, R.id.tv_sure).performClick();
        settle();
        // The deleted order leaves the list entirely rather than only changing state.
        assertEquals(-1, rowOf(list(activity), CANCELLED));
    }

    @Test
    public void eachTabListsTheOrdersOfItsState() {
        SellerOrderListNewActivity activity = openOrders();
        // Tabs 1 to 4 each list the orders of one state; tab 0 lists them all.
        assertStates(selectTab(activity, 1), "待付款");
        assertStates(selectTab(activity, 2), "待发货");
        assertStates(selectTab(activity, 3), "待收货");
        assertStates(selectTab(activity, 4), "已完成");
        // Besides the state, tab 2 must also hold the order of two pieces totalling 138.00.
        assertTrue(rowOf(selectTab(activity, 2), "平台自营|2|合计：￥138.00") >= 0);
    }

    @Test
    public void anOrderIsOnlyCancelledForAReason() {
        SellerOrderListNewActivity activity = openOrders();
        // Uses UNPAID_TOO rather than UNPAID, so it leaves alone the order the first test cancels.
        rowWith(list(activity), UNPAID_TOO).findViewById(R.id.bt_cancel_order).performClick();
        settle();
        inWindow(activity, R.id.window_cancel_order_btn).performClick();
        settle();
        assertEquals("请选择原因", lastToast());
        assertTrue(rowOf(list(activity), UNPAID_TOO) >= 0);
    }

    /**
     * Fails on an empty page, so a tab that loads nothing cannot pass. The state is matched
     * between the remark field (无 in every order here) and the next field, so only the order's own
     * state text matches.
     */
    private static void assertStates(ListView list, String state) {
        List<String> shown = rows(list);
        assertTrue(!shown.isEmpty());
        for (String row : shown) {
            assertTrue(row, row.contains("|无|" + state + "|"));
        }
    }
}
