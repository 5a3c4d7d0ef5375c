/*
 * Drives the search flow from the seller's comments screen. openSearch() goes the whole way in: it
 * signs in, opens CommentsManageActivity, taps the search icon and launches the intent that was
 * started, so every search screen comes from the real entry point. searchBy() picks a search type
 * from the spinner's popup, search() submits words through the keyboard's search action, and
 * found() reads the current grade page of the CommentsListActivity that a search starts. Search
 * history survives from one search screen to the next within a test, and the history test relies
 * on this.
 */
package com.sylarix.merchant.controller.comments;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.SellerScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.order.SellerScreens.page;
import static com.sylarix.merchant.controller.order.SellerScreens.rows;
import static com.sylarix.merchant.controller.order.SellerScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching the shop's goods comments: the search icon of the comments screen opens
 * CommentsSearchActivity (search by order number, goods name, words or nickname); a search opens
 * CommentsListActivity with the comments found, by grade, and is kept in the search history.
 */
public class CommentsSearchActivityTest extends JobTest {

    /** The comments screen as shop management opens it, then its search icon. */
    private CommentsSearchActivity openSearch() {
        // Every call repeats the path from sign-in. The history test opens a new search screen
        // this way and still expects to see the earlier searches, so this path must not clear the
        // stored history.
        signIn(SELLER, true);
        SellerScreens.shopOpen();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsManageActivity.class);
        intent.putExtra("store_id", "2001");
        CommentsManageActivity comments = launch(CommentsManageActivity.class, intent);
        comments.findViewById(R.id.iv_search).performClick();
        Intent opened = nextStarted(comments);
        assertEquals(CommentsSearchActivity.class.getName(), opened.getComponent().getClassName());
        // The intent built by the comments screen is launched unchanged, so any extras it carries
        // reach the search screen as they are.
        return launch(CommentsSearchActivity.class, opened);
    }

    /** Picks the search type at that place of the spinner's list. */
    private static void searchBy(CommentsSearchActivity search, int type) {
        // Opening the spinner shows a PopupWindow. getLatestPopupWindow returns the most recent
        // popup, so it has to be read right after this click.
        search.findViewById(R.id.mySpinner).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) types.getContentView().findViewById(R.id.listview)).performItemClick(null, type, type);
    }

    /** Types the words and presses the keyboard's search key. */
    private static void search(CommentsSearchActivity search, String words) {
        EditText box = (EditText) search.findViewById(R.id.et_navi_search);
        box.setText(words);
        // Setting the text alone starts nothing. onEditorAction with IME_ACTION_SEARCH fires the
        // search, the same way the keyboard's search key does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static ListView found(CommentsListActivity list) {
        CommentsFragment fragment = page((ViewPager) list.findViewById(R.id.order_vp));
        return (ListView) fragment.getView().findViewById(R.id.lv_list);
    }

    @Test
    public void sellerFindsTheCommentsOnAGoodsItem() {
        CommentsSearchActivity search = openSearch();
        searchBy(search, 1);
        // The hint changing to goods names shows that type 1 was picked before the search runs.
        assertEquals("请输入商品名称", ((EditText) search.findViewById(R.id.et_navi_search)).getHint().toString());
        search(search, "蜂蜜");

        Intent opened = nextStarted(search);
        assertEquals(CommentsListActivity.class.getName(), opened.getComponent().getClassName());
        CommentsListActivity list = launch(CommentsListActivity.class, opened);
        // The list screen echoes the words in serch_words, and the all-grades page holds both 土蜂蜜
        // comments, newest first.
        assertEquals("蜂蜜", ((TextView) list.findViewById(R.id.serch_words)).getText().toString());
        assertEquals(2, rows(found(list)).size());
        assertTrue(rows(found(list)).get(0).contains("|收到的蜂蜜结晶了|商品：土蜂蜜|"));
        assertTrue(rows(found(list)).get(1).contains("|味道一般，有点稀|商品：土蜂蜜|"));

        ((TabLayout) list.findViewById(R.id.comment_status_tab)).getTabAt(2).select();
        // Tab 2 narrows the list to a single grade. Of the two honey comments only 味道一般，有点稀
        // remains.
        settle();
        assertEquals(1, rows(found(list)).size());
        assertTrue(rows(found(list)).get(0).contains("|味道一般，有点稀|"));
    }

    @Test
    public void searchesAreKeptInTheHistoryUntilRemoved() {
        CommentsSearchActivity search = openSearch();
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_search_empty).getVisibility());
        search(search, "   ");
        // Words made only of spaces start no list screen. The history read later holds just two
        // entries, so these words were not stored either.
        assertNull(nextStarted(search));

        searchBy(search, 3);
        search(search, "微信");
        // The started intents are not checked here. These two searches with type 3 only fill the
        // history.
        nextStarted(search);
        search(search, "苹果");
        nextStarted(search);

        // a new search screen shows both, newest first; tapping one repeats it with its type
        CommentsSearchActivity again = openSearch();
        ViewGroup history = (ViewGroup) again.findViewById(R.id.ll_search_history_content);
        assertEquals("苹果|微信", texts(history));
        // The history lists newest first, so child 1 is the older search, 微信.
        history.getChildAt(1).performClick();
        Intent repeated = nextStarted(again);
        assertEquals("微信", repeated.getStringExtra("searchContent"));
        assertEquals(3, repeated.getIntExtra("search_type", -1));
        // The repeated search brings back both its words and type 3, the nickname search, and
        // finds two comments by 微信用户.
        assertEquals(2, rows(found(launch(CommentsListActivity.class, repeated))).size());

        // a long press turns the chips to deleting; then a tap removes one; the bin clears all
        CommentsSearchActivity third = openSearch();
        View first = ((ViewGroup) third.findViewById(R.id.ll_search_history_content)).getChildAt(0);
        first.performLongClick();
        // After the long press, a tap on the same chip deletes it instead of searching. Chip 0 is
        // 苹果, so only 微信 is left.
        first.performClick();
        assertEquals("微信", texts(third.findViewById(R.id.ll_search_history_content)));
        third.findViewById(R.id.iv_search_delete).performClick();
        // The bin clears every entry, and the empty hint shows again.
        assertEquals(View.VISIBLE, third.findViewById(R.id.tv_search_empty).getVisibility());
        assertEquals("", texts(third.findViewById(R.id.ll_search_history_content)));
    }
}
