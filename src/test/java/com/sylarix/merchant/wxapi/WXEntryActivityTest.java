/*
 * Checks WeChat log-in using replies built the way the WeChat SDK delivers them. An ERR_OK reply
 * carrying a code must log the user in and open WxBindPhoneActivity with the session's access
 * token and type 2. It must also finish WXEntryActivity. An ERR_USER_CANCEL reply must finish it
 * with no next screen and nobody logged in. weChatAnswers builds each reply through the SDK's
 * message channel and returns the intent that would start WXEntryActivity.
 */
package com.sylarix.merchant.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.login.AccountPasswordLoginNewFragment;
import com.sylarix.merchant.controller.login.LoginActivity;
import com.sylarix.merchant.controller.login.LoginSteps;
import com.sylarix.merchant.controller.login.WxBindPhoneActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in with WeChat. There is no WeChat app here: the log-in screen's WeChat button finds
 * none; WeChat's answer (an authorization code) is handed to WXEntryActivity the way WeChat hands
 * it, through the WeChat SDK's message channel.
 */
public class WXEntryActivityTest extends LoginSteps {

    @Test
    public void weChatAccountLogsInAndIsAskedToBindAMobile() {
        LoginActivity login = launch(LoginActivity.class);
        page(login, AccountPasswordLoginNewFragment.class).findViewById(R.id.iv_wxlogin).performClick();
        assertEquals("用户未安装微信", lastToast());
        // The log-in screen closes even though no WeChat app was found, so the test launches
        // WXEntryActivity itself with the reply built below.
        assertTrue(login.isFinishing());

        WXEntryActivity entry = launch(WXEntryActivity.class, weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-auth-1003"));

        assertTrue(UserSession.isLoggedIn());
        Intent next = nextStarted(entry);
        assertEquals(WxBindPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UserSession.accessToken, next.getStringExtra("token"));
        assertEquals(2, next.getIntExtra("type", 0));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void cancelledInWeChatLogsNobodyIn() {
        WXEntryActivity entry = launch(WXEntryActivity.class, weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null));

        assertTrue(entry.isFinishing());
        assertNull(nextStarted(entry));
        assertFalse(UserSession.isLoggedIn());
    }

    /** The intent WeChat opens the app's WXEntryActivity with, carrying its answer to the log-in. */
    private static Intent weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test_neng";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The SDK's intent handler checks for this token key before it accepts an intent as a
        // message from WeChat.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // Under Robolectric, send only records the activity intent it would start in the target
        // package; the next line takes that intent back for the test to launch.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }
}
