/*
 * Runs the goods picker for a coupon through search, an empty search result, cancel and
 * choose-all, and checks the ids it hands back. The list is a recycler inside
 * PullLoadMoreRecyclerView, so its rows exist only once bound. names walks every row through
 * CouponScreens, and CouponAddActivityTest reuses list and names here to tick single rows.
 */
package com.sylarix.merchant.controller.marketing.coupon;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing the goods a new coupon is limited to: the shop's goods on sale, searched by name,
 * ticked one by one or all at once.
 */
public class ChooseGoodsActivityTest extends JobTest {

    /**
     * One session: seller sign-in, then search, miss, cancel and choosing all of the goods, in
     * that order.
     */
    @Test
    public void searchesTheShopsGoodsAndChoosesAll() {
        signIn(SELLER, true);
        ChooseGoodsActivity activity = launch(ChooseGoodsActivity.class);
        // containsAll rather than equality, because the shop may list more goods than these three.
        assertTrue(names(activity).containsAll(Arrays.asList("烟台红富士苹果 5斤", "赣南脐橙 10斤", "阿克苏冰糖心苹果 3斤")));
        // off sale: not offered
        assertTrue(!names(activity).contains("海南香蕉 3斤"));

        // searching needs a word
        activity.findViewById(R.id.search_cancel_tv).performClick();
        // With the field empty, the same button searches. It is refused with a toast, and the list
        // stays as it was.
        assertEquals("请输入内容", lastToast());

        ((EditText) activity.findViewById(R.id.search_et)).setText("冰糖心");
        activity.findViewById(R.id.search_cancel_tv).performClick();
        // settle lets the search reply arrive and the list rebind before the rows are read.
        settle();
        assertEquals("[阿克苏冰糖心苹果 3斤]", names(activity).toString());
        // After a search the button's label turns to 取消. The next tap on it cancels instead of
        // searching, which the cancel step below relies on.
        assertEquals("取消", ((TextView) activity.findViewById(R.id.search_cancel_tv)).getText().toString());

        ((EditText) activity.findViewById(R.id.search_et)).setText("榴莲");
        activity.findViewById(R.id.search_cancel_tv).performClick();
        settle();
        // A search with no match swaps the list area for the empty view instead of showing an
        // empty list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.data_ll).getVisibility());

        // cancel: the whole list again; then all of it chosen
        activity.findViewById(R.id.search_cancel_tv).performClick();
        // Cancelling clears the search text and reloads the full list. choose_all_ll then covers
        // every row, not just the last search's.
        settle();
        assertEquals("", ((EditText) activity.findViewById(R.id.search_et)).getText().toString());
        activity.findViewById(R.id.choose_all_ll).performClick();
        activity.findViewById(R.id.sure_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // goods_ids is one comma-separated string, for example "5101,5102,5103" for the three
        // goods above.
        String ids = shadowOf(activity).getResultIntent().getStringExtra("goods_ids");
        assertTrue(new HashSet<>(Arrays.asList(ids.split(","))).containsAll(Arrays.asList("5101", "5102", "5103")));
        // The id count must equal the row count, so choose-all skipped no row and added nothing
        // twice.
        assertEquals(names(activity).size(), ids.split(",").length);
    }

    /**
     * Package-visible so other coupon tests can reach the inner RecyclerView of the wrapped list.
     */
    static RecyclerView list(Activity activity) {
        return ((PullLoadMoreRecyclerView) activity.findViewById(R.id.goods_list_recv)).getRecyclerView();
    }

    /**
     * Reads each row's name in adapter order, scrolling row by row so every holder is bound.
     */
    static List<String> names(Activity activity) {
        return CouponScreens.texts(list(activity), R.id.choose_goods_name_tv);
    }
}
