/*
 * Tests the launcher's five tabs. Logged out, the home page is shown, tab 2 shows the sort page,
 * tab 3 the general page, and tab 4 asks for a log-in. A seller instead gets the micro shop,
 * messages and the seller centre. Each click is followed by settle before the fragment manager is
 * read, and the pages are looked up among the fragments that are visible.
 */
package com.sylarix.merchant.controller.index;

import android.support.v4.app.Fragment;
import android.view.View;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.login.LoginActivity;
import com.sylarix.merchant.controller.micro.GeneralFragment;
import com.sylarix.merchant.controller.micro.MicroFragment;
import com.sylarix.merchant.controller.seller.CenterFragment;
import com.sylarix.merchant.controller.sort.SortFragment;
import com.sylarix.merchant.im.imcontroller.MessageFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The launcher: the five-tab home, each tab opening its page.
 */
public class IndexActivityTest extends JobTest {

    @Test
    public void loggedOutUserSeesFiveTabsAndMessagesAsksToLogIn() {
        IndexActivity activity = launch(IndexActivity.class);
        int[] tabs = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5};
        for (int tab : tabs) {
            assertEquals(View.VISIBLE, activity.findViewById(tab).getVisibility());
        }
        // The home page is the first visible fragment right after launch, before any tab is
        // clicked.
        assertTrue(visible(activity).get(0) instanceof IndexFragment);

        activity.findViewById(R.id.tab_2).performClick();
        settle();
        assertTrue(visible(activity).contains(firstOf(activity, SortFragment.class)));

        activity.findViewById(R.id.tab_3).performClick();
        settle();
        // Logged out, tab 3 shows the general page; a signed-in seller gets the micro-shop page
        // there instead.
        assertTrue(firstOf(activity, GeneralFragment.class) != null);

        activity.findViewById(R.id.tab_4).performClick();
        settle();
        // Tab 4 shows no page when logged out; it starts the log-in screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void sellerGetsMicroShopMessagesAndSellerCentre() {
        signIn(SELLER, true);
        IndexActivity activity = launch(IndexActivity.class);
        activity.findViewById(R.id.tab_3).performClick();
        settle();
        assertTrue(firstOf(activity, MicroFragment.class) != null);
        activity.findViewById(R.id.tab_4).performClick();
        settle();
        assertTrue(firstOf(activity, MessageFragment.class) != null);
        activity.findViewById(R.id.tab_5).performClick();
        settle();
        assertTrue(firstOf(activity, CenterFragment.class) != null);
    }

    /**
     * Fragments added but hidden by another tab are left out, so only the selected tab's pages
     * remain.
     */
    private static List<Fragment> visible(IndexActivity activity) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f);
            }
        }
        return shown;
    }

    /**
     * Returns null when no visible fragment has the type, which is why callers check for null.
     */
    private static <T> T firstOf(IndexActivity activity, Class<T> type) {
        for (Fragment f : visible(activity)) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
