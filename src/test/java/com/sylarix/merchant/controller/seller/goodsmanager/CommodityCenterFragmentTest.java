/*
 * Puts the product centre fragment in a bare Robolectric activity and checks what two users see. A
 * micro-shop owner gets the category tabs, goods grouped under the shop selling them, and can take
 * one item into the micro shop, after which it drops out of the centre's list. A user without a
 * micro shop gets an empty panel instead. Each test signs in before calling host(), which adds the
 * fragment and settles it before any view is read.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;

import static com.sylarix.merchant.controller.micro.MicroScreens.OWNER;
import static com.sylarix.merchant.controller.micro.MicroScreens.row;
import static com.sylarix.merchant.controller.micro.MicroScreens.text;
import static com.sylarix.merchant.controller.micro.MicroScreens.texts;
import static org.junit.Assert.assertEquals;

/**
 * The micro shop's product centre (CommodityCenterFragment; nothing in the app hosts it, so
 * it is hosted here in a bare screen): the goods still to pick, by the shop selling them, and
 * taking one into the micro shop.
 */
public class CommodityCenterFragmentTest extends JobTest {

    @Test
    public void ownerTakesGoodsOfTheCentreIntoTheMicroShop() {
        signIn(OWNER, true);
        CommodityCenterFragment centre = host();
        TabLayout tabs = (TabLayout) centre.getView().findViewById(R.id.goods_tab);
        assertEquals(Arrays.asList("首页", "服装鞋包", "食品生鲜"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        ListView shops = (ListView) centre.getView().findViewById(R.id.commodity_center_lv);
        assertEquals(Collections.singletonList("赣南果园"), texts(shops, R.id.tv_shop_name));
        // Each shop row carries its own nested goods list, so goods are read from inside the first
        // shop's row, not from the fragment.
        ListView goods = (ListView) row(shops, 0).findViewById(R.id.product_lv);
        assertEquals(Arrays.asList("增城荔枝 2斤", "碎花连衣裙"), texts(goods, R.id.tv_title));
        assertEquals("可赚：￥3.99", text(row(goods, 0), R.id.tv_earn));

        // Taking an item is an asynchronous request, so settle() runs before the toast and list
        // are checked.
        row(goods, 0).findViewById(R.id.tv_consignment).performClick();
        settle();
        assertEquals("操作成功", lastToast());
        // The nested list is looked up again from the shop row rather than reused. Before the tap
        // it held two items; after it, only the one not taken.
        goods = (ListView) row(shops, 0).findViewById(R.id.product_lv);
        assertEquals(Collections.singletonList("碎花连衣裙"), texts(goods, R.id.tv_title));
    }

    @Test
    public void aUserWithoutAMicroShopIsOfferedToOpenOne() {
        signIn(BUYER, false);
        CommodityCenterFragment centre = host();
        // Without a micro shop the empty panel is shown and the main content is hidden, so neither
        // list is reachable.
        assertEquals(View.VISIBLE, centre.getView().findViewById(R.id.empty_rl).getVisibility());
        assertEquals(View.GONE, centre.getView().findViewById(R.id.rl_main).getVisibility());
    }

    private static CommodityCenterFragment host() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommodityCenterFragment fragment = new CommodityCenterFragment();
        // The fragment is marked visible to the user before it is added, as a pager would mark its
        // current page.
        fragment.setUserVisibleHint(true);
        // commitNow adds the fragment synchronously, so getView() is non-null once this returns.
        // settle() follows before any test reads the lists.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }
}
