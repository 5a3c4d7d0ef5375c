/*
 * Checks the balance screen for two users. The seller sees the total, withdrawing, withdrawable
 * and pending amounts with only the personal withdraw row, and that row's click starts the
 * withdraw screen with account-type and auth-type extras. User 1004, signed in with false, sees
 * both rows unverified: the personal row refuses with a toast and the company row starts the
 * enterprise check with a type extra.
 */
package com.sylarix.merchant.controller.seller.myaccount.balance;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.authentication.ToEnterpriseActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The balance screen and the choice of a withdrawal channel.
 */
public class SellerBalanceActivityTest extends JobTest {

    @Test
    public void sellerSeesBalanceAndWithdrawsThroughThePersonalChannel() {
        signIn(SELLER, true);
        SellerBalanceActivity balance = launch(SellerBalanceActivity.class);
        assertEquals("1280.50", text(balance, R.id.balance_total_amount_tv));
        assertEquals("300.00", text(balance, R.id.balance_withdrawing_tv));
        assertEquals("2000.00", text(balance, R.id.balance_withdraw_able_tv));
        assertEquals("326.00", text(balance, R.id.balance_wait_amount_tv));
        // The public row is hidden for this seller. The private row's label is compared through
        // getString, so the test follows the resource text.
        assertEquals(View.GONE, balance.findViewById(R.id.ll_public).getVisibility());
        assertEquals(balance.getString(R.string.withdraw), text(balance, R.id.tv_private));

        balance.findViewById(R.id.ll_private).performClick();
        Intent next = nextStarted(balance);
        assertEquals(SellerWithdrawActivity.class.getName(), next.getComponent().getClassName());
        // Both extras are strings, "0" for the account type and "1" for the auth type; read with
        // getStringExtra, an int extra would come back null.
        assertEquals("0", next.getStringExtra("withdraw_account_type"));
        assertEquals("1", next.getStringExtra("auth_type"));
    }

    @Test
    public void uncheckedCompanyAccountMustBeCheckedBeforeWithdrawing() {
        signIn("1004", false);
        SellerBalanceActivity balance = launch(SellerBalanceActivity.class);
        assertEquals("还未企业认证", text(balance, R.id.tv_public_state));
        assertEquals("还未授权", text(balance, R.id.tv_private_state));

        balance.findViewById(R.id.ll_private).performClick();
        // settle() runs first so whatever the click queued has finished before the toast is read.
        settle();
        assertEquals("请先进行企业认证", lastToast());

        balance.findViewById(R.id.ll_public).performClick();
        Intent next = nextStarted(balance);
        assertEquals(ToEnterpriseActivity.class.getName(), next.getComponent().getClassName());
        // The type extra is the string "100".
        assertEquals("100", next.getStringExtra("type"));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
