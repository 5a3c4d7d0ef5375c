/*
 * Tests the flash-sale goods page opened the way the flash-sale list opens it, with status 1 for a
 * sale on now, 2 for one to come and 4 for one sold out. The status decides the countdown text,
 * whether the claimed percentage is shown and whether buying is enabled. Adding to the cart goes
 * through the spec window: the page closes and opens the cart, and a second try is refused.
 * Placing the goods in the seller's micro shop is refused when the record already exists.
 */
package com.sylarix.merchant.controller.goods;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.car.CarActivity;
import com.sylarix.merchant.controller.coupon.CouponCanGetActivity;
import com.sylarix.merchant.controller.order.OrderConfirmSecKillActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.SourceShopActivity;
import com.sylarix.merchant.share.ShareSeckillActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.index.BrowseSteps.inWindow;
import static com.sylarix.merchant.controller.index.BrowseSteps.opened;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rowWith;
import static com.sylarix.merchant.controller.order.PurchaseScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A flash-sale goods item's page (opened from the flash-sale list), its shop, coupons,
 * sharing and buying.
 */
public class SecKillGoodsInfoActivityTest extends JobTest {

    @Test
    public void sellerViewsAFlashSaleItemOnNow() {
        signIn(SELLER, true);
        SecKillGoodsInfoActivity activity = open("5771", "1");
        assertEquals("昌平红富士苹果", text(activity, R.id.goods_info_title_tv));
        assertEquals("¥19.90", text(activity, R.id.tv_goods_price));
        assertEquals("¥39.90", text(activity, R.id.tv_goods_market_price));
        assertEquals("距结束还剩", text(activity, R.id.tv_count_down));
        assertEquals("已抢40%", text(activity, R.id.tv_percent));
        assertEquals("销量：210", text(activity, R.id.tv_sale_num));
        assertEquals("赣南果园", text(activity, R.id.goods_info_shop_name_tv));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_coupon_get).getVisibility());

        // Each click starts one screen, and opened takes it off the queue, so the clicks are read
        // back one at a time in this order.
        activity.findViewById(R.id.rl_coupon_get).performClick();
        assertEquals("5701", opened(activity, CouponCanGetActivity.class).getStringExtra("goods_commonid"));
        activity.findViewById(R.id.tv_go).performClick();
        Intent shop = opened(activity, SourceShopActivity.class);
        assertEquals("2701", shop.getStringExtra("store_id"));
        assertEquals("赣南果园", shop.getStringExtra("store_name"));
        activity.findViewById(R.id.ll_share).performClick();
        Intent share = opened(activity, ShareSeckillActivity.class);
        assertEquals("5771", share.getStringExtra("goods_id"));
        assertEquals("昌平红富士苹果", share.getStringExtra("goods_name"));

        activity.findViewById(R.id.ll_buy).performClick();
        settle();
        assertEquals("5771", opened(activity, OrderConfirmSecKillActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void itemsToComeAndSoldOutCannotBeBought() {
        signIn(SELLER, true);
        SecKillGoodsInfoActivity coming = open("5773", "2");
        assertEquals("距开始还剩", text(coming, R.id.tv_count_down));
        // A sale to come hides the claimed percentage and disables buying.
        assertEquals(View.GONE, coming.findViewById(R.id.rl_percent).getVisibility());
        assertEquals(false, coming.findViewById(R.id.ll_buy).isEnabled());

        SecKillGoodsInfoActivity soldOut = open("5772", "4");
        assertEquals("已抢光", text(soldOut, R.id.tv_count_down));
        assertEquals("已抢100%", text(soldOut, R.id.tv_percent));
        assertEquals(false, soldOut.findViewById(R.id.ll_buy).isEnabled());
    }

    @Test
    public void aFlashSaleItemGoesInTheCartOnce() {
        signIn(SELLER, true);
        SecKillGoodsInfoActivity activity = open("5771", "1");
        activity.findViewById(R.id.spec_open_window).performClick();
        // The confirm button lives in the spec window, not the activity, so it is found through
        // inWindow.
        inWindow(activity, R.id.window_right_sure).performClick();
        settle();
        assertEquals("添加成功", lastToast());
        // After a successful add the page finishes itself and starts the cart, whose intent is
        // used for launching it.
        assertTrue(activity.isFinishing());
        CarActivity cart = launch(CarActivity.class, opened(activity, CarActivity.class));
        ((ViewPager) cart.findViewById(R.id.vp)).setCurrentItem(1);
        settle();
        ListView lines = (ListView) cart.carFragment.currentF.getView().findViewById(R.id.fragment_car_lv);
        // The row's texts, joined, show shop, name, spec, price and a quantity of one.
        assertEquals("赣南果园|昌平红富士苹果|5斤装|¥29.90|X1", texts(rowWith(lines, "赣南果园")));

        SecKillGoodsInfoActivity again = open("5771", "1");
        again.findViewById(R.id.spec_open_window).performClick();
        // The reset button of a new page's spec window is refused with a toast, because the item
        // is already in the cart.
        inWindow(again, R.id.window_right_reset).performClick();
        settle();
        assertEquals("促销商品只能选购一件，请前往购物车结算！", lastToast());
    }

    /** Nothing on the page calls consignmentGoods; called as a control of the page would. */
    @Test
    public void theFlashSaleGoodsGoIntoTheSellersMicroShop() {
        signIn(SELLER, true);
        SecKillGoodsInfoActivity activity = open("5772", "4");
        activity.consignmentGoods("7703", "2");
        settle();
        assertEquals("选货上架成功", lastToast());
        // Calling again with the same goods and value is refused, as the record made by the first
        // call already exists.
        activity.consignmentGoods("7703", "2");
        settle();
        assertEquals("记录已存在", lastToast());
    }

    /** The page as the flash-sale list opens it (naviToGoodsInfo with the item's status). */
    private SecKillGoodsInfoActivity open(String id, String status) {
        // state 1 and the status go in together; the status alone decides which sale phase the
        // page shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecKillGoodsInfoActivity.class)
                .putExtra("goods_id", id).putExtra("state", 1).putExtra("status", status);
        return launch(SecKillGoodsInfoActivity.class, intent);
    }

    private static String text(SecKillGoodsInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
