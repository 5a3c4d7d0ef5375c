/*
 * Logs in with a phone code on the log-in screen's code page, which is reached by clicking the
 * phone tab. A code is requested and then read from the server's record of sent SMS. The refusal
 * test shows three cases: an unregistered number gets no code and no record, an empty code is
 * refused on the screen, and a wrong code is refused by the server.
 */
package com.sylarix.merchant.controller.login;

import android.view.View;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.IndexActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Log in with a phone number and the code the server sends to it (the log-in screen's code
 * page).
 */
public class PhoneLoginTest extends LoginSteps {

    @Test
    public void sellerLogsInWithTheCodeSentToThePhone() {
        LoginActivity login = launch(LoginActivity.class);
        // The phone tab has to be clicked before PhoneLoginFragment can be found.
        click(login, R.id.login_tab_phone);
        View page = page(login, PhoneLoginFragment.class);
        type(page, R.id.login_input_account_et, "13800138000");
        page.findViewById(R.id.login_get_code).performClick();
        settle();

        String code = server.smsCode("13800138000");
        // A non-null code proves the server sent an SMS for this number.
        assertNotNull(code);
        type(page, R.id.login_input_code_et, code);
        page.findViewById(R.id.login_submit).performClick();
        settle();

        assertEquals(IndexActivity.class.getName(), opened(login));
        assertTrue(login.isFinishing());
        assertTrue(UserSession.isSellerLoggedIn());
    }

    @Test
    public void unregisteredPhoneGetsNoCodeAndAWrongCodeIsRefused() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.login_tab_phone);
        View page = page(login, PhoneLoginFragment.class);

        // This number is not registered, so the server refuses the request and records no code, as
        // the assertions that follow show.
        type(page, R.id.login_input_account_et, "13500135000");
        page.findViewById(R.id.login_get_code).performClick();
        settle();
        assertEquals("该手机号未注册，请先注册", lastToast());
        assertNull(server.smsCode("13500135000"));

        type(page, R.id.login_input_account_et, "13800138000");
        page.findViewById(R.id.login_get_code).performClick();
        settle();
        // With the code field still empty the screen refuses on its own, so no settle is needed
        // before reading the toast.
        page.findViewById(R.id.login_submit).performClick();
        assertEquals(login.getString(R.string.please_input_code), lastToast());

        String code = server.smsCode("13800138000");
        // The wrong code is chosen so that it can never equal the real one.
        type(page, R.id.login_input_code_et, code.equals("000000") ? "000001" : "000000");
        page.findViewById(R.id.login_submit).performClick();
        settle();
        assertEquals("验证码错误", lastToast());
        assertNull(nextStarted(login));
        assertFalse(UserSession.isLoggedIn());
    }
}
