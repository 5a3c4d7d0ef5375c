/*
 * Drives the help-to-sell centre under Robolectric as a signed-in seller whose shop state is
 * stored first. It reads the two tab counts, the newest-first not-set list and its first row, and
 * clicks that row's action to check the extras the setting screen receives. It then re-sorts
 * oldest first to reach a goods item that is refused with a toast. A second launch with another
 * shop state shows the no-shop panel instead. storeState has to run before launch, and list digs
 * the RecyclerView out of a pager page.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.sylarix.merchant.controller.micro.MicroScreens.opens;
import static com.sylarix.merchant.controller.micro.MicroScreens.page;
import static com.sylarix.merchant.controller.micro.MicroScreens.row;
import static com.sylarix.merchant.controller.micro.MicroScreens.text;
import static com.sylarix.merchant.controller.micro.MicroScreens.texts;
import static org.junit.Assert.assertEquals;

/**
 * The help-to-sell centre (HelpSaleActivity, which nothing in the app opens, started
 * directly): the shop's goods on sale not yet and already help sold, each to set.
 */
public class HelpSaleActivityTest extends JobTest {

    @Test
    public void sellerSeesTheGoodsToHelpSellAndSetsOne() {
        signIn(SELLER, true);
        // The state is written before launch, so the new activity starts with it.
        storeState("5");
        HelpSaleActivity centre = launch(HelpSaleActivity.class);
        TabLayout tabs = (TabLayout) centre.findViewById(R.id.my_goods_tab);
        assertEquals("未设置(12)", tabs.getTabAt(0).getText().toString());
        assertEquals("已设置(0)", tabs.getTabAt(1).getText().toString());
        RecyclerView notSet = list(centre, 0);
        // newest first, ten of them
        assertEquals(Arrays.asList("亚麻短袖衬衫", "栖霞苹果礼盒", "青春版智能手机 64G"),
                texts(notSet, R.id.tv_goods_name).subList(0, 3));
        // The tab counts twelve not-set goods but the list holds ten rows, so only a first page of
        // ten has loaded.
        assertEquals(10, notSet.getAdapter().getItemCount());
        assertEquals("自营", text(row(notSet, 0), R.id.tv_goods_type));

        // The newest item's help-sell view starts the setting screen, whose extras carry that
        // item's common id and a state of "0".
        row(notSet, 0).findViewById(R.id.tv_goods_help_sale).performClick();
        Intent setting = opens(nextStarted(centre), HelpSaleSettingActivity.class);
        assertEquals("5209", setting.getStringExtra("goods_commonid"));
        assertEquals("0", setting.getStringExtra("state"));
    }

    @Test
    public void goodsWithoutACategoryCantBeHelpSoldAndAShoplessSellerIsSentToOpenOne() {
        signIn(SELLER, true);
        storeState("5");
        HelpSaleActivity centre = launch(HelpSaleActivity.class);
        // oldest first: the shop's first goods have no category
        TabLayout sort = (TabLayout) page((ViewPager) centre.findViewById(R.id.my_goods_vp), 0).findViewById(R.id.goods_tab);
        // Selecting the first sort tab reloads the page, so settle() must run before the list is
        // read again.
        sort.getTabAt(0).select();
        settle();
        RecyclerView notSet = list(centre, 0);
        assertEquals("烟台红富士苹果 5斤", text(row(notSet, 0), R.id.tv_goods_name));
        row(notSet, 0).findViewById(R.id.tv_goods_help_sale).performClick();
        assertEquals("该商品不能帮卖", lastToast());

        // The shop state changes between launches, and only the second centre is read afterwards.
        storeState("8");
        HelpSaleActivity noShop = launch(HelpSaleActivity.class);
        assertEquals(View.VISIBLE, noShop.findViewById(R.id.rl_unusual_store).getVisibility());
        assertEquals("您还没有自己的店铺", text(noShop.findViewById(R.id.rl_unusual_store), R.id.tv_tips));
    }

    /** The shop's state as the seller centre stores it. */
    static void storeState(String state) {
        // commit() writes at once rather than in the background, so the next launch finds the
        // value.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("store_state", state).commit();
    }

    /**
     * position picks the pager page, and 0 is the not-set tab. The page's pull-to-load widget
     * wraps the RecyclerView, which getRecyclerView() hands back.
     */
    static RecyclerView list(HelpSaleActivity centre, int position) {
        return ((PullLoadMoreRecyclerView) page((ViewPager) centre.findViewById(R.id.my_goods_vp), position)
                .findViewById(R.id.lv_list)).getRecyclerView();
    }
}
