/*
 * Hosts each fragment alone in a bare FragmentActivity and taps its grids and settle button,
 * reading only the intent each tap starts. The same fragment class is hosted again after signing
 * in, to compare settling with no user and with a buyer.
 */
package com.sylarix.merchant.controller.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.JoiningUsActivity;
import com.sylarix.merchant.controller.index.LoanActivity;
import com.sylarix.merchant.controller.seller.SellerHelpDetailActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The old help pages HelpFragment and MessageFragment. Nothing in the app hosts them; each is
 * shown here in a plain screen of its own.
 */
public class HelpFragmentTest extends JobTest {

    /**
     * Before any sign-in, settling starts nothing. After a buyer signs in, a newly hosted page
     * starts the settle screen.
     */
    @Test
    public void oldHelpPageOpensTheTopicsAndSettlesOnlyASignedInUser() {
        FragmentActivity host = host(new HelpFragment());
        assertEquals(SellerHelpDetailActivity.class.getName(), opened(host, R.id.goods_gv, 0));
        assertEquals(JoiningUsActivity.class.getName(), opened(host, R.id.other_gv, 0));
        // In this page the loan topic is at cell 3 of the other grid. In MessageFragment it is at
        // cell 1.
        assertEquals(LoanActivity.class.getName(), opened(host, R.id.other_gv, 3));
        // The second goods cell starts no screen at all.
        assertNull(opened(host, R.id.goods_gv, 1));
        host.findViewById(R.id.shop_settle_btn).performClick();
        assertNull(nextStarted(host));

        signIn(BUYER, false);
        // A new fragment in a new host, created after the sign-in.
        host = host(new HelpFragment());
        host.findViewById(R.id.shop_settle_btn).performClick();
        assertEquals(SettledMainActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void oldMessagePageOffersTheSameTopicsAndSettling() {
        FragmentActivity host = host(new MessageFragment());
        // This page shows the settle button without anyone signed in, and tapping it settles.
        assertEquals(View.VISIBLE, host.findViewById(R.id.shop_settle_btn).getVisibility());
        assertEquals(JoiningUsActivity.class.getName(), opened(host, R.id.other_gv, 0));
        assertEquals(LoanActivity.class.getName(), opened(host, R.id.other_gv, 1));
        host.findViewById(R.id.shop_settle_btn).performClick();
        assertEquals(SettledMainActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    private static FragmentActivity host(Fragment page) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the page at once, so its views exist when this method returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        settle();
        return host;
    }

    /** Taps the cell of the grid: the class of the screen it opens, or null. */
    private static String opened(FragmentActivity host, int grid, int position) {
        GridView cells = host.findViewById(grid);
        cells.performItemClick(cells.getAdapter().getView(position, null, cells), position, position);
        Intent next = nextStarted(host);
        // Null when the tap started nothing. Otherwise the class named in the started intent.
        return next == null ? null : next.getComponent().getClassName();
    }
}
