package com.sylarix.merchant.controller.car;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.CarShopAdapter;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.controller.setting.address.AddAddressActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.sylarix.merchant.controller.order.PurchaseScreens.inWindow;
import static com.sylarix.merchant.controller.order.PurchaseScreens.row;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rowWith;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rows;
import static com.sylarix.merchant.controller.order.PurchaseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shopping cart: CarActivity as a goods page opens it (is_our), with its two tabs,
 * the platform's own goods and the others, each a CarFragment; the seller's seeded cart holds
 * rice ×2 and wood ear ×1 of the platform's store, eggs ×2 and honey ×1 of 山野农场 and a pear
 * taken off the shelf.
 */
public class CarActivityTest extends JobTest {

    @Test
    public void sellerSeesTheCartChangesAQuantityAndDeletesAGoodsItem() {
        CarActivity activity = openCart(SELLER);
        assertEquals(Arrays.asList("自营商品|五常稻花香大米 10kg|10kg|¥69.00|X2", "分销商品|东北黑木耳 500g|500g|¥45.50|X1"),
                rows(cartList(activity)));
        assertEquals("¥183.50", text(activity.findViewById(R.id.car_num_money)));
        assertEquals("结算(2)", text(activity.findViewById(R.id.car_account_btn)));

        ListView list = showOtherGoods(activity);
        assertEquals(Arrays.asList("山野农场|高山散养土鸡蛋 30枚|30枚|¥36.00|X2|野生百花蜂蜜 500g|500g|¥58.00|X1", "秋月梨 5斤|5斤|¥42.00"),
                rows(list));
        assertEquals("¥130.00", text(activity.findViewById(R.id.car_num_money)));

        // 编辑: each line gets its quantity buttons; one more box of eggs
        activity.findViewById(R.id.common_navigation_title_right).performClick();
        goodsRow(list, "山野农场", 0).findViewById(R.id.add).performClick();
        settle();
        assertEquals("3", ((EditText) goodsRow(list, "山野农场", 0).findViewById(R.id.num)).getText().toString());
        activity.findViewById(R.id.common_navigation_title_right).performClick();
        settle();
        assertEquals("¥166.00", text(activity.findViewById(R.id.car_num_money)));

        // 编辑 again: tick the honey and delete it
        activity.findViewById(R.id.common_navigation_title_right).performClick();
        goodsRow(list, "山野农场", 1).findViewById(R.id.item_car_info_cb).performClick();
        activity.findViewById(R.id.car_delete_btn).performClick();
        settle();
        inWindow(activity, R.id.tv_sure).performClick();
        settle();
        assertEquals("删除成功", lastToast());
        assertEquals(Arrays.asList("山野农场|高山散养土鸡蛋 30枚|30枚|¥36.00|X3", "秋月梨 5斤|5斤|¥42.00"), rows(cartList(activity)));
        assertEquals("¥108.00", text(activity.findViewById(R.id.car_num_money)));
    }

    @Test
    public void aQuantityAboveWhatCanBeBoughtIsCutBack() {
        CarActivity activity = openCart("1004");
        ListView list = showOtherGoods(activity);
        activity.findViewById(R.id.common_navigation_title_right).performClick();

        // 50 boxes of eggs are left: typing 99 gets 50
        EditText num = (EditText) goodsRow(list, "山野农场", 0).findViewById(R.id.num);
        num.setText("99");
        num.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals("已达到最多购买数量", lastToast());
        assertEquals("50", ((EditText) goodsRow(list, "山野农场", 0).findViewById(R.id.num)).getText().toString());
    }

    @Test
    public void checkoutWantsAChoiceOfGoodsAndAnAddress() {
        CarActivity activity = openCart(SELLER);
        showOtherGoods(activity);
        activity.findViewById(R.id.car_all_cb).performClick();
        assertEquals("结算(0)", text(activity.findViewById(R.id.car_account_btn)));
        activity.findViewById(R.id.car_account_btn).performClick();
        assertEquals("您还未选择商品!", lastToast());
        assertTrue(nextStarted(activity) == null);

        // a user without an address is sent to add one, the chosen cart lines kept
        activity = openCart("1004");
        assertEquals(View.VISIBLE, activity.carFragment.currentF.getView().findViewById(R.id.empty_rl).getVisibility());
        showOtherGoods(activity);
        activity.findViewById(R.id.car_account_btn).performClick();
        settle();
        Intent next = nextStarted(activity);
        assertEquals(AddAddressActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_cart", false));
        assertEquals("6", next.getStringExtra("cart_ids"));
        assertEquals("nomal_goods", next.getStringExtra("goods_type"));
        assertFalse(next.hasExtra("is_promotion"));
    }

    @Test
    public void aRecycledLostGoodsRowShowsTheShopHeaderOfItsOwnPosition() {
        CarActivity activity = openCart(SELLER);
        ListView list = showOtherGoods(activity);
        CarShopAdapter adapter = activity.carFragment.currentF.carInfoAdapter;
        // a second shop of lost goods after the first (the pear's)
        adapter.getCarShops().add(adapter.getCarShops().get(1));
        adapter.getCount();
        View first = adapter.getView(1, null, list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_car_shop_name_ll).getVisibility());
        assertEquals(View.GONE, adapter.getView(2, first, list).findViewById(R.id.item_car_shop_name_ll).getVisibility());
    }

    /** The cart as the user reaches it: 购物车 on a goods page (GoodsInfoActivity.goCarActivity). */
    private CarActivity openCart(String userId) {
        signIn(userId, SELLER.equals(userId));
        Intent goods = new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class)
                .putExtra("goods_id", "7701").putExtra("state", 1);
        GoodsInfoActivity page = launch(GoodsInfoActivity.class, goods);
        page.findViewById(R.id.tv_go_car).performClick();
        return (CarActivity) openNext(page);
    }

    /** Swipes to the second tab, 普通商品, and lets it load. */
    private static ListView showOtherGoods(CarActivity activity) {
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(1);
        settle();
        return cartList(activity);
    }

    /** The list of the cart tab shown. */
    private static ListView cartList(CarActivity activity) {
        return (ListView) activity.carFragment.currentF.getView().findViewById(R.id.fragment_car_lv);
    }

    /** Goods line i of the shop whose row shows shopName, as the shop's own list draws it. */
    private static View goodsRow(ListView cart, String shopName, int i) {
        ListView goods = (ListView) rowWith(cart, shopName).findViewById(R.id.item_car_info_lv);
        return row(goods, i);
    }
}
