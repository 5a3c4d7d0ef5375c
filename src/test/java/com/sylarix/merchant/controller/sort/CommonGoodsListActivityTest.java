/*
 * Walks a signed-in seller from the home screen's category tab into one category's goods, then
 * checks the list's order after each sort tab and after the origin filter. The second test
 * launches the same activity twice from hand-built intents: first as a search with no goods, then
 * as a category whose filter leaves nothing. The static helpers names, tab and tick are reused by
 * the coupon test in this package, so their behaviour is shared. Each helper that clicks ends with
 * settle so the list has been rebuilt before its rows are read.
 */
package com.sylarix.merchant.controller.sort;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.controller.index.IndexActivity;

import org.junit.Test;

import static com.sylarix.merchant.controller.index.BrowseSteps.inWindow;
import static com.sylarix.merchant.controller.index.BrowseSteps.opened;
import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.index.BrowseSteps.shownRow;
import static com.sylarix.merchant.controller.index.BrowseSteps.storageAllowed;
import static com.sylarix.merchant.controller.seller.GoodsScreens.tapRow;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static com.sylarix.merchant.controller.sort.SearchActivityTest.goodsList;
import static org.junit.Assert.assertEquals;

/**
 * The goods of a category, from the category tab: sorted, and filtered by origin.
 */
public class CommonGoodsListActivityTest extends JobTest {

    /** Positions of the list's tabs: as listed, by sales, by price, the filter. */
    private static final int SALES = 1, PRICE = 2, FILTER = 3;

    /**
     * The category reached through the home screen's tabs must carry gc_id 20101, and the activity
     * started from that exact intent shows two goods whose order changes with each tab.
     */
    @Test
    public void sellerSortsAndFiltersTheGoodsOfACategory() {
        signIn(SELLER, true);
        storageAllowed();
        IndexActivity home = launch(IndexActivity.class);
        home.findViewById(R.id.tab_2).performClick();
        settle();
        // Row 1 of the left-hand category list is tapped, and settle lets the right-hand list fill
        // with that category's children.
        tapRow((ListView) home.findViewById(R.id.sort_lv), 1);
        settle();
        // The first row of the right-hand list holds a grid of sub-categories, and this test
        // expects it to contain exactly one entry.
        View children = row((ListView) home.findViewById(R.id.sort_right_lv), 0);
        GridView grid = (GridView) children.findViewById(R.id.sort_right_gv);
        assertEquals("[苹果]", texts(grid, R.id.sort_right_tv).toString());
        tapRow(grid, 0);
        // opened returns the intent that the tap started, so the next activity is launched from
        // the same extras the app itself built.
        Intent category = opened(home, CommonGoodsListActivity.class);
        assertEquals("20101", category.getStringExtra("gc_id"));

        CommonGoodsListActivity activity = launch(CommonGoodsListActivity.class, category);
        assertEquals("[增城青苹果 3斤, 昌平红富士苹果]", names(activity));
        // The sales tab puts the two goods in the reverse of their listed order.
        tab(activity, SALES);
        assertEquals("[昌平红富士苹果, 增城青苹果 3斤]", names(activity));
        tab(activity, PRICE);
        assertEquals("[增城青苹果 3斤, 昌平红富士苹果]", names(activity));
        // A second tap on the same price tab reverses the order that the first tap gave.
        tab(activity, PRICE);
        assertEquals("[昌平红富士苹果, 增城青苹果 3斤]", names(activity));

        // The first time the filter is used, its window is only read after two taps on the tab;
        // later in the second test, one tap reopens it.
        tab(activity, FILTER);
        tab(activity, FILTER);
        // Ticking one province in the origin grid and confirming leaves only the goods from that
        // province.
        tick(activity, 0, "北京市");
        inWindow(activity, R.id.window_right_sure).performClick();
        settle();
        assertEquals("[昌平红富士苹果]", names(activity));

        // shownRow clicks the first row as it is laid out, which should open that item's goods
        // page with its id.
        shownRow(goodsList(activity), 0).performClick();
        Intent goods = opened(activity, GoodsInfoActivity.class);
        assertEquals("7701", goods.getStringExtra("goods_id"));
    }

    /**
     * A search with no hits hides the tab bar together with the list, while a category whose
     * filters match nothing keeps the tab bar so the filter can be changed back.
     */
    @Test
    public void aSearchWithoutGoodsHidesSortingButAFilterWithoutGoodsKeepsIt() {
        signIn(SELLER, true);
        storageAllowed();
        Intent none = new Intent().putExtra("type", 0).putExtra("search_words", "榴莲");
        CommonGoodsListActivity empty = launch(CommonGoodsListActivity.class,
                none.setClass(org.robolectric.RuntimeEnvironment.getApplication(), CommonGoodsListActivity.class));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.layout_empty_search).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.common_goods_list_tab).getVisibility());

        Intent apples = new Intent().putExtra("type", 1).putExtra("gc_id", "20101").putExtra("gc_name", "苹果");
        CommonGoodsListActivity activity = launch(CommonGoodsListActivity.class,
                apples.setClass(org.robolectric.RuntimeEnvironment.getApplication(), CommonGoodsListActivity.class));
        tab(activity, FILTER);
        tab(activity, FILTER);
        // Ticking the same province in both the origin grid and the shipping-area grid matches
        // none of the category's goods.
        tick(activity, 0, "北京市");
        tick(activity, 1, "北京市");
        inWindow(activity, R.id.window_right_sure).performClick();
        settle();
        assertEquals("[]", names(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_empty_search).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_goods_list_tab).getVisibility());

        // One tap reopens the window here; reset clears both ticks, and confirming brings the full
        // list back in its original order.
        tab(activity, FILTER);
        inWindow(activity, R.id.window_right_reset).performClick();
        inWindow(activity, R.id.window_right_sure).performClick();
        settle();
        assertEquals("[增城青苹果 3斤, 昌平红富士苹果]", names(activity));
    }

    /**
     * Reads the name text of every row in the goods RecyclerView and turns it into a string such
     * as "[a, b]", so assertions can compare a whole list at once.
     */
    static String names(CommonGoodsListActivity activity) {
        return texts(goodsList(activity), R.id.tv_goods_name).toString();
    }

    /** Taps the list's tab at position. */
    static void tab(android.app.Activity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.common_goods_list_tab)).getChildAt(position).performClick();
        // Each tab reloads or re-sorts the list, so waiting here lets callers read the rows
        // immediately afterwards.
        settle();
    }

    /** Ticks a province in the filter window: its origin (0) or shipping-area (1) grid. */
    static void tick(android.app.Activity activity, int filter, String province) {
        // The filter window's content holds one child per filter, in order: index 0 is origin and
        // index 1 is shipping area.
        View filterView = ((ViewGroup) inWindow(activity, R.id.window_content)).getChildAt(filter);
        // The first AdapterView found in a depth-first search of that filter's view is the grid of
        // province checkboxes.
        AdapterView<?> grid = find(filterView, AdapterView.class);
        // The province must appear among the checkbox texts; the index of that text is the row's
        // position in the adapter.
        int position = texts(grid, R.id.window_cb).indexOf(province);
        // The row is taken straight from the adapter with no convert view and its checkbox is
        // clicked, so the tick goes through the adapter's own listener whether or not the row is
        // laid out.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.window_cb).performClick();
    }

    /**
     * Searches depth-first in pre-order, checking the view itself before its children. It returns
     * the first view of the given type, or null when no view in the subtree matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
