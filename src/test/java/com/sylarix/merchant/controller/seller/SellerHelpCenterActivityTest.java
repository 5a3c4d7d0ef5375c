/*
 * Starts SellerHelpCenterActivity directly and taps cells in its three grids, reading which
 * activity each tap starts. A cell that is ready starts its screen. A cell that is not ready
 * starts nothing and shows the 敬请期待 toast instead.
 */
package com.sylarix.merchant.controller.seller;

import android.content.Intent;
import android.widget.GridView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.JoiningUsActivity;
import com.sylarix.merchant.controller.index.LoanActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The old help centre. Nothing in the app opens it; it is started on its own.
 */
public class SellerHelpCenterActivityTest extends JobTest {

    @Test
    public void oldHelpCentreOpensWhatIsReadyAndSaysTheRestIsComing() {
        SellerHelpCenterActivity help = launch(SellerHelpCenterActivity.class);
        assertEquals(SellerHelpDetailActivity.class.getName(), opened(help, R.id.goods_gv, 0));
        assertEquals(JoiningUsActivity.class.getName(), opened(help, R.id.other_gv, 0));
        assertEquals(LoanActivity.class.getName(), opened(help, R.id.other_gv, 1));

        // The second goods cell starts nothing, and the toast checked next comes from that tap.
        // The shop grid's first cell also starts nothing.
        assertNull(opened(help, R.id.goods_gv, 1));
        assertEquals("敬请期待", lastToast());
        assertNull(opened(help, R.id.shop_gv, 0));
    }

    /** Taps the cell of the grid: the class of the screen it opens, or null. */
    private static String opened(SellerHelpCenterActivity help, int grid, int position) {
        GridView cells = help.findViewById(grid);
        // The cell view is built by the grid's own adapter and passed with the position as both
        // position and id. This runs the activity's item click listener the way a real tap would.
        cells.performItemClick(cells.getAdapter().getView(position, null, cells), position, position);
        Intent next = nextStarted(help);
        // A null from nextStarted means the tap started no activity, and the tests read that as a
        // cell that is not ready.
        return next == null ? null : next.getComponent().getClassName();
    }
}
