/*
 * Checks the micro-shop home tab of the index screen for two sellers. The seed's owner has a
 * recommender, fans, earnings and the director figures, and each entry on their home opens its
 * screen. A seller recommended by the platform who is no director sees the director block and
 * badge hidden. Both tests reach the page through microTab, which opens the tab and looks up the
 * MicroFragment.
 */
package com.sylarix.merchant.controller.micro;

import android.support.v4.app.Fragment;
import android.view.View;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.helptosell.WelfareActivity;
import com.sylarix.merchant.controller.seller.myaccount.balance.SellerBalanceActivity;
import com.sylarix.merchant.controller.shop.ShopInfoActicity;

import org.junit.Test;

import static com.sylarix.merchant.controller.micro.MicroScreens.OWNER;
import static com.sylarix.merchant.controller.micro.MicroScreens.inWindow;
import static com.sylarix.merchant.controller.micro.MicroScreens.opens;
import static com.sylarix.merchant.controller.micro.MicroScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The micro-shop tab of a seller: who they are and who recommended them, fans, earnings,
 * balance, the team and director figures, the invitation poster and the entries to the rest.
 */
public class MicroFragmentTest extends JobTest {

    @Test
    public void ownerSeesTheMicroShopHomeAndItsEntries() {
        // The owner is a director, so this test also checks the team figures that only directors
        // see.
        signIn(OWNER, true);
        IndexActivity index = launch(IndexActivity.class);
        View home = microTab(index);
        assertEquals("微店主小林", text(home, R.id.tv_micro_name));
        assertEquals("推荐人：绿叶小店", text(home, R.id.tv_recommend_name));
        assertEquals("3", text(home, R.id.tv_fans));
        assertEquals("158.82", text(home, R.id.tv_profit));
        assertEquals("账户余额 0.00元", text(home, R.id.tv_account));
        // a director: the team's rewards today and in all, the new owners and directors
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_director_income).getVisibility());
        assertEquals("70.00", text(home, R.id.tv_today_income));
        assertEquals("130.00", text(home, R.id.tv_total_income));
        assertEquals("2", text(home, R.id.tv_today_micro));
        assertEquals("2", text(home, R.id.tv_month_micro));
        assertEquals("1", text(home, R.id.tv_month_director));

        // The invitation icon adds a poster window, found among the activity's added windows.
        home.findViewById(R.id.iv_invite_open_micro).performClick();
        assertNotNull(inWindow(index, R.id.window_poster_iv));

        // Each click starts one screen; nextStarted takes the intents in start order, so every
        // click is checked before the next.
        home.findViewById(R.id.ll_fans).performClick();
        opens(nextStarted(index), FansActivity.class);
        home.findViewById(R.id.ll_profit).performClick();
        opens(nextStarted(index), ProfitActivity.class);
        home.findViewById(R.id.iv_invite).performClick();
        opens(nextStarted(index), WelfareActivity.class);
        home.findViewById(R.id.rl_account).performClick();
        opens(nextStarted(index), SellerBalanceActivity.class);
        home.findViewById(R.id.civ_micro_img).performClick();
        // The avatar opens the shop info screen with type "1" as a string extra.
        assertEquals("1", opens(nextStarted(index), ShopInfoActicity.class).getStringExtra("type"));
    }

    @Test
    public void sellerRecommendedByThePlatformWhoIsNoDirector() {
        // SELLER is the seed's seller, recommended by the platform, with no fans and no director
        // rank.
        signIn(SELLER, true);
        View home = microTab(launch(IndexActivity.class));
        assertEquals("绿叶的微店", text(home, R.id.tv_micro_name));
        assertEquals("推荐人：平台", text(home, R.id.tv_recommend_name));
        assertEquals("0", text(home, R.id.tv_fans));
        // Both the director income block and the director badge must be gone for a seller who is
        // no director.
        assertEquals(View.GONE, home.findViewById(R.id.ll_director_income).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_director).getVisibility());
    }

    /** Opens the micro-shop tab; the view of its page. */
    private static View microTab(IndexActivity index) {
        index.findViewById(R.id.tab_3).performClick();
        settle();
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MicroFragment) {
                return fragment.getView();
            }
        }
        // Reached if no MicroFragment is attached after opening the tab, for example when the
        // signed-in user gets the buyer's tab instead.
        throw new AssertionError("no micro-shop tab");
    }
}
