/*
 * Checks the coupon screen by reading tab titles and the coupon items of the shown page straight
 * from that page's adapter. It then finds a coupon's drawn row by name and clicks its use button
 * to see which Intent is started. page, names and row share one path. The pager's current item
 * picks the CouponManagerFragment. names collects coupon names from that fragment's list adapter
 * in order. row scrolls the list to the name's position and idles the main looper briefly so the
 * row is laid out before it is read. host attaches the container fragment to a bare
 * FragmentActivity and checks the toast its count request leaves.
 */
package com.sylarix.merchant.controller.coupon;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.bean.coupon.CouponManagerBean;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.CommonShopActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.SourceShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * My coupons as a buyer: counted by state, listed by tab, and "use" going where the coupon
 * can be spent. Also the old coupon-tab container, which nothing hosts.
 */
public class CouponManagerActivityTest extends JobTest {

    @Test
    public void buyerSeesCouponsByStateAndGoesToUseOne() {
        signIn(BUYER, false);
        CouponManagerActivity activity = launch(CouponManagerActivity.class);
        // Each tab title carries its count: three unused, one used and one expired coupon for this
        // buyer.
        assertEquals("未使用(3)", activity.fans_tab.getTabAt(0).getText().toString());
        assertEquals("已使用(1)", activity.fans_tab.getTabAt(1).getText().toString());
        assertEquals("已过期(1)", activity.fans_tab.getTabAt(2).getText().toString());
        // Names come in adapter order, and only CouponManagerBean.DataBean items are taken, so any
        // other item type in the adapter is skipped.
        assertEquals("[限量5元券, 苹果满200减30, 全店满100减10]", names(activity).toString());
        View row = row(activity, "全店满100减10");
        assertEquals("10", text(row, R.id.tv_money));
        assertEquals("满100可用", text(row, R.id.tv_coupon_exceed_can_used));
        assertEquals("1", text(row, R.id.tv_count));

        // a coupon of the whole shop: the shop
        row.findViewById(R.id.btn_get).performClick();
        // The whole-shop coupon opens CommonShopActivity with the shop's store_id. The
        // single-goods coupon below opens GoodsInfoActivity with commonid instead.
        Intent shop = nextStarted(activity);
        assertEquals(CommonShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2001", shop.getStringExtra("store_id"));
        // a coupon of one goods item: that item
        row(activity, "苹果满200减30").findViewById(R.id.btn_get).performClick();
        Intent goods = nextStarted(activity);
        assertEquals(GoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("5101", goods.getStringExtra("commonid"));
    }

    @Test
    public void usedAndExpiredTabsAndASellerUsingOne() {
        signIn(BUYER, false);
        CouponManagerActivity activity = launch(CouponManagerActivity.class);
        tab(activity, 1);
        assertEquals("[全店满100减10]", names(activity).toString());
        // On the used tab the row shows its btn_shop button.
        assertEquals(View.VISIBLE, row(activity, "全店满100减10").findViewById(R.id.btn_shop).getVisibility());
        tab(activity, 2);
        assertEquals("[春节满99减9]", names(activity).toString());
        // An expired coupon's use button is disabled.
        assertFalse(row(activity, "春节满99减9").findViewById(R.id.btn_get).isEnabled());
        // a swipe back a page takes the tabs along
        activity.fans_vp.setCurrentItem(1);
        settle();
        assertEquals(1, activity.fans_tab.getSelectedTabPosition());

        // a seller goes to the shop as a seller sees it
        signIn(SELLER, true);
        // Signing in as SELLER before a fresh launch makes the new activity read the seller's
        // session. The seller's coupon then opens SourceShopActivity rather than
        // CommonShopActivity.
        CouponManagerActivity seller = launch(CouponManagerActivity.class);
        row(seller, "果园开业券").findViewById(R.id.btn_get).performClick();
        Intent shop = nextStarted(seller);
        assertEquals(SourceShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2002", shop.getStringExtra("store_id"));
    }

    @Test
    public void oldTabContainerAsksTheCountsAndShowsARefusal() {
        signIn(BUYER, false);
        host(new CouponManagerFragmentContainer());
        // With a signed-in buyer the count request succeeds, so no toast is left and lastToast is
        // null.
        assertNull(lastToast());

        loggedOut();
        host(new CouponManagerFragmentContainer());
        // After loggedOut the same request is refused, and its message is shown as the toast.
        assertEquals("token error", lastToast());
    }

    private static void host(CouponManagerFragmentContainer container) {
        // setup takes the host through create, start and resume, so commitNow attaches the
        // container to a live view at once; settle then lets its count request answer.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        settle();
    }

    private static CouponManagerFragment page(CouponManagerActivity activity) {
        // The fragment is taken from the adapter at the pager's current index, so a tab change
        // must be settled first; names and row both read its loadMoreListView.
        return (CouponManagerFragment) ((FragmentListAdapterV13) activity.fans_vp.getAdapter())
                .getItem(activity.fans_vp.getCurrentItem());
    }

    private static void tab(CouponManagerActivity activity, int index) {
        // settle after select lets the pager follow the tab and the new page load before names
        // reads it.
        activity.fans_tab.getTabAt(index).select();
        settle();
    }

    private static List<String> names(CouponManagerActivity activity) {
        List<String> names = new ArrayList<>();
        ListView list = page(activity).loadMoreListView;
        // The loop runs over the adapter's count, not the list's children, so items scrolled off
        // screen are included too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CouponManagerBean.DataBean) {
                names.add(((CouponManagerBean.DataBean) item).getCoupon_name());
            }
        }
        return names;
    }

    private static View row(CouponManagerActivity activity, String name) {
        ListView list = page(activity).loadMoreListView;
        // This is the adapter position of the name, for example 2 for 全店满100减10 in the unused
        // list.
        int position = names(activity).indexOf(name);
        list.setSelection(position);
        // Idling 100 ms lets the list lay out after setSelection. Subtracting
        // getFirstVisiblePosition turns the adapter position into a child index: position 2 with
        // the first visible at 0 gives child 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
