/*
 * Opens the mute panel during a live and toggles viewers through each row's button. Rows are read
 * as the name plus the button's action, so a muted viewer's button offers to unmute. Once the live
 * is over, a toggle fails with a toast and leaves the list as it was.
 */
package com.sylarix.merchant.controller.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarix.merchant.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Muting a viewer during the live, and the list of who is muted.
 */
public class LiveNewActivityTest extends LiveSteps {

    @Test
    public void sellerMutesAViewerAndLetsAnotherSpeak() {
        signIn(SELLER, true);
        LiveNewActivity live = goLive(openLiveHome());
        live.findViewById(R.id.live_new_banned_tv).performClick();
        settle();
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_new_banned_ll).getVisibility());
        // One viewer starts unmuted and one muted, so both directions of the toggle are covered.
        assertEquals(Arrays.asList("买家小王|禁言", "粉丝阿杰|取消禁言"), viewers(live));

        // A tap changes only its own row.
        tapButton(live, 0);
        assertEquals(Arrays.asList("买家小王|取消禁言", "粉丝阿杰|取消禁言"), viewers(live));
        tapButton(live, 1);
        assertEquals(Arrays.asList("买家小王|取消禁言", "粉丝阿杰|禁言"), viewers(live));

        live.findViewById(R.id.live_new_banned_close_tv).performClick();
        assertEquals(View.GONE, live.findViewById(R.id.live_new_banned_ll).getVisibility());
    }

    @Test
    public void noOneIsMutedOnceTheLiveIsOver() {
        signIn(SELLER, true);
        LiveNewActivity live = goLive(openLiveHome());
        // The live is ended through the finish icon and the confirm pop-up before the panel is
        // opened.
        live.findViewById(R.id.live_finish_iv).performClick();
        window(live, R.id.sure_leave_tv).performClick();
        settle();

        live.findViewById(R.id.live_new_banned_tv).performClick();
        settle();
        List<String> before = viewers(live);
        tapButton(live, 0);
        assertEquals("操作失败", lastToast());
        assertEquals(before, viewers(live));
    }

    private static void tapButton(LiveNewActivity live, int position) {
        // The row is freshly bound by the adapter, not the one on screen. Because viewers binds
        // the rows again afterwards, a change only shows if it reached the adapter's data.
        row(list(live), position).findViewById(R.id.banned_post_btn).performClick();
        settle();
    }

    private static RecyclerView list(LiveNewActivity live) {
        return live.findViewById(R.id.live_new_banned_rv);
    }

    /** The viewers in the room: name and the button's action. */
    private static List<String> viewers(LiveNewActivity live) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list(live).getAdapter().getItemCount(); i++) {
            View row = row(list(live), i);
            rows.add(text(row, R.id.banned_post_tv) + "|" + text(row, R.id.banned_post_btn));
        }
        return rows;
    }
}
