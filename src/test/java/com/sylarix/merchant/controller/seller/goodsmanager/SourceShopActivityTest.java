/*
 * Opens a shop page with the store id and name a goods page would pass, then checks its goods grid
 * and its description tab for two kinds of viewer. A seller visiting a supplier's shop sees what
 * each item can earn, and tapping an item opens the goods page with its id. A buyer gets a
 * different shop activity and goods fragment; the licence line shows as under review, and the
 * licence image and the other section are hidden. open() builds the intent, and description()
 * switches to tab 1 and returns the shown fragment's view.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.widgets.MyTab;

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
 * A shop's page from a goods page: its goods (a supplier's with what a seller earns, for a
 * seller) and its description.
 */
public class SourceShopActivityTest extends JobTest {

    @Test
    public void sellerVisitsASuppliersGoodsAndDescription() {
        signIn(SELLER, true);
        SourceShopActivity activity = open(SourceShopActivity.class, "2701", "赣南果园");
        // The grid is read from the goods fragment currently shown, not from the activity's own
        // views.
        GridView goods = (GridView) shown(activity, AllGoodsFragment.class).getView().findViewById(R.id.gv_list);
        // The list is compared through toString, so both the order and the exact names matter.
        assertEquals("[增城青苹果 3斤, 增城荔枝 2斤, 昌平红富士苹果, 碎花连衣裙]", texts(goods, R.id.tv_goods_name).toString());
        View lychee = row(goods, 1);
        assertEquals("¥39.90", text(lychee, R.id.tv_goods_price));
        assertEquals("销量400件", text(lychee, R.id.tv_goods_sale_num));
        // Row 1 reads price 39.90, 400 sold, and at most 3.99 earned for the seller.
        assertEquals("最高可赚：3.99元", text(lychee, R.id.tv_goods_earn_max));
        lychee.performClick();
        // Tapping the cell opens the goods page with goods_id 7704.
        assertEquals("7704", opened(activity, GoodsInfoActivity.class).getStringExtra("goods_id"));

        View description = description(activity);
        assertEquals("开店时间：2017-06-01", text(description, R.id.tv_shop_open_time));
        assertEquals("产地直采的时令水果，当天采摘当天发货。", text(description, R.id.tv_shop_content));
        // Here the licence label has nothing after its colon and the other section is visible,
        // unlike in the buyer's case below.
        assertEquals("营业执照：", text(description, R.id.tv_shop_iv));
        assertEquals(View.VISIBLE, description.findViewById(R.id.ll_other).getVisibility());
    }

    @Test
    public void buyerVisitsAShopWhoseLicenceIsUnderReview() {
        signIn(BUYER, false);
        CommonShopActivity activity = open(CommonShopActivity.class, "2001", "绿叶小店");
        GridView goods = (GridView) shown(activity, CommonGoodsFragment.class).getView().findViewById(R.id.gv_list);
        List<String> names = texts(goods, R.id.tv_goods_name);
        // Checked by membership, with the names as the failure message: one item must be present
        // and another absent.
        assertTrue(names.toString(), names.contains("赣南脐橙 10斤") && !names.contains("海南香蕉 3斤"));

        View description = description(activity);
        // With the licence under review, the label says so and both the licence image and the
        // other section are hidden.
        assertEquals("营业执照：审核中", text(description, R.id.tv_shop_iv));
        assertEquals(View.GONE, description.findViewById(R.id.iv_shop).getVisibility());
        assertEquals(View.GONE, description.findViewById(R.id.ll_other).getVisibility());
    }

    /** The shop page as a goods page opens it. */
    private <T extends Activity> T open(Class<T> screen, String storeId, String storeName) {
        // The method is generic over the screen because the seller and buyer tests launch
        // different shop activities with the same two extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("store_id", storeId).putExtra("store_name", storeName);
        return launch(screen, intent);
    }

    /** Turns to the description tab. */
    private static View description(FragmentActivity activity) {
        ((MyTab) activity.findViewById(R.id.shop_tab)).getTabAt(1).select();
        settle();
        return shown(activity, ShopDesFragment.class).getView();
    }
}
