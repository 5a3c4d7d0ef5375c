/*
 * Fills the new-shop details form as the agreement window starts it, and checks both a complete
 * submission and the form's checks. afterAgreement builds the intent for a personal shop with type
 * "0". fill sets the four text fields, and the logo is picked through SettleScreens.pickPhoto. A
 * complete submit starts the review screen, and reopening the form with type "1" shows the
 * submitted names.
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
 * Filling in the new shop's details (after accepting the agreement); the application then
 * waits for review.
 */
public class SettledDetailActivityTest extends JobTest {

    @Test
    public void buyerFillsInShopAndTheApplicationWaitsForReview() throws Exception {
        signIn(BUYER, false);
        SettleScreens.permissionsGranted();
        SettledDetailActivity details = launch(SettledDetailActivity.class, afterAgreement());
        // The personal user type from afterAgreement gives this title.
        assertEquals("个人入驻", text(details, R.id.common_navigation_title));
        fill(details, "小王鲜果", "王小明", "13900139000");
        // The logo is picked after the text fields; the second test shows that a submit without it
        // is refused.
        SettleScreens.pickPhoto(details, details.findViewById(R.id.ci_owner_head), GoodsScreens.photo("logo.jpg"));
        settle();
        ((CheckBox) details.findViewById(R.id.cb_agree)).setChecked(true);
        details.findViewById(R.id.btn_submit).performClick();
        settle();
        Intent review = nextStarted(details);
        assertEquals(ReviewNewActicity.class.getName(), review.getComponent().getClassName());

        ReviewNewActicity state = launch(ReviewNewActicity.class, review);
        assertEquals("入驻申请审核中", text(state, R.id.tv_state));
        SettledDetailActivity again = launch(SettledDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettledDetailActivity.class).putExtra("type", "1"));
        assertEquals("小王鲜果", text(again, R.id.et_shop_name));
        assertEquals("王小明", text(again, R.id.et_owner_name));
    }

    @Test
    public void requiredFieldsLogoAndPhoneNumberAreChecked() throws Exception {
        // Every text field is filled before the first submit, so the first refusal can only come
        // from the missing logo.
        signIn(BUYER, false);
        SettleScreens.permissionsGranted();
        SettledDetailActivity details = launch(SettledDetailActivity.class, afterAgreement());
        ((CheckBox) details.findViewById(R.id.cb_agree)).setChecked(true);
        fill(details, "小王鲜果", "王小明", "13900139000");
        details.findViewById(R.id.btn_submit).performClick();
        settle();
        // Shown although all text fields are filled, so the missing logo counts as required
        // information.
        assertEquals("请填写必填信息", lastToast());

        SettleScreens.pickPhoto(details, details.findViewById(R.id.ci_owner_head), GoodsScreens.photo("logo.jpg"));
        settle();
        // With the logo in place, a five-digit number is the only field left to fail, and it is
        // refused as neither mobile nor telephone.
        fill(details, "小王鲜果", "王小明", "12345");
        details.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("请填写手机或电话", lastToast());
        assertFalse(details.isFinishing());
    }

    /**
     * Sets shop name, owner, phone and a fixed introduction; it touches no photo or checkbox, so
     * callers add those.
     */
    private static void fill(SettledDetailActivity details, String shop, String owner, String phone) {
        ((EditText) details.findViewById(R.id.et_shop_name)).setText(shop);
        ((EditText) details.findViewById(R.id.et_owner_name)).setText(owner);
        ((EditText) details.findViewById(R.id.et_shop_tel)).setText(phone);
        ((EditText) details.findViewById(R.id.et_shop_intorduce)).setText("新鲜水果");
    }

    /** What the agreement window passes on for a personal shop. */
    private static Intent afterAgreement() {
        // userType is put as an int, while store_type, store_division and type are strings,
        // matching how the agreement window passes them on.
        return new Intent(RuntimeEnvironment.getApplication(), SettledDetailActivity.class).putExtra("userType", 0)
                .putExtra("store_type", "0").putExtra("store_division", "0").putExtra("type", "0");
    }
}
