/*
 * Drives coupon choice on OrderConfirmNoCarActivity for a direct buy built by buy(), with the
 * seller signed in. The confirm screen's coupon row starts CouponCanUseActivity, which the test
 * launches to pick a coupon and press use. Because the two screens are launched separately, the
 * test hands the picker's result back to the confirm screen itself with receiveResult. The
 * discount then shows on the confirm screen and is carried into the total passed to
 * PayCenterActivity. When an order qualifies for no coupon, tapping the coupon row only shows a
 * toast and starts nothing.
 */
package com.sylarix.merchant.controller.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.OrderConfirmNoCarActivity;
import com.sylarix.merchant.controller.pay.PayCenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.sylarix.merchant.controller.order.PurchaseScreens.row;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rowCount;
import static com.sylarix.merchant.controller.order.PurchaseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing a coupon for an order: the coupon row of the confirm screen of a direct buy
 * of the platform's own goods (type "1") opens CouponCanUseActivity with the coupons the order can
 * use; the one chosen comes back and is taken off the order. The seller holds the platform's
 * 满100减10 and 山野农场's 满60减6 and 满100打9折.
 */
public class CouponCanUseActivityTest extends JobTest {

    @Test
    public void sellerTakesTenYuanOffTwoBagsOfRice() {
        signIn(SELLER, true);
        OrderConfirmNoCarActivity confirm = launch(OrderConfirmNoCarActivity.class, buy("5401", "2"));
        // Two bags of 5401 qualify for a coupon, so the row reads 有可用优惠券 before anything is
        // picked.
        assertEquals("有可用优惠券", text(confirm.findViewById(R.id.tv_coupon_can_use)));
        confirm.findViewById(R.id.rl_coupon).performClick();
        Intent pickIntent = nextStarted(confirm);
        assertEquals(CouponCanUseActivity.class.getName(), pickIntent.getComponent().getClassName());
        // The picker gets area_id from the intent the confirm screen builds.
        assertEquals("440305", pickIntent.getStringExtra("area_id"));

        // 138.00 of the platform's rice reach its 满100减10; 山野农场's coupons are not for it
        CouponCanUseActivity pick = launch(CouponCanUseActivity.class, pickIntent);
        ListView coupons = (ListView) pick.findViewById(R.id.coupon_lv);
        assertEquals(1, rowCount(coupons));
        assertEquals("自营满100减10", text(row(coupons, 0).findViewById(R.id.tv_commodity)));
        assertEquals("满100可用", text(row(coupons, 0).findViewById(R.id.tv_coupon_exceed_can_used)));
        row(coupons, 0).findViewById(R.id.btn_get).performClick();
        settle();
        assertEquals(View.GONE, row(coupons, 0).findViewById(R.id.btn_get).getVisibility());
        // btn_get claims the coupon in place. The button hides and the row shows the 10.00 it
        // takes off.
        assertEquals("可优惠10.00元", text(row(coupons, 0).findViewById(R.id.tv_discount_money)));
        pick.findViewById(R.id.btn_coupon_use).performClick();
        ShadowActivity picked = shadowOf(pick);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        // Pressing use sets RESULT_OK and a result intent. Both are read from the picker's shadow
        // and delivered to the confirm screen under the original request intent.
        shadowOf(confirm).receiveResult(pickIntent, picked.getResultCode(), picked.getResultIntent());
        settle();

        assertEquals("满100减10元", text(confirm.findViewById(R.id.tv_coupon_can_use)));
        // Once the result arrives, the coupon label and the -￥10.00 line both update.
        assertEquals("-￥10.00", text(confirm.findViewById(R.id.tv_coupon_cost)));
        confirm.findViewById(R.id.cb_balance).performClick();
        // The total read after tapping cb_balance is 138.00 − 10.00 = 128.00.
        assertEquals("¥128.00", text(confirm.findViewById(R.id.order_money)));
        confirm.findViewById(R.id.btn_submit_order).performClick();
        settle();
        Intent pay = nextStarted(confirm);
        assertEquals(PayCenterActivity.class.getName(), pay.getComponent().getClassName());
        // The pay center receives total_amount as plain text, 128.00, with no currency sign.
        assertEquals("128.00", pay.getStringExtra("total_amount"));

        // the coupon is used up: the next order has none
        OrderConfirmNoCarActivity next = launch(OrderConfirmNoCarActivity.class, buy("5401", "2"));
        next.findViewById(R.id.rl_coupon).performClick();
        assertEquals("暂无可用优惠券", lastToast());
        // With the coupon spent, the row shows 暂无可用优惠券 and starts no picker.
        assertTrue(nextStarted(next) == null);
    }

    @Test
    public void anOrderBelowEveryCouponsAmountHasNone() {
        signIn(SELLER, true);
        OrderConfirmNoCarActivity confirm = launch(OrderConfirmNoCarActivity.class, buy("5402", "1"));
        confirm.findViewById(R.id.rl_coupon).performClick();
        // One bag of 5402 is below every coupon's threshold, so the same toast appears and no
        // picker opens.
        assertEquals("暂无可用优惠券", lastToast());
    }

    /** What a goods page of the platform's own store (type "1") starts the confirm screen with. */
    private static Intent buy(String goodsId, String num) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmNoCarActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("goods_num", num);
        intent.putExtra("state", 0);
        // type "1" marks the platform's own store, and goods_num is passed as a String, not an
        // int.
        intent.putExtra("type", "1");
        return intent;
    }
}
