/*
 * Covers changing the log-in password with the old one and resetting a forgotten one by SMS. Every
 * flow starts from the settings' password row through openUpdate, and it can start again on the
 * same settings screen because follow drains the record of started screens. The forgotten-password
 * link closes the update screen and hands the bound mobile to ForgetPasswordActivity. That screen
 * shows the area code and a masked number, takes a code, then a new password. Each test proves the
 * new password either by a later change that accepts it as the old one or by logging in with it.
 */
package com.sylarix.merchant.controller.setting;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.login.AccountPasswordLoginNewFragment;
import com.sylarix.merchant.controller.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Changing the log-in password from the settings with the old one, or, forgotten, resetting
 * it with a code to the bound mobile (also one of another country code). Seed password of the
 * users: abc123.
 */
public class LoginPasswordUpdateActivityTest extends SettingSteps {

    @Test
    public void buyerChangesThePasswordAndTheOldOneNoLongerWorks() {
        // The buyer signs in as a non-seller but has a password, so the row opens the update
        // screen.
        SettingActivity settings = settings(sellerCentre(BUYER, false));
        LoginPasswordUpdateActivity update = openUpdate(settings);
        assertEquals("修改登录密码", text(update, R.id.common_navigation_title));
        type(update, R.id.et_old_password, "abc123");
        type(update, R.id.et_new_password, "qwe456");
        click(update, R.id.btn_sure);
        assertEquals("密码设置成功", lastToast());
        assertTrue(update.isFinishing());

        // A second update screen from the same settings; the old password abc123 is now refused
        // and this screen stays open.
        LoginPasswordUpdateActivity again = openUpdate(settings);
        type(again, R.id.et_old_password, "abc123");
        type(again, R.id.et_new_password, "zxc789");
        click(again, R.id.btn_sure);
        assertEquals("原密码错误", lastToast());
        assertFalse(again.isFinishing());
        // Only the old-password field is retyped; the new-password field still holds zxc789, which
        // becomes the buyer's password.
        type(again, R.id.et_old_password, "qwe456");
        click(again, R.id.btn_sure);
        assertEquals("密码设置成功", lastToast());
    }

    @Test
    public void sellerResetsTheForgottenPasswordBySms() {
        SettingActivity settings = settings(sellerCentre(SELLER, true));
        LoginPasswordUpdateActivity update = openUpdate(settings);
        // The forgotten link finishes the update screen and starts the reset screen with the bound
        // mobile as its "mobile" extra.
        click(update, R.id.tv_forget_password);
        assertTrue(update.isFinishing());
        Intent intent = opened(update, ForgetPasswordActivity.class);
        assertEquals("13800138000", intent.getStringExtra("mobile"));
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, intent);
        assertEquals("找回密码", text(forget, R.id.common_navigation_title));
        assertEquals("+86", text(forget, R.id.area_code_tv));
        assertEquals("13*******00", text(forget, R.id.et_phone));

        click(forget, R.id.login_get_code);
        type(forget, R.id.et_code, server.smsCode("13800138000"));
        click(forget, R.id.btn_next_step);
        assertEquals(View.VISIBLE, forget.findViewById(R.id.rl_step_two).getVisibility());
        type(forget, R.id.et_password, "new789");
        click(forget, R.id.btn_sure);
        assertEquals("密码设置成功", lastToast());
        assertTrue(forget.isFinishing());

        // Accepting new789 as the old password proves the reset took. The test then sets the seed
        // password abc123 back.
        LoginPasswordUpdateActivity check = openUpdate(settings);
        type(check, R.id.et_old_password, "new789");
        type(check, R.id.et_new_password, "abc123");
        click(check, R.id.btn_sure);
        assertEquals("密码设置成功", lastToast());
    }

    @Test
    public void aUserOfAnotherCountryCodeResetsThePasswordBySmsAndLogsInWithIt() {
        // User 1603's mobile 61234567 is bound under +852.
        SettingActivity settings = settings(sellerCentre("1603", false));
        LoginPasswordUpdateActivity update = openUpdate(settings);
        click(update, R.id.tv_forget_password);
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, opened(update, ForgetPasswordActivity.class));
        assertEquals("+852", text(forget, R.id.area_code_tv));
        click(forget, R.id.login_get_code);
        // The code is looked up under the number without its country code.
        type(forget, R.id.et_code, server.smsCode("61234567"));
        click(forget, R.id.btn_next_step);
        type(forget, R.id.et_password, "new789");
        click(forget, R.id.btn_sure);
        assertEquals("密码设置成功", lastToast());
        assertTrue(forget.isFinishing());

        // the log-in screen opens with the country code the user's last log-in stored
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("nation_code", "852").commit();
        // The log-in screen starts fresh and reads the stored 852 on its creation.
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Only the account-and-password page is filled: the mobile goes into the account field and
        // new789 into the page's second field, then it submits.
        for (Fragment page : login.getFragmentManager().getFragments()) {
            if (page instanceof AccountPasswordLoginNewFragment) {
                ((EditText) page.getView().findViewById(R.id.login_input_account_et)).setText("61234567");
                ((EditText) page.getView().findViewById(R.id.login_input_code_et)).setText("new789");
                page.getView().findViewById(R.id.login_submit).performClick();
            }
        }
        // The log-in screen finishing means the server accepted 61234567 with the new password
        // under 852.
        settle();
        assertTrue(login.isFinishing());
    }

    /** The password row of the settings, for a user with a password. */
    private LoginPasswordUpdateActivity openUpdate(SettingActivity settings) {
        // Follows the intent the row started; for a user with a password that is the update
        // screen.
        click(settings, R.id.rl_password);
        return follow(settings, LoginPasswordUpdateActivity.class);
    }
}
