/*
 * Attaches the old settings fragment to a live home screen by hand, with commitNow and no
 * container. The test then reads its view for the password, real-name and version states. Tapping
 * its password row must start the update screen with the seller's mobile and pass_status 1.
 * Logging out through its confirm dialog ends the session, hides the exit button and returns the
 * home screen to its first tab, which shown finds as the first visible fragment.
 */
package com.sylarix.merchant.controller.setting;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.index.IndexFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The old settings page, a fragment of the home screen that nothing adds any more, added
 * to the home screen: its states, its password entry and logging out to the first tab.
 */
public class MineFragmentTest extends SettingSteps {

    @Test
    public void oldSettingsPageShowsTheStatesAndLogsOut() {
        signIn(SELLER, true);
        IndexActivity index = open(IndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment at once, so its view exists before settle and the reads
        // below.
        index.getSupportFragmentManager().beginTransaction().add(mine, "mine").commitNow();
        settle();
        View page = mine.getView();
        assertEquals("修改登录密码", text(page, R.id.tv_password_state));
        assertEquals("已通过", text(page, R.id.tv_real_name_state));
        assertEquals(View.GONE, page.findViewById(R.id.ll_public).getVisibility());
        // The new-version mark is visible here, as it is in the settings screen for the same user.
        assertEquals(View.VISIBLE, page.findViewById(R.id.new_version_iv).getVisibility());

        page.findViewById(R.id.rl_password).performClick();
        Intent update = opened(index, LoginPasswordUpdateActivity.class);
        assertEquals("13800138000", update.getStringExtra("mobile"));
        // pass_status 1 marks a user who already has a password.
        assertEquals(1, update.getIntExtra("pass_status", -1));

        page.findViewById(R.id.login_exit).performClick();
        settle();
        // Logging out needs the confirm button of the dialog that opened over the home screen.
        tapInWindow(index, R.id.tv_sure);
        assertEquals("退出登录", lastToast());
        assertFalse(UserSession.isLoggedIn());
        assertEquals(View.GONE, page.findViewById(R.id.login_exit).getVisibility());
        // After logout the home screen's visible page is the first tab's IndexFragment.
        assertTrue(shown(index) instanceof IndexFragment);
    }

    /** The page of the home screen's tab shown. */
    private static Fragment shown(IndexActivity index) {
        // Returns the first fragment that reports itself visible, or null when none does.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
