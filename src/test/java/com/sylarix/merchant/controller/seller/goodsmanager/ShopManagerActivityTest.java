/*
 * Exercises the seller's goods manager: a pager of status tabs whose titles carry counts, with
 * each page a fragment holding a pull-to-load goods list. Tests tap row buttons, confirm in the
 * popup window, and follow the intents to the fee payment screen and to publishing step 2. Tab
 * counts are checked after every move, to show that both the lists and the titles are refreshed.
 * Pages are reached through the pager adapter, and each list is looked up inside its page's own
 * view.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsTwoActivity;
import com.sylarix.merchant.controller.seller.settled.PayServiceChargeActivity;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static com.sylarix.merchant.controller.seller.GoodsScreens.inWindow;
import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.seller.GoodsScreens.storeState;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * My goods by status (on sale, off the shelf, drafts) with their counts on the tabs, paged; on
 * and off the shelf; the edit button.
 */
public class ShopManagerActivityTest extends JobTest {

    /**
     * Every test starts as a seller with store state "5"; the fee test overrides it with "7"
     * before launching.
     */
    @Before
    public void seller() {
        signIn(SELLER, true);
        storeState("5");
    }

    @Test
    public void goodsListedByStatusAndPaged() {
        ShopManagerActivity activity = launch(ShopManagerActivity.class);
        TabLayout tabs = activity.findViewById(R.id.shop_tab);
        // The tab titles carry their counts: 12 on sale, 2 off shelf and 1 draft.
        assertEquals("出售中(12)", tabs.getTabAt(0).getText().toString());
        assertEquals("已下架(2)", tabs.getTabAt(1).getText().toString());
        assertEquals("草稿箱(1)", tabs.getTabAt(2).getText().toString());

        PullLoadMoreRecyclerView onSale = list(activity, 0);
        // newest first, ten to a page
        assertEquals(10, onSale.getRecyclerView().getAdapter().getItemCount());
        assertEquals("亚麻短袖衬衫", texts(onSale.getRecyclerView(), R.id.tv_goods_name).get(0));
        onSale.loadMore();
        settle();
        assertEquals(Arrays.asList("赣南脐橙 10斤", "烟台红富士苹果 5斤"),
                texts(onSale.getRecyclerView(), R.id.tv_goods_name).subList(10, 12));
        // best selling first
        TabLayout sort = page(activity, 0).getView().findViewById(R.id.goods_tab);
        sort.getTabAt(1).select();
        settle();
        assertEquals(Arrays.asList("静宁苹果 3斤", "洛川红富士苹果 10斤", "纯棉白衬衫"),
                texts(onSale.getRecyclerView(), R.id.tv_goods_name).subList(0, 3));

        // Switching to status tab 1 shows the two off-shelf goods, matching the count of 2 in its
        // title.
        tabs.getTabAt(1).select();
        settle();
        assertEquals(Arrays.asList("大字版老人手机", "海南香蕉 3斤"),
                texts(list(activity, 1).getRecyclerView(), R.id.tv_goods_name));
    }

    @Test
    public void offAndBackOnTheShelf() {
        ShopManagerActivity activity = launch(ShopManagerActivity.class);
        RecyclerView onSale = list(activity, 0).getRecyclerView();
        View first = row(onSale, 0);
        assertEquals("亚麻短袖衬衫", ((TextView) first.findViewById(R.id.tv_goods_name)).getText().toString());
        // Taking an item off the shelf asks for no confirmation; the toast follows directly after
        // settling, unlike putting it back on below.
        first.findViewById(R.id.tv_goods_sold_out).performClick();
        settle();
        assertEquals("商品下架成功", lastToast());
        assertFalse(texts(onSale, R.id.tv_goods_name).contains("亚麻短袖衬衫"));
        TabLayout tabs = activity.findViewById(R.id.shop_tab);
        // Both counts change by one: 12 to 11 on sale, and 2 to 3 off shelf.
        assertEquals("出售中(11)", tabs.getTabAt(0).getText().toString());
        assertEquals("已下架(3)", tabs.getTabAt(1).getText().toString());

        tabs.getTabAt(1).select();
        settle();
        RecyclerView offShelf = list(activity, 1).getRecyclerView();
        // The item is found by name, because this test does not fix where it lands in the
        // off-shelf list.
        View taken = row(offShelf, texts(offShelf, R.id.tv_goods_name).indexOf("亚麻短袖衬衫"));
        // Putting an item back on sale first opens a confirm window; nothing is sent until its
        // sure button is tapped.
        taken.findViewById(R.id.tv_goods_sold_in).performClick();
        assertEquals("确定要上架该商品吗？",
                ((TextView) inWindow(activity, R.id.window_distribute_content_tv)).getText().toString());
        inWindow(activity, R.id.window_distribute_sure_tv).performClick();
        settle();
        assertEquals("商品上架成功", lastToast());
        assertFalse(texts(offShelf, R.id.tv_goods_name).contains("亚麻短袖衬衫"));
        // The item leaves the off-shelf list and the on-sale count returns to 12.
        assertEquals("出售中(12)", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void serviceFeeOwedIsPaidBeforeGoingOnSale() {
        // Store state "7" is the case where the platform service fee is owed. It is set before
        // launch and overrides the "5" set before each test.
        storeState("7");
        ShopManagerActivity activity = launch(ShopManagerActivity.class);
        TabLayout tabs = activity.findViewById(R.id.shop_tab);
        tabs.getTabAt(1).select();
        settle();
        row(list(activity, 1).getRecyclerView(), 0).findViewById(R.id.tv_goods_sold_in).performClick();
        // With the fee owed, the same button's window asks for payment instead of confirming the
        // move.
        assertEquals("平台服务费已欠费，请先缴纳",
                ((TextView) inWindow(activity, R.id.window_distribute_content_tv)).getText().toString());
        inWindow(activity, R.id.window_distribute_sure_tv).performClick();
        settle();
        // Sure then starts the fee payment screen with coupon_type "0". The goods stay off the
        // shelf and the count stays at 2.
        Intent pay = nextStarted(activity);
        assertEquals(PayServiceChargeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("0", pay.getStringExtra("coupon_type"));
        assertEquals("已下架(2)", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void editChangesTheGoods() {
        ShopManagerActivity activity = launch(ShopManagerActivity.class);
        row(list(activity, 0).getRecyclerView(), 0).findViewById(R.id.tv_goods_edit).performClick();
        Intent edit = nextStarted(activity);
        assertEquals(SellerPublishGoodsTwoActivity.class.getName(), edit.getComponent().getClassName());
        // Editing from the on-sale tab passes state "1" as a string extra.
        assertEquals("1", edit.getStringExtra("state"));

        SellerPublishGoodsTwoActivity step2 = launch(SellerPublishGoodsTwoActivity.class, edit);
        // In edit mode the title reads as editing goods, the fields are filled from the item, and
        // the draft button becomes a take-off-shelf button.
        assertEquals("编辑商品", text(step2, R.id.common_navigation_title));
        assertEquals("亚麻短袖衬衫", text(step2, R.id.et_goods_title));
        assertEquals("普通快递", text(step2, R.id.tv_goods_freight1));
        assertEquals("下架", text(step2, R.id.btn_save_draft));
        ListView specs = step2.findViewById(R.id.lv_spec_list);
        View spec = specs.getChildAt(0);
        assertEquals("M", ((EditText) spec.findViewById(R.id.et_spec)).getText().toString());
        ((EditText) spec.findViewById(R.id.et_price)).setText("85");
        step2.findViewById(R.id.btn_publish_immediately).performClick();
        settle();
        assertEquals("商品保存成功", lastToast());

        Intent back = nextStarted(step2);
        // After saving, step 2 starts the manager on tab 0, the on-sale tab this item came from.
        // The default of -1 makes a missing extra fail.
        assertEquals(0, back.getIntExtra("select_tab_index", -1));
        ShopManagerActivity again = launch(ShopManagerActivity.class, back);
        View first = row(list(again, 0).getRecyclerView(), 0);
        assertEquals("亚麻短袖衬衫", ((TextView) first.findViewById(R.id.tv_goods_name)).getText().toString());
        // The row price now reads 85 followed by the "from" suffix, taken from the spec price just
        // set.
        assertEquals("￥85起", ((TextView) first.findViewById(R.id.tv_goods_price)).getText().toString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list of the page at tab position. */
    private static PullLoadMoreRecyclerView list(ShopManagerActivity activity, int position) {
        // lv_list is looked up in the page fragment's view rather than the activity, since every
        // page has a list with that id.
        return (PullLoadMoreRecyclerView) page(activity, position).getView().findViewById(R.id.lv_list);
    }

    private static Fragment page(ShopManagerActivity activity, int position) {
        ViewPager pages = activity.findViewById(R.id.shop_vp);
        // The adapter is the support v13 FragmentStatePagerAdapter, which works with
        // android.app.Fragment, the type returned here.
        return ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(position);
    }
}
