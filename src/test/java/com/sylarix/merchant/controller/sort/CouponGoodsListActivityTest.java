/*
 * Opens the coupon goods list from intents that carry only a coupon_id, then checks the goods each
 * coupon covers, one row's earnings text, sorting, the origin filter and the goods page a row
 * opens. It borrows tab and tick from the category list test and inner from the search test, and
 * the two lists share a tab bar and filter window.
 */
package com.sylarix.merchant.controller.sort;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.widgets.YzzRecycleView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.index.BrowseSteps.inWindow;
import static com.sylarix.merchant.controller.index.BrowseSteps.opened;
import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.index.BrowseSteps.shownRow;
import static com.sylarix.merchant.controller.index.BrowseSteps.storageAllowed;
import static com.sylarix.merchant.controller.index.BrowseSteps.text;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static com.sylarix.merchant.controller.sort.CommonGoodsListActivityTest.tab;
import static com.sylarix.merchant.controller.sort.CommonGoodsListActivityTest.tick;
import static com.sylarix.merchant.controller.sort.SearchActivityTest.inner;
import static org.junit.Assert.assertEquals;

/**
 * The goods a coupon can be used on, from the user's coupons.
 */
public class CouponGoodsListActivityTest extends JobTest {

    /**
     * Coupon 5792 covers the two apple goods and coupon 5791 covers four goods, so the filter has
     * something to remove.
     */
    @Test
    public void sellerListsTheGoodsOfACouponSortedAndFiltered() {
        signIn(SELLER, true);
        storageAllowed();
        CouponGoodsListActivity apples = open("5792");
        assertEquals("[增城青苹果 3斤, 昌平红富士苹果]", names(apples));
        // The second row shows its maximum earnings as a formatted amount.
        assertEquals("最高赚￥5.50", text(row(list(apples), 1), R.id.tv_goods_earn_max));
        // Position 1 is the sales tab, which swaps the two goods.
        tab(apples, 1);
        assertEquals("[昌平红富士苹果, 增城青苹果 3斤]", names(apples));

        CouponGoodsListActivity shop = open("5791");
        assertEquals("[增城青苹果 3斤, 增城荔枝 2斤, 昌平红富士苹果, 碎花连衣裙]", names(shop));
        // Position 3 is the filter tab, which again needs two taps the first time its window is
        // used.
        tab(shop, 3);
        tab(shop, 3);
        tick(shop, 0, "广东省");
        inWindow(shop, R.id.window_right_sure).performClick();
        settle();
        // Ticking one origin province removes the single item from elsewhere and keeps the others
        // in their order.
        assertEquals("[增城青苹果 3斤, 增城荔枝 2斤, 碎花连衣裙]", names(shop));

        // After filtering, the first row is the green apples, and tapping it opens goods 7703.
        shownRow(list(shop), 0).performClick();
        assertEquals("7703", opened(shop, GoodsInfoActivity.class).getStringExtra("goods_id"));
    }

    /** The list as the user's coupons open it. */
    private CouponGoodsListActivity open(String couponId) {
        // Only coupon_id is supplied; the activity loads everything else from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponGoodsListActivity.class)
                .putExtra("coupon_id", couponId);
        return launch(CouponGoodsListActivity.class, intent);
    }

    private static RecyclerView list(CouponGoodsListActivity activity) {
        // The list's id names a YzzRecycleView, and the rows live in the RecyclerView inside it.
        return inner((YzzRecycleView) activity.findViewById(R.id.common_goods_list_lv));
    }

    private static String names(CouponGoodsListActivity activity) {
        return texts(list(activity), R.id.tv_goods_name).toString();
    }
}
