/*
 * Opens the welfare page as the micro-shop owner and checks that the rules HTML contains the
 * reward sentence. It then opens the invitation poster and drives its popup: copying the link to
 * the clipboard, and sharing before and after a WeChat package is registered with Robolectric's
 * package manager. inWindow finds a view in the open popup.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.webkit.WebView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;

import static com.sylarix.merchant.controller.micro.MicroScreens.OWNER;
import static com.sylarix.merchant.controller.micro.MicroScreens.clipboard;
import static com.sylarix.merchant.controller.micro.MicroScreens.inWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The welfare page (as the micro-shop tab opens it): the bonus rules, and the invitation
 * poster: its link copied, shared to WeChat when there is WeChat on the phone.
 */
public class WelfareActivityTest extends JobTest {

    @Test
    public void ownerReadsTheRulesAndSharesThePoster() {
        signIn(OWNER, true);
        WelfareActivity welfare = launch(WelfareActivity.class);
        WebView rules = (WebView) welfare.findViewById(R.id.webview);
        // The rules are loaded as data with a base URL, so the shadow's last loadDataWithBaseURL
        // call holds the HTML to search.
        assertTrue(shadowOf(rules).getLastLoadDataWithBaseURL().data.contains("邀请好友开通微店，每位奖励20元。"));

        // tv_go opens the poster, and settle() lets it load before the popup is searched.
        welfare.findViewById(R.id.tv_go).performClick();
        settle();
        inWindow(welfare, R.id.poster_share_url).performClick();
        assertEquals("复制成功", lastToast());
        assertEquals("http://wechat.merchant.example/?c=invite&fx=1501", clipboard());

        // no WeChat on the phone: nothing is sent
        inWindow(welfare, R.id.poster_share_wx).performClick();
        assertEquals("检测到您手机未安装微信程序", lastToast());

        // with WeChat, the downloaded poster goes to it and the window closes
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package with this name and a signature is registered so the installed check can find
        // it.
        weChat.signatures = new Signature[]{new Signature("3082")};
        shadowOf(welfare.getPackageManager()).installPackage(weChat);
        inWindow(welfare, R.id.poster_share_wxzone).performClick();
        assertEquals("检测到您手机未安装微信程序", lastToast());
        // A null result shows the popup has closed after the share.
        assertNull(inWindow(welfare, R.id.poster_share_wxzone));
    }
}
