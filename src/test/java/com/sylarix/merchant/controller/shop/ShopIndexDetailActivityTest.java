/*
 * Exercises ShopIndexDetailActivity opened with is_vdian false, as for a shop's real name.
 * shopState stores has_shop and MICROSHOP_STATE in the user preferences before each launch. Those
 * values decide whether the screen shows goods or a panel. With 2 and 0 the seller sees the shop's
 * classes as tabs, 10 goods under 全部 and three under 苹果. The micro shop switch then replaces the
 * name, tabs and goods. With -1 and -1 an empty panel leads to settling; with 3 and 1, for user
 * 1063, a not-passed panel leads to ReviewNewActicity.
 */
package com.sylarix.merchant.controller.shop;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.GoodsScreens;
import com.sylarix.merchant.controller.seller.settled.ReviewNewActicity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static org.junit.Assert.assertEquals;

/**
 * The shop home a seller sees after handing in the real name (PersonalAuthenticationActivity
 * opens it): the shop's goods by class, and the micro shop's.
 */
public class ShopIndexDetailActivityTest extends JobTest {

    @Test
    public void sellerSeesShopGoodsByClassAndMicroShopGoods() {
        signIn(SELLER, true);
        shopState("2", "0");
        ShopIndexDetailActivity home = launch(ShopIndexDetailActivity.class, opened());
        assertEquals("绿叶小店", text(home, R.id.shop_name_tv));
        TabLayout classes = home.findViewById(R.id.shop_tab);
        assertEquals(Arrays.asList("全部", "苹果", "连衣裙", "衬衫", "智能手机"), tabs(classes));
        RecyclerView goods = ((PullLoadMoreRecyclerView) home.findViewById(R.id.shopindex_recv)).getRecyclerView();
        // Under 全部 the shop's goods list holds 10 items.
        assertEquals(10, goods.getAdapter().getItemCount());
        assertEquals("烟台红富士苹果 5斤", text(GoodsScreens.row(goods, 0), R.id.item_shop_goods_name));

        classes.getTabAt(1).select();
        // Selecting tab 1, 苹果, reloads the same RecyclerView with the three apple goods.
        settle();
        assertEquals(Arrays.asList("洛川红富士苹果 10斤", "静宁苹果 3斤", "栖霞苹果礼盒"),
                GoodsScreens.texts(goods, R.id.item_shop_goods_name));

        // The switch asks for the micro shop's goods with the class chosen before, beside the "all"
        // list its new tabs ask for; whichever answer comes last is shown. Back on "all" first,
        // both ask for the same list.
        classes.getTabAt(0).select();
        settle();
        home.findViewById(R.id.microshop_tab_tv).performClick();
        settle();
        // After the switch the header, the tabs and the goods all belong to the micro shop.
        assertEquals("绿叶的微店", text(home, R.id.shop_name_tv));
        assertEquals(Arrays.asList("全部", "苹果", "水果"), tabs(classes));
        assertEquals(Arrays.asList("昌平红富士苹果", "增城荔枝 2斤"), GoodsScreens.texts(goods, R.id.item_shop_goods_name));
    }

    @Test
    public void withoutAnOpenShopTheHomeLeadsToSettlingOrToTheShopState() {
        signIn(BUYER, false);
        shopState("-1", "-1");
        ShopIndexDetailActivity home = launch(ShopIndexDetailActivity.class, opened());
        // With no shop, empty_shop_rl replaces main_ll and its button starts SettledMainActivity.
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_shop_rl).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.main_ll).getVisibility());
        home.findViewById(R.id.apply_settled_btn).performClick();
        assertEquals(SettledMainActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // A second user signs in and shopState is rewritten before the next launch, which reads
        // the new values.
        signIn("1063", false);
        shopState("3", "1");
        home = launch(ShopIndexDetailActivity.class, opened());
        // Under shop state 3 the not-passed panel replaces main_ll, and its button starts
        // ReviewNewActicity.
        assertEquals(View.VISIBLE, home.findViewById(R.id.shop_state_notpass_rl).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.main_ll).getVisibility());
        home.findViewById(R.id.go_see_shop_state_btn).performClick();
        assertEquals(ReviewNewActicity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /** As PersonalAuthenticationActivity opens it for a shop's real name. */
    private static Intent opened() {
        return new Intent(RuntimeEnvironment.getApplication(), ShopIndexDetailActivity.class).putExtra("is_vdian", false);
    }

    /** What the log-in screens store of the user's shop and micro shop state. */
    private static void shopState(String shop, String microShop) {
        // commit writes the preferences synchronously, so the activity launched next reads these
        // values.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", android.content.Context.MODE_PRIVATE).edit()
                .putString("has_shop", shop).putString("MICROSHOP_STATE", microShop).commit();
    }

    private static java.util.List<String> tabs(TabLayout tabs) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" instead of throwing.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }
}
