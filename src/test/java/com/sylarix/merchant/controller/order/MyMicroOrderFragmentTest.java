/*
 * Tests MyMicroOrderFragment by hosting it by hand in a bare activity as the pager page of one
 * order status. host() gives it the arguments, marks it visible and adds it synchronously, then
 * settles so its orders load. The tests read the rows, pay the seller's own unpaid order, open an
 * order's detail from its goods, and filter by status. They also call the fragment's cancel,
 * delete and ship methods directly, answering the popups and screens these open; after shipping,
 * onResume is called by hand to reload the list.
 */
package com.sylarix.merchant.controller.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.pay.PayCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.sylarix.merchant.controller.order.SellerScreens.inWindow;
import static com.sylarix.merchant.controller.order.SellerScreens.row;
import static com.sylarix.merchant.controller.order.SellerScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The micro shop's orders: nothing in the app hosts MyMicroOrderFragment; hosted as a
 * pager page of one status, it lists the orders sold through the seller's micro shop.
 */
public class MyMicroOrderFragmentTest extends JobTest {

    /** The fragment as a pager shows it: the page of order_type, visible, in an activity. */
    private static MyMicroOrderFragment host(Activity activity, int orderType) {
        // The fragment is marked visible before it is added, as the pager's current page would be,
        // since the visibility hint is set before the add. The arguments go through
        // setArgsNotFirst with order_type as the status filter; 0 lists every status.
        MyMicroOrderFragment fragment = new MyMicroOrderFragment();
        Bundle args = new Bundle();
        args.putInt("order_type", orderType);
        fragment.setArgsNotFirst(args);
        fragment.setUserVisibleHint(true);
        // commitNow adds the fragment synchronously into the activity's content view, so its view
        // exists when the method returns.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }

    private static ListView list(MyMicroOrderFragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.order_common_lv);
    }

    @Test
    public void sellerSeesTheMicroShopOrdersAndPaysTheOwnOne() {
        signIn(SELLER, true);
        // A plain Activity is enough as the host, since the fragment is added by the test itself.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView orders = list(host(activity, 0));

        // Rows in list order: status, goods, spec, price, quantity, count, total, freight and the
        // row's button when there is one.
        assertEquals("[待收货|野生菌礼盒|500g|￥199.00|X1|1|合计：￥209.00|(含运费￥10.00)|查看物流, "
                + "待付款|高山云雾茶|250g|￥128.00|X2|2|合计：￥256.00|(含运费￥0.00)|立即付款, "
                + "待发货|高山云雾茶|250g|￥128.00|X1|1|合计：￥128.00|(含运费￥0.00)]", rows(orders).toString());

        // the seller's own order: a payment is made for it and the cash desk opens, unpaid
        row(orders, 1).findViewById(R.id.bt_pay).performClick();
        settle();
        Intent pay = nextStarted(activity);
        assertEquals(PayCenterActivity.class.getName(), pay.getComponent().getClassName());
        // 256.00 = 128.00 × 2 with no freight, the row's total.
        assertEquals("256.00", pay.getStringExtra("total_amount"));
        assertTrue(pay.getStringExtra("pay_sn").length() > 0);
        // The payment is made with a new pay number and marked as a distributor's payment.
        assertTrue(pay.getBooleanExtra("is_distributor", false));
    }

    @Test
    public void theGoodsOpenTheOrderAsADeliveryOrder() {
        signIn(SELLER, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView orders = list(host(activity, 0));

        ((ListView) row(orders, 0).findViewById(R.id.item_order_info_lv)).performItemClick(null, 0, 0);
        Intent opened = nextStarted(activity);
        assertEquals("1", opened.getStringExtra("type"));
        SellerOrderDetailActivity detail = launch(SellerOrderDetailActivity.class, opened);
        assertEquals("SO2024061203", ((TextView) detail.findViewById(R.id.order_no_tv)).getText().toString());
        // the seller's income from it shows, and there is no chat with the buyer
        assertEquals("¥19.90", ((TextView) detail.findViewById(R.id.tv_distribution_income)).getText().toString());
        // In the delivery view the seller's income from the order shows and the chat button is
        // hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_chat).getVisibility());
    }

    @Test
    public void aStatusPageListsOnlyItsOrders() {
        signIn(SELLER, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Status 2 is the to-ship page: it shows only the one order waiting to ship.
        ListView toShip = list(host(activity, 2));
        assertEquals(1, rows(toShip).size());
        assertTrue(rows(toShip).get(0).startsWith("待发货|高山云雾茶|"));
    }

    /** The rows have no cancel or delete button; the fragment's own methods, called as one would. */
    @Test
    public void sellerCancelsAnUnpaidMicroShopOrderThenDeletesIt() {
        signIn(SELLER, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyMicroOrderFragment fragment = host(activity, 0);
        // cancelOrder opens the same reason popup as the shop list; reason 0 is picked and
        // confirmed.
        fragment.cancelOrder("SO2024061102");
        ((ListView) inWindow(activity, R.id.window_cancel_order_lv)).performItemClick(null, 0, 0);
        inWindow(activity, R.id.window_cancel_order_btn).performClick();
        settle();
        // The cancelled order stays on the all page at position 1, now with the cancelled status.
        assertTrue(rows(list(fragment)).get(1), rows(list(fragment)).get(1).startsWith("已取消|高山云雾茶|"));

        fragment.deleteOrder("SO2024061102");
        inWindow(activity, R.id.tv_sure).performClick();
        settle();
        assertEquals("操作成功", lastToast());
        // After the delete the all page holds the other two orders.
        assertEquals(2, rows(list(fragment)).size());
    }

    @Test
    public void sellerShipsAMicroShopOrder() {
        signIn(SELLER, true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyMicroOrderFragment fragment = host(activity, 0);
        // sendOutGoods starts the delivery screen, which is launched from that intent.
        fragment.sendOutGoods("SO2024061001");
        SendDeliveryActivity ship = launch(SendDeliveryActivity.class, nextStarted(activity));
        ship.findViewById(R.id.send_delivery_company_rl).performClick();
        // The courier is chosen from the latest alert dialog, taking its first entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) ship.findViewById(R.id.send_delivery_sn_et)).setText("SF2024061601");
        ship.findViewById(R.id.send_delivery_sure_tv).performClick();
        settle();
        assertEquals("发货成功", lastToast());

        // The hosting activity does not resume again, so the test calls onResume itself to make
        // the fragment reload the list before reading the shipped order.
        fragment.onResume();
        settle();
        assertTrue(rows(list(fragment)).get(2), rows(list(fragment)).get(2).startsWith("待收货|高山云雾茶|"));
    }
}
