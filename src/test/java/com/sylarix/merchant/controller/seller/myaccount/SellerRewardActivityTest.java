/*
 * Follows a micro-shop owner from the seller centre's balance into the account screen, where the
 * reward row replaces the deposit row, then into the rewards screen and its details list. Each
 * step launches the intent the previous click started, so the chain follows the app's own
 * navigation. row joins a details row's title, amount and state with spaces, building the row view
 * straight from the adapter. The two text overloads read a TextView from an activity or from a
 * row.
 */
package com.sylarix.merchant.controller.seller.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.CenterFragment;
import com.sylarix.merchant.controller.seller.myaccount.balance.SellerRewardDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A micro-shop owner's rewards, from my account, and their details.
 */
public class SellerRewardActivityTest extends JobTest {

    /**
     * Signing in with this id instead of SELLER makes the account show rewards in place of a
     * deposit.
     */
    private static final String MICRO_SHOP_OWNER = "1310";

    @Test
    public void microShopOwnerSeesRewardsAndTheirDetails() {
        signIn(MICRO_SHOP_OWNER, true);
        MyAccountActivity account = launch(MyAccountActivity.class, fromSellerCentre());
        assertEquals(View.GONE, account.findViewById(R.id.myaccount_deposit_rl).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.myaccount_reward_rl).getVisibility());
        // The reward row's 1250.00 is the same total the rewards screen shows below.
        assertEquals("1250.00元", text(account, R.id.myaccount_reward_amount_tv));
        account.findViewById(R.id.myaccount_reward_rl).performClick();
        Intent next = nextStarted(account);
        assertEquals(SellerRewardActivity.class.getName(), next.getComponent().getClassName());

        SellerRewardActivity reward = launch(SellerRewardActivity.class, next);
        assertEquals("奖励", text(reward, R.id.common_navigation_title));
        // The rewards screen uses the balance layout's ids, showing a 1250.00 total of which
        // 250.00 can be withdrawn.
        assertEquals("1250.00", text(reward, R.id.balance_total_amount_tv));
        assertEquals("250.00", text(reward, R.id.balance_withdraw_able_tv));
        // The title bar's right action is what opens the details.
        reward.findViewById(R.id.common_navigation_title_right).performClick();
        next = nextStarted(reward);
        assertEquals(SellerRewardDetailActivity.class.getName(), next.getComponent().getClassName());

        SellerRewardDetailActivity details = launch(SellerRewardDetailActivity.class, next);
        ListView list = (ListView) details.findViewById(R.id.balance_details_lv);
        // Unfiltered there are three entries, with the withdrawal first and a distribution reward
        // last.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("奖励提现 -250.00 交易成功", row(list, 0));
        assertEquals("分销奖励 +680.00 交易成功", row(list, 2));
        GridView tabs = (GridView) details.findViewById(R.id.balance_details_gv);
        // performItemClick with position and id 2 picks the third tab, which leaves two rows with
        // the 820.00 reward first.
        tabs.performItemClick(tabs.getAdapter().getView(2, null, tabs), 2, 2);
        settle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("分销奖励 +820.00 交易成功", row(list, 0));
    }

    /** The seller centre tab, then its balance: the screen it starts. */
    private Intent fromSellerCentre() {
        IndexActivity index = launch(IndexActivity.class);
        index.findViewById(R.id.tab_5).performClick();
        settle();
        View centre = null;
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof CenterFragment) {
                centre = f.getView();
            }
        }
        // Unlike MyAccountActivityTest's helper, this one does not check which screen the intent
        // targets; the test asserts the account screen itself.
        centre.findViewById(R.id.seller_balance_tv).performClick();
        return nextStarted(index);
    }

    private static String row(ListView list, int position) {
        // getView gets no view to reuse, so a fresh row is built whether or not it is on screen.
        View row = list.getAdapter().getView(position, null, list);
        return text(row, R.id.item_balance_details_lv_title_tv) + " " + text(row, R.id.item_lv_total_amount_tv)
                + " " + text(row, R.id.item_balance_details_lv_state_tv);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
