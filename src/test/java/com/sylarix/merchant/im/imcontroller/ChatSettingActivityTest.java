/*
 * Reaches the chat settings from the messages tab's title-bar button and checks the auto-reply. A
 * saved reply closes the screen and shows up when the screen is opened again. A blank reply is
 * refused, and a buyer's messages tab has no settings button.
 */
package com.sylarix.merchant.im.imcontroller;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The chat settings a seller opens from the messages tab: the auto-reply.
 */
public class ChatSettingActivityTest extends ImSteps {

    /**
     * The auto-reply starts switched on with a default text, and the edited text survives saving
     * and reopening.
     */
    @Test
    public void sellerChangesTheAutoReply() {
        signIn(SELLER, true);
        IndexActivity index = launch(IndexActivity.class);
        ChatSettingActivity settings = openSettings(index);
        assertTrue(((CheckBox) settings.findViewById(R.id.chat_setting_auto_cb)).isChecked());
        assertEquals("您好，店主正在打包发货，稍后回复您", text(settings, R.id.chat_setting_content_et));

        ((EditText) settings.findViewById(R.id.chat_setting_content_et)).setText("今天休息，明天统一回复");
        // A successful save both shows the success toast and finishes the activity.
        settings.findViewById(R.id.chat_setting_save_btn).performClick();
        settle();
        assertEquals("保存成功", lastToast());
        assertTrue(settings.isFinishing());

        ChatSettingActivity again = openSettings(index);
        assertEquals("今天休息，明天统一回复", text(again, R.id.chat_setting_content_et));
    }

    @Test
    public void anAutoReplyNeedsWordsAndOnlySellersHaveSettings() {
        signIn(SELLER, true);
        IndexActivity index = launch(IndexActivity.class);
        ChatSettingActivity settings = openSettings(index);
        ((EditText) settings.findViewById(R.id.chat_setting_content_et)).setText(" ");
        settings.findViewById(R.id.chat_setting_save_btn).performClick();
        settle();
        assertEquals("输入信息有误", lastToast());
        assertFalse(settings.isFinishing());

        signIn(BUYER, false);
        IndexActivity buyer = launch(IndexActivity.class);
        messagesTab(buyer);
        // After signing in as the buyer, the messages tab hides its right-hand title button, so
        // buyers have no way to reach the settings.
        assertEquals(View.GONE, buyer.findViewById(R.id.common_navigation_title_right).getVisibility());
    }

    /** The messages tab, then 设置 in its title bar. */
    private ChatSettingActivity openSettings(IndexActivity index) {
        // The messages tab is shown, left for the first tab, and shown again before its title
        // button is read.
        messagesTab(index);
        index.findViewById(R.id.tab_1).performClick();
        messagesTab(index);
        View settings = index.findViewById(R.id.common_navigation_title_right);
        // The right-hand title view must read 设置 before it is tapped.
        assertEquals("设置", ((TextView) settings).getText().toString());
        settings.performClick();
        // openNext returns the activity that the tap started.
        return (ChatSettingActivity) openNext(index);
    }
}
