/*
 * Covers setting a pay password for the first time. An account without one that chooses the
 * balance gets a prompt on 提交订单, and the prompt's button opens the set screen for a result with
 * request code 400. The set screen needs the SMS code fetched for MOBILE, two equal six-digit
 * entries and a right code. Once it finishes with RESULT_OK, the result goes back to the confirm
 * screen, and submitting then asks for the pay password instead. openSetScreen stores the started
 * intent in asked so the first test can return the result under it.
 */
package com.sylarix.merchant.controller.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.OrderConfirmNoCarActivity;
import com.sylarix.merchant.controller.order.PurchaseScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.sylarix.merchant.controller.order.PurchaseScreens.inWindow;
import static com.sylarix.merchant.controller.order.PurchaseScreens.text;
import static com.sylarix.merchant.controller.pay.PayPasswordInputActivityTest.buy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting a pay password: a shop owner without one (李记便利店, balance 500.00) who
 * chooses the balance is asked to set it first; PayPasswordSetActivity sets it with the code sent
 * to the account's mobile, and the next 提交订单 asks for it.
 */
public class PayPasswordSetActivityTest extends JobTest {

    /**
     * The account signed in as; MOBILE is the number it is bound to, shown masked as 133****3003.
     */
    private static final String USER = "1403";
    private static final String MOBILE = "13300133003";

    /** The set screen as the confirm screen started it. */
    private ShadowActivity.IntentForResult asked;

    @Test
    public void ownerWithoutAPayPasswordSetsOneAndIsThenAskedForIt() {
        OrderConfirmNoCarActivity confirm = confirmWithBalance();
        PayPasswordSetActivity set = openSetScreen(confirm);
        assertEquals("请输入133****3003收到的验证码", text(set.findViewById(R.id.tv_mobile)));

        set.findViewById(R.id.btn_get_code).performClick();
        settle();
        fill(set, "246810", "246810", server.smsCode(MOBILE));
        set.findViewById(R.id.btn_sure).performClick();
        settle();
        assertTrue(set.isFinishing());
        // The set screen reports success with RESULT_OK, and that is the code the confirm screen
        // then receives.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        shadowOf(confirm).receiveResult(asked.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        settle();
        assertEquals("支付密码设置成功", lastToast());

        // The same confirm screen now starts the input screen instead of the prompt, so the
        // password took effect without relaunching.
        confirm.findViewById(R.id.btn_submit_order).performClick();
        ShadowActivity.IntentForResult input = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(PayPasswordInputActivity.class.getName(), input.intent.getComponent().getClassName());
    }

    @Test
    public void aPayPasswordIsSixDigitsTypedTwiceWithTheRightCode() {
        signIn(USER, true);
        PurchaseScreens.loggedInAs(MOBILE, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayPasswordSetActivity.class);
        // Launched directly rather than from a confirm screen, with the pay_pwd_forget extra
        // carrying its own key as its value.
        intent.putExtra("pay_pwd_forget", "pay_pwd_forget");
        PayPasswordSetActivity set = launch(PayPasswordSetActivity.class, intent);
        fill(set, "246810", "246811", "123456");
        set.findViewById(R.id.btn_sure).performClick();
        // 246810 against 246811: both are six digits, but they differ.
        assertEquals("两次输入的密码不一致", lastToast());
        fill(set, "2468", "2468", "123456");
        set.findViewById(R.id.btn_sure).performClick();
        // Equal entries of four digits are refused for their length.
        assertEquals("请输入6位数字密码", lastToast());

        set.findViewById(R.id.btn_get_code).performClick();
        settle();
        // Picks a code sure to differ from the one sent. If the server sent 000000 the test types
        // 111111, and otherwise it types 000000.
        String wrong = "000000".equals(server.smsCode(MOBILE)) ? "111111" : "000000";
        fill(set, "246810", "246810", wrong);
        set.findViewById(R.id.btn_sure).performClick();
        settle();
        assertEquals("验证码错误", lastToast());
        // A wrong code leaves the screen open.
        assertTrue(!set.isFinishing());
    }

    /** The direct buy of one box of eggs by the owner, the balance chosen as it comes. */
    private OrderConfirmNoCarActivity confirmWithBalance() {
        signIn(USER, true);
        PurchaseScreens.loggedInAs(MOBILE, true);
        return launch(OrderConfirmNoCarActivity.class, buy("5411", "1"));
    }

    /** 提交订单 shows the unset-password prompt; its button opens the set screen. */
    private PayPasswordSetActivity openSetScreen(OrderConfirmNoCarActivity confirm) {
        confirm.findViewById(R.id.btn_submit_order).performClick();
        // settle() lets the submit's work finish before the prompt window is searched. inWindow
        // looks only in the windows the confirm screen added.
        settle();
        inWindow(confirm, R.id.btn_set).performClick();
        asked = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(PayPasswordSetActivity.class.getName(), asked.intent.getComponent().getClassName());
        // 400 is the request code that the set screen's result comes back under.
        assertEquals(400, asked.requestCode);
        return launch(PayPasswordSetActivity.class, asked.intent);
    }

    /**
     * Same three fields as the reset screen; every call overwrites all of them.
     */
    private static void fill(Activity screen, String password, String again, String code) {
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        ((EditText) screen.findViewById(R.id.et_pwd_confrim)).setText(again);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
    }
}
