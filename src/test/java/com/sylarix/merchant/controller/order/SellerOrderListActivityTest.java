/*
 * Launches SellerOrderListActivity directly after SellerScreens.shopOpen, then reads the list of
 * whichever order page the pager shows. The expand arrow opens a popup of statuses. Picking one
 * must move both the tab and the page, and a later swipe must move the tab again.
 */
package com.sylarix.merchant.controller.order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.order.SellerScreens.page;
import static com.sylarix.merchant.controller.order.SellerScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old shop-order list: nothing in the app opens it; started directly it shows the
 * shop's orders by status, and its arrow lists the statuses to jump to.
 */
public class SellerOrderListActivityTest extends JobTest {

    private static ListView list(SellerOrderListActivity activity) {
        // page returns the ShopOrderFragment of the pager's current item, so list reads whichever
        // status page is shown.
        ShopOrderFragment fragment = page((ViewPager) activity.findViewById(R.id.order_vp));
        return (ListView) fragment.getView().findViewById(R.id.order_common_lv);
    }

    @Test
    public void startedDirectlyItListsTheShopOrdersByStatus() {
        signIn(SELLER, true);
        SellerScreens.shopOpen();
        SellerOrderListActivity activity = launch(SellerOrderListActivity.class);
        assertEquals("订单管理", ((TextView) activity.findViewById(R.id.common_navigation_title)).getText().toString());
        // The 全部 page lists ten orders.
        assertEquals(10, rows(list(activity)).size());

        activity.findViewById(R.id.expand_layout).performClick();
        // getLatestPopupWindow gives the most recent popup shown, here the status list opened by
        // the arrow.
        PopupWindow statuses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = (ListView) statuses.getContentView().findViewById(R.id.listview);
        assertEquals("[全部, 待付款, 待发货, 待收货, 已完成, 已取消]", rows(choices).toString());
        // Position 2 picks 待发货, the third choice. After settle, tab 2 is selected and its page
        // holds one order, SO2024060303.
        choices.performItemClick(null, 2, 2);
        settle();

        assertEquals(2, ((TabLayout) activity.findViewById(R.id.order_tab)).getSelectedTabPosition());
        assertEquals(1, rows(list(activity)).size());
        assertTrue(rows(list(activity)).get(0).contains("|待发货|SO2024060303|"));

        // a swipe to the next page takes the tabs along
        ((ViewPager) activity.findViewById(R.id.order_vp)).setCurrentItem(3);
        settle();
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.order_tab)).getSelectedTabPosition());
    }
}
