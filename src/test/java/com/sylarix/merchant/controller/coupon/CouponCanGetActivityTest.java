/*
 * Drives CouponCanGetActivity the way a goods page opens it, for goods 5701 in class 20101, first
 * as a signed-in buyer and then as a guest. Rows are picked by position: row 0 is the shop coupon
 * and row 1 is the goods-only coupon. A claim is checked by tapping iv_get, settling, and reading
 * the toast and whether the button is still enabled. A second open() shows whether the claim was
 * kept.
 */
package com.sylarix.merchant.controller.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.index.BrowseSteps.opened;
import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.index.BrowseSteps.text;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Claiming a shop's coupon from a goods page.
 */
public class CouponCanGetActivityTest extends JobTest {

    @Test
    public void buyerClaimsAShopCoupon() {
        signIn(BUYER, false);
        CouponCanGetActivity activity = open();
        ListView list = list(activity);
        assertEquals("[果园满50减5, 苹果专享满30减3]", texts(list, R.id.tv_commodity).toString());
        View shopCoupon = row(list, 0);
        assertEquals("5", text(shopCoupon, R.id.tv_money));
        assertEquals("满50可用", text(shopCoupon, R.id.tv_coupon_exceed_can_used));
        // Row 0 is 5 off an order of 50 or more. Only the end of its date range is checked.
        assertTrue(text(shopCoupon, R.id.tv_date).endsWith("-2099.12.31"));

        View claim = shopCoupon.findViewById(R.id.iv_get);
        claim.performClick();
        settle();
        assertEquals("领取成功", lastToast());
        // A successful claim disables the button on the same row without reloading the list.
        assertFalse(claim.isEnabled());

        // A new screen also shows the button disabled, so the claim was stored for the user and
        // not only in the view.
        assertFalse(row(list(open()), 0).findViewById(R.id.iv_get).isEnabled());
    }

    @Test
    public void aCouponNoneIsLeftOfIsRefusedAndAGuestIsAskedToLogIn() {
        signIn(BUYER, false);
        CouponCanGetActivity activity = open();
        View claim = row(list(activity), 1).findViewById(R.id.iv_get);
        claim.performClick();
        settle();
        assertEquals(activity.getString(R.string.coupon_has_been_used_up), lastToast());
        // Row 1 has none left. The toast is the used-up string, and the button stays enabled.
        assertTrue(claim.isEnabled());

        // Clearing the user_file preferences logs the buyer out. The next screen opens as a guest,
        // and a guest's claim leads to LoginActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_file", 0).edit().clear().commit();
        CouponCanGetActivity guest = open();
        row(list(guest), 0).findViewById(R.id.iv_get).performClick();
        opened(guest, LoginActivity.class);
    }

    /** The page as a goods page opens it for goods 5701 (class 20101). */
    private CouponCanGetActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponCanGetActivity.class)
                .putExtra("goods_commonid", "5701").putExtra("class_id", "20101");
        return launch(CouponCanGetActivity.class, intent);
    }

    private static ListView list(CouponCanGetActivity activity) {
        return (ListView) activity.findViewById(R.id.coupon_lv);
    }
}
