/*
 * Tests the distribution-deposit screen for a company owner whose deposit is unpaid and for a
 * seller whose deposit is paid. For the unpaid owner it follows the pay button to the
 * service-charge screen flagged as a deposit payment. It then taps pay there and sees Alipay fail,
 * which opens the result screen in its failure state. Launching the deposit screen again shows
 * that the failure left the deposit unpaid and the button usable.
 */
package com.sylarix.merchant.controller.distribute;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.pay.AliPayResultActivity;
import com.sylarix.merchant.controller.seller.settled.PayServiceChargeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Paying the distribution deposit; the payment is made through Alipay, which here never
 * pays.
 */
public class DistributeSettleIndexActivityTest extends JobTest {

    /** The owner of a company shop whose deposit is not paid. */
    private static final String COMPANY_OWNER = "1004";

    @Test
    public void depositPayOrderGoesToAlipayAndStaysUnpaid() {
        signIn(COMPANY_OWNER, false);
        DistributeSettleIndexActivity settle = launch(DistributeSettleIndexActivity.class);
        assertEquals("保证金：¥2000.00", text(settle, R.id.distribute_deposit_amount_tv));
        settle.findViewById(R.id.distribute_pay_tv).performClick();
        // The pay button does not pay by itself; it starts the service-charge screen, and the
        // boolean extra marks that payment as the deposit.
        Intent next = nextStarted(settle);
        assertEquals(PayServiceChargeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_pay_deposit", false));

        // The started intent is passed to launch so that the pay screen reads is_pay_deposit and
        // shows the deposit amount and title.
        PayServiceChargeActivity pay = launch(PayServiceChargeActivity.class, next);
        assertEquals("缴纳保证金", text(pay, R.id.common_navigation_title));
        assertEquals("¥2000.00", text(pay, R.id.tv_pay_money));
        pay.findViewById(R.id.btn_pay).performClick();
        // settle lets the Alipay call fail before the toast and the result screen are read.
        settle();
        assertEquals("支付失败", lastToast());
        next = nextStarted(pay);
        assertEquals(AliPayResultActivity.class.getName(), next.getComponent().getClassName());
        // pay_state 1 is the value the result screen receives after this failure; the default of 0
        // in getIntExtra would show that the extra was missing.
        assertEquals(1, next.getIntExtra("pay_state", 0));

        // A new launch reloads the deposit state, showing the failed payment changed nothing: the
        // button keeps its pay text and stays enabled.
        DistributeSettleIndexActivity again = launch(DistributeSettleIndexActivity.class);
        assertEquals("缴纳保证金", text(again, R.id.distribute_pay_tv));
        assertTrue(again.findViewById(R.id.distribute_pay_tv).isEnabled());
    }

    @Test
    public void paidDepositIsNotPaidAgain() {
        signIn(SELLER, true);
        DistributeSettleIndexActivity settle = launch(DistributeSettleIndexActivity.class);
        assertEquals("保证金：¥1000.00", text(settle, R.id.distribute_deposit_amount_tv));
        assertEquals("已缴纳", text(settle, R.id.distribute_pay_tv));
        // When the deposit is already paid, the button shows that and is disabled, so a second
        // payment cannot be started from here.
        assertFalse(settle.findViewById(R.id.distribute_pay_tv).isEnabled());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
