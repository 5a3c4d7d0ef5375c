/*
 * Each test goes live through the live home and the start screen, then works the live screen. The
 * push address arrives as an extra, the chat rejects blank text and lists sent lines, and a join
 * tip pushed through IM adds a system line and an online count. Ending the live shows the summary
 * and puts the live at the top of the lives tab. A landscape live swaps the chat list for the
 * danmaku view, and a buyer who is not an anchor is refused before the live screen opens.
 */
package com.sylarix.merchant.controller.live;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.live.liveindex.LiveIndexActivity;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Going live from the live home: the room is made, the stream pushed, the room's chat
 * goes through IM (a viewer who joins is named and counted), and the ended live joins the lives.
 */
public class LiveStartActivityTest extends LiveSteps {

    @Test
    public void sellerGoesLiveChatsAndEndsTheLive() {
        signIn(SELLER, true);
        LiveIndexActivity home = openLiveHome();
        LiveNewActivity live = goLive(home);
        // The push address from the server reaches the live screen as the push_url extra.
        assertEquals("rtmp://push.live.example/live/lvb_1001_3", live.getIntent().getStringExtra("push_url"));
        // The description holds the shop name and the room number; once a viewer joins, an online
        // line appears between them.
        assertEquals("绿叶小店\n房间号：u1001", text(live, R.id.tv_descrption));

        // Spaces alone count as empty, so the text is trimmed before the check.
        type(live, R.id.live_message_et, "  ");
        live.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入内容", lastToast());
        type(live, R.id.live_message_et, "大家好，今天讲春季修剪");
        live.findViewById(R.id.btn_send).performClick();
        settle();
        assertEquals(1, chat(live).size());
        // A chat line is sender and time, a bar, then the words, so only the end is compared.
        assertTrue(chat(live).get(0).endsWith("大家好，今天讲春季修剪"));

        live.findViewById(R.id.live_finish_iv).performClick();
        window(live, R.id.sure_leave_tv).performClick();
        settle();
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_finish_rl).getVisibility());
        assertEquals("绿叶小店", text(live, R.id.finish_name_tv));
        assertEquals("2", text(live, R.id.finish_viewers_amount_tv));

        // The lives list is refreshed by hand so the ended live is fetched again and shows first.
        PullLoadMoreRecyclerView lives = tab(home, 0).findViewById(R.id.my_lives_recv);
        lives.refresh();
        settle();
        assertEquals("春季果树修剪", texts(lives.getRecyclerView(), R.id.item_mylives_title_tv).get(0));
    }

    @Test
    public void aViewerWhoJoinsIsNamedInTheChatAndCounted() {
        signIn(SELLER, true);
        LiveNewActivity live = goLive(openLiveHome());
        // The viewer is first entered on the server, then the group join tip for the same user and
        // room is pushed into IM.
        server.enterLive(SELLER, "1503");
        TIMManager.getInstance().pushGroupEvent(new TIMGroupTipsElem(TIMGroupTipsType.Join, "1503", "lvb_1001"));
        settle();
        assertEquals(1, chat(live).size());
        assertTrue(chat(live).get(0).startsWith("[系统消息:]"));
        assertTrue(chat(live).get(0).endsWith("|粉丝小美进入了直播间"));
        assertEquals("绿叶小店\n在线:3\n房间号：u1001", text(live, R.id.tv_descrption));
    }

    @Test
    public void aLandscapeLiveShowsTheChatOverTheVideo() {
        signIn(SELLER, true);
        cameraAllowed();
        LiveIndexActivity home = openLiveHome();
        home.findViewById(R.id.live_index_start_btn).performClick();
        settle();
        LiveStartActivity start = (LiveStartActivity) openNext(home);
        ((RadioButton) start.findViewById(R.id.live_start_landscape_rb)).setChecked(true);
        start.findViewById(R.id.live_start_btn).performClick();
        settle();
        LiveNewActivity live = (LiveNewActivity) openNext(start);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        // In landscape the chat goes over the video in the danmaku view instead of the list.
        assertEquals(View.GONE, live.findViewById(R.id.chat_list_view).getVisibility());
        assertEquals(View.VISIBLE, live.findViewById(R.id.live_danmaview).getVisibility());
    }

    @Test
    public void aUserWhoIsNoAnchorCannotGoLive() {
        signIn(BUYER, false);
        cameraAllowed();
        LiveIndexActivity home = openLiveHome();
        home.findViewById(R.id.live_index_start_btn).performClick();
        settle();
        LiveStartActivity start = (LiveStartActivity) openNext(home);
        start.findViewById(R.id.live_start_btn).performClick();
        settle();
        assertEquals("用户身份有误", lastToast());
        // started drains the record of opened screens, so no later check can see them.
        assertFalse(started(start, LiveNewActivity.class));
    }

    /** The lines of the room's chat: "sender time" and the words. */
    private static List<String> chat(LiveNewActivity live) {
        // Rows come from the adapter with no recycled view and are read as the name field, a bar,
        // then the message field.
        ListView list = live.findViewById(R.id.chat_list_view);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            lines.add(text(row, R.id.live_chat_item_name_tv) + "|" + text(row, R.id.live_chat_item_msg_tv));
        }
        return lines;
    }

}
