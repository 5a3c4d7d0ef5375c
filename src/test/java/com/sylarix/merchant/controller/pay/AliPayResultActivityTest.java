/*
 * Follows an unpaid purchase order through the pay centre's Alipay button to the result screen,
 * and checks which fragment that screen shows. PayTask.userPays is a static switch: false leads to
 * the failure page, true to the success page. The success test sets it back in finally so later
 * tests see false again.
 */
package com.sylarix.merchant.controller.pay;

import android.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.PurchaseOrderScreens;
import com.sylarix.merchant.controller.order.SellerOrderListNewActivity;

import org.junit.Test;

import static com.sylarix.merchant.controller.order.PurchaseScreens.rowWith;
import static com.sylarix.merchant.controller.order.PurchaseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The payment result: after Alipay (its stand-in) comes back unpaid, AliPayResultActivity
 * shows the failure, and 继续支付 goes back to the pay centre; paid, it shows the success.
 */
public class AliPayResultActivityTest extends PurchaseOrderScreens {

    /**
     * Kept so the failure test can check that 继续支付 finishes only the result screen and leaves the
     * pay centre open.
     */
    private PayCenterActivity pay;

    /** The unpaid order's 立即付款, then Alipay in the pay centre; the result screen it opens. */
    private AliPayResultActivity payWithAlipay() {
        SellerOrderListNewActivity orders = openOrders();
        // UNPAID names the base's unpaid order, and rowWith finds its row in the list shown.
        rowWith(list(orders), UNPAID).findViewById(R.id.bt_immediate_payment).performClick();
        settle();
        // Each screen is launched from the intent the one before it started, so the chain from
        // list to pay centre to result carries the real extras.
        pay = launch(PayCenterActivity.class, nextStarted(orders));
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        return launch(AliPayResultActivity.class, nextStarted(pay));
    }

    @Test
    public void anUnpaidAlipayPaymentShowsTheFailure() {
        AliPayResultActivity result = payWithAlipay();
        assertEquals("支付失败", text(result.findViewById(R.id.common_navigation_title)));
        Fragment shown = result.getFragmentManager().findFragmentById(R.id.pay_result_container);
        assertTrue(shown instanceof PayFailureFragment);
        // Continuing to pay works by finishing this screen, so the pay centre beneath it is shown
        // again.
        result.findViewById(R.id.btn_continue_pay).performClick();
        assertTrue(result.isFinishing());
        assertTrue(!pay.isFinishing());
    }

    @Test
    public void aPaidAlipayPaymentShowsTheSuccess() {
        // The switch is static and shared by every test in the run, so it must be reset whatever
        // the assertions do.
        PayTask.userPays = true;
        try {
            AliPayResultActivity result = payWithAlipay();
            assertEquals("支付成功", text(result.findViewById(R.id.common_navigation_title)));
            Fragment shown = result.getFragmentManager().findFragmentById(R.id.pay_result_container);
            assertTrue(shown instanceof GoodsPaySuccessFragment);
        } finally {
            PayTask.userPays = false;
        }
    }
}
