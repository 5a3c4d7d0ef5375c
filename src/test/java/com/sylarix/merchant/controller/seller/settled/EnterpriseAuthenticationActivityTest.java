/*
 * Fills in an enterprise shop's papers and submits them: company name, front and back ID photos,
 * an optional licence photo and the agreement box. A complete form starts the reviewing screen
 * with userType 1, and a new review screen then reports the application as under review, which
 * shows the server kept it. Without the licence the server refuses with the required-info toast
 * and the screen stays open. Photos need permissions granted first and are picked through
 * SettleScreens, with settle() after each.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.GoodsScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * An enterprise shop's papers (nothing opens this screen; started with the shop details the
 * detail form would pass on): the application then waits for review.
 */
public class EnterpriseAuthenticationActivityTest extends JobTest {

    @Test
    public void companyAppliesWithItsPapersAndWaitsForReview() throws Exception {
        // A buyer account is the one that applies to settle as a shop.
        signIn(BUYER, false);
        // Granted before any photo is picked, since picking needs them.
        SettleScreens.permissionsGranted();
        EnterpriseAuthenticationActivity verify = launch(EnterpriseAuthenticationActivity.class, withShopDetails());
        assertEquals("企业认证", text(verify, R.id.common_navigation_title));
        fill(verify, true);
        verify.findViewById(R.id.btn_submit).performClick();
        settle();
        Intent reviewing = nextStarted(verify);
        assertEquals(ReviewingActicity.class.getName(), reviewing.getComponent().getClassName());
        // The reviewing screen gets the same userType 1 the shop details carried.
        assertEquals(1, reviewing.getIntExtra("userType", -1));

        // A fresh review screen reads the state from the server, so the submitted application must
        // have been stored.
        ReviewNewActicity review = launch(ReviewNewActicity.class);
        assertEquals("入驻申请审核中", text(review, R.id.tv_state));
    }

    @Test
    public void licenceIsRequired() throws Exception {
        signIn("1310", false);
        SettleScreens.permissionsGranted();
        EnterpriseAuthenticationActivity verify = launch(EnterpriseAuthenticationActivity.class, withShopDetails());
        // Everything but the licence is filled, so the licence alone decides the refusal.
        fill(verify, false);
        verify.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("请填写必填信息", lastToast());
        assertFalse(verify.isFinishing());
    }

    private static void fill(EnterpriseAuthenticationActivity verify, boolean licence) throws Exception {
        ((EditText) verify.findViewById(R.id.et_name)).setText("王家果业有限公司");
        // settle() after each pick lets that photo be handled before the next one starts.
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_positive), GoodsScreens.photo("front.jpg"));
        settle();
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_negative), GoodsScreens.photo("back.jpg"));
        settle();
        if (licence) {
            SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_license), GoodsScreens.photo("licence.jpg"));
            settle();
        }
        ((CheckBox) verify.findViewById(R.id.cb_agree)).setChecked(true);
    }

    /** The extras SettledDetailActivity's enterprise step puts. */
    private static Intent withShopDetails() {
        // The keys are read exactly as spelled, "intorduce" and "adress" included; a different
        // spelling would leave those details empty.
        return new Intent(RuntimeEnvironment.getApplication(), EnterpriseAuthenticationActivity.class)
                .putExtra("userType", 1).putExtra("name", "王家果业").putExtra("intorduce", "企业直营水果")
                .putExtra("tel", "13900139000").putExtra("adress", "深南大道100号").putExtra("addressid", "440304");
    }
}
