/*
 * Signs in the seller, opens the seller centre tab of IndexActivity and taps its deposit row. For
 * this seller the row starts DepositDetailActivity. That screen shows how many items micro-shop
 * owners sold and the sales they brought, and its return button starts DepositReturnActivity.
 */
package com.sylarix.merchant.controller.seller.deposit;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.CenterFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The paid deposit's detail, from the deposit row of the seller centre.
 */
public class DepositDetailActivityTest extends JobTest {

    @Test
    public void paidDepositShowsWhatMicroShopsSold() {
        signIn(SELLER, true);
        Intent next = depositRowOfSellerCentre();
        assertEquals(DepositDetailActivity.class.getName(), next.getComponent().getClassName());
        DepositDetailActivity detail = launch(DepositDetailActivity.class, next);
        assertEquals("保证金", text(detail, R.id.common_navigation_title));
        // The count 36 and the total 5260.00 are whatever the server holds for this seller, shown
        // inside fixed sentences.
        assertEquals("微店主共帮您售出36件商品", text(detail, R.id.tv_num));
        assertEquals("为您带来5260.00元的销售额", text(detail, R.id.tv_price));
        detail.findViewById(R.id.tv_return_deposit).performClick();
        assertEquals(DepositReturnActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
    }

    /** The seller centre tab, then its deposit row: the screen it starts. */
    private Intent depositRowOfSellerCentre() {
        IndexActivity index = launch(IndexActivity.class);
        // tab_5 is the seller centre. settle() lets its fragment attach before the fragments are
        // searched.
        index.findViewById(R.id.tab_5).performClick();
        settle();
        // The deposit row lives in CenterFragment's view, not in the activity's own layout, so it
        // is found by walking the attached fragments.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof CenterFragment) {
                f.getView().findViewById(R.id.ll_deposit).performClick();
            }
        }
        // Returns whatever the row started for the signed-in user. Which screen that is depends on
        // the state of that user's deposit.
        return nextStarted(index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
