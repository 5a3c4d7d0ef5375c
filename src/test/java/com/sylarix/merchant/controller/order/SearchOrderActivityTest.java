/*
 * Checks that the order search button on SellerOrderListActivity opens SearchOrderActivity with
 * the order search title.
 */
package com.sylarix.merchant.controller.order;

import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The order search screen, opened with 订单搜索 on the shop's order list: it shows its title.
 */
public class SearchOrderActivityTest extends JobTest {

    @Test
    public void theOrderListsSearchOpensIt() {
        signIn(SELLER, true);
        SellerOrderListActivity orders = launch(SellerOrderListActivity.class);
        orders.findViewById(R.id.btn_search_order).performClick();
        // The cast fails the test if the click opened any other screen.
        SearchOrderActivity activity = (SearchOrderActivity) openNext(orders);
        TextView title = (TextView) activity.findViewById(R.id.common_navigation_title);
        assertEquals(activity.getString(R.string.order_search), title.getText().toString());
    }
}
