/*
 * Previews the seller's storefront, store 2001, as opened from 预览 on the micro shop tab of the
 * shop information. It checks the header, the three pager pages and the goods class window, opens
 * one class, and opens the description screen. Pager pages are read through the
 * FragmentListPagerAdapter after setCurrentItem and settle. Every screen a click starts is
 * captured with nextStarted and launched explicitly. The second test builds the preview intent
 * directly under store state 4. There the description shows an unpaid-deposit notice whose button
 * starts ShopInfoActicity.
 */
package com.sylarix.merchant.controller.shop;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListPagerAdapter;
import com.sylarix.merchant.controller.order.SellerScreens;
import com.sylarix.merchant.controller.seller.GoodsScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Previewing my storefront from my micro shop's information: its home (best sellers and the
 * goods a coupon lowers), all goods, new goods, a goods class and the shop's description.
 */
public class ShopIndexActivityTest extends JobTest {

    @Test
    public void sellerPreviewsHomeGoodsClassesAndDescription() {
        signIn(SELLER, true);
        SellerScreens.shopOpen();
        // Store state 5 is set before the preview; under state 4 the description screen shows the
        // unusual-store notice instead.
        GoodsScreens.storeState("5");
        Intent preview = fromMicroShopPreview();
        // The preview intent names the store and a shop_source of 1, and the second test builds
        // the same extras by hand.
        assertEquals("2001", preview.getStringExtra("store_id"));
        assertEquals("1", preview.getStringExtra("shop_source"));
        ShopIndexActivity shop = launch(ShopIndexActivity.class, preview);
        assertEquals("绿叶小店", text(shop, R.id.tv_shop_name));
        assertEquals("3.3分", text(shop, R.id.tv_shop_score));
        assertEquals("3", text(shop, R.id.tv_fans));

        View home = page(shop, 0);
        AdapterView<?> hot = home.findViewById(R.id.gv_hot_list);
        // The home page's best-seller grid holds six goods, the first showing its sale count.
        assertEquals(6, hot.getAdapter().getCount());
        assertEquals("静宁苹果 3斤", text(GoodsScreens.row(hot, 0), R.id.tv_goods_name));
        assertEquals("销量95", text(GoodsScreens.row(hot, 0), R.id.tv_goods_sale_num));
        // gv_zan_list holds the goods a coupon lowers, here a single item.
        assertEquals(GoodsScreens.texts(home.<AdapterView<?>>findViewById(R.id.gv_zan_list), R.id.tv_goods_name),
                java.util.Collections.singletonList("烟台红富士苹果 5斤"));

        ((ViewPager) shop.findViewById(R.id.shop_vp)).setCurrentItem(1);
        settle();
        // Page 1 is read only after the pager moved there and settled, since page reads the
        // fragment's view.
        ListView all = page(shop, 1).findViewById(R.id.lv_all_goods);
        assertEquals("亚麻短袖衬衫", text(SellerScreens.row(all, 0), R.id.tv_goods_name_left));
        assertEquals("¥79", text(SellerScreens.row(all, 0), R.id.tv_goods_price_left));
        // All-goods rows hold goods in left and right halves, so 5 counts rows, not goods.
        assertEquals(5, SellerScreens.rowCount(all));

        ((ViewPager) shop.findViewById(R.id.shop_vp)).setCurrentItem(2);
        settle();
        ListView newest = page(shop, 2).findViewById(R.id.lv_new_goods);
        // The new-goods page's adapter holds 10 items.
        assertEquals(10, newest.getAdapter().getCount());

        shop.findViewById(R.id.tv_goods_class).performClick();
        settle();
        // Tapping tv_goods_class shows the classes in a popup window, read through inWindow.
        ListView classes = (ListView) GoodsScreens.inWindow(shop, R.id.window_class_lv);
        assertEquals(java.util.Arrays.asList("苹果", "连衣裙", "衬衫", "智能手机"),
                GoodsScreens.texts(classes, R.id.item_index_navi_tv));
        GoodsScreens.tapRow(classes, 0);
        Intent apples = nextStarted(shop);
        assertEquals(GoodsClassActivity.class.getName(), apples.getComponent().getClassName());
        // The first class, 苹果, starts GoodsClassActivity with class_id 20101.
        assertEquals("20101", apples.getStringExtra("class_id"));
        GoodsClassActivity appleClass = launch(GoodsClassActivity.class, apples);
        ListView appleList = appleClass.findViewById(R.id.lv_list);
        // Three apple goods fill two rows: row 0 left and right, row 1 left only.
        assertEquals(2, SellerScreens.rowCount(appleList));
        assertEquals("栖霞苹果礼盒", text(SellerScreens.row(appleList, 0), R.id.tv_goods_name_left));
        assertEquals("静宁苹果 3斤", text(SellerScreens.row(appleList, 0), R.id.tv_goods_name_right));
        assertEquals("洛川红富士苹果 10斤", text(SellerScreens.row(appleList, 1), R.id.tv_goods_name_left));

        shop.findViewById(R.id.tv_shop_des).performClick();
        Intent detail = nextStarted(shop);
        assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        ShopDetailActivity description = launch(ShopDetailActivity.class, detail);
        assertEquals("自家果园直供的时令水果，也卖些衣服和数码小物。", text(description, R.id.tv_shop_des));
        // Only the start of the open-time text is compared.
        assertTrue(text(description, R.id.tv_shop_open_time).startsWith("开店时间：2024-01-0"));
        assertEquals("绿叶小店", text(description, R.id.tv_shop_name));
    }

    @Test
    public void descriptionOfAShopWhoseChargeIsUnpaidAsksToPayIt() {
        signIn(SELLER, true);
        SellerScreens.shopOpen();
        GoodsScreens.storeState("4");
        // Built directly with the same extras the micro shop tab's 预览 passes.
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), ShopIndexActivity.class)
                .putExtra("store_id", "2001").putExtra("shop_source", "1");
        ShopIndexActivity shop = launch(ShopIndexActivity.class, preview);
        shop.findViewById(R.id.tv_shop_des).performClick();
        ShopDetailActivity description = launch(ShopDetailActivity.class, nextStarted(shop));
        // Under store state 4 the description shows rl_unusual_store, with the unpaid-deposit tip
        // and a tv_go button.
        assertEquals(View.VISIBLE, description.findViewById(R.id.rl_unusual_store).getVisibility());
        assertEquals("该店铺未缴纳保证金", text(description, R.id.tv_tips));
        description.findViewById(R.id.tv_go).performClick();
        assertEquals(ShopInfoActicity.class.getName(), nextStarted(description).getComponent().getClassName());
    }

    private static View page(ShopIndexActivity shop, int position) {
        ViewPager pager = shop.findViewById(R.id.shop_vp);
        // Takes the fragment the adapter holds at position. Its view is read only after the pager
        // has shown that page, hence setCurrentItem and settle before pages 1 and 2.
        return ((FragmentListPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** My shop's information on its micro shop tab, then 预览. */
    private Intent fromMicroShopPreview() {
        // Type 1 opens the information screen on its micro shop tab, where micro_priview_tv lives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActicity.class).putExtra("type", "1");
        ShopInfoActicity info = launch(ShopInfoActicity.class, intent);
        ViewPager pager = info.findViewById(R.id.shop_info_viewpager);
        ((MicroshopInfoFragment) SellerScreens.page(pager)).getView().findViewById(R.id.micro_priview_tv).performClick();
        Intent next = nextStarted(info);
        assertEquals(ShopIndexActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
