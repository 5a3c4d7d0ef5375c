/*
 * Drives the reward withdrawal end to end: the reward screen's personal channel opens the
 * withdrawal form, a valid submit starts the confirm screen, the SMS code confirms it, and the
 * result screen leads back to a screen whose figures show the money moved. Each step launches the
 * next screen by hand from the intent the previous one started. That intent is read with
 * nextStarted, which gives null when a refused submit started nothing. The helpers below share one
 * path: openWithdrawal reaches the form, submit types an amount and returns the toast, and confirm
 * requests, types and sends the code.
 */
package com.sylarix.merchant.controller.seller.myaccount.balance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.myaccount.SellerRewardActivity;

import org.junit.Test;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Withdrawing rewards to the bound Alipay account, or into the balance.
 */
public class SellerRewardWithdrawActivityTest extends JobTest {

    /**
     * Both tests sign in as this user, and server.smsCode(MOBILE) reads the code sent to this
     * number, so it has to be the phone of that account or confirm types an empty or wrong code.
     */
    private static final String MICRO_SHOP_OWNER = "1310";
    private static final String MOBILE = "13600136000";

    @Test
    public void rewardWithdrawnToAlipayLowersTheReward() {
        signIn(MICRO_SHOP_OWNER, true);
        SellerRewardActivity before = launch(SellerRewardActivity.class);
        // Both figures are read before withdrawing so the last checks compare against them, not
        // fixed amounts; BigDecimal keeps the screen's two decimals, so 1000.00 minus 300 prints
        // 700.00 and matches the text.
        BigDecimal available = new BigDecimal(text(before, R.id.balance_total_amount_tv));
        BigDecimal inReview = new BigDecimal(text(before, R.id.balance_withdrawing_tv));
        SellerRewardWithdrawActivity withdraw = openWithdrawal();
        assertEquals("可提现奖励：¥" + available, text(withdraw, R.id.reward_withdraw_available_tv));
        assertEquals("xia***@example.com", text(withdraw, R.id.reward_withdraw_alipay_tv));
        // Alipay is the preselected channel, so a bare submit of 300 goes there without touching
        // the channel boxes.
        assertTrue(((CheckBox) withdraw.findViewById(R.id.reward_withdraw_alipay_cb)).isChecked());
        ((EditText) withdraw.findViewById(R.id.reward_withdraw_amount_et)).setText("300");
        withdraw.findViewById(R.id.reward_withdraw_sure_tv).performClick();
        Intent next = nextStarted(withdraw);
        // reward_type 1 tells the confirm screen this is a reward withdrawal; 0 is only the
        // default for a missing extra.
        assertEquals(1, next.getIntExtra("reward_type", 0));

        SellerWithdrawToActivity confirm = launch(SellerWithdrawToActivity.class, next);
        assertEquals("王小微", text(confirm, R.id.withdraw_to_alipay_name));
        // 300 typed becomes 298.00 received, so 2.00 is taken off for the Alipay channel.
        assertEquals("¥298.00", text(confirm, R.id.real_withdraw_amount_tv));
        SellerWithdrawFundsStateActivity result = confirm(confirm);
        assertEquals("审核中", text(result, R.id.withdraw_state_tv));
        assertEquals("xia***@example.com", text(result, R.id.withdraw_result_account_tv));
        result.findViewById(R.id.withdraw_state_check_tv).performClick();
        next = nextStarted(result);
        // From a reward withdrawal the check button returns to the reward screen, not the balance
        // screen.
        assertEquals(SellerRewardActivity.class.getName(), next.getComponent().getClassName());

        SellerRewardActivity reward = launch(SellerRewardActivity.class, next);
        // The 300 leaves the available reward and joins the amount in review, so the two totals
        // shift by the same sum.
        assertEquals(available.subtract(new BigDecimal(300)).toString(), text(reward, R.id.balance_total_amount_tv));
        assertEquals(inReview.add(new BigDecimal(300)).toString(), text(reward, R.id.balance_withdrawing_tv));
    }

    @Test
    public void rewardToTheWalletIsCheckedThenRaisesTheBalance() {
        signIn(MICRO_SHOP_OWNER, true);
        SellerRewardWithdrawActivity withdraw = openWithdrawal();
        // Clicking the preselected box unchecks it, so no channel is chosen and the channel toast
        // comes before any check on the amount.
        withdraw.findViewById(R.id.reward_withdraw_alipay_cb).performClick();
        assertEquals("请选择提现方式", submit(withdraw, "100"));
        // With the wallet row chosen, an empty amount is refused before the comparison with the
        // available reward; 2000 is over it.
        withdraw.findViewById(R.id.reward_withdraw_balance_rl).performClick();
        assertEquals("请输入提现金额", submit(withdraw, ""));
        assertEquals("提现金额不能大于可提现金额", submit(withdraw, "2000"));
        // None of the three refused submits started the confirm screen.
        assertNull(nextStarted(withdraw));

        submit(withdraw, "100");
        Intent next = nextStarted(withdraw);
        // withdraw_type 2 marks the wallet as the target on the confirm screen.
        assertEquals(2, next.getIntExtra("withdraw_type", -1));
        SellerWithdrawToActivity confirm = launch(SellerWithdrawToActivity.class, next);
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.withdraw_to_balance_rl).getVisibility());
        // The wallet channel charges nothing, unlike the 2.00 on Alipay.
        assertEquals("¥0.00", text(confirm, R.id.withdraw_platform_service_tv));
        assertEquals("提现成功", text(confirm(confirm), R.id.withdraw_state_tv));
        // 8700.00 is 100 above the ¥8600.00 this same user's bank-card withdrawal screen shows, so
        // the reward landed in the balance at once and not in review.
        assertEquals("8700.00", text(launch(SellerBalanceActivity.class), R.id.balance_total_amount_tv));
    }

    /** The reward screen's personal channel opens the reward withdrawal with its extras. */
    private SellerRewardWithdrawActivity openWithdrawal() {
        SellerRewardActivity reward = launch(SellerRewardActivity.class);
        reward.findViewById(R.id.ll_private).performClick();
        return launch(SellerRewardWithdrawActivity.class, nextStarted(reward));
    }

    /** Asks for the code, types it, confirms: the result screen started. */
    private SellerWithdrawFundsStateActivity confirm(SellerWithdrawToActivity confirm) {
        // The code must be requested before server.smsCode can return it; settle() after each
        // click lets the server reply be handled before the next step reads it.
        confirm.findViewById(R.id.bind_get_code_btn).performClick();
        settle();
        ((EditText) confirm.findViewById(R.id.bind_code_et)).setText(server.smsCode(MOBILE));
        confirm.findViewById(R.id.withdraw_to_sure_tv).performClick();
        settle();
        return launch(SellerWithdrawFundsStateActivity.class, nextStarted(confirm));
    }

    /**
     * Returns lastToast, so a refused submit names its reason while a valid one leaves the next
     * intent for nextStarted.
     */
    private static String submit(SellerRewardWithdrawActivity withdraw, String amount) {
        ((EditText) withdraw.findViewById(R.id.reward_withdraw_amount_et)).setText(amount);
        withdraw.findViewById(R.id.reward_withdraw_sure_tv).performClick();
        settle();
        return lastToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
