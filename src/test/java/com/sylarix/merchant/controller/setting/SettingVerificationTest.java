/*
 * Checks the verification rows of the settings screen for a personal seller and for a company
 * user. It extends JobTest directly and uses launch and SettleScreens' text and settingsFrom.
 * fromSellerCentre builds the intent the seller centre's gear would start, and each test launches
 * the settings with it. Tapping a row either starts an authentication screen, whose string extras
 * are checked, or refuses with a toast and starts nothing.
 */
package com.sylarix.merchant.controller.setting;

import android.content.Intent;
import android.view.View;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.authentication.ToEnterpriseActivity;
import com.sylarix.merchant.controller.authentication.ToPersonalActivity;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.settled.SettleScreens;

import org.junit.Test;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.settingsFrom;
import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The verification states in the settings, opened from the seller centre.
 */
public class SettingVerificationTest extends JobTest {

    @Test
    public void sellerSeesRealNamePassedAndOpensIt() {
        signIn(SELLER, true);
        // The settings start with the intent the seller centre built for them.
        SettingActivity settings = launch(SettingActivity.class, fromSellerCentre());
        // The company block stays hidden for this seller and is visible for user 1004.
        assertEquals(View.GONE, settings.findViewById(R.id.ll_public).getVisibility());
        assertEquals("已通过", text(settings, R.id.tv_real_name_state));
        assertEquals("还未商家认证", text(settings, R.id.tv_store_state));

        settings.findViewById(R.id.rl_real_name).performClick();
        Intent personal = nextStarted(settings);
        assertEquals(ToPersonalActivity.class.getName(), personal.getComponent().getClassName());
        // The extras are strings: shop_type "0" and auth_state "1" for the passed real-name state.
        assertEquals("0", personal.getStringExtra("shop_type"));
        assertEquals("1", personal.getStringExtra("auth_state"));
    }

    @Test
    public void companyMustBeVerifiedBeforeItsAuthorization() {
        signIn("1004", false);
        SettleScreens.permissionsGranted();
        SettingActivity settings = launch(SettingActivity.class, fromSellerCentre());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_public).getVisibility());
        assertEquals("还未企业认证", text(settings, R.id.tv_enterprise_state));
        assertEquals("还未授权", text(settings, R.id.tv_real_name_state));

        settings.findViewById(R.id.rl_real_name).performClick();
        // Real-name authorization is refused until the company is verified, and no screen starts.
        assertEquals("请先进行企业认证", lastToast());
        assertNull(nextStarted(settings));

        settings.findViewById(R.id.rl_enterprise_certification).performClick();
        Intent company = nextStarted(settings);
        assertEquals(ToEnterpriseActivity.class.getName(), company.getComponent().getClassName());
        assertEquals("100", company.getStringExtra("type"));
        // The company screen gets type "100" and the user's store id 2002, both as strings.
        assertEquals("2002", company.getStringExtra("store_id"));
    }

    private Intent fromSellerCentre() {
        // Launches home, opens the seller centre tab and settles so its data loads before the
        // gear's intent is built.
        IndexActivity index = launch(IndexActivity.class);
        index.findViewById(R.id.tab_5).performClick();
        settle();
        Intent settings = settingsFrom(index);
        // The intent must point at the settings screen before the tests launch it.
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        return settings;
    }
}
