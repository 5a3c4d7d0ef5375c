/*
 * Checks OrderConfirmSecKillActivity for a flash-sale item. It covers the price and freight shown,
 * paying the whole order later, the one-per-buyer limit, and the toasts for a sold-out or ended
 * sale. Each launch uses seckill, which puts the flash sale's id as goods_id and the shop type
 * "0".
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

/**
 * Buying a flash-sale goods item: OrderConfirmSecKillActivity with the extras the
 * flash-sale goods page gives it (SecKillGoodsInfoFirstFragment.goOrderConfirmActivity: the flash
 * sale's id as goods_id, and the shop's type).
 */
public class OrderConfirmSecKillActivityTest extends JobTest {

    @Test
    public void sellerBuysOneAtTheFlashSalePriceAndGoesToPay() {
        signIn(SELLER, true);
        OrderConfirmSecKillActivity confirm = launch(OrderConfirmSecKillActivity.class, seckill("5771"));
        assertEquals("赣南果园", text(confirm.findViewById(R.id.tv_shop_name)));
        assertEquals("昌平红富士苹果", text(confirm.findViewById(R.id.tv_goods_name)));
        assertEquals("x1", text(confirm.findViewById(R.id.tv_goods_count)));
        assertEquals("¥19.90", text(confirm.findViewById(R.id.car_money)));
        // The flash price of 19.90 plus 8.00 freight makes the 27.90 left to pay once the balance
        // is clicked off.
        assertEquals("￥8.00", text(confirm.findViewById(R.id.tv_trans)));

        CheckBox balance = (CheckBox) confirm.findViewById(R.id.cb_balance);
        balance.performClick();
        assertEquals("¥27.90", text(confirm.findViewById(R.id.order_money)));
        confirm.findViewById(R.id.btn_submit_order).performClick();
        settle();
        Intent pay = nextStarted(confirm);
        assertEquals(PayCenterActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("27.90", pay.getStringExtra("total_amount"));

        // one of a flash sale each
        launch(OrderConfirmSecKillActivity.class, seckill("5771"));
        // The second launch of sale 5771 comes after an order was submitted for it by the same
        // signed-in seller, which is what trips the limit.
        assertEquals("每人限抢一件，您已抢购过该商品", lastToast());
    }

    @Test
    public void aSoldOutOrFinishedFlashSaleIsRefused() {
        signIn(SELLER, true);
        // Sales 5772 and 5774 are refused on launch, so only their toasts are checked.
        launch(OrderConfirmSecKillActivity.class, seckill("5772"));
        assertEquals("商品已抢光", lastToast());
        launch(OrderConfirmSecKillActivity.class, seckill("5774"));
        assertEquals("秒杀已结束", lastToast());
    }

    private static Intent seckill(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmSecKillActivity.class);
        intent.putExtra("goods_id", id);
        intent.putExtra("type", "0");
        return intent;
    }
}
