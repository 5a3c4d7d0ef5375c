/*
 * Shows that the QQ button on the log-in page ends in an authorization-error toast and opens
 * nothing. It then starts QQEmptyLoginActivity directly with the extras from qqSignedIn and checks
 * that a union id not seen before logs the user in. The mobile-binding screen is then opened with
 * the session token and type 1, and the QQ screen finishes.
 */
package com.sylarix.merchant.controller.login;

import android.content.Intent;
import android.view.View;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.UserSession;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Log in with QQ. QQ's sign-in can't run here (its stand-in answers that QQ is not
 * available); what the app does with QQ's answer runs from QQEmptyLoginActivity, opened with the
 * extras the log-in screen passes it.
 */
public class QQLoginTest extends LoginSteps {

    @Test
    public void qqSignInIsNotAvailableHere() {
        LoginActivity login = launch(LoginActivity.class);
        page(login, AccountPasswordLoginNewFragment.class).findViewById(R.id.iv_qqlogin).performClick();
        settle();

        // The toast reports the authorization error, and no next screen is started.
        assertEquals("授权出错！", lastToast());
        assertNull(nextStarted(login));
    }

    @Test
    public void qqAnswerLogsInANewUserWhoIsAskedToBindAMobile() {
        // A union id unused by any other test stands for a new QQ user.
        QQEmptyLoginActivity empty = launch(QQEmptyLoginActivity.class, qqSignedIn("qq-union-2501"));

        assertTrue(UserSession.isLoggedIn());
        Intent next = nextStarted(empty);
        assertEquals(WxBindPhoneActivity.class.getName(), next.getComponent().getClassName());
        // The binding screen gets the token the log-in just stored in the session.
        assertEquals(UserSession.accessToken, next.getStringExtra("token"));
        assertEquals(1, next.getIntExtra("type", 0));
        assertTrue(empty.isFinishing());
    }
}
