/*
 * Checks OrderConfirmNoCarActivity for one goods spec bought outside the cart. It covers the
 * goods, count and totals shown, switching from balance to paying later, the start of the pay
 * centre, and the toast refusals for goods the seller may not buy. Each case launches the screen
 * with buy, which builds the intent a goods page would.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.widget.CheckBox;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.pay.PayCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.order.PurchaseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Buying a goods item directly: OrderConfirmNoCarActivity with the extras a goods page
 * gives it (GoodsInfoFirstFragment.goOrderConfirmActivity: goods_id, goods_num, state, type).
 */
public class OrderConfirmNoCarActivityTest extends JobTest {

    @Test
    public void sellerBuysTwoBoxesOfEggsAndGoesToPay() {
        signIn(SELLER, true);
        // Buys two boxes of spec 5411, priced at 36.00 each.
        OrderConfirmNoCarActivity confirm = launch(OrderConfirmNoCarActivity.class, buy("5411", "2"));
        assertEquals("林晓叶", text(confirm.findViewById(R.id.receiver_name_tv)));
        assertEquals("山野农场", text(confirm.findViewById(R.id.tv_shop_name)));
        assertEquals("高山散养土鸡蛋 30枚", text(confirm.findViewById(R.id.tv_goods_name)));
        assertEquals("x2", text(confirm.findViewById(R.id.tv_goods_count)));
        assertEquals("¥36.00", text(confirm.findViewById(R.id.car_money)));
        // The goods come to 36.00 × 2 = 72.00; with 6.00 freight the order totals 78.00.
        assertEquals("￥72.00", text(confirm.findViewById(R.id.tv_product_price)));
        assertEquals("￥6.00", text(confirm.findViewById(R.id.tv_trans)));

        // pay it all later rather than from the balance
        CheckBox balance = (CheckBox) confirm.findViewById(R.id.cb_balance);
        assertTrue(balance.isChecked());
        // The balance starts ticked, so one click unticks it and leaves the whole 78.00 to pay.
        balance.performClick();
        assertEquals("¥78.00", text(confirm.findViewById(R.id.order_money)));
        confirm.findViewById(R.id.btn_submit_order).performClick();
        settle();
        Intent pay = nextStarted(confirm);
        assertEquals(PayCenterActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("78.00", pay.getStringExtra("total_amount"));
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void goodsThatCantBeBoughtAreRefused() {
        signIn(SELLER, true);
        // 5101 is sold by the seller's own shop
        launch(OrderConfirmNoCarActivity.class, buy("5101", "1"));
        // Each refused launch is checked only by its toast, so the message must match the screen's
        // text exactly.
        assertEquals("不能购买自己店铺的商品", lastToast());
        // 5413 has been taken off the shelf
        launch(OrderConfirmNoCarActivity.class, buy("5413", "1"));
        assertEquals("该商品已下架或失效", lastToast());
        // only 50 boxes of eggs are left
        launch(OrderConfirmNoCarActivity.class, buy("5411", "51"));
        // 51 is one more than the stock, the smallest count that must be refused.
        assertEquals("该商品库存不足", lastToast());
    }

    /** What a goods page starts the screen with for goods_num of the spec goods_id of a shop of type "0". */
    static Intent buy(String goodsId, String num) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmNoCarActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("goods_num", num);
        // state is put as an int; the other three extras are strings.
        intent.putExtra("state", 0);
        intent.putExtra("type", "0");
        return intent;
    }
}
