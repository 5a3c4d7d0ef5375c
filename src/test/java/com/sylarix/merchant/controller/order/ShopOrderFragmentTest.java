/*
 * Checks what the shop's order list shows under each status tab, the paging when scrolled to the
 * end, and the buttons each status puts on a row. It also covers the settle prompt for a user with
 * no shop and the chat opened from a row's buyer icon. Most tests start from openList in
 * ShopOrderScreens and compare order numbers pulled from the row texts, so changes to the row
 * layout or its separators show up here.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.im.imcontroller.ChatActivity;

import org.junit.Test;
import java.util.List;

import static com.sylarix.merchant.controller.order.SellerScreens.row;
import static com.sylarix.merchant.controller.order.SellerScreens.rows;
import static com.sylarix.merchant.controller.order.SellerScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The shop's orders by status: SellerOrderListNewActivity with a ShopOrderFragment per
 * status tab.
 */
public class ShopOrderFragmentTest extends ShopOrderScreens {

    @Test
    public void sellerSeesTheOrdersOfEachStatus() {
        SellerOrderListNewActivity activity = openList();

        // The first tab holds every status, in descending order number, and fills one page of 10.
        List<String> all = rows(list(activity));
        assertEquals(10, all.size());
        assertTrue(all.get(0).startsWith("买家小王|已过期|SO2024060606|"));
        assertEquals("SO2024060202 SO2024060101", orders(selectTab(activity, 1)));
        assertEquals("SO2024060303", orders(selectTab(activity, 2)));
        assertEquals("SO2024060404", orders(selectTab(activity, 3)));
        // Tabs follow the order 全部, 待付款, 待发货, 待收货, 已完成, 已取消, so 4 holds completed and 5 cancelled
        // orders; the expired order is listed under 5.
        assertEquals("SO2024052806 SO2024052005 SO2024051404 SO2024051003 SO2024050502 SO2024050301",
                orders(selectTab(activity, 4)));
        assertEquals("SO2024060606 SO2024060505", orders(selectTab(activity, 5)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAShortPage() {
        ListView list = list(openList());
        // Ten rows is what the first load fills.
        assertEquals(10, rows(list).size());

        scrollToEnd(list);
        // Worked: the next page brings 2 more rows, 10 + 2 = 12, the last being the oldest
        // completed order.
        assertEquals(12, rows(list).size());
        assertTrue(rows(list).get(11).contains("SO2024050301"));

        // 12 rows is not a full page: the list asks for no more
        scrollToEnd(list);
        assertEquals(12, rows(list).size());
    }

    @Test
    public void eachStatusOffersItsOwnActions() {
        SellerOrderListNewActivity activity = openList();
        ListView list = list(activity);

        // A row's texts end with its buttons, so endsWith checks the actions without pinning the
        // rest of the row.
        assertTrue(texts(row(list, rowOf(list, "SO2024060101"))).endsWith("|修改价格|取消订单"));
        // an order paid partly with a coupon can only be cancelled
        assertTrue(texts(row(list, rowOf(list, "SO2024060202"))).endsWith("|合计：￥84.90|(含运费￥0.00)|取消订单"));
        assertTrue(texts(row(list, rowOf(list, "SO2024060303"))).endsWith("|发货"));
        assertTrue(texts(row(list, rowOf(list, "SO2024060404"))).endsWith("|查看物流"));
        // A cancelled row shows its reason just before the delete button.
        assertTrue(texts(row(list, rowOf(list, "SO2024060505"))).endsWith("|商品缺货|删除订单"));
        assertTrue(texts(row(list, rowOf(list, "SO2024060606"))).endsWith("|(含运费￥10.00)|删除订单"));
    }

    @Test
    public void aUserWithoutAShopIsAskedToSettle() {
        // BUYER with false, and no shopOpen, leaves the user without a shop.
        signIn(BUYER, false);
        SellerOrderListNewActivity activity = launchList();
        ListView list = list(activity);
        // The no-shop layout sits beside the list in the page, so it is looked up from the list's
        // parent.
        View page = (View) list.getParent();

        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_no_shop).getVisibility());
        page.findViewById(R.id.btn_go_settle).performClick();
        assertEquals(SettledMainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void theBuyerIconOpensAChatWithTheBuyer() {
        SellerOrderListNewActivity activity = openList();
        ListView list = list(activity);

        row(list, rowOf(list, "SO2024060303")).findViewById(R.id.buyer_ic).performClick();
        Intent chat = nextStarted(activity);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1002", chat.getBundleExtra("bundle").getString("identify"));
        assertEquals("买家小王", chat.getBundleExtra("bundle").getString("shopName"));
    }

    /** What a user's flick to the bottom does: the last row shows and the scroll comes to rest. */
    private static void scrollToEnd(ListView list) {
        // The adapter count includes the footer, so this selects the very bottom of the list.
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
    }
}
