/*
 * Follows a deposit return from start to end: the return screen, the reasons screen, the refund
 * screen with the deposit amount, and the withdraw screen with a bank card, ending on the result
 * screen. Afterwards the seller centre's deposit row leads to the return result. A second test
 * starts the withdraw screen directly for user "1310", for whom a request is already on record. It
 * checks that confirming with no account ticked is refused, and that a second request is turned
 * away.
 */
package com.sylarix.merchant.controller.seller.deposit;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.CenterFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Asking for the deposit back, with the reasons, to a bank card.
 */
public class DepositRefundActivityTest extends JobTest {

    @Test
    public void returnRequestIsStoredAndTheSellerCentreShowsIt() {
        signIn(SELLER, true);
        DepositReturnActivity start = launch(DepositReturnActivity.class);
        start.findViewById(R.id.tv_return_deposit).performClick();
        // Each screen is launched from the intent its predecessor started, so every extra passes
        // through as it would in the app.
        DepositReasonActivity reasons = launch(DepositReasonActivity.class, nextStarted(start));
        reasons.findViewById(R.id.reason_one).performClick();
        reasons.findViewById(R.id.reason_three).performClick();
        reasons.findViewById(R.id.tv_return_deposit).performClick();
        Intent next = nextStarted(reasons);
        // The reasons are sent as their indexes joined by commas: reason_one and reason_three give
        // 0 and 2, so "0,2".
        assertEquals("0,2", next.getStringExtra("result"));

        DepositRefundActivity refund = launch(DepositRefundActivity.class, next);
        // The refund screen shows the deposit amount with a space after the currency sign. The
        // withdraw screen shows the same text.
        assertEquals("￥ 1000.00", text(refund, R.id.balance_total_amount_tv));
        refund.findViewById(R.id.ll_private).performClick();
        next = nextStarted(refund);
        // ll_private leads to the withdraw screen, which receives the amount and the reasons from
        // the refund screen.
        assertEquals(DepositWithdrawActivity.class.getName(), next.getComponent().getClassName());

        DepositWithdrawActivity withdraw = launch(DepositWithdrawActivity.class, next);
        assertEquals("￥ 1000.00", text(withdraw, R.id.balance_total_amount_tv));
        assertEquals("尾号3334储蓄卡", text(withdraw, R.id.withdraw_bankcard_sn));
        // The seller's bank card is already ticked, so confirming needs no choice of account.
        assertTrue(((CheckBox) withdraw.findViewById(R.id.withdraw_bankcard_cb)).isChecked());
        withdraw.findViewById(R.id.withdraw_sure_tv).performClick();
        settle();
        ReturnResultActivity done = launch(ReturnResultActivity.class, nextStarted(withdraw));
        assertEquals("退保证金", text(done, R.id.common_navigation_title));

        // Once the request is stored, the deposit row leads to ReturnResultIndexActivity instead
        // of the detail screen.
        assertEquals(ReturnResultIndexActivity.class.getName(),
                depositRowOfSellerCentre().getComponent().getClassName());
    }

    @Test
    public void returnNeedsAnAccountAndIsAskedOnlyOnce() {
        // The assertions below show this user already has a return request on record.
        signIn("1310", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositWithdrawActivity.class)
                .putExtra("amount", "￥ 1000.00").putExtra("withdraw_account_type", "0")
                .putExtra("auth_type", "1").putExtra("result", "1");
        DepositWithdrawActivity withdraw = launch(DepositWithdrawActivity.class, intent);
        CheckBox alipay = (CheckBox) withdraw.findViewById(R.id.withdraw_alipay_cb);
        assertTrue(alipay.isChecked());
        // Clicking the ticked box unticks it and leaves no account, so confirming is refused
        // locally by a toast.
        alipay.performClick();
        withdraw.findViewById(R.id.withdraw_sure_tv).performClick();
        assertEquals("请选择提现方式", lastToast());

        // Ticking the box again lets the request go out. The server answers that a record exists,
        // and no further screen starts.
        alipay.performClick();
        withdraw.findViewById(R.id.withdraw_sure_tv).performClick();
        settle();
        assertEquals("记录已存在", lastToast());
        assertNull(nextStarted(withdraw));
    }

    /** The seller centre tab, then its deposit row: the screen it starts. */
    private Intent depositRowOfSellerCentre() {
        IndexActivity index = launch(IndexActivity.class);
        // tab_5 is the seller centre. settle() lets CenterFragment attach before its view is
        // searched for the deposit row.
        index.findViewById(R.id.tab_5).performClick();
        settle();
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof CenterFragment) {
                f.getView().findViewById(R.id.ll_deposit).performClick();
            }
        }
        // The screen started depends on the user's deposit state, so after a stored return it is
        // the result index.
        return nextStarted(index);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
