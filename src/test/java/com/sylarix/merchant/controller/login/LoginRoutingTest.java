/*
 * Logs in with accounts whose shop state differs and checks which screen each log-in opens and
 * what UserSession then reports. Shop applicants are routed to the review-state screen that
 * matches their account. A buyer lands on home, and the test then switches to the micro-shop tab
 * to find the become-a-seller page visible there.
 */
package com.sylarix.merchant.controller.login;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.micro.GeneralFragment;
import com.sylarix.merchant.controller.seller.settled.ReviewFailActicity;
import com.sylarix.merchant.controller.seller.settled.ReviewingActicity;
import com.sylarix.merchant.controller.seller.settled.ShopHasClosedActicity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Where a log-in leads, by the user's shop and micro-shop state as the server reports it: the
 * review states of a shop application, a buyer's home.
 */
public class LoginRoutingTest extends LoginSteps {

    /** A shop under review, a rejected one and a closed one each open their own screen. */
    @Test
    public void shopApplicantsAreSentToTheirReviewState() {
        // In the server's data this account has a shop still under review.
        LoginActivity login = logIn("13500135061", "abc123");
        Intent next = nextStarted(login);
        assertEquals(ReviewingActicity.class.getName(), next.getComponent().getClassName());
        // The review screen gets a userType extra of 1, and -1 is the fallback that shows a
        // missing extra.
        assertEquals(1, next.getIntExtra("userType", -1));
        assertTrue(login.isFinishing());

        // Each call starts a new log-in screen, so the three routes are checked independently of
        // each other.
        assertEquals(ReviewFailActicity.class.getName(), opened(logIn("13500135062", "abc123")));
        assertEquals(ShopHasClosedActicity.class.getName(), opened(logIn("13500135063", "abc123")));
        // After the closed-shop log-in, the session counts as having a shop but not as a logged-in
        // seller.
        assertFalse(UserSession.isSellerLoggedIn());
        assertTrue(UserSession.hasShop());
    }

    /** A buyer is no seller: home opens with the page for becoming one in the micro-shop tab. */
    @Test
    public void buyerLandsOnHomeAsNoSeller() {
        LoginActivity login = logIn("13900139000", "abc123");
        assertTrue(UserSession.isLoggedIn());
        assertFalse(UserSession.isSellerLoggedIn());

        IndexActivity index = (IndexActivity) openNext(login);
        // tab_3 is clicked to show the micro-shop tab, and settle lets the fragment switch finish.
        index.findViewById(R.id.tab_3).performClick();
        settle();
        boolean general = false;
        // This uses the support fragment manager, unlike LoginSteps.page. The flag ends true only
        // if some fragment that is both visible and a GeneralFragment is found.
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            general |= fragment.isVisible() && fragment instanceof GeneralFragment;
        }
        assertTrue(general);
    }
}
