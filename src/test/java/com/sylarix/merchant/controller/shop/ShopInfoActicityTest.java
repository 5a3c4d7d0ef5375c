/*
 * Checks ShopInfoActicity as the seller centre starts it from seller_icon, with type 0, opening on
 * the shop tab. For the seller, both tabs are filled from the seeded shop and micro shop. For the
 * buyer, who has neither, both show empty_rl and no toast appears. The micro shop fragment is read
 * only after its tab is clicked and settled, since SellerScreens.page then returns it in place of
 * the shop fragment.
 */
package com.sylarix.merchant.controller.shop;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.order.SellerScreens;

import org.junit.Test;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.sellerCentre;
import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * My shop's information (what I applied with) and my micro shop's, opened from my picture
 * in the seller centre.
 */
public class ShopInfoActicityTest extends JobTest {

    @Test
    public void sellerSeesShopAndMicroShopInformation() {
        signIn(SELLER, true);
        ShopInfoActicity info = launch(ShopInfoActicity.class, fromSellerCentre());
        ViewPager pager = info.findViewById(R.id.shop_info_viewpager);
        View shop = ((ShopInfoFragment) SellerScreens.page(pager)).getView();
        assertEquals("个人店铺", text(shop, R.id.tv_shop_type));
        assertEquals("绿叶小店", text(shop, R.id.tv_shop_name));
        assertEquals("林晓叶", text(shop, R.id.tv_enterprise_name));
        assertEquals("自家果园直供的时令水果，也卖些衣服和数码小物。", text(shop, R.id.tv_shop_intorduce));
        assertEquals("13800138000", text(shop, R.id.tv_shop_tel));
        assertEquals("广东省 深圳市 南山区 科技园科苑路15号", text(shop, R.id.tv_shop_adress));
        assertEquals("店铺已开通", text(shop, R.id.tv_top_notice));
        // With the shop open, the charge-service button reads 发布商品.
        assertEquals("发布商品", text(shop, R.id.shopinfo_charge_service_tv));

        info.findViewById(R.id.microshop_info_tab_tv).performClick();
        settle();
        View micro = ((MicroshopInfoFragment) SellerScreens.page(pager)).getView();
        assertEquals(View.VISIBLE, micro.findViewById(R.id.unempty_scrollview).getVisibility());
        assertEquals("绿叶的微店", text(micro, R.id.tv_microshop_name));
        assertEquals("13800138000", text(micro, R.id.tv_microshop_tel));
    }

    @Test
    public void userWithoutShopSeesEmptyPagesWithoutError() {
        signIn(BUYER, false);
        ShopInfoActicity info = launch(ShopInfoActicity.class, fromSellerCentre());
        ViewPager pager = info.findViewById(R.id.shop_info_viewpager);
        View shop = ((ShopInfoFragment) SellerScreens.page(pager)).getView();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.empty_rl).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.unempty_scrollview).getVisibility());
        // No shop is not treated as an error: no toast at all.
        assertNull(lastToast());

        info.findViewById(R.id.microshop_info_tab_tv).performClick();
        settle();
        View micro = ((MicroshopInfoFragment) SellerScreens.page(pager)).getView();
        assertEquals(View.VISIBLE, micro.findViewById(R.id.empty_rl).getVisibility());
    }

    /** The seller centre tab, then the user's picture there: the screen it starts. */
    private Intent fromSellerCentre() {
        IndexActivity index = launch(IndexActivity.class);
        // tab_5 is the seller centre tab; settle lets its page appear before sellerCentre reads
        // it.
        index.findViewById(R.id.tab_5).performClick();
        settle();
        sellerCentre(index).findViewById(R.id.seller_icon).performClick();
        Intent next = nextStarted(index);
        assertEquals(ShopInfoActicity.class.getName(), next.getComponent().getClassName());
        // The seller centre passes type 0; the micro shop tests pass 1.
        assertEquals("0", next.getStringExtra("type"));
        return next;
    }
}
