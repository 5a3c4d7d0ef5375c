/*
 * Logs in on the password page and checks the result. The success test checks that home opens, the
 * log-in screen finishes, and the session's access token is also saved in the user_file
 * preferences. The refusal test walks the checks in their order: empty account, non-phone account,
 * missing password, then a wrong password refused by the server.
 */
package com.sylarix.merchant.controller.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.IndexActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Log in with account and password on the log-in screen's password page.
 */
public class PasswordLoginTest extends LoginSteps {

    @Test
    public void sellerLogsInWithPhoneAndPassword() {
        LoginActivity login = logIn("13800138000", "abc123");

        // Success means home is started and the log-in screen closes.
        assertEquals(IndexActivity.class.getName(), opened(login));
        assertTrue(login.isFinishing());
        assertTrue(UserSession.isSellerLoggedIn());
        // The token is expected both in memory in UserSession and under access_token in the
        // private user_file preferences.
        SharedPreferences session = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_file", Context.MODE_PRIVATE);
        assertEquals(UserSession.accessToken, session.getString("access_token", null));
    }

    @Test
    public void mistakesAreRefusedOnTheScreenOrByTheServer() {
        LoginActivity login = launch(LoginActivity.class);
        View page = page(login, AccountPasswordLoginNewFragment.class);
        View submit = page.findViewById(R.id.login_submit);

        // The first three refusals come from checks on the screen, so their toasts are read
        // without settle.
        submit.performClick();
        assertEquals(login.getString(R.string.please_input_the_phone_number), lastToast());

        // An e-mail address is refused as an account because the page accepts phone numbers only.
        type(page, R.id.login_input_account_et, "seller@example.com");
        submit.performClick();
        assertEquals(login.getString(R.string.error_phone), lastToast());

        type(page, R.id.login_input_account_et, "13800138000");
        submit.performClick();
        assertEquals(login.getString(R.string.please_input_password), lastToast());

        // Only the wrong password reaches the server, so this step needs settle, and the toast is
        // the server's message.
        type(page, R.id.login_input_code_et, "abc124");
        submit.performClick();
        settle();
        assertEquals("账号或密码错误", lastToast());
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());
        assertFalse(UserSession.isLoggedIn());
    }
}
