/*
 * Walks an order from the cart to payment. A signed-in seller opens the cart, switches to its
 * second page and checks out; the intent that starts is then launched into OrderConfirmActivity.
 * That screen's totals, balance choice, coupon picker and submit are checked in turn. Finally the
 * same cart intent is launched again to show which lines the order took out of the cart.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.car.CarActivity;
import com.sylarix.merchant.controller.coupon.CouponCanUseExtActivity;
import com.sylarix.merchant.controller.pay.PayCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.sylarix.merchant.controller.order.PurchaseScreens.rows;
import static com.sylarix.merchant.controller.order.PurchaseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Confirming an order from the cart: the cart's 结算 on the 普通商品 tab opens
 * OrderConfirmActivity with the chosen cart lines and the default address; the order is priced
 * with the freight of each goods line, and submitting it without the balance goes to the pay
 * centre.
 */
public class OrderConfirmActivityTest extends JobTest {

    @Test
    public void sellerConfirmsTheCartsOtherGoodsAndGoesToPay() {
        signIn(SELLER, true);
        Intent cartIntent = new Intent(RuntimeEnvironment.getApplication(), CarActivity.class);
        cartIntent.putExtra("is_our", true);
        CarActivity cart = launch(CarActivity.class, cartIntent);
        ((ViewPager) cart.findViewById(R.id.vp)).setCurrentItem(1);
        settle();
        cart.findViewById(R.id.car_account_btn).performClick();
        settle();
        // The intent the cart started is checked first and then launched by hand, so its extras
        // can be asserted on the way.
        Intent confirmIntent = nextStarted(cart);
        assertEquals(OrderConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());
        assertEquals("3,4", confirmIntent.getStringExtra("cart_ids"));
        // goods_type is compared exactly as the cart writes it, nomal_goods.
        assertEquals("nomal_goods", confirmIntent.getStringExtra("goods_type"));

        OrderConfirmActivity confirm = launch(OrderConfirmActivity.class, confirmIntent);
        assertEquals("林晓叶", text(confirm.findViewById(R.id.receiver_name_tv)));
        assertEquals("广东省深圳市南山区科技园科苑路15号", text(confirm.findViewById(R.id.receiver_address_tv)));
        // One row per shop: two boxes of eggs at 36.00 and one honey at 58.00, then that shop's
        // freight of 12.00.
        assertEquals(Arrays.asList("山野农场|高山散养土鸡蛋 30枚|30枚|¥36.00|X2|野生百花蜂蜜 500g|500g|¥58.00|X1|运费|¥12.00"),
                rows((ListView) confirm.findViewById(R.id.sure_order_lv)));
        // The goods come to 36.00 × 2 + 58.00 = 130.00; adding 12.00 freight gives an order of
        // 142.00.
        assertEquals("￥130.00", text(confirm.findViewById(R.id.tv_product_price)));
        assertEquals("￥12.00", text(confirm.findViewById(R.id.tv_trans)));
        // the seller's balance (1280.50) covers the order and is chosen first
        CheckBox balance = (CheckBox) confirm.findViewById(R.id.cb_balance);
        assertTrue(balance.isChecked());
        // All 142.00 is taken off the balance, which leaves 0.00 to pay.
        assertEquals("-￥142.00", text(confirm.findViewById(R.id.tv_balance_cost)));
        assertEquals("¥0.00", text(confirm.findViewById(R.id.order_money)));

        // the coupons of the cart lines' shop are offered for them
        confirm.findViewById(R.id.rl_coupon).performClick();
        // The coupon picker gets the same cart ids, so it offers the coupons that apply to these
        // lines.
        Intent pickIntent = nextStarted(confirm);
        assertEquals("3,4", pickIntent.getStringExtra("cart_ids"));
        CouponCanUseExtActivity pick = launch(CouponCanUseExtActivity.class, pickIntent);
        // The first entry lets the buyer use no coupon; the two coupons of 山野农场 follow, each with
        // its threshold and validity.
        assertEquals(Arrays.asList("山野农场|不使用优惠券|￥|6|满60可用|山野农场满60减6|2020.01.01-2099.12.31|使用|9折|满100可用|山野农场满100打9折|2020.01.01-2099.12.31|使用"),
                rows((ListView) pick.findViewById(R.id.coupon_lv)));

        // Unticking the balance puts the full 142.00 back on the amount to pay.
        balance.performClick();
        assertFalse(balance.isChecked());
        assertEquals("¥142.00", text(confirm.findViewById(R.id.order_money)));
        confirm.findViewById(R.id.btn_submit_order).performClick();
        settle();
        assertEquals("提交成功", lastToast());
        Intent pay = nextStarted(confirm);
        assertEquals(PayCenterActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("142.00", pay.getStringExtra("total_amount"));
        // A non-empty pay_sn shows the order exists before the pay centre opens. The confirm
        // screen closes itself once it has started the pay centre.
        assertFalse(pay.getStringExtra("pay_sn").isEmpty());
        assertTrue(confirm.isFinishing());

        // the ordered lines have left the cart; the pear taken off the shelf is still there
        CarActivity cartAgain = launch(CarActivity.class, cartIntent);
        ((ViewPager) cartAgain.findViewById(R.id.vp)).setCurrentItem(1);
        settle();
        assertEquals(Arrays.asList("秋月梨 5斤|5斤|¥42.00"),
                rows((ListView) cartAgain.carFragment.currentF.getView().findViewById(R.id.fragment_car_lv)));
    }
}
