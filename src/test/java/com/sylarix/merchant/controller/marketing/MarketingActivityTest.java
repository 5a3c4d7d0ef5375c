/*
 * Drives the marketing screen under several sign-ins and shop states, and checks what it shows and
 * where its taps lead. Each case signs in, may write the shop state into the "user" preferences,
 * and only then launches the screen, so the state is in place when the screen starts. A tap is
 * judged by the class named in the next intent the screen started, not by running that screen.
 */
package com.sylarix.merchant.controller.marketing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.coupon.CouponProvideActivity;
import com.sylarix.merchant.controller.seller.settled.ReviewNewActicity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The marketing page: the community's figures, and the entries to coupons and the community,
 * offered by the shop's state.
 */
public class MarketingActivityTest extends JobTest {

    /**
     * A seller with shop state "2" gets the full tool set: community figures, coupons and the
     * community entry.
     */
    @Test
    public void sellerSeesCommunityFiguresAndOpensCouponsAndCommunity() {
        signIn(SELLER, true);
        shopState("2");
        MarketingActivity activity = launch(MarketingActivity.class);

        // The member count and sales figure come from the test data served for this seller; both
        // texts carry their unit, so the whole string is compared.
        assertEquals("3人", text(activity, R.id.tv_group_member));
        assertEquals("¥350.50", text(activity, R.id.tv_group_sale));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_coupon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shop_login_ll).getVisibility());

        // nextStarted takes the intent started most recently. Each check therefore follows its own
        // tap, or it would read the intent from an earlier tap.
        activity.findViewById(R.id.coupon_ll).performClick();
        assertEquals(CouponProvideActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.group_member_ll).performClick();
        assertEquals(GroupActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /**
     * Two accounts in turn: one with no shop, then one whose stored shop state is "0".
     */
    @Test
    public void withoutAnOpenShopTheToolsGiveWayToApplyingOrTheReview() {
        signIn(BUYER, false);
        MarketingActivity noShop = launch(MarketingActivity.class);
        assertEquals(View.VISIBLE, noShop.findViewById(R.id.rl_no_store).getVisibility());
        assertEquals(View.GONE, noShop.findViewById(R.id.ll_coupon).getVisibility());
        assertEquals(View.GONE, noShop.findViewById(R.id.shop_login_ll).getVisibility());
        // With no shop the member count still shows a zero, not an empty field.
        assertEquals("0人", text(noShop, R.id.tv_group_member));
        noShop.findViewById(R.id.apply_settled_btn).performClick();
        assertEquals(SettledMainActivity.class.getName(), nextStarted(noShop).getComponent().getClassName());
        // Applying closes the marketing screen as well as opening the settle screen.
        assertTrue(noShop.isFinishing());

        // Signing in again replaces the first session. The screen launched next is a new instance,
        // so it reads the new state.
        signIn("1004", false);
        // State "0" leads to the under-review panel instead of the tools. This value has to be
        // written before the launch on the next line.
        shopState("0");
        MarketingActivity reviewing = launch(MarketingActivity.class);
        assertEquals(View.VISIBLE, reviewing.findViewById(R.id.rl_unusual_store).getVisibility());
        assertEquals(View.GONE, reviewing.findViewById(R.id.ll_tool).getVisibility());
        reviewing.findViewById(R.id.go_see_shop_state_btn).performClick();
        assertEquals(ReviewNewActicity.class.getName(), nextStarted(reviewing).getComponent().getClassName());
    }

    /** The shop's state as the log-in screens store it. */
    private static void shopState(String state) {
        // commit, unlike apply, writes before it returns, so a launch right after this call
        // already reads the new value.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("has_shop", state).commit();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
