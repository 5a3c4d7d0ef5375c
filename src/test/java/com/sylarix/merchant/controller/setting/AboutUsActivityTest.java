/*
 * Opens the settings from the seller centre with the SettingSteps helpers, taps about us, and
 * checks the screen's title and the URL its web view loaded.
 */
package com.sylarix.merchant.controller.setting;

import android.webkit.WebView;

import com.sylarix.merchant.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 'About us', opened from the settings: the platform's page in a web view.
 */
public class AboutUsActivityTest extends SettingSteps {

    @Test
    public void sellerReadsAboutUs() {
        SettingActivity settings = settings(sellerCentre(SELLER, true));
        click(settings, R.id.rl_about_us);
        AboutUsActivity about = follow(settings, AboutUsActivity.class);
        assertEquals("关于我们", text(about, R.id.common_navigation_title));
        // Compared with the shadow's last loaded URL, so only the requested address is checked,
        // not the page content.
        assertEquals("http://wechat.shop.example/?c=index&a=app_about",
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
