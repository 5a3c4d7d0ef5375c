/*
 * Signs in user "1310", whose deposit return is already requested, and taps the seller centre's
 * deposit row. For this user the row starts ReturnResultIndexActivity rather than the deposit
 * detail. The test then checks the screen's title and that its finish button closes it.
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
import static org.junit.Assert.assertTrue;

/**
 * The result of a deposit return already asked for, from the seller centre's deposit row.
 */
public class ReturnResultIndexActivityTest extends JobTest {

    @Test
    public void depositInReturnShowsTheResult() {
        // This user's deposit is already in return, which is what sends the deposit row to the
        // result screen.
        signIn("1310", true);
        Intent next = depositRowOfSellerCentre();
        assertEquals(ReturnResultIndexActivity.class.getName(), next.getComponent().getClassName());
        ReturnResultIndexActivity result = launch(ReturnResultIndexActivity.class, next);
        assertEquals("退保证金", ((TextView) result.findViewById(R.id.common_navigation_title)).getText().toString());
        result.findViewById(R.id.tv_finish).performClick();
        // The finish button only closes the screen; no next screen is checked.
        assertTrue(result.isFinishing());
    }

    /** The seller centre tab, then its deposit row: the screen it starts. */
    private Intent depositRowOfSellerCentre() {
        IndexActivity index = launch(IndexActivity.class);
        // tab_5 is the seller centre. settle() lets its fragment attach before the fragment list
        // is read.
        index.findViewById(R.id.tab_5).performClick();
        settle();
        // The deposit row is inside CenterFragment's view, so it is reached through the fragment
        // rather than through the activity.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof CenterFragment) {
                f.getView().findViewById(R.id.ll_deposit).performClick();
            }
        }
        // Returns the screen the row started, which depends on the signed-in user's deposit state.
        return nextStarted(index);
    }
}
