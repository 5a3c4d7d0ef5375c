/*
 * Checks the home screen through IndexActivity. The goods list of the MainFragment currently shown
 * is read row by row. Tab switches and pager swipes are checked to stay in step. Banner pages are
 * clicked to see which screen and extras are started. goods looks up the shown MainFragment on
 * each call, so after a tab is selected it returns the new page's list. banner reaches the pager
 * inside BannerView and asks its adapter for the page at a position, giving a clickable view
 * without swiping.
 */
package com.sylarix.merchant.controller.index;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.controller.login.LoginActivity;
import com.sylarix.merchant.widgets.BannerView;
import com.sylarix.merchant.widgets.MyTab;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.sylarix.merchant.controller.index.BrowseSteps.opened;
import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.index.BrowseSteps.shown;
import static com.sylarix.merchant.controller.index.BrowseSteps.text;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The home tab: the banners and the recommended goods (today's new, hot).
 */
public class IndexFragmentTest extends JobTest {

    @Test
    public void sellerBrowsesBannersAndRecommendedGoods() {
        signIn(SELLER, true);
        IndexActivity activity = launch(IndexActivity.class);

        List<String> today = texts(goods(activity), R.id.tv_goods_name);
        // Only the order is checked: the green apple must come before the Fuji apple in today's
        // list. On failure the message prints the whole list.
        assertTrue(today.toString(), today.indexOf("增城青苹果 3斤") < today.indexOf("昌平红富士苹果"));
        View apple = row(goods(activity), today.indexOf("昌平红富士苹果"));
        assertEquals("¥29.90", text(apple, R.id.tv_goods_price));
        assertEquals("销量 210", text(apple, R.id.tv_goods_sale));
        // A seller's row shows an earnings range, here ¥2.99 to 5.50.
        assertEquals("赚￥2.99~5.50", text(apple, R.id.tv_goods_earn_max));

        ((MyTab) activity.findViewById(R.id.main_tab)).getTabAt(1).select();
        // settle loads the hot page; goods then reads that page's list because it looks up the
        // shown fragment again.
        settle();
        List<String> hot = texts(goods(activity), R.id.tv_goods_name);
        assertTrue(hot.toString(), hot.indexOf("增城荔枝 2斤") < hot.indexOf("昌平红富士苹果"));
        // a swipe back a page takes the tabs along
        ((ViewPager) activity.findViewById(R.id.main_vp)).setCurrentItem(0);
        settle();
        // Setting the pager back to page 0 must also move the tab selection back to 0.
        assertEquals(0, ((MyTab) activity.findViewById(R.id.main_tab)).getSelectedTabPosition());

        banner(activity, 0).performClick();
        // opened checks the class of the started screen and returns its Intent for the extra
        // checks below.
        Intent goods = opened(activity, GoodsInfoActivity.class);
        assertEquals("7701", goods.getStringExtra("goods_id"));
        // The default of 0 differs from the expected 1, so a missing state extra fails here.
        assertEquals(1, goods.getIntExtra("state", 0));

        banner(activity, 1).performClick();
        Intent topic = opened(activity, IndexGoodsListActivity.class);
        assertEquals("5781", topic.getStringExtra("content_id"));
        IndexGoodsListActivity list = launch(IndexGoodsListActivity.class, topic);
        // The topic list shows its three goods in this order.
        assertEquals("[昌平红富士苹果, 增城青苹果 3斤, 增城荔枝 2斤]",
                texts((ListView) list.findViewById(R.id.lv_list), R.id.tv_goods_name).toString());
    }

    @Test
    public void buyerSeesNoEarningsAndLoggedOutUserIsAskedToLogIn() {
        signIn(BUYER, false);
        IndexActivity activity = launch(IndexActivity.class);
        RecyclerView list = goods(activity);
        // A buyer's row hides the earnings view that a seller sees.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_goods_earn_max).getVisibility());
        row(list, 0).findViewById(R.id.tv_share).performClick();
        // Sharing a goods row opens SharePreviewActivity with type "2".
        assertEquals("2", opened(activity, com.sylarix.merchant.share.SharePreviewActivity.class).getStringExtra("type"));

        // logged out (the settings screen clears the session so)
        RuntimeEnvironment.getApplication().getSharedPreferences("user_file", Context.MODE_PRIVATE).edit().clear().commit();
        banner(activity, 0).performClick();
        opened(activity, LoginActivity.class);
    }

    private static RecyclerView goods(IndexActivity activity) {
        View page = shown(activity, MainFragment.class).getView();
        // The page's PullLoadMoreRecyclerView wraps the RecyclerView that row and texts read.
        return ((PullLoadMoreRecyclerView) page.findViewById(R.id.lv_list)).getRecyclerView();
    }

    /** The banner's page at position, drawn by its pager. */
    private static View banner(IndexActivity activity, int position) {
        BannerView<?> banner = (BannerView<?>) activity.findViewById(R.id.banner);
        // BannerView's first child is taken to be its ViewPager.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // instantiateItem gives the banner page at that position without swiping to it; the result
        // is cast to View because it is clicked directly.
        return (View) pager.getAdapter().instantiateItem(pager, position);
    }
}
