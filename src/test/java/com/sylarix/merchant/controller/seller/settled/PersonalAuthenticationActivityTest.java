/*
 * Drives the real-name verification screen the way a shop owner reaches it: the bank card list's
 * add button, the window's confirm button, then the form with both ID photos, name, number and
 * agreement filled by fill. A valid submit finishes the screen and starts the shop screens. The
 * same owner's card list then only toasts that review is running, and reopening the form shows the
 * submitted details. A number that fails the format check leaves the form open. Both tests grant
 * permissions first, since pickPhoto goes through the camera/album dialog.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.GoodsScreens;
import com.sylarix.merchant.controller.seller.myaccount.bankcard.BankCardSelectActivity;
import com.sylarix.merchant.controller.shop.ShopIndexDetailActivity;
import com.sylarix.merchant.controller.shop.ShopInfoActicity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shop owner's real name with the ID card's two sides, asked for when adding a bank
 * card before the real name is verified.
 */
public class PersonalAuthenticationActivityTest extends JobTest {

    /**
     * One account for the whole first test, so the details it submits are what the reopened form
     * shows.
     */
    private static final String SHOPKEEPER = "1091";

    @Test
    public void ownerHandsInIdCardAndItWaitsForReview() throws Exception {
        signIn(SHOPKEEPER, true);
        SettleScreens.permissionsGranted();
        PersonalAuthenticationActivity verify = launch(PersonalAuthenticationActivity.class, fromAddingACard());
        // The name field starts empty for this account, so the name shown on reopening can only
        // come from the submit.
        assertEquals("", text(verify, R.id.et_name));
        fill(verify, "赵晓风", "440305199606060085");
        verify.findViewById(R.id.btn_submit).performClick();
        // settle lets the submit's request come back before the toast and the started screens are
        // read.
        settle();
        assertEquals("实名认证信息审核中,通过后才可提现", lastToast());
        // the shop's home opens, then (last) the shop's information
        assertEquals(ShopInfoActicity.class.getName(), nextStarted(verify).getComponent().getClassName());
        Intent home = nextStarted(verify);
        assertEquals(ShopIndexDetailActivity.class.getName(), home.getComponent().getClassName());
        // is_vdian is read with a default of true, so this passes only when the extra is present
        // and false.
        assertFalse(home.getBooleanExtra("is_vdian", true));
        assertTrue(verify.isFinishing());

        // A fresh card list for the same account; this time tapping add is expected to toast, and
        // only the toast is checked.
        BankCardSelectActivity cards = launch(BankCardSelectActivity.class);
        cards.findViewById(R.id.common_navigation_title_right_iv).performClick();
        settle();
        assertEquals("实名认证审核中，请耐心等待", lastToast());
        // Started directly with is_shop true, as the card flow starts it, to read back what was
        // submitted.
        PersonalAuthenticationActivity again = launch(PersonalAuthenticationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalAuthenticationActivity.class).putExtra("is_shop", true));
        assertEquals("赵晓风", text(again, R.id.et_name));
        assertEquals("440305199606060085", text(again, R.id.et_card_num));
    }

    @Test
    public void wrongIdCardNumberIsRefused() throws Exception {
        signIn("1092", true);
        SettleScreens.permissionsGranted();
        PersonalAuthenticationActivity verify = launch(PersonalAuthenticationActivity.class, fromAddingACard());
        // Differs from the accepted number only in its last digit.
        fill(verify, "赵晓风", "440305199606060086");
        verify.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("身份证号格式有误", lastToast());
        // The form stays open so the number can be corrected.
        assertFalse(verify.isFinishing());
    }

    /**
     * Each photo pick is followed by settle, so its upload comes back before the next pick starts.
     */
    private static void fill(PersonalAuthenticationActivity verify, String name, String number) throws Exception {
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_positive), GoodsScreens.photo("front.jpg"));
        settle();
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_negative), GoodsScreens.photo("back.jpg"));
        settle();
        ((EditText) verify.findViewById(R.id.et_name)).setText(name);
        ((EditText) verify.findViewById(R.id.et_card_num)).setText(number);
        ((CheckBox) verify.findViewById(R.id.cb_agree)).setChecked(true);
    }

    /** My bank cards, then adding one: the real-name window asks to verify first, and 去认证. */
    private Intent fromAddingACard() {
        BankCardSelectActivity cards = launch(BankCardSelectActivity.class);
        cards.findViewById(R.id.common_navigation_title_right_iv).performClick();
        settle();
        GoodsScreens.inWindow(cards, R.id.window_go_confirm_btn).performClick();
        Intent next = nextStarted(cards);
        // Tapping confirm can start other screens first; the loop drains started intents until one
        // names PersonalAuthenticationActivity.
        while (next != null && !PersonalAuthenticationActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted(cards);
        }
        assertTrue(next.getBooleanExtra("is_shop", false));
        return next;
    }
}
