/*
 * Opens the goods search from the goods manager's search button and checks four things: matches by
 * name, the no-result panel, the refusal of empty input, and editing a found item through
 * publishing step 2. Every test first signs in a seller with store state "5". A search always
 * means setting the text, tapping search and settling. Results are read from the pull-to-load
 * list, and one search screen is reused, so each search replaces the last one's results.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsTwoActivity;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.seller.GoodsScreens.storeState;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static org.junit.Assert.assertEquals;

/**
 * Searching my goods by name from the goods manager, and editing a goods item found there.
 */
public class SaleSearchActivityTest extends JobTest {

    /**
     * Runs before each test, so both start as the same seller with the same store state.
     */
    @Before
    public void seller() {
        signIn(SELLER, true);
        storeState("5");
    }

    @Test
    public void searchFindsMyGoodsByName() {
        SaleSearchActivity search = openSearch();
        search("苹果", search);
        // Five of the seller's goods have the word in their names, and they are compared in the
        // order listed.
        assertEquals(Arrays.asList("栖霞苹果礼盒", "静宁苹果 3斤", "洛川红富士苹果 10斤", "阿克苏冰糖心苹果 3斤", "烟台红富士苹果 5斤"),
                texts(results(search), R.id.tv_goods_name));

        search("榴莲", search);
        // A search with no match swaps the list for the no-result panel rather than showing an
        // empty list.
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_no_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.lv_list).getVisibility());

        // An empty search is refused with a toast asking for something to search.
        search("", search);
        assertEquals("请输入搜索内容", lastToast());
    }

    @Test
    public void editFromSearchReturnsToTheGoodsTabOfItsState() {
        SaleSearchActivity search = openSearch();
        search("老人手机", search);
        row(results(search), 0).findViewById(R.id.tv_goods_edit).performClick();
        Intent edit = nextStarted(search);
        // The edit intent carries the goods common id as a string. Step 2 is launched straight
        // from it and shows that item's current title.
        assertEquals("5211", edit.getStringExtra("goods_commonid"));

        SellerPublishGoodsTwoActivity step2 = launch(SellerPublishGoodsTwoActivity.class, edit);
        assertEquals("大字版老人手机", ((EditText) step2.findViewById(R.id.et_goods_title)).getText().toString());
        ((EditText) step2.findViewById(R.id.et_goods_title)).setText("大字版老人手机 红色");
        step2.findViewById(R.id.btn_publish_immediately).performClick();
        settle();
        assertEquals("商品保存成功", lastToast());
        Intent manager = nextStarted(step2);
        assertEquals(ShopManagerActivity.class.getName(), manager.getComponent().getClassName());
        // After saving, step 2 starts the manager on tab 1, the off-shelf tab where this item is
        // listed. The default of -1 makes a missing extra fail.
        assertEquals(1, manager.getIntExtra("select_tab_index", -1));

        // Searching again in the still-open search shows the new title, so the save changed the
        // stored goods and not only step 2.
        search("老人手机", search);
        assertEquals(Arrays.asList("大字版老人手机 红色"), texts(results(search), R.id.tv_goods_name));
    }

    /** Opens the search from the goods manager's search button. */
    private SaleSearchActivity openSearch() {
        // The search intent comes from the manager's button rather than being built here, so its
        // extras are whatever the manager sets.
        ShopManagerActivity manager = launch(ShopManagerActivity.class);
        manager.findViewById(R.id.iv_search).performClick();
        Intent intent = nextStarted(manager);
        assertEquals(SaleSearchActivity.class.getName(), intent.getComponent().getClassName());
        return launch(SaleSearchActivity.class, intent);
    }

    private static void search(String words, SaleSearchActivity search) {
        ((EditText) search.findViewById(R.id.et_navi_search)).setText(words);
        search.findViewById(R.id.tv_search).performClick();
        settle();
    }

    private static RecyclerView results(SaleSearchActivity search) {
        return ((PullLoadMoreRecyclerView) search.findViewById(R.id.lv_list)).getRecyclerView();
    }
}
