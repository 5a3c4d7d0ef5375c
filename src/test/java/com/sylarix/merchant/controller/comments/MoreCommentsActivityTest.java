/*
 * Drives MoreCommentsActivity for goods 7701 and 7704 of store 2701, opened by open() with the
 * same extras the goods page passes. Each test first reads the grade counts in the header, then
 * taps a grade filter and reads the list again after settle(). Likes are checked on one comment,
 * SWEET, which sweet() finds by its text in the current list. It is not found by position, because
 * its place changes between the all and good filters.
 */
package com.sylarix.merchant.controller.comments;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.index.BrowseSteps.text;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static org.junit.Assert.assertEquals;

/**
 * All comments of a goods item by grade, and liking one.
 */
public class MoreCommentsActivityTest extends JobTest {

    /**
     * The comment whose likes are counted. It shows under both the all and the good filters and is
     * looked up by this text every time.
     */
    private static final String SWEET = "又脆又甜，家里人都爱吃";

    @Test
    public void buyerReadsCommentsByGradeAndLikesOne() {
        signIn(BUYER, false);
        MoreCommentsActivity activity = open("7701");
        assertEquals("4", text(activity, R.id.all_tv));
        assertEquals("2", text(activity, R.id.good_tv));
        assertEquals("1", text(activity, R.id.middle_tv));
        assertEquals("1", text(activity, R.id.bad_tv));
        // The counts add up: 2 good, 1 middle and 1 bad make the 4 of all, and the all list holds
        // exactly those four texts.
        assertEquals("[物流太慢，到货时有几个烂了, 味道还行，有两个磕碰, 个头均匀，包装结实, " + SWEET + "]",
                texts(list(activity), R.id.comments_tv).toString());

        activity.findViewById(R.id.bad_ll).performClick();
        settle();
        assertEquals(1, list(activity).getAdapter().getCount());
        // The bad filter leaves one comment, and that comment carries the shop's reply.
        assertEquals("商家回复：抱歉，已为您补发", text(row(list(activity), 0), R.id.replay_tv));

        activity.findViewById(R.id.good_ll).performClick();
        settle();
        assertEquals("3", likes(activity));
        sweet(activity).findViewById(R.id.zan_tv).performClick();
        settle();
        // The first tap raises the count from 3 to 4. sweet() is called again after each settle,
        // so the count is read from the current row.
        assertEquals("4", likes(activity));
        sweet(activity).findViewById(R.id.zan_tv).performClick();
        settle();
        // A second tap on the same comment takes the like back, returning the count to 3.
        assertEquals("3", likes(activity));
    }

    @Test
    public void goodsWithoutCommentsAndLikesWithoutLogIn() {
        // This test does not call signIn, so the like below is made without a logged-in user, as
        // the toast confirms.
        MoreCommentsActivity none = open("7704");
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_comments_rl).getVisibility());
        assertEquals("0", text(none, R.id.all_tv));

        MoreCommentsActivity activity = open("7701");
        sweet(activity).findViewById(R.id.zan_tv).performClick();
        settle();
        assertEquals("您还未登录，请登录后再来点赞哦！", lastToast());
        assertEquals("3", likes(activity));
    }

    /** The page as the goods page opens it. */
    private MoreCommentsActivity open(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreCommentsActivity.class)
                .putExtra("store_id", "2701").putExtra("goods_id", goodsId);
        return launch(MoreCommentsActivity.class, intent);
    }

    private static ListView list(MoreCommentsActivity activity) {
        return (ListView) activity.findViewById(R.id.list_lv);
    }

    private static View sweet(MoreCommentsActivity activity) {
        int position = texts(list(activity), R.id.comments_tv).indexOf(SWEET);
        // indexOf gives -1 when SWEET is not in the current list, so callers use this only on
        // filters that contain it.
        return row(list(activity), position);
    }

    private static String likes(MoreCommentsActivity activity) {
        return ((TextView) sweet(activity).findViewById(R.id.zan_tv)).getText().toString();
    }
}
