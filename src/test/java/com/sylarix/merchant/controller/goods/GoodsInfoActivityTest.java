/*
 * Tests a goods page opened the way a goods list opens it: the item's detail, comments, coupons
 * and shop, and the earnings shown for each spec. It then follows the screens opened from the page
 * and the extras each one receives. It also checks buying, which goes to order confirmation or,
 * for a user without an address, to adding one. Two refusals are covered: goods taken off the
 * shelf, and contacting oneself. open builds the intent, and each click is read back through
 * opened, which consumes the next started screen.
 */
package com.sylarix.merchant.controller.goods;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.comments.MoreCommentsActivity;
import com.sylarix.merchant.controller.coupon.CouponCanGetActivity;
import com.sylarix.merchant.controller.order.OrderConfirmNoCarActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.SourceShopActivity;
import com.sylarix.merchant.controller.setting.address.AddAddressActivity;
import com.sylarix.merchant.im.imcontroller.ChatActivity;
import com.sylarix.merchant.share.SharePreviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.index.BrowseSteps.imLoggedIn;
import static com.sylarix.merchant.controller.index.BrowseSteps.opened;
import static com.sylarix.merchant.controller.seller.GoodsScreens.tapRow;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A goods item's page: its detail, specs, comments and shop; contacting the seller; buying
 * (which first asks for an address).
 */
public class GoodsInfoActivityTest extends JobTest {

    @Test
    public void sellerViewsAGoodsItemAndGoesOnFromIt() {
        signIn(SELLER, true);
        // Contacting the seller reads the IM log-in from preferences, so it is stored before the
        // page opens.
        imLoggedIn("u1001");
        GoodsInfoActivity activity = open("7701");
        assertEquals("昌平红富士苹果", text(activity, R.id.goods_info_title_tv));
        assertEquals("销量：210", text(activity, R.id.tv_sale_num));
        assertEquals("北京市 北京市 朝阳区", text(activity, R.id.goods_home_tv));
        assertEquals("8.00", text(activity, R.id.goods_logistics_tv));
        assertEquals("赣南果园", text(activity, R.id.goods_info_shop_name_tv));
        // The join years depend on today's date, so only the shape of the text is checked.
        assertTrue(text(activity, R.id.shop_join_time_tv).matches("入驻\\d+年"));
        assertEquals("评价(4)", text(activity, R.id.comments_num_tv));
        assertEquals("好评 50%", text(activity, R.id.comments_rate_tv));
        assertEquals("[物流太慢，到货时有几个烂了, 味道还行，有两个磕碰]",
                texts((ListView) activity.findViewById(R.id.lv_comments), R.id.comments_tv).toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_coupon_get).getVisibility());
        assertEquals("赚2.99元", text(activity, R.id.tv_share_money));

        GridView specs = (GridView) activity.findViewById(R.id.self_support_spec_gv);
        assertEquals("[5斤装, 10斤装]", texts(specs, R.id.window_tv).toString());
        // Picking the second spec updates the earnings shown, from 2.99 to 5.50.
        tapRow(specs, 1);
        assertEquals("赚5.50元", text(activity, R.id.tv_share_money));

        activity.findViewById(R.id.ll_share).performClick();
        Intent share = opened(activity, SharePreviewActivity.class);
        // Sharing uses the selected spec's goods id, 7702, not the 7701 the page was opened with.
        assertEquals("7702", share.getStringExtra("goods_id"));
        assertEquals("0", share.getStringExtra("type"));

        activity.findViewById(R.id.rl_comments_title).performClick();
        Intent comments = opened(activity, MoreCommentsActivity.class);
        assertEquals("2701", comments.getStringExtra("store_id"));

        activity.findViewById(R.id.rl_coupon_get).performClick();
        Intent coupons = opened(activity, CouponCanGetActivity.class);
        assertEquals("5701", coupons.getStringExtra("goods_commonid"));

        activity.findViewById(R.id.tv_go).performClick();
        assertEquals("2701", opened(activity, SourceShopActivity.class).getStringExtra("store_id"));

        activity.findViewById(R.id.tv_contact_seller).performClick();
        // Opening the chat goes through an asynchronous step, so settle runs before the started
        // screen is read.
        settle();
        Intent chat = opened(activity, ChatActivity.class);
        // The chat is with the shop's IM identity, u1701, not the signed-in user's u1001.
        assertEquals("u1701", chat.getBundleExtra("bundle").getString("identify"));
        assertEquals("2701", chat.getBundleExtra("bundle").getString("shop_id"));
    }

    @Test
    public void buyingNeedsAnAddress() {
        signIn(BUYER, false);
        GoodsInfoActivity activity = open("7701");
        activity.findViewById(R.id.ll_buy).performClick();
        settle();
        Intent order = opened(activity, OrderConfirmNoCarActivity.class);
        assertEquals("7701", order.getStringExtra("goods_id"));
        assertEquals("1", order.getStringExtra("goods_num"));

        // User 1003 signs in on the same test; buying for this user opens the add-address screen
        // instead of order confirmation.
        signIn("1003", false);
        activity = open("7701");
        activity.findViewById(R.id.ll_buy).performClick();
        settle();
        opened(activity, AddAddressActivity.class);
    }

    @Test
    public void goodsOffTheShelfAndChattingWithOneselfAreRefused() {
        signIn(SELLER, true);
        imLoggedIn("u1001");
        // Goods 7707 are off the shelf; the page only shows a toast.
        open("7707");
        assertEquals("商品已下架", lastToast());

        // 5101 belongs to the signed-in seller, so contacting the seller would be a chat with
        // oneself and is refused.
        GoodsInfoActivity own = open("5101");
        assertEquals("烟台红富士苹果 5斤", text(own, R.id.goods_info_title_tv));
        own.findViewById(R.id.tv_contact_seller).performClick();
        settle();
        assertEquals("不能与自己聊天", lastToast());
    }

    /** The goods page as a goods list opens it (GoodsInfoActivity.naviToGoodsInfo, state 1). */
    private GoodsInfoActivity open(String goodsId) {
        // state 1 is the value a goods list passes; each call builds a fresh intent and launches a
        // new page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class)
                .putExtra("goods_id", goodsId).putExtra("state", 1);
        return launch(GoodsInfoActivity.class, intent);
    }

    private static String text(GoodsInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
