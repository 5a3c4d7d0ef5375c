/*
 * Launches the deposit payment screen directly as a seller and checks its title. It then shows
 * that the four pay checkboxes act as one choice, and that pressing pay finishes the activity.
 */
package com.sylarix.merchant.controller.seller.myaccount;

import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The old deposit payment screen, which nothing opens: started directly, it keeps one way
 * of paying chosen and closes on pay.
 */
public class SellerDepositPayActivityTest extends JobTest {

    @Test
    public void oneWayOfPayingIsChosenAndPayCloses() {
        signIn(SELLER, true);
        SellerDepositPayActivity pay = launch(SellerDepositPayActivity.class);
        assertEquals("缴纳保证金", ((TextView) pay.findViewById(R.id.common_navigation_title)).getText().toString());
        pay.findViewById(R.id.cb_alipay).performClick();
        // Clicking a second box clears the first, so the last click wins: cb_wxpay stays checked
        // and the other three read unchecked.
        pay.findViewById(R.id.cb_wxpay).performClick();
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_wxpay)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_alipay)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_bankcardpay)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_balancepay)).isChecked());

        // Only finishing is checked; no next screen is asserted.
        pay.findViewById(R.id.btn_deposit_pay).performClick();
        assertTrue(pay.isFinishing());
    }
}
