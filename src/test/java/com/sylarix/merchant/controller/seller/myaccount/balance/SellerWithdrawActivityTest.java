/*
 * Covers the balance withdrawal to a bank card: the balance screen opens the form, amount and
 * channel are checked there, the confirm screen shows fee and masked phone and needs the server's
 * SMS code, and the result and balance screens show the money moved. Each screen is launched by
 * hand from the intent the previous one started, and refused steps are proven by nextStarted
 * returning null. A card picked on the card list comes back as an activity result and decides the
 * card_id sent on. openWithdrawal and submit are the shared steps every test starts from.
 */
package com.sylarix.merchant.controller.seller.myaccount.balance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.myaccount.bankcard.BankCardSelectActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawing the balance to a bank card, with the SMS code the server sends.
 */
public class SellerWithdrawActivityTest extends JobTest {

    /**
     * The confirm screen shows this number masked as 138****8000 and server.smsCode reads the code
     * sent to it, so it has to be the SELLER account's phone.
     */
    private static final String MOBILE = "13800138000";

    @Test
    public void withdrawalToBankCardLowersTheBalance() {
        signIn(SELLER, true);
        SellerWithdrawActivity withdraw = openWithdrawal();
        assertEquals("中国工商银行", text(withdraw, R.id.withdraw_bankcard_name));
        assertEquals("尾号3334储蓄卡", text(withdraw, R.id.withdraw_bankcard_sn));
        // The first card is preselected, so a plain submit withdraws to it.
        assertTrue(((CheckBox) withdraw.findViewById(R.id.withdraw_bankcard_cb)).isChecked());

        ((EditText) withdraw.findViewById(R.id.seller_withdraw_balance_et)).setText("500");
        withdraw.findViewById(R.id.withdraw_sure_tv).performClick();
        Intent next = nextStarted(withdraw);
        assertEquals(SellerWithdrawToActivity.class.getName(), next.getComponent().getClassName());

        SellerWithdrawToActivity confirm = launch(SellerWithdrawToActivity.class, next);
        assertEquals("¥500.00", text(confirm, R.id.withdraw_amount_tv));
        // 500 withdrawn minus the 2.00 platform fee gives the 498.00 actually received.
        assertEquals("¥2.00", text(confirm, R.id.withdraw_platform_service_tv));
        assertEquals("¥498.00", text(confirm, R.id.real_withdraw_amount_tv));
        // The mask keeps the first three and last four digits and hides the four between.
        assertEquals("138****8000", text(confirm, R.id.withdraw_to_mobile));
        // The code is requested first; smsCode returns what the server sent for this number, and
        // settle() lets the request finish before it is read.
        confirm.findViewById(R.id.bind_get_code_btn).performClick();
        settle();
        ((EditText) confirm.findViewById(R.id.bind_code_et)).setText(server.smsCode(MOBILE));
        confirm.findViewById(R.id.withdraw_to_sure_tv).performClick();
        settle();
        next = nextStarted(confirm);
        assertEquals(SellerWithdrawFundsStateActivity.class.getName(), next.getComponent().getClassName());

        SellerWithdrawFundsStateActivity result = launch(SellerWithdrawFundsStateActivity.class, next);
        assertEquals("审核中", text(result, R.id.withdraw_state_tv));
        assertEquals("¥500.00", text(result, R.id.withdraw_result_amount_tv));
        result.findViewById(R.id.withdraw_state_check_tv).performClick();
        next = nextStarted(result);
        assertEquals(SellerBalanceActivity.class.getName(), next.getComponent().getClassName());

        SellerBalanceActivity balance = launch(SellerBalanceActivity.class, next);
        // The figures the balance screen shows once the 500 is withdrawn: what is left to withdraw
        // and the total under review.
        assertEquals("780.50", text(balance, R.id.balance_total_amount_tv));
        assertEquals("800.00", text(balance, R.id.balance_withdrawing_tv));
        balance.findViewById(R.id.common_navigation_title_right).performClick();
        // The title bar's right button opens the details, whose row 0 holds this withdrawal as a
        // negative amount still in progress.
        SellerBalanceDetailsActivity details = launch(SellerBalanceDetailsActivity.class, nextStarted(balance));
        ListView list = (ListView) details.findViewById(R.id.balance_details_lv);
        // getView with a null convertView builds the row directly, without needing the list to lay
        // out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("-500.00", ((TextView) row.findViewById(R.id.item_lv_total_amount_tv)).getText().toString());
        assertEquals("交易进行中", ((TextView) row.findViewById(R.id.item_balance_details_lv_state_tv)).getText().toString());
    }

    @Test
    public void amountsAndChannelAreCheckedBeforeConfirming() {
        signIn(SELLER, true);
        SellerWithdrawActivity withdraw = openWithdrawal();
        // The form checks in this order: empty amount, more than the withdrawable amount, under
        // the single minimum; 50 is below that minimum.
        assertEquals("请输入提现金额", submit(withdraw, ""));
        assertEquals("提现金额不能大于可提现金额", submit(withdraw, "2000"));
        assertEquals("提现金额不能小于单笔最低额度", submit(withdraw, "50"));
        // Unchecking the only card leaves no channel, so even a valid 500 is refused with the
        // channel toast.
        withdraw.findViewById(R.id.withdraw_bankcard_cb).performClick();
        assertEquals("请选择提现方式", submit(withdraw, "500"));
        assertNull(nextStarted(withdraw));

        // Signing in as another user and relaunching with the same extras the balance screen
        // passed shows that user's larger withdrawable amount.
        signIn("1310", true);
        SellerWithdrawActivity big = launch(SellerWithdrawActivity.class, withdraw.getIntent());
        assertEquals("¥8600.00", text(big, R.id.withdraw_today_cash_tv));
        // 6000 is below the ¥8600.00 available but above the single-withdrawal maximum, which is
        // checked on its own.
        assertEquals("提现金额不能大于单笔最高额度", submit(big, "6000"));
        assertNull(nextStarted(big));
    }

    @Test
    public void wrongCodeIsRefusedAndBalanceStays() {
        signIn(SELLER, true);
        SellerWithdrawActivity withdraw = openWithdrawal();
        String before = text(withdraw, R.id.withdraw_today_cash_tv);
        submit(withdraw, "300");
        SellerWithdrawToActivity confirm = launch(SellerWithdrawToActivity.class, nextStarted(withdraw));
        EditText code = (EditText) confirm.findViewById(R.id.bind_code_et);
        // "12" is sent without any code requested, and the server still refuses it.
        code.setText("12");
        confirm.findViewById(R.id.withdraw_to_sure_tv).performClick();
        settle();
        assertEquals("验证码错误", lastToast());

        confirm.findViewById(R.id.bind_get_code_btn).performClick();
        settle();
        String sent = server.smsCode(MOBILE);
        // Whatever code was sent, this picks one that differs from it: "111111" if the sent code
        // is "000000", otherwise "000000".
        code.setText(sent.equals("000000") ? "111111" : "000000");
        confirm.findViewById(R.id.withdraw_to_sure_tv).performClick();
        settle();
        assertEquals("验证码错误", lastToast());
        assertNull(nextStarted(confirm));
        // A fresh withdrawal screen reads the amount from the server again, so an equal value
        // means the refused confirms moved nothing.
        assertEquals(before, text(openWithdrawal(), R.id.withdraw_today_cash_tv));
    }

    @Test
    public void cardPickedFromTheListIsTheOneWithdrawnTo() {
        signIn(SELLER, true);
        SellerWithdrawActivity withdraw = openWithdrawal();
        withdraw.findViewById(R.id.withdraw_bankcard_rl).performClick();
        Intent request = nextStarted(withdraw);
        // is_from_withdraw makes the card list return the picked card as a result.
        assertTrue(request.getBooleanExtra("is_from_withdraw", false));
        BankCardSelectActivity cards = launch(BankCardSelectActivity.class, request);
        ListView list = (ListView) cards.findViewById(R.id.lv_banks);
        // Row 1 is clicked with position and id both 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(cards.isFinishing());
        // The two screens were launched separately, so the card list's result is handed to the
        // form by hand, as the system would on finish.
        shadowOf(withdraw).receiveResult(request, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("招商银行", text(withdraw, R.id.withdraw_bankcard_name));
        assertEquals("尾号3004储蓄卡", text(withdraw, R.id.withdraw_bankcard_sn));

        submit(withdraw, "200");
        // The second card's card_id, "2", is what the confirm intent carries, not the preselected
        // first one.
        assertEquals("2", nextStarted(withdraw).getStringExtra("card_id"));
    }

    /** The balance screen's personal channel opens the withdrawal with its extras. */
    private SellerWithdrawActivity openWithdrawal() {
        SellerBalanceActivity balance = launch(SellerBalanceActivity.class);
        balance.findViewById(R.id.ll_private).performClick();
        return launch(SellerWithdrawActivity.class, nextStarted(balance));
    }

    /** Types the amount, taps the confirm button; the toast shown, if any. */
    private static String submit(SellerWithdrawActivity withdraw, String amount) {
        ((EditText) withdraw.findViewById(R.id.seller_withdraw_balance_et)).setText(amount);
        withdraw.findViewById(R.id.withdraw_sure_tv).performClick();
        settle();
        return lastToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
