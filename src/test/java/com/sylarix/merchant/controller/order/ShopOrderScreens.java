/*
 * Base of the shop order tests: it opens the order list the way the seller centre does and reads
 * the page it shows. openList signs the seller in, marks the shop open and launches. launchList
 * alone suits a user without a shop. list, selectTab, rowOf and orders all read the page the pager
 * shows at the moment of the call, so read again after each tab change.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.sylarix.merchant.controller.order.SellerScreens.page;
import static com.sylarix.merchant.controller.order.SellerScreens.rows;

/**
 * Base of the tests that start from the shop's order list (SellerOrderListNewActivity, one
 * ShopOrderFragment per status tab: 全部, 待付款, 待发货, 待收货, 已完成, 已取消), as the seller centre opens
 * it for a seller signed in with an open shop.
 */
public abstract class ShopOrderScreens extends JobTest {

    /** The list of the seller signed in with an open shop. */
    protected SellerOrderListNewActivity openList() {
        signIn(SELLER, true);
        SellerScreens.shopOpen();
        return launchList();
    }

    /** The list as the seller centre opens it: on the first tab, the ordinary shop's orders. */
    protected SellerOrderListNewActivity launchList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerOrderListNewActivity.class);
        // Tab 0 is 全部; is_vdian false asks for the ordinary shop's orders.
        intent.putExtra("select_tab_index", 0);
        intent.putExtra("is_vdian", false);
        return launch(SellerOrderListNewActivity.class, intent);
    }

    /** The order list of the tab shown. */
    protected static ListView list(SellerOrderListNewActivity activity) {
        ShopOrderFragment fragment = page((ViewPager) activity.findViewById(R.id.order_vp));
        return (ListView) fragment.getView().findViewById(R.id.order_common_lv);
    }

    /** Taps the status tab; its page loads the orders of that status. */
    protected static ListView selectTab(SellerOrderListNewActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.order_tab)).getTabAt(index).select();
        // settle lets the new page load its orders before its list is read.
        settle();
        return list(activity);
    }

    /** The row of the order in the list, or -1. */
    protected static int rowOf(ListView list, String orderSn) {
        List<String> shown = rows(list);
        for (int i = 0; i < shown.size(); i++) {
            // The bars on both sides make the number match only as a whole field, never as part of
            // a longer one.
            if (shown.get(i).contains("|" + orderSn + "|")) {
                return i;
            }
        }
        return -1;
    }

    /** The order numbers the list shows, in order. */
    protected static String orders(ListView list) {
        StringBuilder out = new StringBuilder();
        for (String row : rows(list)) {
            // The greedy .* before the bar keeps the last |SO…| field of the row. Worked:
            // "name|status|SO123|rest" gives "SO123". A row with no such field is appended whole.
            out.append(row.replaceAll(".*\\|(SO\\d+)\\|.*", "$1")).append(' ');
        }
        // trim drops the trailing space, and an empty list gives an empty string.
        return out.toString().trim();
    }
}
