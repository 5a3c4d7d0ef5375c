/*
 * Pays the settlement service charge from two entry points: the seller centre's review screen for
 * an approved shop, and the reviewing screen that carries userType 1. Alipay payments here end on
 * the result screen with pay_state 1 and a failure toast, the bank option starts the bank page
 * with the amount in its url, and WeChat is refused as not installed. Coupons change the layout
 * and the amount: 9折 takes 10% off, and the free coupon needs no payment and marks the shop as
 * paid. A shop type with no fixed charge shows no amount and cannot pay.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.view.View;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.pay.AliPayResultActivity;
import com.sylarix.merchant.controller.pay.DargonPayResultActicity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Paying the settlement service charge: by Alipay (the stand-in pays nothing), by the CCB
 * bank page, by WeChat (no WeChat here), with a discount coupon or a free one.
 */
public class PayServiceChargeActivityTest extends JobTest {

    @Test
    public void approvedShopTriesEachWayToPayAndStaysUnpaid() {
        // User 1092 is approved and still owes the charge, shown as a fixed ¥1000.00.
        signIn("1092", false);
        SettleScreens.permissionsGranted();
        PayServiceChargeActivity pay = launch(PayServiceChargeActivity.class, fromReview());
        assertEquals("缴纳服务费", text(pay, R.id.common_navigation_title));
        assertEquals("¥1000.00", text(pay, R.id.tv_pay_money));

        // Alipay is the default way; it ends on the result screen with pay_state 1 and a failure
        // toast.
        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        Intent alipay = nextStarted(pay);
        assertEquals(AliPayResultActivity.class.getName(), alipay.getComponent().getClassName());
        assertEquals(1, alipay.getIntExtra("pay_state", -1));
        assertEquals("支付失败", lastToast());

        // Choosing the bank option starts the bank page; the leading and trailing "&" make the
        // check match exactly the field PAYMENT=1000.00, so 11000.00 would not match.
        pay.findViewById(R.id.cb_bankcardpay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        Intent bank = nextStarted(pay);
        assertEquals(DargonPayResultActicity.class.getName(), bank.getComponent().getClassName());
        assertTrue(bank.getStringExtra("url").contains("&PAYMENT=1000.00&"));

        // A fresh screen so the bank choice made above does not carry over to the WeChat attempt.
        PayServiceChargeActivity wechat = launch(PayServiceChargeActivity.class, fromReview());
        wechat.findViewById(R.id.cb_wxpay).performClick();
        wechat.findViewById(R.id.btn_pay).performClick();
        settle();
        assertEquals("检测到您手机未安装微信程序", lastToast());

        // fromReview asserts the review screen still waits for the charge, so none of the three
        // attempts counted as paid.
        fromReview();
    }

    @Test
    public void discountCouponLowersTheCharge() {
        signIn("1004", false);
        PayServiceChargeActivity pay = launch(PayServiceChargeActivity.class, fromReviewing());
        // With a coupon the fixed-charge row is hidden and the amount lines below replace it.
        assertEquals(View.GONE, pay.findViewById(R.id.rl_charge).getVisibility());
        assertEquals("入驻服务费：¥2000.00", text(pay, R.id.tv_amount));
        assertEquals("已优惠(9折券):", text(pay, R.id.tv_coupon_type));
        // A 9折 coupon leaves 90%: 2000.00 × 0.9 = 1800.00 to pay, so 200.00 off.
        assertEquals("-¥200.00", text(pay, R.id.tv_discount_amount));
        assertEquals("还需支付：¥1800.00", text(pay, R.id.tv_need_amount));
        // The bank option is not offered on this path.
        assertFalse(pay.findViewById(R.id.cb_bankcardpay).isShown());

        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        Intent alipay = nextStarted(pay);
        assertEquals(AliPayResultActivity.class.getName(), alipay.getComponent().getClassName());
        assertEquals(1, alipay.getIntExtra("pay_state", -1));
        // The reviewing screen still offers to pay, so the failed Alipay payment left the charge
        // unpaid.
        assertEquals(View.VISIBLE, launch(ReviewingActicity.class, reviewing()).findViewById(R.id.btn_pay).getVisibility());
    }

    @Test
    public void freeCouponNeedsNoPaymentAndTheShopIsPaid() {
        signIn("1061", false);
        PayServiceChargeActivity pay = launch(PayServiceChargeActivity.class, fromReviewing());
        assertEquals("已优惠(免单券):", text(pay, R.id.tv_coupon_type));
        // The free coupon brings the amount to 0.00, so no way to pay is offered.
        assertEquals("还需支付：¥0.00", text(pay, R.id.tv_need_amount));
        assertFalse(pay.findViewById(R.id.cb_alipay).isShown());

        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        assertEquals("支付成功", lastToast());
        Intent done = nextStarted(pay);
        assertEquals(AliPayResultActivity.class.getName(), done.getComponent().getClassName());
        // pay_state 0 marks success, against 1 for the failed payments above.
        assertEquals(0, done.getIntExtra("pay_state", -1));

        ReviewingActicity reviewing = launch(ReviewingActicity.class, reviewing());
        // Once paid, the reviewing screen hides both the pay button and the coupon notice.
        assertEquals(View.GONE, reviewing.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.GONE, reviewing.findViewById(R.id.tv_coupon_notice).getVisibility());
    }

    @Test
    public void shopTypeWithoutAFixedChargeCannotPay() {
        signIn("1092", false);
        // a franchise shop's type, as the review screen passes it on
        PayServiceChargeActivity pay = launch(PayServiceChargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayServiceChargeActivity.class).putExtra("type", "2"));
        // Type "2" has no fixed charge, so only the currency sign shows and pay is refused.
        assertEquals("¥", text(pay, R.id.tv_pay_money));
        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        assertEquals("店铺信息有误", lastToast());
        assertFalse(pay.isFinishing());
    }

    /** The seller centre's service charge: the review screen, still waiting for the charge; then 缴纳服务费. */
    private Intent fromReview() {
        IndexActivity index = launch(IndexActivity.class);
        // tab_5 shows the seller centre, whose service row opens the review screen.
        index.findViewById(R.id.tab_5).performClick();
        settle();
        SettleScreens.sellerCentre(index).findViewById(R.id.ll_service).performClick();
        ReviewNewActicity review = launch(ReviewNewActicity.class, nextStarted(index));
        // Checked on every call, so calling this again also proves the shop is still unpaid.
        assertEquals("审核通过，待缴纳服务费", text(review, R.id.tv_state));
        review.findViewById(R.id.tv_right).performClick();
        Intent next = nextStarted(review);
        assertEquals(PayServiceChargeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** What the log-in opens for a company's application in review; then 缴纳服务费. */
    private Intent fromReviewing() {
        ReviewingActicity reviewing = launch(ReviewingActicity.class, reviewing());
        // The pay button carries over the userType this screen was started with.
        reviewing.findViewById(R.id.btn_pay).performClick();
        Intent next = nextStarted(reviewing);
        assertEquals(PayServiceChargeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Intent reviewing() {
        // userType 1 is what the reviewing screen gets for a company's application.
        return new Intent(RuntimeEnvironment.getApplication(), ReviewingActicity.class).putExtra("userType", 1);
    }
}
