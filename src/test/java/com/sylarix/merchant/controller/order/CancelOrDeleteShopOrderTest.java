/*
 * Cancels and deletes shop orders as the seed's seller, through the order list and through the
 * detail screen. Cancelling goes through a popup of reasons that needs one picked. The cancelled
 * order then moves from the unpaid page to the closed page, where it can be deleted after a
 * confirm popup. Deleting from the detail screen finishes it, and opening the order again reports
 * that the record no longer exists. The list helpers come from ShopOrderScreens and SellerScreens.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.widget.ListView;

import com.sylarix.merchant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.order.SellerScreens.inWindow;
import static com.sylarix.merchant.controller.order.SellerScreens.row;
import static com.sylarix.merchant.controller.order.SellerScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Cancelling an unpaid shop order and deleting a cancelled one, from the order's row in
 * the shop's list or from its detail.
 */
public class CancelOrDeleteShopOrderTest extends ShopOrderScreens {

    /** Picks the reason at that place in the cancel window, then confirms. */
    private static void cancelWithReason(SellerOrderListNewActivity activity, int reason) {
        // The reasons list lives in the popup the cancel button added, so the button must have
        // been clicked first.
        ListView reasons = (ListView) inWindow(activity, R.id.window_cancel_order_lv);
        // A negative reason skips the pick, so the confirm click exercises the missing-reason
        // check.
        if (reason >= 0) {
            // No row view is passed; the position and id are the same index.
            reasons.performItemClick(null, reason, reason);
        }
        inWindow(activity, R.id.window_cancel_order_btn).performClick();
        settle();
    }

    @Test
    public void sellerCancelsAnUnpaidOrderThenDeletesIt() {
        SellerOrderListNewActivity list = openList();
        ListView unpaid = selectTab(list, 1);
        row(unpaid, rowOf(unpaid, "SO2024060101")).findViewById(R.id.bt_cancel_order).performClick();
        // Reason 3 is the one the closed row later shows as its cancel reason.
        cancelWithReason(list, 3);
        // After the cancel the unpaid page holds only the other unpaid order.
        assertEquals("SO2024060202", orders(list(list)));

        ListView closed = selectTab(list, 5);
        String cancelled = texts(row(closed, rowOf(closed, "SO2024060101")));
        // The joined row texts start with the buyer, the cancelled status and the order number,
        // and end with the reason and the delete button.
        assertTrue(cancelled, cancelled.startsWith("买家小王|已取消|SO2024060101|"));
        assertTrue(cancelled, cancelled.endsWith("|运费协商不一致|删除订单"));

        row(closed, rowOf(closed, "SO2024060101")).findViewById(R.id.bt_delete_order).performClick();
        inWindow(list, R.id.tv_sure).performClick();
        settle();
        assertEquals("操作成功", lastToast());
        // rowOf gives -1 for an order that is not in the list; the deleted order is gone from the
        // closed page and from the all page.
        assertEquals(-1, rowOf(list(list), "SO2024060101"));
        assertEquals(-1, rowOf(selectTab(list, 0), "SO2024060101"));
    }

    @Test
    public void cancellingNeedsAReason() {
        SellerOrderListNewActivity list = openList();
        ListView unpaid = selectTab(list, 1);
        row(unpaid, rowOf(unpaid, "SO2024060202")).findViewById(R.id.bt_cancel_order).performClick();
        cancelWithReason(list, -1);
        assertEquals("请选择原因", lastToast());
        // Without a reason nothing is sent: the order stays on the all page, still unpaid.
        assertTrue(rowOf(selectTab(list, 0), "SO2024060202") >= 0);
        assertTrue(texts(row(list(list), rowOf(list(list), "SO2024060202"))).contains("|待付款|"));
    }

    @Test
    public void deletingFromTheDetailClosesIt() {
        signIn(SELLER, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerOrderDetailActivity.class);
        intent.putExtra("order_shop_sn", "SO2024060606");
        SellerOrderDetailActivity detail = launch(SellerOrderDetailActivity.class, intent);
        // An out-of-date order's detail shows its status and a delete button, in the app's own
        // strings.
        assertEquals(detail.getString(R.string.order_out_of_date) + "|" + detail.getString(R.string.delete_order),
                texts(detail.findViewById(R.id.order_status_tv)) + "|" + texts(detail.findViewById(R.id.bt_user_input)));

        detail.findViewById(R.id.bt_user_input).performClick();
        SellerScreens.inWindow(detail, R.id.tv_sure).performClick();
        settle();
        assertEquals("操作成功", lastToast());
        // A successful delete finishes the detail screen.
        assertTrue(detail.isFinishing());

        // opened again, the order is gone for the seller
        launch(SellerOrderDetailActivity.class, intent);
        assertEquals("记录不存在", lastToast());
    }
}
