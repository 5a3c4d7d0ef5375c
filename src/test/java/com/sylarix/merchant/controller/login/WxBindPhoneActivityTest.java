/*
 * Binds a mobile to a QQ account on the binding screen reached from QQEmptyLoginActivity. Each
 * test uses its own union id so that the accounts do not interfere. After a successful bind, a
 * second QQ log-in with the same union id goes straight home. The refusal test covers an empty
 * phone, a mobile already in use, which gets no code, and a wrong code.
 */
package com.sylarix.merchant.controller.login;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Bind a mobile after a QQ or WeChat log-in (here after QQ: WeChat's log-in leads to the same
 * screen, see WXEntryActivityTest).
 */
public class WxBindPhoneActivityTest extends LoginSteps {

    @Test
    public void userBindsAMobileAndLaterLogInsGoStraightHome() {
        // openNext follows the QQ screen to the binding screen it started.
        WxBindPhoneActivity bind = (WxBindPhoneActivity) openNext(
                launch(QQEmptyLoginActivity.class, qqSignedIn("qq-union-2601")));
        assertEquals(bind.getString(R.string.bind_phone), text(bind.getWindow().getDecorView(), R.id.common_navigation_title));

        type(bind, R.id.bind_input_account_et, "13500135600");
        click(bind, R.id.bind_get_code);
        type(bind, R.id.bind_input_code_et, server.smsCode("13500135600"));
        click(bind, R.id.bind_submit);

        assertEquals("手机号绑定成功", lastToast());
        // A successful bind leads straight home.
        assertEquals(IndexActivity.class.getName(), opened(bind));

        // The same union id now skips binding, so the server kept the link between the QQ account
        // and the mobile.
        QQEmptyLoginActivity again = launch(QQEmptyLoginActivity.class, qqSignedIn("qq-union-2601"));
        assertEquals(IndexActivity.class.getName(), opened(again));
    }

    @Test
    public void emptyPhoneWrongCodeAndAMobileInUseAreRefused() {
        WxBindPhoneActivity bind = (WxBindPhoneActivity) openNext(
                launch(QQEmptyLoginActivity.class, qqSignedIn("qq-union-2602")));

        click(bind, R.id.bind_submit);
        assertEquals(bind.getString(R.string.please_input_the_phone_number), lastToast());

        // This number already belongs to an account, so the server refuses to send a code to it.
        type(bind, R.id.bind_input_account_et, "13800138000");
        click(bind, R.id.bind_get_code);
        assertEquals(bind.getString(R.string.record_already_exists), lastToast());
        assertNull(server.smsCode("13800138000"));

        type(bind, R.id.bind_input_account_et, "13500135601");
        click(bind, R.id.bind_get_code);
        String code = server.smsCode("13500135601");
        // The wrong code is chosen so that it never equals the real one.
        type(bind, R.id.bind_input_code_et, code.equals("000000") ? "000001" : "000000");
        click(bind, R.id.bind_submit);
        assertEquals("验证码错误", lastToast());
        assertNull(nextStarted(bind));
        assertFalse(bind.isFinishing());
    }
}
