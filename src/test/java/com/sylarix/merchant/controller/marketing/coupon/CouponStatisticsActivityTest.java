/*
 * Opens a coupon's statistics from the coupon list's count action and reads both tabs, claims and
 * uses, through the pager's fragments. Per-day rows are read column by column with
 * CouponScreens.texts and joined by index into one string per day. A launch with no coupon shows
 * the error toast.
 */
package com.sylarix.merchant.controller.marketing.coupon;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.coupon.CouponProvideActivity;
import com.sylarix.merchant.controller.coupon.CouponProvideActivityTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A coupon's statistics: how many were claimed and used, by how many people, per day.
 */
public class CouponStatisticsActivityTest extends JobTest {

    @Test
    public void countOfACouponShowsItsClaimsAndUsesByDay() {
        signIn(SELLER, true);
        CouponProvideActivity coupons = launch(CouponProvideActivity.class);
        // COUNT picks the statistics action in the operation bar of that coupon's row.
        CouponProvideActivityTest.operation(CouponProvideActivityTest.row(coupons, "全店满100减10"),
                CouponProvideActivityTest.COUNT).performClick();
        Intent opened = nextStarted(coupons);
        CouponStatisticsActivity activity = launch(CouponStatisticsActivity.class, opened);

        // getItem returns the fragment for the page, and the test reads its view fields directly.
        CouponStatisticsGetFragment claims = (CouponStatisticsGetFragment) activity.pageAdapter.getItem(0);
        assertEquals("4张", claims.totalNumTv.getText().toString());
        assertEquals("3人", claims.totalPersonsTv.getText().toString());
        // Days come newest first. The totals agree with the rows: 1 + 3 = 4 coupons claimed, by 1
        // + 2 = 3 people.
        assertEquals("[2024-03-08 1张 1人, 2024-03-05 3张 2人]", days(claims.recv.getRecyclerView()).toString());

        ((TabLayout) activity.findViewById(R.id.statistics_tablayout)).getTabAt(1).select();
        settle();
        CouponStatisticsUseFragment uses = (CouponStatisticsUseFragment) activity.pageAdapter.getItem(1);
        assertEquals("1张", uses.totalNumTv.getText().toString());
        assertEquals("1人", uses.totalPersonsTv.getText().toString());
        assertEquals(View.VISIBLE, uses.useTitleRl.getVisibility());
        assertEquals("[2024-03-08 1张 1人]", days(uses.recv.getRecyclerView()).toString());
    }

    @Test
    public void withoutACouponTheStatisticsSayItIsWrong() {
        signIn(SELLER, true);
        // Launched with no intent extras, so no coupon is given.
        launch(CouponStatisticsActivity.class);
        assertEquals("优惠券信息有误", lastToast());
    }

    /**
     * Three passes over the list, one per column, then joined by index. All three must see the
     * same number of rows.
     */
    private static List<String> days(RecyclerView list) {
        List<String> dates = CouponScreens.texts(list, R.id.recv_time_tv);
        List<String> coupons = CouponScreens.texts(list, R.id.recv_coupon_num_tv);
        List<String> people = CouponScreens.texts(list, R.id.recv_person_num_tv);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < dates.size(); i++) {
            days.add(dates.get(i) + " " + coupons.get(i) + " " + people.get(i));
        }
        return days;
    }
}
