/*
 * Walks the forgotten-password flow. The account typed on the log-in page is carried to the find
 * screen, a code is requested, and the code the server recorded is read back and submitted. The
 * flow then goes on to the set-password screen. The first test proves the change by logging in
 * again: the old password opens nothing and the new one reaches home. The second test shows that a
 * wrong code and unequal passwords each keep the user on the same screen.
 */
package com.sylarix.merchant.controller.login;

import android.os.Looper;
import android.view.View;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recover a forgotten password from the log-in screen: a code to the phone, then a new
 * password.
 */
public class FindPasswordTest extends LoginSteps {

    @Test
    public void userSetsANewPasswordAndLogsInWithIt() {
        LoginActivity login = launch(LoginActivity.class);
        View page = page(login, AccountPasswordLoginNewFragment.class);
        type(page, R.id.login_input_account_et, "13900139000");
        // The forget link hands the account typed here to the find screen, as the assertion on the
        // next screen's account field shows.
        page.findViewById(R.id.login_forget_password).performClick();
        FindPasswordActivity find = (FindPasswordActivity) openNext(login);
        View findView = find.getWindow().getDecorView();
        assertEquals("13900139000", text(findView, R.id.find_password_back_input_account_et));
        assertEquals("+86", text(findView, R.id.area_code_tv));

        click(find, R.id.find_password_back_get_code);
        // The code comes from the server's record of the SMS it sent for this number, so this step
        // runs only after the get-code click.
        type(find, R.id.find_password_back_input_code_et, server.smsCode("13900139000"));
        click(find, R.id.find_password_back_submit);

        SettingPasswordActivity set = (SettingPasswordActivity) openNext(find);
        type(set, R.id.setting_password_et, "newpass9");
        type(set, R.id.setting_sure_password_et, "newpass9");
        click(set, R.id.login_submit);
        // The success toast shows before the screen closes.
        assertEquals(set.getString(R.string.password_recovery_is_successful_please_log_in), lastToast());
        // The screen finishes only after a delay. Idling the main looper for 1500 ms runs the
        // delayed step, and without it isFinishing would still be false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(set.isFinishing());

        // Each logIn launches a fresh log-in screen. A null here means the old password opened no
        // screen, and the new one reaches home.
        assertNull(opened(logIn("13900139000", "abc123")));
        assertEquals(IndexActivity.class.getName(), opened(logIn("13900139000", "newpass9")));
    }

    @Test
    public void wrongCodeAndUnequalPasswordsAreRefused() {
        LoginActivity login = launch(LoginActivity.class);
        View page = page(login, AccountPasswordLoginNewFragment.class);
        type(page, R.id.login_input_account_et, "13900139000");
        page.findViewById(R.id.login_forget_password).performClick();
        FindPasswordActivity find = (FindPasswordActivity) openNext(login);

        click(find, R.id.find_password_back_get_code);
        String code = server.smsCode("13900139000");
        // This picks a code certain to differ from the real one: if the real code is "000000" it
        // types "000001", otherwise "000000".
        type(find, R.id.find_password_back_input_code_et, code.equals("000000") ? "000001" : "000000");
        click(find, R.id.find_password_back_submit);
        assertEquals(find.getString(R.string.code_verification_code_error), lastToast());
        assertNull(nextStarted(find));

        // The same real code still works after a wrong attempt, so a failed try does not spend it.
        type(find, R.id.find_password_back_input_code_et, code);
        click(find, R.id.find_password_back_submit);
        SettingPasswordActivity set = (SettingPasswordActivity) openNext(find);
        type(set, R.id.setting_password_et, "newpass9");
        type(set, R.id.setting_sure_password_et, "newpass8");
        click(set, R.id.login_submit);
        assertEquals(set.getString(R.string.error_equal), lastToast());
        // After a mismatch the first password field is emptied and the screen stays open.
        assertEquals("", text(set.getWindow().getDecorView(), R.id.setting_password_et));
        assertFalse(set.isFinishing());
    }
}
