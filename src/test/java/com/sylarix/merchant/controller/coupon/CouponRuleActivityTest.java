/*
 * Checks that the help bar of the coupon screen opens the rules screen, which lists three rules as
 * title and plain text, and that the bar's close icon hides it. The rules screen is launched from
 * the intent the coupon screen started, so it receives that intent's extras.
 */
package com.sylarix.merchant.controller.coupon;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The coupon rules, opened from the help bar of the coupons page.
 */
public class CouponRuleActivityTest extends JobTest {

    @Test
    public void helpBarOpensTheRulesEachWithItsText() {
        signIn(SELLER, true);
        CouponProvideActivity coupons = launch(CouponProvideActivity.class);
        coupons.findViewById(R.id.rl_help).performClick();
        Intent opened = nextStarted(coupons);
        assertEquals(CouponRuleActivity.class.getName(), opened.getComponent().getClassName());

        // The rules screen is launched with the intent captured above rather than a new one, so
        // whatever extras the coupon screen put there take effect.
        CouponRuleActivity rules = launch(CouponRuleActivity.class, opened);
        assertEquals("优惠券规则", ((TextView) rules.findViewById(R.id.common_navigation_title)).getText().toString());
        ListView list = (ListView) rules.findViewById(R.id.coupon_rule_lv);
        // Letting a frame pass makes the list create its rows; without it getChildAt(0) finds no
        // view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getChildAt(0);
        assertEquals("如何创建优惠券", ((TextView) first.findViewById(R.id.tv_rule_title)).getText().toString());
        // the HTML of the rule shows as text
        assertEquals("在营销 - 优惠券中点击创建，填写优惠金额、使用门槛、发放数量与有效期。",
                ((TextView) first.findViewById(R.id.tv_rule_content)).getText().toString());

        // the close icon hides the help bar
        coupons.findViewById(R.id.iv_close).performClick();
        // The help bar is read again on the coupon screen, which stays launched while the rules
        // screen runs.
        assertEquals(View.GONE, coupons.findViewById(R.id.rl_help).getVisibility());
    }
}
