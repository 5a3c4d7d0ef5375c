/*
 * Tests the shop's issued-coupon screen through the fragment behind its tabs: stopping a coupon,
 * refusing the poster or share of a coupon that cannot be claimed, and opening statistics and the
 * poster window. All helpers read the tab page that is current at call time through page, so they
 * follow whichever tab tab last selected. tab and the stop step call settle so that loading
 * finishes before names reads the adapter. row finds a coupon by its name, scrolls to it and lets
 * a frame pass so that its view exists. window then finds dialogs and the poster among the views
 * the window manager holds.
 */
package com.sylarix.merchant.controller.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.coupon.CouponManagerListBean;
import com.sylarix.merchant.controller.marketing.coupon.CouponStatisticsActivity;
import com.sylarix.merchant.widgets.GongGeView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A shop's issued coupons by state: stopping one, its poster, its statistics; what each tab
 * allows.
 */
public class CouponProvideActivityTest extends JobTest {

    /** Positions of the row's operations, as coupon_manager_list_operation lists them. */
    public static final int STOP = 0, COUNT = 1, POSTER = 2, SHARE = 3;

    @Test
    public void listsTheShopsCouponsAndStopsOne() {
        signIn(SELLER, true);
        CouponProvideActivity activity = launch(CouponProvideActivity.class);
        assertEquals("[苹果满200减30, 全店满100减10]", names(activity).toString());
        View row = row(activity, "全店满100减10");
        assertEquals("全店通用|满100.00可用", text(row, R.id.tv_coupon_rule));
        assertEquals("2020.01.01-2099.12.31", text(row, R.id.tv_coupon_time));
        assertEquals("96", text(row, R.id.tv_coupon_left_num));

        // Stop only opens a confirm dialog; the stop takes effect after its tv_sure is clicked,
        // and settle lets the request and the list reload finish before the list is read again.
        operation(row, STOP).performClick();
        window(activity, R.id.tv_sure).findViewById(R.id.tv_sure).performClick();
        settle();
        assertEquals("[苹果满200减30]", names(activity).toString());

        // The stopped coupon now shows on tab 3 together with the coupon that was already listed
        // there.
        tab(activity, 3);
        assertEquals("[春节满99减9, 全店满100减10]", names(activity).toString());
    }

    @Test
    public void eachTabAllowsWhatItsCouponsCanDo() {
        signIn(SELLER, true);
        CouponProvideActivity activity = launch(CouponProvideActivity.class);
        operation(row(activity, "苹果满200减30"), COUNT).performClick();
        // The count operation opens the statistics screen and passes the row's coupon id as
        // gc_ids.
        Intent count = nextStarted(activity);
        assertEquals(CouponStatisticsActivity.class.getName(), count.getComponent().getClassName());
        assertEquals("3002", count.getStringExtra("gc_ids"));

        tab(activity, 1);
        assertEquals("[新品预告券]", names(activity).toString());
        tab(activity, 2);
        assertEquals("[限量5元券]", names(activity).toString());
        operation(row(activity, "限量5元券"), POSTER).performClick();
        // On tab 2 the poster is refused with a toast and no window opens; tab 3 refuses sharing
        // in the same way.
        assertEquals("该优惠券已领完", lastToast());
        tab(activity, 3);
        operation(row(activity, "春节满99减9"), SHARE).performClick();
        assertEquals("该优惠券已过期", lastToast());
    }

    @Test
    public void posterOfAClaimableCouponIsMadeDownloadedAndShown() {
        signIn(SELLER, true);
        CouponProvideActivity activity = launch(CouponProvideActivity.class);
        operation(row(activity, "苹果满200减30"), POSTER).performClick();
        // settle lets the poster be made and downloaded before its window is looked up; the share
        // button is checked with isShown, so the window must really be on screen.
        settle();
        View poster = window(activity, R.id.window_poster_iv);
        assertTrue(poster.findViewById(R.id.poster_share_wx).isShown());
    }

    /**
     * The fragment of the selected tab; every other reader goes through it, so they follow tab
     * changes made by tab.
     */
    public static CouponProvideFragment page(CouponProvideActivity activity) {
        return activity.couponCenterFragment.currentF;
    }

    public static void tab(CouponProvideActivity activity, int index) {
        activity.couponCenterFragment.tabLayout.getTabAt(index).select();
        settle();
    }

    /**
     * Only adapter items that are coupon beans are counted; row uses an index in this list as the
     * adapter position, which holds while every item before that coupon is a bean.
     */
    public static List<String> names(CouponProvideActivity activity) {
        List<String> names = new ArrayList<>();
        ListView list = page(activity).loadMoreListView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CouponManagerListBean.DataBean) {
                names.add(((CouponManagerListBean.DataBean) item).getCoupon_name());
            }
        }
        return names;
    }

    /** The list row of the coupon, scrolled to and shown. */
    public static View row(CouponProvideActivity activity, String name) {
        ListView list = page(activity).loadMoreListView;
        int position = names(activity).indexOf(name);
        assertTrue("no row " + name, position >= 0);
        // setSelection scrolls the coupon into view, but the list creates the row views only when
        // it lays out again, hence the idle below.
        list.setSelection(position);
        // the next frame lays the list out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt counts only views on screen, so the first visible position is subtracted:
        // position 7 with position 5 at the top gives child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static View operation(View row, int position) {
        // The operation buttons are the children of the row's GongGeView, in the order of the STOP
        // to SHARE constants.
        return ((GongGeView) row.findViewById(R.id.ggv_iperation)).getChildAt(position);
    }

    /** The window (dialog, poster) shown over the activity last that holds the view. */
    public static View window(Activity activity, int id) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // The search runs from the last view added, so the newest window that holds the id is
        // returned when several do.
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).findViewById(id) != null) {
                return views.get(i);
            }
        }
        throw new AssertionError("no window with the view");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
