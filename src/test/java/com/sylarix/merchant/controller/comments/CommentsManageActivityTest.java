/*
 * Drives CommentsManageActivity under Robolectric for a seller with an open shop and for a buyer
 * without one. Each test sets the account state first, then opens the screen through open() for
 * store 2001, and reads the goods comments through goodsComments(), which asks the ViewPager's
 * current fragment for its list. After a grade tab or the store button is tapped, the test settles
 * and looks the list up again before reading it. The sign-in and shop state must be in place
 * before open(), because the screen loads from them when it is created.
 */
package com.sylarix.merchant.controller.comments;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.SellerScreens;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.order.SellerScreens.page;
import static com.sylarix.merchant.controller.order.SellerScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Managing the shop's comments: CommentsManageActivity, opened from shop management
 * with the shop's store_id, shows the goods comments by grade (全部, 好评, 中评, 差评) and the store
 * comments.
 */
public class CommentsManageActivityTest extends JobTest {

    /** Shop management opens the comments with the shop's store_id. */
    private CommentsManageActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsManageActivity.class);
        intent.putExtra("store_id", "2001");
        return launch(CommentsManageActivity.class, intent);
    }

    /**
     * Package-private so other tests in this package can call it. It reads whichever
     * CommentsManageFragment page() picks from order_vp, so after a tab change the list is fetched
     * again instead of reusing an old reference.
     */
    static ListView goodsComments(CommentsManageActivity activity) {
        CommentsManageFragment fragment = page((ViewPager) activity.findViewById(R.id.order_vp));
        return (ListView) fragment.getView().findViewById(R.id.lv_list);
    }

    @Test
    public void sellerSeesGoodsCommentsByGradeAndStoreComments() {
        // Signing in as SELLER with true and then calling shopOpen() both come before open(), so
        // the activity's first load already sees a seller with an open shop.
        signIn(SELLER, true);
        SellerScreens.shopOpen();
        CommentsManageActivity activity = open();

        // newest first; an anonymous buyer's name shows its first and last character only
        assertEquals("[买家小王|2024-05-30 16:30|苹果脆甜，孩子很喜欢|商品：烟台红富士苹果 5斤|规格：5斤装|订单号：SO2024052806|回复, "
                + "买家小王|2024-05-23 11:00|收到的蜂蜜结晶了|商品：土蜂蜜|规格：500g|订单号：SO2024052005|回复, "
                + "微信用户|2024-05-17 20:40|物流太慢了，礼盒有压痕|追加评价|客服处理得很及时，补发了一盒|商品：年货礼盒|规格：豪华装|订单号：SO2024051404|回复, "
                + "买**王|2024-05-12 09:15|味道一般，有点稀|商品：土蜂蜜|规格：500g|订单号：SO2024051003|回复, "
                + "微信用户|2024-05-07 18:02|米很香，包装也结实|商品：有机大米|规格：10kg|订单号：SO2024050502|回复, "
                + "买家小王|2024-05-04 10:20|橙子很甜，个头也大，下次还买|商品：赣南脐橙 10斤|规格：10斤装|订单号：SO2024050301|商家回复：谢谢亲的支持，欢迎再来！|修改回复]",
                rows(goodsComments(activity)).toString());

        ((TabLayout) activity.findViewById(R.id.comment_status_tab)).getTabAt(3).select();
        // settle() lets the reload started by the tab change finish. Index 3 is the fourth grade,
        // 差评, and only two of the six comments above belong to it, still in newest-first order.
        settle();
        assertEquals(2, rows(goodsComments(activity)).size());
        assertTrue(rows(goodsComments(activity)).get(0).contains("收到的蜂蜜结晶了"));
        assertTrue(rows(goodsComments(activity)).get(1).contains("物流太慢了"));

        // Switching to store comments hides rl_goods and shows the list inside rl_store. That list
        // is read directly rather than through the pager, and with no settle() the test expects it
        // to be filled right after the click.
        activity.findViewById(R.id.btn_store).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rl_goods).getVisibility());
        assertEquals("[微信用户|2024-05-20 08:45|店铺商品种类还可以再多一些|回复, "
                + "买家小王|2024-05-05 12:00|店家服务很好，发货也快|商家回复：感谢您的认可！|修改回复]",
                rows((ListView) activity.findViewById(R.id.rl_store).findViewById(R.id.lv_list)).toString());
    }

    @Test
    public void aUserWithoutAShopIsAskedToSettleAndCannotSearch() {
        // BUYER with false has no shop, so the goods page shows rl_no_store in place of comments.
        // The view is found under the list's parent because it lives in the fragment's layout, not
        // in the activity's own views.
        signIn(BUYER, false);
        CommentsManageActivity activity = open();
        View noStore = ((View) goodsComments(activity).getParent()).findViewById(R.id.rl_no_store);
        assertEquals(View.VISIBLE, noStore.getVisibility());

        activity.findViewById(R.id.iv_search).performClick();
        // For a user without a shop the search icon starts nothing.
        assertNull(nextStarted(activity));

        noStore.findViewById(R.id.apply_settled_btn).performClick();
        assertEquals(SettledMainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The settle button starts SettledMainActivity and also finishes the comments screen.
        assertTrue(activity.isFinishing());
    }
}
