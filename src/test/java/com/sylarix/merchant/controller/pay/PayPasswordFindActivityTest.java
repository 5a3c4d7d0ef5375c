/*
 * Drives the forgotten-pay-password path end to end on Robolectric. A confirm screen asks for the
 * pay password, and the input screen opens the reset screen. Each finished screen's result code
 * and intent are handed back to its opener with receiveResult, as the system would. The first test
 * proves the reset by paying with the new password. The second checks the refusals the reset
 * screen gives before and after asking the server. Each click that reaches the server is followed
 * by settle() before its outcome is checked.
 */
package com.sylarix.merchant.controller.pay;

import android.app.Activity;
import android.widget.EditText;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.OrderConfirmNoCarActivity;
import com.sylarix.merchant.controller.order.PurchaseScreens;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static com.sylarix.merchant.controller.order.PurchaseScreens.text;
import static com.sylarix.merchant.controller.pay.PayPasswordInputActivityTest.buy;
import static com.sylarix.merchant.controller.pay.PayPasswordInputActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Resetting a forgotten pay password: 忘记密码？ on the pay password screen opens
 * PayPasswordFindActivity, which sets a new one with the code sent to the account's mobile; the new
 * password then pays.
 */
public class PayPasswordFindActivityTest extends JobTest {

    /**
     * The account's mobile as loggedInAs records it. The reset screen hides its fourth to seventh
     * digits, so 13800138000 shows as 138****8000. The SMS code is read back for this number.
     */
    private static final String MOBILE = "13800138000";

    @Test
    public void sellerResetsThePayPasswordAndPaysWithTheNewOne() {
        signIn(SELLER, true);
        PurchaseScreens.loggedInAs(MOBILE, true);
        OrderConfirmNoCarActivity confirm = launch(OrderConfirmNoCarActivity.class, buy("5402", "1"));
        confirm.findViewById(R.id.btn_submit_order).performClick();
        // Kept so that its intent can be passed back with the input screen's result at the end of
        // the test.
        ShadowActivity.IntentForResult askedPassword = shadowOf(confirm).getNextStartedActivityForResult();
        PayPasswordInputActivity input = launch(PayPasswordInputActivity.class, askedPassword.intent);

        input.findViewById(R.id.tv_password_forget).performClick();
        ShadowActivity.IntentForResult askedReset = shadowOf(input).getNextStartedActivityForResult();
        assertEquals(PayPasswordFindActivity.class.getName(), askedReset.intent.getComponent().getClassName());
        PayPasswordFindActivity find = launch(PayPasswordFindActivity.class, askedReset.intent);
        assertEquals("请输入138****8000收到的验证码", text(find.findViewById(R.id.tv_mobile)));
        // The code has to be requested and settled before server.smsCode can return it for the
        // fill below.
        find.findViewById(R.id.btn_get_code).performClick();
        settle();
        fill(find, "112233", "112233", server.smsCode(MOBILE));
        find.findViewById(R.id.btn_sure).performClick();
        settle();
        assertTrue(find.isFinishing());
        // Returns the reset screen's outcome to the input screen under the intent it was started
        // with. The success toast is checked only after that.
        shadowOf(input).receiveResult(askedReset.intent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());
        assertEquals("支付密码设置成功", lastToast());

        // Typing the new password finishes the input screen, and its result then goes to the
        // confirm screen. The 支付成功 toast shows the server took the new password.
        type(input, "112233");
        shadowOf(confirm).receiveResult(askedPassword.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        settle();
        assertEquals("支付成功", lastToast());
    }

    @Test
    public void theNewPasswordIsTypedTwiceAndNeedsTheCodeSent() {
        signIn(SELLER, true);
        PurchaseScreens.loggedInAs(MOBILE, true);
        PayPasswordFindActivity find = launch(PayPasswordFindActivity.class);
        // An empty confirmation and a differing one (112233 against 112234) both give 请再次输入支付密码.
        // Both are checked without settle(), so the refusal comes straight from the click.
        fill(find, "112233", "", "123456");
        find.findViewById(R.id.btn_sure).performClick();
        assertEquals("请再次输入支付密码", lastToast());
        fill(find, "112233", "112234", "123456");
        find.findViewById(R.id.btn_sure).performClick();
        assertEquals("请再次输入支付密码", lastToast());

        // no code was asked for: whatever is typed is wrong
        fill(find, "112233", "112233", "123456");
        find.findViewById(R.id.btn_sure).performClick();
        settle();
        assertEquals("验证码错误", lastToast());
        // The screen stays open after a refused code so the user can try again.
        assertTrue(!find.isFinishing());
    }

    /**
     * All three fields are set on every call, so a new attempt overwrites the values of the last
     * one.
     */
    private static void fill(Activity screen, String password, String again, String code) {
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        ((EditText) screen.findViewById(R.id.et_pwd_confrim)).setText(again);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
    }
}
