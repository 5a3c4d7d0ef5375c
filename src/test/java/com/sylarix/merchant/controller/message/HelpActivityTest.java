/*
 * Reaches the help centre the way a user does: the home screen, the seller centre's tab, the
 * settings, then help. It checks the topic grids, where each topic leads, and the settle button
 * that only a user with no shop sees. Each helper taps a grid cell, and open also launches the
 * screen started next, so the target's own content can be checked.
 */
package com.sylarix.merchant.controller.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.index.JoiningUsActivity;
import com.sylarix.merchant.controller.index.LoanActivity;
import com.sylarix.merchant.controller.seller.CenterFragment;
import com.sylarix.merchant.controller.seller.SellerHelpDetailActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.controller.setting.SettingActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The help centre opened from the settings: its topics, the help detail, join us and the
 * agricultural loans.
 */
public class HelpActivityTest extends JobTest {

    /**
     * A seller sees the help topics and opens each kind of page from them.
     */
    @Test
    public void sellerReadsTheHelpTopics() {
        signIn(SELLER, true);
        HelpActivity help = openHelp();
        assertEquals("商家帮助中心", text(help, R.id.common_navigation_title));
        // Each grid is four cells, and two of them here are empty. A cell's text is its adapter
        // item turned into a string.
        assertEquals(Arrays.asList("发布商品", "管理商品", "", ""), cells(help, R.id.goods_gv));
        assertEquals(Arrays.asList("什么是加盟商", "什么是惠农贷", "", ""), cells(help, R.id.other_gv));
        // A user who already has a shop doesn't see the settle button.
        assertEquals(View.GONE, help.findViewById(R.id.shop_settle_btn).getVisibility());

        // Opens the first goods topic. Its title names the question, not the grid's label.
        Activity detail = open(help, R.id.goods_gv, 0);
        assertEquals(SellerHelpDetailActivity.class, detail.getClass());
        assertEquals("如何发布商品", text(detail, R.id.common_navigation_title));

        Activity joinUs = open(help, R.id.other_gv, 0);
        assertEquals(JoiningUsActivity.class, joinUs.getClass());
        assertEquals("价格优惠、供货优先、品质保证", text(joinUs, R.id.join_us_three_tv));

        Activity loan = open(help, R.id.other_gv, 1);
        assertEquals(LoanActivity.class, loan.getClass());
        assertEquals("什么样的店铺可以申请？", text(loan, R.id.loan_question_first_tv));

        // Only tapped, not opened: the cancel screen's intent is checked without running it.
        tap(help, R.id.account_gv, 0);
        assertEquals(CancelAccountActivity.class.getName(), nextStarted(help).getComponent().getClassName());
    }

    @Test
    public void aUserWithoutAShopIsOfferedToSettle() {
        // A buyer signed in with no shop.
        signIn(BUYER, false);
        HelpActivity help = openHelp();
        assertEquals(View.VISIBLE, help.findViewById(R.id.shop_settle_btn).getVisibility());
        help.findViewById(R.id.shop_settle_btn).performClick();
        assertEquals(SettledMainActivity.class.getName(), nextStarted(help).getComponent().getClassName());
    }

    /** The app's start, the seller centre, its settings, then 帮助中心. */
    private HelpActivity openHelp() {
        IndexActivity index = launch(IndexActivity.class);
        // The fifth tab shows the seller centre. settle lets its fragment attach before the
        // fragments are searched.
        index.findViewById(R.id.tab_5).performClick();
        settle();
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof CenterFragment) {
                // Taps the settings icon of each CenterFragment found. With none, nothing starts
                // and the cast below fails.
                f.getView().findViewById(R.id.iv_setting).performClick();
            }
        }
        SettingActivity settings = (SettingActivity) openNext(index);
        settings.findViewById(R.id.rl_help).performClick();
        return (HelpActivity) openNext(settings);
    }

    /**
     * String.valueOf turns a null item into "null", not into an empty string.
     */
    private static List<String> cells(Activity screen, int grid) {
        GridView cells = screen.findViewById(grid);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            texts.add(String.valueOf(cells.getAdapter().getItem(i)));
        }
        return texts;
    }

    private static void tap(Activity screen, int grid, int position) {
        GridView cells = screen.findViewById(grid);
        // Builds the cell view from the adapter and passes the position as the id too. The grid's
        // item-click listener then runs as for a real tap.
        cells.performItemClick(cells.getAdapter().getView(position, null, cells), position, position);
    }

    /** Taps the cell of the grid: the screen it opens. */
    private Activity open(Activity screen, int grid, int position) {
        tap(screen, grid, position);
        return openNext(screen);
    }


    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
