/*
 * Sets up the chat tests so that each starts with no conversations, finds the messages tab's
 * conversation list, and reads text from list rows and screens.
 */
package com.sylarix.merchant.im.imcontroller;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/**
 * Steps the chat tests share: the messages tab of the home screen, the rows of a list, and the
 * screen a step opened. IM keeps its conversations in this process, so each test starts without
 * the conversations of earlier tests.
 */
public abstract class ImSteps extends JobTest {

    /**
     * Deletes every conversation IM holds, by type and peer, before each test.
     */
    @Before
    public void noConversations() {
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            TIMManager.getInstance().deleteConversation(conversation.getType(), conversation.getPeer());
        }
    }

    /** Taps the messages tab of the home screen: the conversation list. */
    protected static ListView messagesTab(IndexActivity index) {
        // Clicks the messages tab, settles, and then returns the conversation list of the
        // MessageFragment in the activity's fragments. Throws AssertionError if no MessageFragment
        // is attached.
        index.findViewById(R.id.tab_4).performClick();
        settle();
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) {
                return f.getView().findViewById(R.id.conversation_lv);
            }
        }
        throw new AssertionError("no messages tab");
    }

    /** The text view id of every row of a list. */
    protected static List<String> texts(ListView list, int id) {
        // Builds each row from the adapter with no convert view, so rows that are not on screen
        // are read as well. The result has one entry per adapter item, in adapter order.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return texts;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        // Looks the id up from the window's decor view, so views outside the content layout, such
        // as the title bar, are found too.
        return text(screen.getWindow().getDecorView(), id);
    }

}
