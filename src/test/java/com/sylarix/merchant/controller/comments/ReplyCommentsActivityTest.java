/*
 * Drives replies from the seller's comments screen. openComments() signs in with an open shop and
 * opens the screen for store 2001. reply() finds a comment row by its text and launches the reply
 * screen that row starts, and submit() types the reply, presses submit and settles. Each test then
 * opens a new comments screen to read the comment back, so the reply has to be saved, not just
 * shown on the old screen. The comment data is the same as in the managing test, so row indexes
 * such as 4 and 5 follow its newest-first order.
 */
package com.sylarix.merchant.controller.comments;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.SellerScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.order.SellerScreens.page;
import static com.sylarix.merchant.controller.order.SellerScreens.row;
import static com.sylarix.merchant.controller.order.SellerScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Replying to a comment: 回复 on a comment of the comments screen opens
 * ReplyCommentsActivity; the reply then shows under the comment, and 修改回复 changes it.
 */
public class ReplyCommentsActivityTest extends JobTest {

    private CommentsManageActivity openComments() {
        signIn(SELLER, true);
        SellerScreens.shopOpen();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsManageActivity.class);
        intent.putExtra("store_id", "2001");
        return launch(CommentsManageActivity.class, intent);
    }

    private static ListView goodsComments(CommentsManageActivity activity) {
        CommentsManageFragment fragment = page((ViewPager) activity.findViewById(R.id.order_vp));
        return (ListView) fragment.getView().findViewById(R.id.lv_list);
    }

    private static ListView storeComments(CommentsManageActivity activity) {
        return (ListView) activity.findViewById(R.id.rl_store).findViewById(R.id.lv_list);
    }

    /** Taps 回复 (or 修改回复) on the comment whose text holds words, and opens the reply screen. */
    private ReplyCommentsActivity reply(CommentsManageActivity activity, ListView list, String words) {
        // A linear scan over the row strings with no bound check, so the words must match some
        // row.
        int at = 0;
        while (!rows(list).get(at).contains(words)) {
            at++;
        }
        // One button serves both 回复 and 修改回复, and the reply screen is launched with the exact
        // intent that the row started.
        row(list, at).findViewById(R.id.comment_reply_btn).performClick();
        return launch(ReplyCommentsActivity.class, nextStarted(activity));
    }

    private static void submit(ReplyCommentsActivity reply, String text) {
        ((EditText) reply.findViewById(R.id.et_reply_content)).setText(text);
        reply.findViewById(R.id.btn_reply_submit).performClick();
        // settle() lets the result of the submit arrive before the toast or the finishing state is
        // read.
        settle();
    }

    private static String title(ReplyCommentsActivity reply) {
        return ((TextView) reply.findViewById(R.id.common_navigation_title)).getText().toString();
    }

    @Test
    public void sellerRepliesToAGoodsComment() {
        CommentsManageActivity comments = openComments();
        ReplyCommentsActivity reply = reply(comments, goodsComments(comments), "米很香");
        // A comment without a reply opens the screen titled 回复评价.
        assertEquals("回复评价", title(reply));
        submit(reply, "感谢您的好评，欢迎再来");
        assertEquals("回复成功", lastToast());
        // A successful submit shows 回复成功 and finishes the reply screen.
        assertTrue(reply.isFinishing());

        String comment = rows(goodsComments(openComments())).get(4);
        // Row 4 is the 米很香 comment. Its trailing 回复 has been replaced by the reply text and 修改回复.
        assertTrue(comment, comment.endsWith("|米很香，包装也结实|商品：有机大米|规格：10kg|订单号：SO2024050502|商家回复：感谢您的好评，欢迎再来|修改回复"));
    }

    @Test
    public void sellerChangesAReply() {
        CommentsManageActivity comments = openComments();
        ReplyCommentsActivity reply = reply(comments, goodsComments(comments), "橙子很甜");
        assertEquals("修改回复", title(reply));
        // A comment that already has a reply opens in edit mode. The title is 修改回复, and the box is
        // filled with the current reply without its 商家回复： prefix.
        assertEquals("谢谢亲的支持，欢迎再来！", ((EditText) reply.findViewById(R.id.et_reply_content)).getText().toString());
        submit(reply, "谢谢亲，橙子季还有新货哦");
        assertTrue(reply.isFinishing());

        // Row 5, the oldest comment, now shows the new text where the old reply was.
        assertTrue(rows(goodsComments(openComments())).get(5).endsWith("|商家回复：谢谢亲，橙子季还有新货哦|修改回复"));
    }

    @Test
    public void sellerRepliesToAStoreComment() {
        CommentsManageActivity comments = openComments();
        // The store list is filled only after btn_store is tapped, so reply() has to read it after
        // this click.
        comments.findViewById(R.id.btn_store).performClick();
        ReplyCommentsActivity reply = reply(comments, storeComments(comments), "种类还可以再多一些");
        submit(reply, "好的，下个月会上新一批干货");
        assertTrue(reply.isFinishing());

        CommentsManageActivity again = openComments();
        again.findViewById(R.id.btn_store).performClick();
        // Row 0 of the store list is the newer store comment, and it now carries the reply.
        assertEquals("微信用户|2024-05-20 08:45|店铺商品种类还可以再多一些|商家回复：好的，下个月会上新一批干货|修改回复",
                rows(storeComments(again)).get(0));
    }

    @Test
    public void aReplyNeedsAtLeastFiveCharacters() {
        CommentsManageActivity comments = openComments();
        ReplyCommentsActivity reply = reply(comments, goodsComments(comments), "收到的蜂蜜结晶了");
        submit(reply, "");
        // An empty reply is refused with its own toast, before the length rule is checked.
        assertEquals("回复内容不能为空", lastToast());
        submit(reply, "抱歉了");
        assertEquals("回复内容不能少于5个字", lastToast());
        assertFalse(reply.isFinishing());
        // A three-character reply is also refused. The screen stays open, and row 1 still ends
        // with plain 回复, so nothing was saved.
        assertTrue(rows(goodsComments(openComments())).get(1).endsWith("|订单号：SO2024052005|回复"));
    }
}
