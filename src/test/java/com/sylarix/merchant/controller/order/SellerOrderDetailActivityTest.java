/*
 * Drives the shop order detail screen by tapping the goods list inside an order's row on the shop
 * list; the intent that tap starts is then launched by hand. One test reads every field the detail
 * fills in for an unpaid order. One checks how the bottom button and the visible sections change
 * with the order's status. The third goes from the detail's chat icon to a sent message. All start
 * from openList in the shared base, so they share its signed-in seller with an open shop.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.im.imbeans.ImOrderInfoBean;
import com.sylarix.merchant.im.imcontroller.ChatActivity;

import org.junit.Test;

import static com.sylarix.merchant.controller.order.SellerScreens.row;
import static com.sylarix.merchant.controller.order.SellerScreens.rows;
import static com.sylarix.merchant.controller.order.SellerScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A shop order's detail, opened from its row in the shop's list, and the chat with its
 * buyer from there.
 */
public class SellerOrderDetailActivityTest extends ShopOrderScreens {

    /** Taps the goods of the order's row in the list: the detail opens for that order. */
    private SellerOrderDetailActivity openDetail(SellerOrderListNewActivity list, String orderSn) {
        // The list of the tab shown on open, the first tab with every status, so any order number
        // can be looked up here.
        ListView orders = list(list);
        // rowOf gives -1 for an order the list doesn't show, so the order number must be one the
        // first tab holds. The click target is the goods list nested in the row, not the row
        // itself.
        ListView goods = (ListView) row(orders, rowOf(orders, orderSn)).findViewById(R.id.item_order_info_lv);
        // Position 0 is the first goods line, and a null view is enough for performItemClick to
        // reach the listener.
        goods.performItemClick(null, 0, 0);
        // The detail isn't opened by the tap itself: the intent the list started is read back and
        // checked here. launch then builds the detail from that same intent, so the extras reach
        // it unchanged.
        Intent opened = nextStarted(list);
        assertEquals(SellerOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        return launch(SellerOrderDetailActivity.class, opened);
    }

    /**
     * Every id read this way must be a TextView, or the cast throws.
     */
    private static String text(SellerOrderDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void sellerViewsAnOrderFromItsRow() {
        SellerOrderDetailActivity detail = openDetail(openList(), "SO2024060101");

        // The address block comes back as one string because texts joins each visible text view
        // under it with |, in layout order.
        assertEquals("SO2024060101", text(detail, R.id.order_no_tv));
        assertEquals("待付款", text(detail, R.id.order_status_tv));
        assertEquals("王小明|13900139000|广东省深圳市南山区科技园科苑路15号", texts(detail.findViewById(R.id.order_address_ll)));
        assertEquals("烟台红富士苹果 5斤|5斤装|￥39.90|X2|赣南脐橙 10斤|10斤装|￥59.00|X1",
                String.join("|", rows((ListView) detail.findViewById(R.id.order_info_lv))));
        // Worked: 39.90 × 2 + 59.00 = 138.80 for the goods, plus 10.00 carriage, gives the 148.80
        // shown as actually paid.
        assertEquals("¥138.80", text(detail, R.id.order_price_sum_tv));
        assertEquals("¥10.00", text(detail, R.id.order_carriage_tv));
        assertEquals("¥148.80", text(detail, R.id.order_price_actual_tv));
        assertEquals("请尽快发货", text(detail, R.id.remark_tv));
        // An unpaid order still offers a price change, and its bottom button cancels it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bt_change_price).getVisibility());
        assertEquals("取消订单", text(detail, R.id.bt_user_input));
    }

    @Test
    public void theBottomButtonActsOnTheOrderState() {
        // One list serves all three details, and each openDetail looks its row up again, so the
        // list must still show these orders after the screens opened earlier.
        SellerOrderListNewActivity list = openList();

        // paid: ship it, on the shipping screen, and this screen closes
        SellerOrderDetailActivity toShip = openDetail(list, "SO2024060303");
        assertEquals("待发货", text(toShip, R.id.order_status_tv));
        toShip.findViewById(R.id.bt_user_input).performClick();
        // The shipping screen gets the order number under order_shop_sn, the same key
        // SendDeliveryActivityTest starts it with.
        Intent ship = nextStarted(toShip);
        assertEquals(SendDeliveryActivity.class.getName(), ship.getComponent().getClassName());
        assertEquals("SO2024060303", ship.getStringExtra("order_shop_sn"));
        assertTrue(toShip.isFinishing());

        // shipped: its logistics, as the seller sees them
        SellerOrderDetailActivity shipped = openDetail(list, "SO2024060404");
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.delivery_time_layout).getVisibility());
        assertEquals(View.GONE, shipped.findViewById(R.id.bt_change_price).getVisibility());
        shipped.findViewById(R.id.bt_user_input).performClick();
        Intent logistics = nextStarted(shipped);
        assertEquals(LogisticsDetailActivity.class.getName(), logistics.getComponent().getClassName());
        // Only the flag is checked here; the logistics screen itself isn't launched.
        assertTrue(logistics.getBooleanExtra("is_seller", false));

        // cancelled: the reason shows
        SellerOrderDetailActivity cancelled = openDetail(list, "SO2024060505");
        assertEquals("已取消", text(cancelled, R.id.order_status_tv));
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.cancel_reason_layout).getVisibility());
        assertEquals("商品缺货", text(cancelled, R.id.reason_tv));
        // The expected label is read from the string resource rather than written out.
        assertEquals(cancelled.getString(R.string.delete_order), text(cancelled, R.id.bt_user_input));
    }

    @Test
    public void sellerChatsWithTheBuyerOfAnOrder() {
        // openList below calls signIn again, after IndexActivity has started.
        signIn(SELLER, true);
        // the app's start signs the seller in to IM
        launch(IndexActivity.class);
        SellerOrderDetailActivity detail = openDetail(openList(), "SO2024060303");

        detail.findViewById(R.id.iv_chat).performClick();
        // settle lets the work the tap started finish before the started intent is read.
        settle();
        Intent opened = nextStarted(detail);
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        // The chat takes everything from one bundle: identify is the buyer's IM id, shopName the
        // title it shows, and orderDetail the serialized order card.
        Bundle bundle = opened.getBundleExtra("bundle");
        assertEquals("u1002", bundle.getString("identify"));
        assertEquals("买家小王", bundle.getString("shopName"));
        assertEquals("有机大米", ((ImOrderInfoBean) bundle.getSerializable("orderDetail")).getGoods_name());

        // Launching the chat from that intent checks that the bundle alone sets its title and
        // order card.
        ChatActivity chat = launch(ChatActivity.class, opened);
        assertEquals("买家小王", ((TextView) chat.findViewById(R.id.common_navigation_title)).getText().toString());
        assertEquals("有机大米", ((TextView) chat.findViewById(R.id.chat_card_name_tv)).getText().toString());
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("您好，今天给您发货");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // After settle, the sent text must be among the rows of the chat list.
        settle();
        assertTrue(texts(chat.findViewById(R.id.chat_list_lv)).contains("您好，今天给您发货"));
    }
}
