/*
 * Covers binding and editing the withdrawal Alipay account. openWithdrawal goes from the balance
 * screen through the personal withdraw row to the withdraw screen on every call, so each call
 * shows the current saved state. The first test binds an account from the unbound row, entering an
 * SMS code read back from the test server. It hands the bind screen's result to the withdraw
 * screen by hand, then withdraws 200. The second test edits user 1310's account, walking the bind
 * screen's checks through submit, which clicks next and returns the last toast.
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

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding an Alipay account from the withdrawal screen, and changing it.
 */
public class SellerBindAlipayActivityTest extends JobTest {

    @Test
    public void boundAlipayAccountTakesTheWithdrawalAndStays() {
        signIn(SELLER, true);
        SellerWithdrawActivity withdraw = openWithdrawal();
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.unbind_alipay_rl).getVisibility());
        // An unbound seller sees the unbound row, and clicking it starts the bind screen with the
        // account holder's real name as an extra.
        withdraw.findViewById(R.id.unbind_alipay_rl).performClick();
        Intent request = nextStarted(withdraw);
        assertEquals("林晓叶", request.getStringExtra("real_name"));

        SellerBindAlipayActivity bind = launch(SellerBindAlipayActivity.class, request);
        assertEquals("绑定支付宝", text(bind, R.id.common_navigation_title));
        ((EditText) bind.findViewById(R.id.bind_alipay_account_et)).setText("linxiaoye@example.com");
        // The code has to be requested first: get-code sends it, and after settle() server.smsCode
        // returns what was sent to the seller's number.
        bind.findViewById(R.id.bind_get_code_btn).performClick();
        settle();
        ((EditText) bind.findViewById(R.id.bind_code_et)).setText(server.smsCode("13800138000"));
        bind.findViewById(R.id.bind_next_step_btn).performClick();
        settle();
        // A well-formed account with the right code finishes the bind screen.
        assertTrue(bind.isFinishing());

        // Robolectric does not deliver the result by itself, so the bind screen's result code and
        // intent are passed to the withdraw screen for this request, as onActivityResult would
        // receive them.
        shadowOf(withdraw).receiveResult(request, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // The account is shown masked, keeping the first three characters and the domain, and the
        // Alipay box is ticked so the withdrawal goes to it.
        assertEquals("lin***@example.com", text(withdraw, R.id.withdraw_alipay_account));
        assertTrue(((CheckBox) withdraw.findViewById(R.id.withdraw_alipay_cb)).isChecked());
        ((EditText) withdraw.findViewById(R.id.seller_withdraw_balance_et)).setText("200");
        withdraw.findViewById(R.id.withdraw_sure_tv).performClick();
        settle();
        // The confirm click starts the result screen, which shows ¥200.00 and the same masked
        // account.
        SellerWithdrawFundsStateActivity result = launch(SellerWithdrawFundsStateActivity.class, nextStarted(withdraw));
        assertEquals("¥200.00", text(result, R.id.withdraw_result_amount_tv));
        assertEquals("lin***@example.com", text(result, R.id.withdraw_result_account_tv));

        SellerWithdrawActivity again = openWithdrawal();
        assertEquals(View.VISIBLE, again.findViewById(R.id.has_binded_alipay_ll).getVisibility());
        assertEquals("林晓叶", text(again, R.id.withdraw_alipay_name));
        // Reopened, the bound block shows and today's cash reads 1080.50, which is the 1280.50
        // balance less the 200 just withdrawn.
        assertEquals("¥1080.50", text(again, R.id.withdraw_today_cash_tv));
    }

    @Test
    public void changingTheAccountChecksItAndItsCode() {
        // User 1310 already has an account, so the edit icon opens the same bind screen in edit
        // mode with the account filled in.
        signIn("1310", true);
        SellerWithdrawActivity withdraw = openWithdrawal();
        withdraw.findViewById(R.id.iv_alipay_edit).performClick();
        SellerBindAlipayActivity edit = launch(SellerBindAlipayActivity.class, nextStarted(withdraw));
        assertEquals("修改支付宝", text(edit, R.id.common_navigation_title));
        EditText account = (EditText) edit.findViewById(R.id.bind_alipay_account_et);
        EditText code = (EditText) edit.findViewById(R.id.bind_code_et);
        assertEquals("xiaowei@example.com", account.getText().toString());

        account.setText("");
        // The checks run in order: an empty account, then a malformed one, then, for a
        // phone-number account, the code, which fails while none has been sent.
        assertEquals("请输入支付宝账号", submit(edit));
        account.setText("xiaowei");
        assertEquals("支付宝账号有误", submit(edit));
        account.setText("13611112222");
        assertEquals("验证码错误", submit(edit));
        edit.findViewById(R.id.bind_get_code_btn).performClick();
        settle();
        String sent = server.smsCode("13600136000");
        // To be sure the code is wrong, the test types whichever of two six-digit strings differs
        // from the one sent: 111111 if 000000 was sent, otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", submit(edit));
        // A rejected code leaves the screen open.
        assertFalse(edit.isFinishing());

        code.setText(sent);
        submit(edit);
        // With the sent code the edit succeeds, its result intent carries card_id "3", and a
        // reopened withdraw screen shows the new account with its middle four digits hidden.
        assertEquals("3", shadowOf(edit).getResultIntent().getStringExtra("card_id"));
        assertEquals("136****2222", text(openWithdrawal(), R.id.withdraw_alipay_account));
    }

    private SellerWithdrawActivity openWithdrawal() {
        SellerBalanceActivity balance = launch(SellerBalanceActivity.class);
        balance.findViewById(R.id.ll_private).performClick();
        return launch(SellerWithdrawActivity.class, nextStarted(balance));
    }

    /**
     * Every submit waits with settle(), so checks made on the spot and checks that need a server
     * answer are read the same way.
     */
    private static String submit(SellerBindAlipayActivity bind) {
        bind.findViewById(R.id.bind_next_step_btn).performClick();
        settle();
        return lastToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
