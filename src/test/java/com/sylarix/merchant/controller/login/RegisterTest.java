/*
 * Registers a new phone number, then sets a nickname and e-mail on the success screen and logs in
 * with the new password. The final check shows the nickname reaching the messaging profile stored
 * under the user's id. The refusal test covers a phone that is already registered, a password too
 * short for the screen, and a wrong code refused by the server.
 */
package com.sylarix.merchant.controller.login;

import android.content.Context;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.im.imutil.ConversationUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Register a new account from the log-in screen, set nickname and e-mail, then log in with
 * it.
 */
public class RegisterTest extends LoginSteps {

    @Test
    public void newUserRegistersSetsNicknameAndLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        // The title bar's right item opens registration, and the log-in screen finishes when it
        // does.
        click(login, R.id.common_navigation_title_right);
        RegesiterActivty register = (RegesiterActivty) openNext(login);
        assertTrue(login.isFinishing());

        type(register, R.id.register_input_phone_et, "13500135800");
        click(register, R.id.register_get_code);
        // The code is read from the server after the get-code click has settled.
        type(register, R.id.register_input_code_et, server.smsCode("13500135800"));
        type(register, R.id.register_input_password_et, "newpass1");
        click(register, R.id.login_submit);
        assertEquals(register.getString(R.string.register_success), lastToast());

        RegisterSuccessActivity success = (RegisterSuccessActivity) openNext(register);
        type(success, R.id.register_success_input_nick_name, "新来的店主");
        type(success, R.id.register_success_input_emile, "newcomer@example.com");
        click(success, R.id.login_submit);
        // After the profile is saved the user is told to log in and is sent back to the log-in
        // screen instead of home.
        assertEquals(success.getString(R.string.please_login), lastToast());
        assertEquals(LoginActivity.class.getName(), opened(success));

        assertEquals(IndexActivity.class.getName(), opened(logIn("13500135800", "newpass1")));
        // The IM identity is read from the private user_im preferences and then used to look up
        // the nickname the messaging side holds.
        String me = RuntimeEnvironment.getApplication().getSharedPreferences("user_im", Context.MODE_PRIVATE)
                .getString("user_identify", null);
        assertEquals("新来的店主", ConversationUtil.getNickname(me));
    }

    @Test
    public void registeredPhoneWrongCodeAndShortPasswordAreRefused() {
        RegesiterActivty register = launch(RegesiterActivty.class);

        type(register, R.id.register_input_phone_et, "13800138000");
        click(register, R.id.register_get_code);
        // An account already registered gets the log-in-directly toast and no code is recorded.
        assertEquals(register.getString(R.string.the_account_is_registered_please_log_in_directly), lastToast());
        assertNull(server.smsCode("13800138000"));

        type(register, R.id.register_input_phone_et, "13500135801");
        click(register, R.id.register_get_code);
        String code = server.smsCode("13500135801");
        type(register, R.id.register_input_code_et, code);
        // The five-character "abc12" is refused by the screen's own check, while the six-character
        // "abc123" below gets past it to the server.
        type(register, R.id.register_input_password_et, "abc12");
        click(register, R.id.login_submit);
        assertEquals(register.getString(R.string.error_password), lastToast());

        // With a valid password, only the wrong code is left to cause the refusal.
        type(register, R.id.register_input_code_et, code.equals("000000") ? "000001" : "000000");
        type(register, R.id.register_input_password_et, "abc123");
        click(register, R.id.login_submit);
        assertEquals("验证码错误", lastToast());
        assertNull(nextStarted(register));
        assertFalse(register.isFinishing());
    }
}
