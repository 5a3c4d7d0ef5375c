/*
 * Drives the live home screen as a seller and as a user with no live history. It checks the
 * profile header, the three tabs for lives, previews and messages, and where tapping a row leads.
 * Each step reads what the screen shows after opening and compares it with the server's fixed
 * data. The seller test then follows a click from the lives tab and a click from the notices list
 * to the screen each one starts.
 */
package com.sylarix.merchant.controller.live.liveindex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.live.LivePreviewActivity;
import com.sylarix.merchant.controller.live.LiveReplayActivity;
import com.sylarix.merchant.controller.live.LiveSteps;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The live home: the anchor's profile, the lives, previews and messages tabs.
 */
public class LiveIndexActivityTest extends LiveSteps {

    @Test
    public void sellerSeesProfileLivesPreviewsAndMessages() {
        signIn(SELLER, true);
        LiveIndexActivity home = openLiveHome();
        assertEquals("绿叶小店", text(home, R.id.expert_name_tv));
        // The fans label carries its prefix and the count together in one view, so the count of 3
        // is checked as part of that exact string.
        assertEquals("粉丝：3", text(home, R.id.expert_fans_num_tv));
        assertEquals("农业大学园艺学院", text(home, R.id.organization_tv));
        assertEquals("果树栽培,病虫害防治", text(home, R.id.expertise_fields_tv));
        // The service-object block stays visible for the seller; the second test shows the
        // organization and expertise blocks hidden for a user who has none.
        assertEquals(View.VISIBLE, home.findViewById(R.id.service_object_ll).getVisibility());

        RecyclerView lives = list(tab(home, 0), R.id.my_lives_recv);
        // The titles are compared as an ordered list, so the order in which the rows are drawn
        // matters as much as the titles.
        assertEquals(Arrays.asList("大棚蔬菜管理", "葡萄病害防治"), texts(lives, R.id.item_mylives_title_tv));
        // Only the second row is clicked, and the next started intent must name the replay screen.
        row(lives, 1).performClick();
        assertOpened(LiveReplayActivity.class, nextStarted(home));

        // One title appears in both the lives tab and the previews tab, so the two lists are
        // filled independently.
        RecyclerView previews = list(tab(home, 1), R.id.my_previews_recv);
        assertEquals(Arrays.asList("葡萄病害防治", "春季果树修剪", "苹果套袋技术"), texts(previews, R.id.preview_title_tv));

        View messages = tab(home, 2);
        ListView notices = messages.findViewById(R.id.my_messages_listview);
        List<Object> shown = new ArrayList<>();
        // The notices are read from the adapter's items rather than from rendered rows. The
        // comparison below therefore holds only while getItem returns the notice strings
        // themselves.
        for (int i = 0; i < notices.getAdapter().getCount(); i++) {
            shown.add(notices.getAdapter().getItem(i));
        }
        assertEquals(Arrays.asList("您的直播《春季果树修剪》还有1小时开始", "您的直播《苹果套袋技术》还有48小时开始"), shown);
        // The messages tab holds a second list, a RecyclerView of senders, apart from the notices
        // ListView.
        assertEquals(Arrays.asList("粉丝小美", "粉丝阿杰", "买家小王"),
                texts(list(messages, R.id.my_messages_recv), R.id.my_messages_tv));
        // A fresh row view for position 0 is passed with id 0, which fires the list's item-click
        // listener the way a tap on the first notice would.
        notices.performItemClick(notices.getAdapter().getView(0, null, notices), 0, 0);
        Intent preview = nextStarted(home);
        assertOpened(LivePreviewActivity.class, preview);
        // The first notice opens the preview screen with the id passed as the string "1", not as
        // an int extra.
        assertEquals("1", preview.getStringExtra("id"));
    }

    @Test
    public void aUserWhoNeverWentLiveSeesNoExpertDetailsAndEmptyTabs() {
        // The buyer account has no organization or expertise details, and every tab falls back to
        // its empty layout.
        signIn(BUYER, false);
        LiveIndexActivity home = openLiveHome();
        assertEquals("买家小王", text(home, R.id.expert_name_tv));
        assertEquals(View.GONE, home.findViewById(R.id.organization_ll).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.expertise_fields_ll).getVisibility());

        assertEquals(View.VISIBLE, tab(home, 0).findViewById(R.id.my_lives_empty_ll).getVisibility());
        assertEquals(View.VISIBLE, tab(home, 1).findViewById(R.id.my_previews_empty_ll).getVisibility());
        assertEquals(View.VISIBLE, tab(home, 2).findViewById(R.id.my_messages_empty_ll).getVisibility());
    }
}
