/*
 * Checks the seller's account screen as reached from the seller centre. fromSellerCentre launches
 * the index, opens the fifth tab, finds the CenterFragment among the fragments and clicks its
 * balance, then returns the intent that click started, which the test launches. For this seller
 * the account shows balance and deposit and hides the reward and gift rows. Its balance and bank
 * rows start the balance and bank-card screens.
 */
package com.sylarix.merchant.controller.seller.myaccount;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.CenterFragment;
import com.sylarix.merchant.controller.seller.myaccount.balance.SellerBalanceActivity;
import com.sylarix.merchant.controller.seller.myaccount.bankcard.BankCardSelectActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * My account, opened from the balance in the seller centre.
 */
public class MyAccountActivityTest extends JobTest {

    @Test
    public void sellerOpensAccountFromSellerCentre() {
        signIn(SELLER, true);
        MyAccountActivity account = launch(MyAccountActivity.class, fromSellerCentre());
        assertEquals("我的账户", text(account, R.id.common_navigation_title));
        assertEquals("1280.50元", text(account, R.id.myaccount_balance_amount_tv));
        assertEquals("1000.00元", text(account, R.id.myaccount_deposit_tv));
        // Here the deposit row shows while the reward and gift rows stay hidden;
        // SellerRewardActivityTest checks the reverse for a micro-shop owner.
        assertEquals(View.VISIBLE, account.findViewById(R.id.myaccount_deposit_rl).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.myaccount_reward_rl).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.gift_amount_rl).getVisibility());

        account.findViewById(R.id.myaccount_balance_rl).performClick();
        // Each click's intent is taken in turn, so the second assertion reads the bank row's
        // intent, not the balance row's.
        assertEquals(SellerBalanceActivity.class.getName(), nextStarted(account).getComponent().getClassName());
        account.findViewById(R.id.myaccount_bank_rl).performClick();
        assertEquals(BankCardSelectActivity.class.getName(), nextStarted(account).getComponent().getClassName());
    }

    /** The seller centre tab, then its balance: the screen it starts. */
    private Intent fromSellerCentre() {
        IndexActivity index = launch(IndexActivity.class);
        // settle() lets the tab switch add its fragment before the fragment list is scanned.
        index.findViewById(R.id.tab_5).performClick();
        settle();
        View centre = null;
        // The last CenterFragment found wins. If there is none, centre stays null and the click
        // below throws a NullPointerException.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof CenterFragment) {
                centre = f.getView();
            }
        }
        centre.findViewById(R.id.seller_balance_tv).performClick();
        Intent next = nextStarted(index);
        // The helper checks that the click leads to the account screen before handing the intent
        // back.
        assertEquals(MyAccountActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Reads a TextView's text from anywhere in the activity's view tree.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
