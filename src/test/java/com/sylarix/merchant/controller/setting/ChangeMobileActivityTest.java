/*
 * Drives the change-mobile screen reached from the profile through its two steps. Each test opens
 * it with changeMobile, which goes seller centre, then settings, then profile, then the phone row.
 * The test types the seven hidden digits of the old number with typeDigits, then the new number
 * and the code the test server recorded for it. Each test ends by reloading the profile through a
 * new seller centre, so the bound number it reads comes from the account and not from the closed
 * screen.
 */
package com.sylarix.merchant.controller.setting;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.GoodsScreens;
import com.sylarix.merchant.widgets.ContentOnePicker;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Changing the bound mobile from the profile: the user first types the hidden digits of the
 * old number, then the new number and the code the server sent to it. User 1004's mobile is
 * 13700137000, user 1310's 13600136000, the buyer's 13900139000.
 */
public class ChangeMobileActivityTest extends SettingSteps {

    /**
     * The seven boxes in screen order; typeDigits fills box i with character i, so at most seven
     * digits fit.
     */
    private static final int[] DIGITS = {R.id.et_phone_1, R.id.et_phone_2, R.id.et_phone_3, R.id.et_phone_4,
            R.id.et_phone_5, R.id.et_phone_6, R.id.et_phone_7};

    @Test
    public void userChangesTheMobile() {
        ChangeMobileActivity change = changeMobile("1004");
        assertEquals("13", text(change, R.id.tv_phone_start));
        assertEquals("00", text(change, R.id.tv_phone_end));
        // 13700137000 shows "13" and "00", so the hidden middle is characters 2 to 8:
        // 7,0,0,1,3,7,0.
        typeDigits(change, "7001370");
        assertEquals("原手机号验证成功", lastToast());
        assertEquals(View.VISIBLE, change.findViewById(R.id.rl_step_two).getVisibility());

        type(change, R.id.et_phone, "13722223333");
        click(change, R.id.login_get_code);
        type(change, R.id.et_code, server.smsCode("13722223333"));
        click(change, R.id.btn_sure);
        assertEquals("验证成功", lastToast());
        assertTrue(change.isFinishing());

        // A +86 number is masked to its first two and last two digits: 13722223333 becomes
        // 13*******33.
        assertEquals("13*******33", text(profile(sellerCentre()), R.id.tv_phone_bind));
    }

    @Test
    public void theOldNumberTheNewNumberAndTheCodeAreChecked() {
        ChangeMobileActivity change = changeMobile(BUYER);
        // The buyer's hidden middle is 9001390; the last digit is wrong here, so the check fails,
        // empties the seventh box and keeps step two hidden.
        typeDigits(change, "9001391");
        assertEquals("原手机号验证失败", lastToast());
        assertEquals("", text(change, R.id.et_phone_7));
        assertEquals(View.GONE, change.findViewById(R.id.rl_step_two).getVisibility());
        typeDigits(change, "9001390");

        // Seven digits fail the format check before any code is asked for.
        type(change, R.id.et_phone, "1390013");
        click(change, R.id.login_get_code);
        assertEquals("手机号格式有误", lastToast());
        // 13800138000 is already the seller's bound mobile, so the server refuses to send a code
        // to it.
        type(change, R.id.et_phone, "13800138000");
        click(change, R.id.login_get_code);
        assertEquals("记录已存在", lastToast());

        type(change, R.id.et_phone, "13944445555");
        click(change, R.id.login_get_code);
        String code = server.smsCode("13944445555");
        // Picks a code certain to differ from the one sent: 111111 if the server sent 000000,
        // otherwise 000000.
        type(change, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        click(change, R.id.btn_sure);
        assertEquals("验证码错误", lastToast());
        assertFalse(change.isFinishing());
        // The failed confirmation left the buyer's old number bound.
        assertEquals("13*******00", text(profile(sellerCentre()), R.id.tv_phone_bind));
    }

    @Test
    public void aNumberOfAnotherCountryIsBoundWithItsCode() {
        ChangeMobileActivity change = changeMobile("1310");
        typeDigits(change, "6001360");
        assertEquals("+86", text(change, R.id.area_code_tv));
        click(change, R.id.area_code_tv);
        // The country picker's first list holds the country rows.
        ListView countries = ((ContentOnePicker) GoodsScreens.inWindow(change, R.id.address_picker)).getMlistViews().get(0);
        ListAdapter rows = countries.getAdapter();
        // Each row is drawn fresh with a null convertView; its text is trimmed before comparing,
        // and the matching row is clicked with its position as id.
        for (int i = 0; i < rows.getCount(); i++) {
            if ("中国香港".equals(text(rows.getView(i, null, countries), R.id.address_tv).trim())) {
                countries.performItemClick(rows.getView(i, null, countries), i, i);
            }
        }
        // The picker's complete button applies the chosen country to the area code.
        tapInWindow(change, R.id.complete);
        assertEquals("+852", text(change, R.id.area_code_tv));

        type(change, R.id.et_phone, "51234567");
        click(change, R.id.login_get_code);
        type(change, R.id.et_code, server.smsCode("51234567"));
        click(change, R.id.btn_sure);
        assertEquals("验证成功", lastToast());
        assertTrue(change.isFinishing());
        // A number under another country code is shown whole, not masked.
        assertEquals("51234567", text(profile(sellerCentre()), R.id.tv_phone_bind));
    }

    /** The change screen, opened from the profile of a user with a mobile. */
    private ChangeMobileActivity changeMobile(String userId) {
        // Signs the user in as a non-seller and follows the intent the phone row starts.
        MineInfoActivity info = profile(sellerCentre(userId, false));
        click(info, R.id.rl_phone_bind);
        return follow(info, ChangeMobileActivity.class);
    }

    /** Types the hidden digits of the old number, one a box. */
    private static void typeDigits(ChangeMobileActivity change, String digits) {
        // One character per box, in order; more than seven characters would run past DIGITS.
        for (int i = 0; i < digits.length(); i++) {
            type(change, DIGITS[i], digits.substring(i, i + 1));
        }
        // Lets the work the typing started, such as the old-number check and its toast, finish
        // before the caller asserts.
        settle();
    }
}
