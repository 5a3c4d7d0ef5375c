/*
 * Follows the follow-up review flow through the purchase order list. A row's follow-up button is
 * clicked, the started Intent is captured with nextStarted, and that Intent is launched as
 * AdditionalReviewActivity. A review is then typed into a goods row and published, and settle lets
 * the request and its reply finish before the toast and the finishing state are checked. After
 * each change the order list is reopened with openOrders, so rows are read from a fresh screen
 * rather than the earlier one. Orders are picked by the status texts RATED, COMPLETED and
 * RATED_TOO inherited from PurchaseOrderScreens.
 */
package com.sylarix.merchant.controller.comments;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.PurchaseOrderScreens;
import com.sylarix.merchant.controller.order.SellerOrderListNewActivity;

import org.junit.Test;

import static com.sylarix.merchant.controller.order.PurchaseScreens.row;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rowCount;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rowOf;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rowWith;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rows;
import static com.sylarix.merchant.controller.order.PurchaseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The follow-up review: 追加评价 in the purchase order list of an order already rated
 * opens AdditionalReviewActivity with its rated goods; the review is added to the comment.
 */
public class AdditionalReviewActivityTest extends PurchaseOrderScreens {

    @Test
    public void sellerAddsAFollowUpReviewOfTheWoodEar() {
        SellerOrderListNewActivity orders = openOrders();
        // rowWith picks the order row holding RATED. The click only records a start request, so
        // the Intent is fetched next and its target is checked before the screen is launched.
        rowWith(list(orders), RATED).findViewById(R.id.bt_add_evaluate).performClick();
        Intent intent = nextStarted(orders);
        assertEquals(AdditionalReviewActivity.class.getName(), intent.getComponent().getClassName());

        AdditionalReviewActivity review = launch(AdditionalReviewActivity.class, intent);
        ListView goods = (ListView) review.findViewById(R.id.addition_review_lv);
        // This order offers a single rated goods line, so the review list has exactly one row.
        assertEquals(1, rowCount(goods));
        assertEquals("东北黑木耳 500g", text(row(goods, 0).findViewById(R.id.name_tv)));
        ((EditText) row(goods, 0).findViewById(R.id.evaluate_et)).setText("炖汤很好吃，会回购");
        row(goods, 0).findViewById(R.id.publish_tv).performClick();
        // settle is needed before reading the toast, because publishing goes through a request
        // whose reply shows the toast and finishes the screen.
        settle();
        assertEquals("追评成功！", lastToast());
        assertTrue(review.isFinishing());

        // all its comments are reviewed: the order offers no more rating
        assertTrue(rowOf(list(openOrders()), RATED + "|东北黑木耳 500g|500g|￥45.50|X2|删除订单|查看物流") >= 0);
    }

    @Test
    public void eachRowsReviewGoesToItsOwnComment() {
        // the eggs and the honey rated first
        SellerOrderListNewActivity orders = openOrders();
        // The order must be rated first, through CommentsActivity, before its follow-up button is
        // offered with both goods.
        rowWith(list(orders), COMPLETED).findViewById(R.id.bt_evaluate_good).performClick();
        CommentsActivity comments = launch(CommentsActivity.class, nextStarted(orders));
        ListView rated = (ListView) comments.findViewById(R.id.product_evaluate_lv);
        ((ViewGroup) row(rated, 0).findViewById(R.id.add_comment_goods_sl)).getChildAt(4).performClick();
        ((ViewGroup) row(rated, 1).findViewById(R.id.add_comment_goods_sl)).getChildAt(3).performClick();
        row(rated, 1).findViewById(R.id.add_comment_publish_tv).performClick();
        settle();

        orders = openOrders();
        rowWith(list(orders), COMPLETED).findViewById(R.id.bt_add_evaluate).performClick();
        AdditionalReviewActivity review = launch(AdditionalReviewActivity.class, nextStarted(orders));
        ListView goods = (ListView) review.findViewById(R.id.addition_review_lv);
        ((EditText) row(goods, 0).findViewById(R.id.evaluate_et)).setText("鸡蛋很新鲜");
        ((EditText) row(goods, 1).findViewById(R.id.evaluate_et)).setText("蜂蜜很香");
        // Only row 0's publish button is clicked, yet both rows hold text. The check below expects
        // both comments reviewed, so this one publish has to carry every row's review.
        row(goods, 0).findViewById(R.id.publish_tv).performClick();
        settle();
        assertEquals("追评成功！", lastToast());
        // both comments are reviewed: the order offers no more rating
        ListView after = list(openOrders());
        // The COMPLETED row must now equal the full joined text, ending in only delete and
        // logistics, so no review button remains for either goods item.
        assertEquals(COMPLETED + "|高山散养土鸡蛋 30枚|30枚|￥36.00|X2|野生百花蜂蜜 500g|500g|￥58.00|X1|删除订单|查看物流",
                rows(after).get(rowOf(after, COMPLETED)));
    }

    @Test
    public void anEmptyReviewIsNotSent() {
        SellerOrderListNewActivity orders = openOrders();
        rowWith(list(orders), RATED_TOO).findViewById(R.id.bt_add_evaluate).performClick();
        AdditionalReviewActivity review = launch(AdditionalReviewActivity.class, nextStarted(orders));
        // Nothing is typed before publishing, so the row's review text is empty.
        row((ListView) review.findViewById(R.id.addition_review_lv), 0).findViewById(R.id.publish_tv).performClick();
        settle();
        assertEquals("商品的追评内容不能为空", lastToast());
        // Unlike a successful publish, the refusal leaves the screen open.
        assertTrue(!review.isFinishing());
    }
}
