/*
 * Checks the earnings screen as the seed's micro-shop owner. The same figure views are reused by
 * three tabs: the micro shop's commission, the fans' share and the team rewards. Clicking a tab
 * and settling refills them, so each read follows its tab's click. The detail entry opens a
 * different screen per tab: fans and commission go to the seller order list with a different
 * is_fans_order, and rewards go to the reward detail pager. The tip popup also follows the tab.
 */
package com.sylarix.merchant.controller.micro;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.SellerOrderActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.sylarix.merchant.controller.micro.MicroScreens.OWNER;
import static com.sylarix.merchant.controller.micro.MicroScreens.inWindow;
import static com.sylarix.merchant.controller.micro.MicroScreens.opens;
import static com.sylarix.merchant.controller.micro.MicroScreens.page;
import static com.sylarix.merchant.controller.micro.MicroScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * My earnings (as the micro-shop tab opens the screen): in all, the commission on the micro
 * shop's orders, the share of the fans' orders and the team rewards, each settled last month and
 * earned today and yesterday; the reward details by kind.
 */
public class ProfitActivityTest extends JobTest {

    @Test
    public void ownerSeesEarningsByKindAndTheRewardDetails() {
        signIn(OWNER, true);
        ProfitActivity profit = launch(ProfitActivity.class);
        // The local text() overload reads from the activity's decor view, so any view of the
        // window can be read by id.
        assertEquals("158.82", text(profit, R.id.tv_earnings));
        assertEquals("账户余额(元): 0.00", text(profit, R.id.tv_account));
        // the micro shop's commission: settled last month; today's and yesterday's paid orders
        assertEquals("5.98", text(profit, R.id.tv_one_left));
        // Commission figures in figures() order: today 1 order and 3.99, yesterday 1 order and
        // 5.50.
        assertEquals(Arrays.asList("1", "3.99", "1", "5.50"), figures(profit));

        profit.findViewById(R.id.tv_fans_tab).performClick();
        settle();
        // On the fans tab, tv_one_left becomes 6.45, the fans' share settled last month, replacing
        // the commission's 5.98.
        assertEquals("6.45", text(profit, R.id.tv_one_left));
        // today's and yesterday's share from direct and from recommended fans
        assertEquals(Arrays.asList("5.50", "0.80", "0.00", "0.60"), figures(profit));

        profit.findViewById(R.id.tv_reward_tab).performClick();
        settle();
        assertEquals("10.00", text(profit, R.id.tv_one_left));
        // Row one and row two of the reward tab each give new-owner, training, management and
        // other rewards; here 20+50 and 20+30.
        assertEquals(Arrays.asList("20.00", "50.00", "0.00", "0.00"), Arrays.asList(text(profit, R.id.tv_one_new_reward),
                text(profit, R.id.tv_one_train_reward), text(profit, R.id.tv_one_manage_reward),
                text(profit, R.id.tv_one_other_reward)));
        assertEquals(Arrays.asList("20.00", "0.00", "30.00", "0.00"), Arrays.asList(text(profit, R.id.tv_two_new_reward),
                text(profit, R.id.tv_two_train_reward), text(profit, R.id.tv_two_manage_reward),
                text(profit, R.id.tv_two_other_reward)));

        // With the reward tab selected, the detail entry opens RewardDetailActivity rather than
        // the order list.
        profit.findViewById(R.id.rl_micro_brokerage_detail).performClick();
        RewardDetailActivity details = launch(RewardDetailActivity.class, opens(nextStarted(profit), RewardDetailActivity.class));
        ViewPager pager = (ViewPager) details.findViewById(R.id.reward_vp);
        ListView newOwners = (ListView) page(pager, 0).findViewById(R.id.lv_list);
        assertEquals(Arrays.asList("邀请新店主阿强开店", "邀请新店主小黄开店"), texts(newOwners, R.id.item_title));
        assertEquals(Arrays.asList("奖励：¥20.00", "奖励：¥20.00"), texts(newOwners, R.id.item_reward));
        ((TabLayout) details.findViewById(R.id.reward_tab)).getTabAt(2).select();
        settle();
        assertEquals(Collections.singletonList("团队管理奖励"),
                texts((ListView) page(pager, 2).findViewById(R.id.lv_list), R.id.item_title));
    }

    @Test
    public void theDetailsAndTipsFollowTheTab() {
        signIn(OWNER, true);
        ProfitActivity profit = launch(ProfitActivity.class);
        profit.findViewById(R.id.rl_micro_brokerage_detail).performClick();
        // The default here is true, so the check passes only if the extra is present and false:
        // the commission tab opens the seller's own orders.
        assertFalse(opens(nextStarted(profit), SellerOrderActivity.class).getBooleanExtra("is_fans_order", true));

        profit.findViewById(R.id.tv_fans_tab).performClick();
        settle();
        // Switching to the fans tab relabels the detail entry and makes it open the fans' orders.
        assertEquals("粉丝贡献明细", text(profit, R.id.tv_micro_brokerage_detail));
        profit.findViewById(R.id.rl_micro_brokerage_detail).performClick();
        assertTrue(opens(nextStarted(profit), SellerOrderActivity.class).getBooleanExtra("is_fans_order", false));
        profit.findViewById(R.id.tv_settlement_commission).performClick();
        assertEquals("粉丝的已确认收货的订单贡献提成,将自动转入到余额中",
                MicroScreens.text(inWindow(profit, R.id.tv_content), R.id.tv_content));
    }

    /** The four figures of today and yesterday: left and right of each. */
    private static List<String> figures(ProfitActivity profit) {
        return Arrays.asList(text(profit, R.id.tv_two_left), text(profit, R.id.tv_two_right),
                text(profit, R.id.tv_three_left), text(profit, R.id.tv_three_right));
    }

    private static String text(ProfitActivity profit, int id) {
        return MicroScreens.text(profit.getWindow().getDecorView(), id);
    }
}
