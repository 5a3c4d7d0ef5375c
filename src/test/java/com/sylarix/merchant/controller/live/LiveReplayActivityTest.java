/*
 * Opens past lives from the live home's lives tab and checks the replay screen. A portrait live
 * plays with its title in the bar and the anchor's panel shown. A landscape one asks for landscape
 * orientation and toggles its anchor panel from the expert info button.
 */
package com.sylarix.merchant.controller.live;

import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.live.liveindex.LiveIndexActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Watching a past live from the lives tab.
 */
public class LiveReplayActivityTest extends LiveSteps {

    @Test
    public void sellerWatchesAPastLive() {
        signIn(SELLER, true);
        LiveReplayActivity replay = openReplay(openLiveHome(), 1);
        assertEquals("葡萄病害防治", text(replay, R.id.common_navigation_title));
        assertEquals(View.VISIBLE, replay.findViewById(R.id.rl_portrait).getVisibility());
        assertEquals(View.GONE, replay.findViewById(R.id.rl_landscape).getVisibility());
        assertEquals("绿叶小店", text(replay, R.id.tv_expert_name));
        assertEquals(View.VISIBLE, replay.findViewById(R.id.rl_expert_info).getVisibility());
        // The player field is read directly to confirm playback began on open.
        assertTrue(replay.mVodPlayer.isPlaying());
    }

    @Test
    public void aLiveMadeInLandscapeIsWatchedInLandscape() {
        signIn(SELLER, true);
        LiveReplayActivity replay = openReplay(openLiveHome(), 0);
        assertEquals("大棚蔬菜管理", text(replay, R.id.tv_title));
        assertEquals(View.VISIBLE, replay.findViewById(R.id.rl_landscape).getVisibility());
        // Position 0 holds the landscape live, so the screen asks for landscape orientation
        // itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, replay.getRequestedOrientation());

        // The same button shows the panel and then hides it again.
        replay.findViewById(R.id.tv_expert_info).performClick();
        assertEquals(View.VISIBLE, replay.findViewById(R.id.rl_land_expert_dialog).getVisibility());
        replay.findViewById(R.id.tv_expert_info).performClick();
        assertEquals(View.GONE, replay.findViewById(R.id.rl_land_expert_dialog).getVisibility());
    }

    private LiveReplayActivity openReplay(LiveIndexActivity home, int position) {
        RecyclerView lives = list(tab(home, 0), R.id.my_lives_recv);
        // The whole row is tapped here, unlike a preview, where only the header is.
        row(lives, position).performClick();
        return (LiveReplayActivity) openNext(home);
    }
}
