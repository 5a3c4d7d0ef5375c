/*
 * Drives the search screen through a custom drop-down that switches between goods and shops, and a
 * search key on the soft keyboard. Shop results list inside the screen and open a shop page. Goods
 * results instead start the category goods list with the search words. The second test covers
 * refused input, the empty shop result and the search history. The static goodsList and inner
 * helpers are shared with other tests in this package.
 */
package com.sylarix.merchant.controller.sort;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.SourceShopActivity;
import com.sylarix.merchant.widgets.YzzRecycleView;

import org.junit.Test;

import java.util.List;

import static com.sylarix.merchant.controller.index.BrowseSteps.childTexts;
import static com.sylarix.merchant.controller.index.BrowseSteps.inWindow;
import static com.sylarix.merchant.controller.index.BrowseSteps.opened;
import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.seller.GoodsScreens.tapRow;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Searching goods and shops from the home page's search box.
 */
public class SearchActivityTest extends JobTest {

    /**
     * The hot words come from the server before any search is made, and a shop hit opens that shop
     * with its id and name.
     */
    @Test
    public void sellerSearchesShopsThenGoods() {
        signIn(SELLER, true);
        IndexActivity home = launch(IndexActivity.class);
        home.findViewById(R.id.ll_search).performClick();
        SearchActivity search = launch(SearchActivity.class, opened(home, SearchActivity.class));
        assertEquals("[苹果, 荔枝]", childTexts((ViewGroup) search.findViewById(R.id.search_hot_fl)).toString());

        chooseType(search, 1);
        search(search, "果园");
        RecyclerView shops = shopList(search);
        assertEquals("[赣南果园]", texts(shops, R.id.item_shop_name_tv).toString());
        // The click goes to the top part of the row, which is the part that opens the shop.
        row(shops, 0).findViewById(R.id.item_shop_list_top).performClick();
        Intent shop = opened(search, SourceShopActivity.class);
        assertEquals("2701", shop.getStringExtra("store_id"));
        assertEquals("赣南果园", shop.getStringExtra("store_name"));

        chooseType(search, 0);
        search(search, "苹果");
        // A goods search does not list goods in this screen; it starts the goods list activity and
        // passes the words in search_words.
        Intent found = opened(search, CommonGoodsListActivity.class);
        assertEquals("苹果", found.getStringExtra("search_words"));
        CommonGoodsListActivity goods = launch(CommonGoodsListActivity.class, found);
        List<String> names = texts(goodsList(goods), R.id.tv_goods_name);
        // Only relative order is checked, not the whole list: the green apples must be present and
        // come before the other apple goods.
        assertTrue(names.toString(), names.indexOf("增城青苹果 3斤") >= 0
                && names.indexOf("增城青苹果 3斤") < names.indexOf("昌平红富士苹果"));
        // Two other named goods must not be among the results.
        assertTrue(names.toString(), !names.contains("增城荔枝 2斤") && !names.contains("苹果醋 6瓶"));
    }

    @Test
    public void emptyWordsAreRefusedAndSearchesAreRemembered() {
        signIn(SELLER, true);
        SearchActivity search = launch(SearchActivity.class);
        // Words that are only spaces are refused with a toast, so no search is made.
        search(search, "  ");
        assertEquals("请输入搜索内容", lastToast());

        chooseType(search, 1);
        // A shop search with no match shows the empty text, and its words still go into the
        // history.
        search(search, "没有这家店");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_shop_empty_tv).getVisibility());
        ViewGroup history = (ViewGroup) search.findViewById(R.id.search_history_fl);
        assertEquals("[没有这家店]", childTexts(history).toString());

        ((EditText) search.findViewById(R.id.search_et)).setText("");
        search.findViewById(R.id.search_history_clear_iv).performClick();
        // Clearing the history removes every word view and shows the empty-history text.
        assertEquals(0, history.getChildCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_empty_tv).getVisibility());
    }

    /** Picks goods (0) or shops (1) in the search box's drop-down. */
    private static void chooseType(SearchActivity search, int type) {
        // The spinner opens a popup whose list rows are, in order, goods (0) and shops (1).
        search.findViewById(R.id.search_type_spinner).performClick();
        tapRow((ListView) inWindow(search, R.id.listview), type);
    }

    private static void search(SearchActivity search, String words) {
        EditText input = (EditText) search.findViewById(R.id.search_et);
        input.setText(words);
        // Sends the keyboard's search action to the field, the same path a user's search key
        // takes, and then settles.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    private static RecyclerView shopList(SearchActivity search) {
        return inner((YzzRecycleView) search.findViewById(R.id.search_shop_list));
    }

    static RecyclerView goodsList(CommonGoodsListActivity goods) {
        return inner((YzzRecycleView) goods.findViewById(R.id.common_goods_list_lv));
    }

    /**
     * Returns the first direct child that is a RecyclerView. If there is none it throws
     * AssertionError, so the test fails with a clear message instead of a null.
     */
    static RecyclerView inner(YzzRecycleView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) view.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }
}
