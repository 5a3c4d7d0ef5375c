/*
 * Drives binding and unbinding of e-mail and mobile from the profile screen through the
 * SettingSteps helpers, reading the codes the test server records for each address. Tapping a
 * bound e-mail opens an unbind confirmation. Tapping an unbound one opens BindEmileOrPhone, unless
 * the account has no mobile, in which case the window asks for a mobile first and its confirm
 * opens the mobile binding. Each result is checked on the open profile after backTo and again on a
 * freshly opened profile, so the server's state is read back.
 */
package com.sylarix.merchant.controller.setting;

import com.sylarix.merchant.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Binding and unbinding the e-mail address and the mobile from the profile, with the codes
 * the server sends to them. Users without a mobile: 1003 (signed in with WeChat) and 1401.
 */
public class BindEmileOrPhoneTest extends SettingSteps {

    @Test
    public void sellerUnbindsTheEmailAndBindsAnother() {
        MineInfoActivity info = profile(sellerCentre(SELLER, true));
        click(info, R.id.rl_email_bind);
        // With an e-mail already bound, tapping the row opens a confirm window whose sure button
        // unbinds it.
        tapInWindow(info, R.id.tv_sure);
        assertEquals("解绑成功", lastToast());
        assertEquals("未绑定", text(info, R.id.tv_email_bind));

        click(info, R.id.rl_email_bind);
        BindEmileOrPhone bind = follow(info, BindEmileOrPhone.class);
        assertEquals("绑定邮箱", text(bind, R.id.common_navigation_title));
        type(bind, R.id.bind_input_account_et, "shop@example.com");
        click(bind, R.id.bind_get_code);
        // server.smsCode reads the code sent to that address, so the test types the real code.
        type(bind, R.id.bind_input_code_et, server.smsCode("shop@example.com"));
        click(bind, R.id.bind_submit);
        assertEquals("绑定成功", lastToast());
        assertTrue(bind.isFinishing());
        // backTo returns to the profile, which shows the new address without being reopened.
        backTo(info);
        assertEquals("shop@example.com", text(info, R.id.tv_email_bind));

        // A fresh profile from sellerCentre() shows the address the server now holds.
        assertEquals("shop@example.com", text(profile(sellerCentre()), R.id.tv_email_bind));
    }

    @Test
    public void anEmailIsOnlyUnboundOnceAPhoneIsBound() {
        MineInfoActivity info = profile(sellerCentre("1003", false));
        assertEquals("未绑定", text(info, R.id.tv_phone_bind));
        click(info, R.id.rl_email_bind);
        BindEmileOrPhone email = follow(info, BindEmileOrPhone.class);
        type(email, R.id.bind_input_account_et, "wx1003@example.com");
        click(email, R.id.bind_get_code);
        type(email, R.id.bind_input_code_et, server.smsCode("wx1003@example.com"));
        click(email, R.id.bind_submit);
        backTo(info);

        // On an account with an e-mail but no mobile, the row no longer unbinds; it asks for a
        // mobile first.
        click(info, R.id.rl_email_bind);
        assertEquals("请先绑定手机，再绑定邮箱", windowText(info, R.id.txt_msg_first));
        tapInWindow(info, R.id.tv_sure);
        BindEmileOrPhone phone = follow(info, BindEmileOrPhone.class);
        assertEquals("绑定手机", text(phone, R.id.common_navigation_title));
        type(phone, R.id.bind_input_account_et, "13712345678");
        click(phone, R.id.bind_get_code);
        type(phone, R.id.bind_input_code_et, server.smsCode("13712345678"));
        click(phone, R.id.bind_submit);
        assertEquals("绑定成功", lastToast());
        backTo(info);
        // The shown mobile keeps the first two and the last two digits and masks the seven
        // between.
        assertEquals("13*******78", text(info, R.id.tv_phone_bind));
        click(info, R.id.rl_phone_bind);
        // Tapping a bound mobile starts ChangeMobileActivity with the full number as the mobile
        // extra.
        assertEquals("13712345678", opened(info, ChangeMobileActivity.class).getStringExtra("mobile"));

        // With a mobile bound, the same tap now unbinds the e-mail.
        click(info, R.id.rl_email_bind);
        tapInWindow(info, R.id.tv_sure);
        assertEquals("解绑成功", lastToast());
        MineInfoActivity again = profile(sellerCentre());
        assertEquals("13*******78", text(again, R.id.tv_phone_bind));
        assertEquals("未绑定", text(again, R.id.tv_email_bind));
    }

    @Test
    public void bindingChecksTheNumberAndTheCode() {
        MineInfoActivity info = profile(sellerCentre("1401", false));
        click(info, R.id.rl_phone_bind);
        BindEmileOrPhone bind = follow(info, BindEmileOrPhone.class);
        click(bind, R.id.bind_get_code);
        // Requesting a code checks the number first: empty, then too short, then already on
        // record.
        assertEquals("请输入手机号", lastToast());
        type(bind, R.id.bind_input_account_et, "1371234");
        click(bind, R.id.bind_get_code);
        assertEquals("手机号格式有误", lastToast());
        type(bind, R.id.bind_input_account_et, "13900139000");
        click(bind, R.id.bind_get_code);
        assertEquals("记录已存在", lastToast());

        type(bind, R.id.bind_input_account_et, "13755556666");
        click(bind, R.id.bind_get_code);
        click(bind, R.id.bind_submit);
        assertEquals("请输入验证码", lastToast());
        String code = server.smsCode("13755556666");
        // Types a code that surely differs from the one sent: 111111 if the sent code is 000000,
        // else 000000.
        type(bind, R.id.bind_input_code_et, "000000".equals(code) ? "111111" : "000000");
        click(bind, R.id.bind_submit);
        assertEquals("验证码错误", lastToast());
        // A wrong code leaves the binding screen open.
        assertFalse(bind.isFinishing());
    }
}
