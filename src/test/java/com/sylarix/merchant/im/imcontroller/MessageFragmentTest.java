/*
 * A seller sends a buyer a message from the order screen. The chat then appears in the messages
 * tab with that buyer's name and the last message, and reopening it from there shows the same peer
 * and history. The list starts empty because ImSteps deletes all conversations before each test.
 */
package com.sylarix.merchant.im.imcontroller;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.order.SellerOrderListNewActivity;
import com.sylarix.merchant.controller.seller.CenterFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/**
 * The messages tab lists the chats IM holds; a chat opened from it goes on where it was.
 */
public class MessageFragmentTest extends ImSteps {

    /**
     * The tab starts empty, gains one row after a message is sent, and that row reopens the chat
     * with the buyer identified as u1002.
     */
    @Test
    public void sellerFindsTheChatWithABuyerInTheMessagesTab() {
        signIn(SELLER, true);
        IndexActivity index = launch(IndexActivity.class);
        ListView conversations = messagesTab(index);
        assertEquals(0, conversations.getAdapter().getCount());

        ChatActivity chat = chatWithFirstBuyer(index);
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("您好，订单已发货");
        chat.findViewById(R.id.chat_send_btn).performClick();
        settle();

        // Leaving for the first tab and coming back rebuilds the conversation list, so the new
        // chat is read from a fresh list.
        index.findViewById(R.id.tab_1).performClick();
        conversations = messagesTab(index);
        assertEquals(Collections.singletonList("买家小王"), texts(conversations, R.id.conversation_item_name_tv));
        assertEquals(Collections.singletonList("您好，订单已发货"), texts(conversations, R.id.conversation_item_msg_tv));

        // The row view built from the adapter is passed as the clicked view for position 0.
        conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
        ChatActivity again = (ChatActivity) openNext(index);
        assertEquals("u1002", again.getIntent().getBundleExtra("bundle").getString("identify"));
        assertEquals("买家小王", text(again, R.id.common_navigation_title));
        // The reopened chat lists the one sent message.
        assertEquals(Arrays.asList("您好，订单已发货"), texts((ListView) again.findViewById(R.id.chat_list_lv), R.id.chat_item_text_tv));
    }

    /** The seller centre's 订单管理, then the buyer of the first order: the chat with that buyer. */
    private ChatActivity chatWithFirstBuyer(IndexActivity index) {
        index.findViewById(R.id.tab_5).performClick();
        settle();
        View centre = null;
        // The last attached CenterFragment is used; if none is found, centre stays null and the
        // next line throws.
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof CenterFragment) {
                centre = f.getView();
            }
        }
        GridView tools = centre.findViewById(R.id.seller_center_gg);
        // Grid position 1 is the centre's order tool, which opens the seller's order list.
        tools.performItemClick(tools.getAdapter().getView(1, null, tools), 1, 1);
        SellerOrderListNewActivity orders = (SellerOrderListNewActivity) openNext(index);
        ViewPager pager = orders.findViewById(R.id.order_vp);
        // The page shown is the fragment at the pager's current item, taken from the pager's
        // FragmentListAdapterV13.
        View page = ((FragmentListAdapterV13) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        ListView list = page.findViewById(R.id.order_common_lv);
        // Tapping the buyer icon of the first order opens the chat with that order's buyer.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buyer_ic).performClick();
        settle();
        return (ChatActivity) openNext(orders);
    }
}
