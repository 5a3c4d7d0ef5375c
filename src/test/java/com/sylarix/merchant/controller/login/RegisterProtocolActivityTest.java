/*
 * Opens the registration agreement from the registration screen and checks the title and the
 * address its WebView loads.
 */
package com.sylarix.merchant.controller.login;

import android.webkit.WebView;

import com.sylarix.merchant.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Read the registration agreement from the registration screen.
 */
public class RegisterProtocolActivityTest extends LoginSteps {

    @Test
    public void agreementOpensFromRegistration() {
        // The registration screen is launched directly, not reached through log-in.
        RegesiterActivty register = launch(RegesiterActivty.class);
        click(register, R.id.register_protocol_tv);

        RegisterProtocolActivity agreement = (RegisterProtocolActivity) openNext(register);
        assertEquals(agreement.getString(R.string.terms_of_service_and_agreement),
                text(agreement.getWindow().getDecorView(), R.id.common_navigation_title));
        WebView page = (WebView) agreement.findViewById(R.id.register_protocol_webview);
        // The shadow reports the last URL the WebView loaded, which must be the server's agreement
        // page.
        assertEquals("http://wechat.merchant.example/?c=index&a=app_protocol", shadowOf(page).getLastLoadedUrl());
    }
}
