/*
 * Builds the two notification list adapters on a bare Robolectric activity and feeds them messages
 * parsed by Gson from JSON shaped like the server's replies. Each test then checks the rows the
 * adapters inflate and the activity each row's tap starts. Taps start activities through the
 * adapter's context, so the intents are read back from that activity's shadow, one per tap, in the
 * order of the taps. JUnit creates a new instance for each test, so each test gets a fresh
 * activity and parent list.
 */
package com.sylarix.merchant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.messages.OrderMessageBean;
import com.sylarix.merchant.bean.messages.PlatformBean;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.order.SellerOrderDetailActivity;
import com.sylarix.merchant.controller.order.SellerOrderListNewActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.ShopManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notifications: no screen of the app lists them and nothing calls the notification
 * endpoints; the two list adapters, given messages as the server sends them, show each day once
 * and open what a tapped row names.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationAdaptersTest {

    /**
     * A plain Activity is enough as the adapters' context, and its shadow records every activity
     * the rows start.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Serves only as the parent passed to getView and is never shown.
     */
    private final ListView list = new ListView(activity);

    @Test
    public void orderMessagesShowTheShippingAndOpenTheOrder() {
        // Two order messages 100 seconds apart: type 1 in state "5" carries express details, and
        // type 5 carries a count but no order number.
        OrderMessageBean bean = new Gson().fromJson("{\"data\":["
                + "{\"type\":1,\"state\":\"5\",\"add_time\":\"1719800000\",\"order_shop_sn\":\"SO2024060101\","
                + "\"goods_name\":\"五常稻花香大米 10kg\",\"product_num\":\"2\",\"express_name\":\"顺丰速运\",\"delivery_sn\":\"SF100\"},"
                + "{\"type\":5,\"state\":\"0\",\"add_time\":\"1719800100\",\"goods_name\":\"东北黑木耳 500g\",\"count\":\"3\"}]}",
                OrderMessageBean.class);
        NotificationListViewAdapter adapter = new NotificationListViewAdapter(activity);
        adapter.setMessages(bean.getData());
        // Passing a null convertView makes each row inflate a fresh view, so the two rows never
        // share one view.
        View shipped = adapter.getView(0, null, list);
        View late = adapter.getView(1, null, list);

        assertEquals(View.VISIBLE, shipped.findViewById(R.id.item_notification_time).getVisibility());
        // The second message is only 100 seconds after the first, so it gets no day header of its
        // own.
        assertEquals(View.GONE, late.findViewById(R.id.item_notification_time).getVisibility());
        assertEquals(activity.getString(R.string.order_ship), text(shipped, R.id.item_notification_order_state));
        // The company name is wrapped in ASCII parentheses and the waybill number gets its label
        // prefixed, both built by the adapter.
        assertEquals("(顺丰速运)", text(shipped, R.id.item_notification_order_delivery_company));
        assertEquals("运单编号：SF100", text(shipped, R.id.item_notification_order_delivery_sn));
        assertEquals(activity.getString(R.string.msg_order_time_out), text(late, R.id.item_notification_order_state));

        // The shipped row opens that order's detail, keyed by its order_shop_sn. The late row has
        // no order number and opens the order list on tab index 2.
        shipped.findViewById(R.id.item_notification_order_ll).performClick();
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(SellerOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("SO2024060101", order.getStringExtra("order_shop_sn"));
        late.findViewById(R.id.item_notification_order_ll).performClick();
        Intent orders = shadowOf(activity).getNextStartedActivity();
        assertEquals(SellerOrderListNewActivity.class.getName(), orders.getComponent().getClassName());
        // A default of -1 tells a missing extra apart from tab 0.
        assertEquals(2, orders.getIntExtra("select_tab_index", -1));
    }

    @Test
    public void platformMessagesShowNewGoodsAndInvitations() {
        // Here type arrives as a string, not a number. The nested msg object changes shape with
        // the type: goods fields for "6", title and content for "7".
        PlatformBean bean = new Gson().fromJson("{\"data\":["
                + "{\"type\":\"6\",\"send_time\":\"1719800000\",\"msg\":{\"goods_name\":\"增城荔枝 2斤\",\"min_price\":\"29.90\",\"high\":\"6.00\"}},"
                + "{\"type\":\"7\",\"send_time\":\"1719800100\",\"msg\":{\"title\":\"邀请开店\",\"content\":\"邀请您开通微店\"}}]}",
                PlatformBean.class);
        NotifyPlatformListViewAdapter adapter = new NotifyPlatformListViewAdapter(activity);
        adapter.setData(bean.data);
        View goods = adapter.getView(0, null, list);
        View invitation = adapter.getView(1, null, list);

        assertEquals(View.GONE, invitation.findViewById(R.id.item_notification_time).getVisibility());
        // Prices keep the server's two-decimal strings and are framed by a label and 元.
        assertEquals("最低价：29.90元", text(goods, R.id.item_min_price));
        assertEquals("最高可赚：6.00元", text(goods, R.id.item_high));
        assertEquals("邀请开店", text(invitation, R.id.item_notification_state));

        // A type 6 row opens goods management, and a type 7 invitation opens the index screen.
        goods.findViewById(R.id.item_notification_ll).performClick();
        assertEquals(ShopManagerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        invitation.findViewById(R.id.item_notification_ll).performClick();
        assertEquals(IndexActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Casts to TextView, so an id that belongs to a view of another kind throws
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
