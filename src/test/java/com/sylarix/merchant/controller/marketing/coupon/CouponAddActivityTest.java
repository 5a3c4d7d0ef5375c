/*
 * Walks coupon creation through the two-step form, from the coupon list to the list again, and
 * collects the refusals of both the form and the server. Screens that Robolectric launches
 * separately don't return results to each other. So the test launches each next screen from the
 * intent its caller started, and hands results back by hand with receiveResult on the same intent.
 * Dates are set through the real date dialogs by CouponScreens.pickDate.
 */
package com.sylarix.merchant.controller.marketing.coupon;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.coupon.CouponProvideActivity;
import com.sylarix.merchant.controller.coupon.CouponProvideActivityTest;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating a coupon in two steps, for chosen goods; what the first step refuses; what the
 * server refuses.
 */
public class CouponAddActivityTest extends JobTest {

    /**
     * Read once when the class loads, from the current clock. An end date in NEXT_YEAR is
     * therefore always later than a start date left on the dialog's preset.
     */
    private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Test
    public void createsACouponForChosenGoodsThatTheListShows() {
        signIn(SELLER, true);
        CouponProvideActivity coupons = launch(CouponProvideActivity.class);
        coupons.findViewById(R.id.btn_coupon_add).performClick();
        // Launched with the intent the coupon list started, so the add screen gets whatever extras
        // that list passes.
        CouponAddActivity add = launch(CouponAddActivity.class, nextStarted(coupons));
        fill(add, "苹果尝鲜券", "15", "99", "20");
        dates(add, false);

        // Limiting to goods reveals the choose_goods_ll row, which is hidden otherwise.
        add.findViewById(R.id.limit_goods_tv).performClick();
        assertEquals(View.VISIBLE, add.findViewById(R.id.choose_goods_ll).getVisibility());
        add.findViewById(R.id.choose_goods_ll).performClick();
        // Kept, because receiveResult below must get this same intent to route the picker's result
        // back to the add screen.
        Intent choose = nextStarted(add);
        ChooseGoodsActivity goods = launch(ChooseGoodsActivity.class, choose);
        CouponScreens.row(ChooseGoodsActivityTest.list(goods), R.id.choose_goods_name_tv, "烟台红富士苹果 5斤").performClick();
        CouponScreens.row(ChooseGoodsActivityTest.list(goods), R.id.choose_goods_name_tv, "阿克苏冰糖心苹果 3斤").performClick();
        goods.findViewById(R.id.sure_btn).performClick();
        // Delivers the picker's result to the add screen as if the picker had returned by itself.
        shadowOf(add).receiveResult(choose, Activity.RESULT_OK, shadowOf(goods).getResultIntent());
        // Two rows were ticked above, so the summary counts 2.
        assertEquals("已选择2件商品", text(add, R.id.choose_goods_tv));

        add.findViewById(R.id.coupon_next_btn).performClick();
        CouponAddTwoActivity two = launch(CouponAddTwoActivity.class, nextStarted(add));
        // The show-in-goods-info box starts ticked on a first visit to step two.
        assertTrue(((CheckBox) two.findViewById(R.id.show_in_goodsinfo_cb)).isChecked());
        two.findViewById(R.id.coupon_finish_btn).performClick();
        // settle lets the create request finish before its toast is read.
        settle();
        assertEquals("添加成功", lastToast());
        assertTrue(two.isFinishing());
        // Finishing step two also closes step one, so both screens end.
        assertTrue(add.isFinishing());

        CouponProvideActivity again = launch(CouponProvideActivity.class);
        // The new coupon comes first in the reopened list.
        assertEquals("苹果尝鲜券", CouponProvideActivityTest.names(again).get(0));
        View row = CouponProvideActivityTest.row(again, "苹果尝鲜券");
        // The rule joins the scope with the minimum spend shown to two decimals: least "99"
        // becomes 满99.00.
        assertEquals("指定商品|满99.00可用", text(row, R.id.tv_coupon_rule));
        // The count left equals the 20 issued, since none has been claimed yet.
        assertEquals("20", text(row, R.id.tv_coupon_left_num));
    }

    @Test
    public void theFirstStepRefusesAnIncompleteOrWrongForm() {
        signIn(SELLER, true);
        CouponAddActivity add = launch(CouponAddActivity.class);
        // An empty form is refused before any field is checked on its own.
        add.findViewById(R.id.coupon_next_btn).performClick();
        assertEquals("请填写必填信息", lastToast());

        // A discount of 20 against a minimum of 20 is refused: the discount must be strictly
        // lower.
        fill(add, "满20减20", "20", "20", "5");
        dates(add, false);
        add.findViewById(R.id.coupon_next_btn).performClick();
        assertEquals("优惠金额必须小于用券最低价格", lastToast());

        // A zero discount is refused. The dates from the step before are still set, so only the
        // amount fails.
        fill(add, "满5减0", "0", "5", "5");
        add.findViewById(R.id.coupon_next_btn).performClick();
        assertEquals("请输入有效金额", lastToast());

        fill(add, "满50减5", "5", "50", "5");
        // Start next year and end today: the reversed range is refused.
        dates(add, true);
        add.findViewById(R.id.coupon_next_btn).performClick();
        assertEquals("优惠券时间设置有误", lastToast());

        dates(add, false);
        add.findViewById(R.id.limit_goods_tv).performClick();
        // Limiting to goods with none chosen is refused at the last check.
        add.findViewById(R.id.coupon_next_btn).performClick();
        assertEquals("请选择商品", lastToast());
        // Not one of these refusals started a screen.
        assertNull(nextStarted(add));
    }

    @Test
    public void stepTwoGoesBackWithItsChoicesAndTheServerRefusesNoneToIssue() {
        signIn(SELLER, true);
        CouponAddActivity add = launch(CouponAddActivity.class);
        // An issue count of "0" passes step one. Only the server refuses it, at the end.
        fill(add, "零张券", "5", "50", "0");
        dates(add, false);
        add.findViewById(R.id.coupon_next_btn).performClick();
        Intent second = nextStarted(add);
        CouponAddTwoActivity two = launch(CouponAddTwoActivity.class, second);
        ((CheckBox) two.findViewById(R.id.show_in_goodsinfo_cb)).setChecked(false);
        ((EditText) two.findViewById(R.id.share_desc_et)).setText("限时领取");
        // Going back returns the step-two choices as this screen's result, which the next line
        // passes on to step one.
        two.findViewById(R.id.coupon_last_btn).performClick();
        shadowOf(add).receiveResult(second, Activity.RESULT_OK, shadowOf(two).getResultIntent());

        add.findViewById(R.id.coupon_next_btn).performClick();
        CouponAddTwoActivity again = launch(CouponAddTwoActivity.class, nextStarted(add));
        // Step one sends the returned choices into step two again: the unticked box and the share
        // text survive the round trip.
        assertFalse(((CheckBox) again.findViewById(R.id.show_in_goodsinfo_cb)).isChecked());
        assertEquals("限时领取", ((EditText) again.findViewById(R.id.share_desc_et)).getText().toString());
        again.findViewById(R.id.coupon_finish_btn).performClick();
        settle();
        // The server's refusal leaves both steps open, so the form can be corrected.
        assertEquals("输入信息有误", lastToast());
        assertFalse(again.isFinishing());
        assertFalse(add.isFinishing());
    }

    /**
     * Overwrites all four fields each time. A later call replaces the earlier values instead of
     * adding to them.
     */
    private static void fill(CouponAddActivity add, String name, String discount, String least, String count) {
        ((EditText) add.findViewById(R.id.coupon_name_et)).setText(name);
        ((EditText) add.findViewById(R.id.coupon_discount_amount_et)).setText(discount);
        ((EditText) add.findViewById(R.id.coupon_use_conditions_et)).setText(least);
        ((EditText) add.findViewById(R.id.coupon_release_num_et)).setText(count);
    }

    /** Start today and end next year, or (reversed) start next year and end today. */
    private static void dates(CouponAddActivity add, boolean reversed) {
        // Each tap opens a date dialog, and pickDate works on the dialog shown last. So the pick
        // must directly follow its tap.
        add.findViewById(R.id.start_time_rl).performClick();
        if (reversed) {
            CouponScreens.pickDate(NEXT_YEAR);
        } else {
            // With no values, no wheel is turned; the dialog's preset date is confirmed as it is.
            CouponScreens.pickDate();
        }
        add.findViewById(R.id.end_time_rl).performClick();
        if (reversed) {
            CouponScreens.pickDate();
        } else {
            CouponScreens.pickDate(NEXT_YEAR);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The same lookup inside a list row instead of a whole screen.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
