/*
 * Opens previews from the live home's previews tab by tapping a row's header, then checks each by
 * its state. A preview due now offers the start button; a later one counts down and its row's
 * start button is disabled; a done one hides both the count-down and the title's right-hand
 * button. Starting from the preview closes it and goes through the start screen to the live
 * screen, which gets the room's group id.
 */
package com.sylarix.merchant.controller.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.live.liveindex.LiveIndexActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A live preview from the previews tab, and starting its live from there.
 */
public class LivePreviewActivityTest extends LiveSteps {

    @Test
    public void sellerStartsTheLiveOfAPreviewDueNow() {
        signIn(SELLER, true);
        // Camera and microphone are granted up front, before the start screen is reached.
        cameraAllowed();
        LiveIndexActivity home = openLiveHome();
        LivePreviewActivity preview = openPreview(home, 1);
        assertEquals("春季果树修剪", text(preview, R.id.preview_live_title_tv));
        assertEquals("手把手教你春季修剪苹果树", text(preview, R.id.preview_live_content_tv));
        assertEquals("现在可以开播了", text(preview, R.id.count_down_desc_tv));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_detail_start_rl).getVisibility());

        preview.findViewById(R.id.preview_detail_start_btn).performClick();
        settle();
        assertTrue(preview.isFinishing());
        // This is the start screen the preview opened before it finished.
        LiveStartActivity start = (LiveStartActivity) openNext(preview);
        start.findViewById(R.id.live_start_btn).performClick();
        settle();
        Intent live = nextStarted(start);
        assertOpened(LiveNewActivity.class, live);
        assertEquals("lvb_1001", live.getStringExtra("group_id"));

        // the preview is live now: it can't be started again
        LivePreviewActivity again = openPreview(home, 1);
        assertEquals(View.GONE, again.findViewById(R.id.preview_detail_start_rl).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.preview_count_down_ll).getVisibility());
    }

    @Test
    public void aLaterPreviewCountsDownAndADoneOneIsNotShared() {
        signIn(SELLER, true);
        LiveIndexActivity home = openLiveHome();
        RecyclerView previews = list(tab(home, 1), R.id.my_previews_recv);
        assertFalse(row(previews, 2).findViewById(R.id.preview_start_live_btn).isEnabled());
        assertTrue(row(previews, 1).findViewById(R.id.preview_start_live_btn).isEnabled());

        LivePreviewActivity later = openPreview(home, 2);
        assertEquals("苹果套袋技术", text(later, R.id.preview_live_title_tv));
        assertEquals("开播倒计时", text(later, R.id.count_down_desc_tv));
        assertEquals(View.GONE, later.findViewById(R.id.preview_detail_start_rl).getVisibility());

        LivePreviewActivity done = openPreview(home, 0);
        assertEquals("葡萄病害防治", text(done, R.id.preview_live_title_tv));
        assertEquals(View.GONE, done.findViewById(R.id.preview_count_down_ll).getVisibility());
        assertEquals(View.GONE, done.findViewById(R.id.common_navigation_title_right).getVisibility());
    }

    /** Taps the head of the preview at position of the previews tab: the preview's screen. */
    private LivePreviewActivity openPreview(LiveIndexActivity home, int position) {
        RecyclerView previews = list(tab(home, 1), R.id.my_previews_recv);
        // Only the row's header is tapped; the row's start button is a separate view.
        row(previews, position).findViewById(R.id.item_preview_recv_rl).performClick();
        return (LivePreviewActivity) openNext(home);
    }
}
