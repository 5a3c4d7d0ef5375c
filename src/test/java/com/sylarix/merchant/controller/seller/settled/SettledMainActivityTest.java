/*
 * Walks a buyer from the seller centre's become-seller icon through the shop-type screen to the
 * merchant agreement window. fromSellerCentre opens the home screen, shows the seller centre tab
 * and returns the intent its icon starts. The option checked on the type screen decides the
 * userType and store_type extras carried to the agreement. The agreement loads a bundled HTML page
 * and opens attachments. Agreeing starts the details form and finishes the window; disagreeing
 * only finishes it.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Applying to open a shop from the seller centre: the shop's type, then the merchant
 * agreement (and its attachments) accepted.
 */
public class SettledMainActivityTest extends JobTest {

    @Test
    public void buyerChoosesPersonalShopAndAcceptsTheAgreement() {
        signIn(BUYER, false);
        SettledMainActivity settle = launch(SettledMainActivity.class, fromSellerCentre());
        // The personal option leads to userType 0 and store_type "0" further on.
        settle.findViewById(R.id.cb_personal).performClick();
        settle.findViewById(R.id.btn_submit).performClick();
        Intent agreement = nextStarted(settle);
        assertEquals(MerchantProtocolWindowActivity.class.getName(), agreement.getComponent().getClassName());

        MerchantProtocolWindowActivity window = launch(MerchantProtocolWindowActivity.class, agreement);
        WebView page = window.findViewById(R.id.merchant_protocol_webview);
        // The agreement is loaded from the app's assets, not from the network.
        assertEquals("file:///android_asset/registerProtocol/ruzhu_no_title.html", shadowOf(page).getLastLoadedUrl());
        window.findViewById(R.id.tv_file_one).performClick();
        Intent attachment = nextStarted(window);
        assertEquals(AccessoryActivity.class.getName(), attachment.getComponent().getClassName());
        // The first attachment link passes type "1" to AccessoryActivity.
        assertEquals("1", attachment.getStringExtra("type"));

        window.findViewById(R.id.btn_agree).performClick();
        Intent details = nextStarted(window);
        assertEquals(SettledDetailActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("0", details.getStringExtra("type"));
        // Read as an int with a default of -1, so this fails if the extra is missing or was put as
        // another type.
        assertEquals(0, details.getIntExtra("userType", -1));
        assertEquals("0", details.getStringExtra("store_type"));
        assertEquals("0", details.getStringExtra("store_division"));
        // The window finishes once it has started the details form.
        assertTrue(window.isFinishing());
    }

    @Test
    public void franchiseNeedsItsWebsiteAndDisagreeingCloses() {
        signIn(BUYER, false);
        SettleScreens.permissionsGranted();
        SettledMainActivity settle = launch(SettledMainActivity.class, fromSellerCentre());
        settle.findViewById(R.id.cb_enterprise).performClick();
        settle.findViewById(R.id.btn_submit).performClick();
        // Choosing enterprise without a franchise site is refused with a toast and starts nothing.
        assertEquals("请选择加盟站点", lastToast());
        assertNull(nextStarted(settle));

        // The business option needs no site and gives userType 1 with store_type "1".
        settle.findViewById(R.id.cb_business).performClick();
        settle.findViewById(R.id.btn_submit).performClick();
        Intent agreement = nextStarted(settle);
        assertEquals(1, agreement.getIntExtra("userType", -1));
        assertEquals("1", agreement.getStringExtra("store_type"));
        MerchantProtocolWindowActivity window = launch(MerchantProtocolWindowActivity.class, agreement);
        window.findViewById(R.id.btn_disagree).performClick();
        assertTrue(window.isFinishing());
        // Disagreeing finishes the window without starting any screen.
        assertNull(nextStarted(window));
    }

    /** The seller centre of a user without a shop, then its 成为商家 icon. */
    private Intent fromSellerCentre() {
        IndexActivity index = launch(IndexActivity.class);
        index.findViewById(R.id.tab_5).performClick();
        settle();
        View centre = SettleScreens.sellerCentre(index);
        // iv_tobe_seller is the become-seller icon of a seller centre for a user without a shop.
        centre.findViewById(R.id.iv_tobe_seller).performClick();
        Intent next = nextStarted(index);
        assertEquals(SettledMainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
