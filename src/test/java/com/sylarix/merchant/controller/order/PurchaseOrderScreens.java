/*
 * Shared set-up for the purchase-order tests. openOrders signs the seller in, stores the phone and
 * shop flags through PurchaseScreens.loggedInAs, and launches the order list on its first tab.
 * list and selectTab then reach the ListView of whichever tab page is current. The constants are
 * row prefixes for rowOf and rowWith, so a test can find one order without knowing its position.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;

import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that start from the seller's purchase orders: SellerOrderListNewActivity as
 * the seller centre opens it for a seller with a micro shop (is_vdian), one MyOrderFragment per
 * tab (全部, 待付款, 待发货, 待收货, 已完成). The seller bought, among others: eggs unpaid, rice
 * unpaid, rice shipped, rice paid, eggs and honey completed (twice), wood ear completed and rated
 * (twice), honey cancelled; each test that changes an order changes its own.
 */
public abstract class PurchaseOrderScreens extends JobTest {

    /** The rows of those orders begin so (shop, pieces, sum, freight, remark, state). */
    public static final String UNPAID = "山野农场|1|合计：￥42.00|(含运费￥6.00)|无|待付款";
    public static final String SHIPPED = "平台自营|1|合计：￥69.00|(含运费￥0.00)|无|待收货";
    public static final String CANCELLED = "山野农场|1|合计：￥64.00|(含运费￥6.00)|无|已取消";
    /**
     * COMPLETED and COMPLETED_TOO differ only in their sum, and RATED and RATED_TOO in pieces and
     * sum, so each prefix picks out a single order.
     */
    public static final String COMPLETED = "山野农场|3|合计：￥142.00|(含运费￥12.00)|无|已完成";
    public static final String RATED = "平台自营|2|合计：￥91.00|(含运费￥0.00)|无|已完成";
    public static final String UNPAID_TOO = "平台自营|1|合计：￥69.00|(含运费￥0.00)|无|待付款";
    public static final String COMPLETED_TOO = "山野农场|3|合计：￥164.00|(含运费￥12.00)|无|已完成";
    public static final String RATED_TOO = "平台自营|1|合计：￥45.50|(含运费￥0.00)|无|已完成";

    protected SellerOrderListNewActivity openOrders() {
        signIn(SELLER, true);
        // The phone and shop flags are stored after signIn, so the list opens as it would for a
        // seller with a micro shop.
        PurchaseScreens.loggedInAs("13800138000", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerOrderListNewActivity.class);
        // Tab 0 is 全部, so every order is listed at first.
        intent.putExtra("select_tab_index", 0);
        intent.putExtra("is_vdian", true);
        return launch(SellerOrderListNewActivity.class, intent);
    }

    /** The purchase order list of the tab shown. */
    protected static ListView list(SellerOrderListNewActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.order_micro_vp);
        // The fragment is taken from the pager's adapter at the current position, so the result
        // follows whichever tab was selected last.
        MyOrderFragment page = (MyOrderFragment) ((FragmentListAdapterV13) pager.getAdapter()).getItem(pager.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.order_common_lv);
    }

    /** Taps the tab; its page loads the orders of that state. */
    protected static ListView selectTab(SellerOrderListNewActivity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.order_micro_tab)).getTabAt(index).select();
        // settle lets the newly selected page load its orders before the list is read.
        settle();
        return list(activity);
    }
}
