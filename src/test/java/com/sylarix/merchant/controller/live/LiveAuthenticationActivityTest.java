/*
 * Fills in the real-name form with both ID photos, a name, a number and the terms box, then
 * submits it and checks what the screen shows. The cases are: the waiting-for-review state with
 * fields locked, the toasts for a bad number or a missing name, and a verified user's resubmission
 * that leaves the screen open. The has_authenrited extra decides whether the screen starts blank
 * or holds the saved details.
 */
package com.sylarix.merchant.controller.live;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.GoodsScreens;
import com.sylarix.merchant.controller.seller.settled.SettleScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The real-name verification for going live. Nothing in the app opens the screen; it is
 * started as its own naviToLiveAuthenty starts it.
 */
public class LiveAuthenticationActivityTest extends LiveSteps {

    @Test
    public void userHandsInRealNameAndItWaitsForReview() throws Exception {
        signIn(BUYER, false);
        // Granted before the screen opens, since fill picks both photos from the album.
        SettleScreens.permissionsGranted();
        LiveAuthenticationActivity verify = launch(LiveAuthenticationActivity.class, opened(false));
        fill(verify, "王小二", "440305199606060085");
        verify.findViewById(R.id.live_auth_submit_btn).performClick();
        settle();

        assertEquals(View.VISIBLE, verify.findViewById(R.id.checking_ll).getVisibility());
        assertEquals(View.GONE, verify.findViewById(R.id.bottom_layout_ll).getVisibility());
        assertEquals(View.GONE, verify.findViewById(R.id.iv_positive_btn).getVisibility());
        assertEquals("王小二", text(verify, R.id.live_realname_et));
        // Once the details wait for review, the ID field takes no input.
        assertEquals(InputType.TYPE_NULL, ((EditText) verify.findViewById(R.id.id_card_et)).getInputType());
    }

    @Test
    public void wrongOrUnchangedDetailsAreRefused() throws Exception {
        signIn(BUYER, false);
        SettleScreens.permissionsGranted();
        LiveAuthenticationActivity verify = launch(LiveAuthenticationActivity.class, opened(false));
        // The number differs from the accepted one only in its last character, and that alone is
        // enough for the format toast.
        fill(verify, "王小二", "440305199606060086");
        verify.findViewById(R.id.live_auth_submit_btn).performClick();
        assertEquals("身份证号格式有误", lastToast());
        // The name is now empty and the bad number is still there, yet the required-fields toast
        // wins, so the empty check runs before the format check.
        type(verify, R.id.live_realname_et, "");
        verify.findViewById(R.id.live_auth_submit_btn).performClick();
        assertEquals("请填写必填信息", lastToast());

        // a verified user opens it to change the details, and changes nothing
        signIn(SELLER, true);
        // Opened as verified, the screen comes pre-filled with the seller's saved name.
        LiveAuthenticationActivity modify = launch(LiveAuthenticationActivity.class, opened(true));
        assertEquals("林晓叶", text(modify, R.id.live_realname_et));
        ((CheckBox) modify.findViewById(R.id.cb_agree)).setChecked(true);
        modify.findViewById(R.id.live_auth_submit_btn).performClick();
        settle();
        assertEquals("店铺信息已提交", lastToast());
        assertFalse(modify.isFinishing());
    }

    /** The screen as LiveAuthenticationActivity.naviToLiveAuthenty opens it. */
    private static Intent opened(boolean verified) {
        // The extra key must match the screen's spelling exactly.
        return new Intent(RuntimeEnvironment.getApplication(), LiveAuthenticationActivity.class)
                .putExtra("has_authenrited", verified);
    }

    /** Both sides of the ID card picked from the album, the name and number typed, the terms agreed. */
    private static void fill(LiveAuthenticationActivity verify, String name, String number) throws Exception {
        // Each photo pick is settled before the next one, so the front's result is in place before
        // the back is picked.
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_positive_btn), GoodsScreens.photo("front.jpg"));
        settle();
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_negative_btn), GoodsScreens.photo("back.jpg"));
        settle();
        type(verify, R.id.live_realname_et, name);
        type(verify, R.id.id_card_et, number);
        ((CheckBox) verify.findViewById(R.id.cb_agree)).setChecked(true);
    }
}
