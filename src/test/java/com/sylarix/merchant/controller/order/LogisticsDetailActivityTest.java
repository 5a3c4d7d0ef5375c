/*
 * Opens the logistics screen from the purchase order list's check-logistics button. For a shipped
 * order it shows the courier, waybill, courier phone, item count and state, with the traces newest
 * first. For a rated order whose waybill has no traces, the list is empty and the empty layout
 * shows instead. The helpers from PurchaseOrderScreens open the list and find the row of an order
 * by what it holds.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylarix.merchant.R;

import org.junit.Test;

import java.util.Arrays;

import static com.sylarix.merchant.controller.order.PurchaseScreens.rowWith;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rows;
import static com.sylarix.merchant.controller.order.PurchaseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Tracking an order: 查看物流 in the purchase order list opens LogisticsDetailActivity,
 * which shows the waybill of the order and the courier's traces, the newest first.
 */
public class LogisticsDetailActivityTest extends PurchaseOrderScreens {

    @Test
    public void sellerFollowsTheShippedRice() {
        SellerOrderListNewActivity orders = openOrders();
        // rowWith finds the shipped order's row wherever it sits in the list.
        rowWith(list(orders), SHIPPED).findViewById(R.id.bt_check_logistics).performClick();
        Intent intent = nextStarted(orders);
        assertEquals(LogisticsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The default is true, so the check fails unless the extra is present and false: the
        // screen opens on the buyer's side of a purchase.
        assertFalse(intent.getBooleanExtra("is_seller", true));

        LogisticsDetailActivity logistics = launch(LogisticsDetailActivity.class, intent);
        assertEquals("中通快递", text(logistics.findViewById(R.id.logistics_company_tv)));
        assertEquals("ZT7788990011", text(logistics.findViewById(R.id.logistics_number_tv)));
        assertEquals("95311", text(logistics.findViewById(R.id.logistics_company_phone_tv)));
        assertEquals("1件", text(logistics.findViewById(R.id.logistics_product_num)));
        assertEquals("运输中", text(logistics.findViewById(R.id.logistics_state_tv)));
        // Each trace row reads as place and event, then time, newest first.
        assertEquals(Arrays.asList(
                "【深圳市】南山科技园网点 派件员正在派件|2024-07-04 08:12:00",
                "【深圳市】快件已到达 深圳转运中心|2024-07-03 21:40:00",
                "【深圳市】平台自营仓 已揽收|2024-07-03 13:05:00"),
                rows((ListView) logistics.findViewById(R.id.logistics_lv)));
        assertEquals(View.GONE, logistics.findViewById(R.id.logistics_empty_ll).getVisibility());
    }

    @Test
    public void aWaybillTheCourierHasNoTracesForShowsNone() {
        SellerOrderListNewActivity orders = openOrders();
        rowWith(list(orders), RATED).findViewById(R.id.bt_check_logistics).performClick();
        LogisticsDetailActivity logistics = launch(LogisticsDetailActivity.class, nextStarted(orders));
        assertEquals("ZT7788990404", text(logistics.findViewById(R.id.logistics_number_tv)));
        // With no traces the adapter is empty and only the empty layout shows.
        assertEquals(0, ((ListView) logistics.findViewById(R.id.logistics_lv)).getAdapter().getCount());
        assertEquals(View.VISIBLE, logistics.findViewById(R.id.logistics_empty_ll).getVisibility());
    }
}
