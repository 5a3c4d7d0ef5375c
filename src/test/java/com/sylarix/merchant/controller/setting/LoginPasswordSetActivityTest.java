/*
 * Covers setting a first log-in password for users who have none. openSet taps the settings'
 * password row and checks that the intent carries pass_status 0 and nation_code "86", then starts
 * the set screen. Step one sends a code to the bound mobile, and only a correct code reveals step
 * two and the password field. The settings row then changes from 未设置 to 修改登录密码, which needs backTo
 * so the settings resume and read the state again.
 */
package com.sylarix.merchant.controller.setting;

import android.content.Intent;
import android.view.View;

import com.sylarix.merchant.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Setting a log-in password from the settings, for users who log in by SMS code and have
 * none (1601, 1602): a code to the bound mobile first, then the password.
 */
public class LoginPasswordSetActivityTest extends SettingSteps {

    @Test
    public void userWithoutPasswordSetsOne() {
        SettingActivity settings = settings(sellerCentre("1601", false));
        assertEquals("未设置", text(settings, R.id.tv_password_state));
        LoginPasswordSetActivity set = openSet(settings);
        assertEquals("设置登录密码", text(set, R.id.common_navigation_title));
        // 13600136601 is shown masked to its first two and last two digits.
        assertEquals("13*******01", text(set, R.id.et_phone));

        click(set, R.id.login_get_code);
        // The code is looked up under the full number, since the field only shows it masked.
        type(set, R.id.et_code, server.smsCode("13600136601"));
        click(set, R.id.btn_next_step);
        assertEquals(View.VISIBLE, set.findViewById(R.id.rl_step_two).getVisibility());
        // Once step two shows, the next-step button is hidden and btn_sure submits the password.
        assertEquals(View.GONE, set.findViewById(R.id.btn_next_step).getVisibility());
        type(set, R.id.et_password, "sms12345");
        click(set, R.id.btn_sure);
        assertEquals("密码设置成功", lastToast());
        assertTrue(set.isFinishing());

        // The settings read the password state again only on resume, so the set screen's closing
        // is replayed as pause and resume.
        backTo(settings);
        assertEquals("修改登录密码", text(settings, R.id.tv_password_state));
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginPasswordSetActivity set = openSet(settings(sellerCentre("1602", false)));
        click(set, R.id.login_get_code);
        String code = server.smsCode("13600136602");
        // A code certain to differ from the one sent: 111111 if the server sent 000000, otherwise
        // 000000.
        type(set, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        assertTrue(set.findViewById(R.id.btn_next_step).isEnabled());
        click(set, R.id.btn_next_step);
        // A refused code empties the code field, disables next-step again and leaves step two
        // hidden.
        assertEquals("请先获取验证码", lastToast());
        assertEquals("", text(set, R.id.et_code));
        assertFalse(set.findViewById(R.id.btn_next_step).isEnabled());
        assertEquals(View.GONE, set.findViewById(R.id.rl_step_two).getVisibility());
    }

    /** The password row of the settings, for a user without a password. */
    private LoginPasswordSetActivity openSet(SettingActivity settings) {
        click(settings, R.id.rl_password);
        Intent intent = opened(settings, LoginPasswordSetActivity.class);
        // pass_status 0 marks a user without a password; the update tests see 1. The nation code
        // travels without the plus.
        assertEquals(0, intent.getIntExtra("pass_status", -1));
        assertEquals("86", intent.getStringExtra("nation_code"));
        return open(LoginPasswordSetActivity.class, intent);
    }
}
