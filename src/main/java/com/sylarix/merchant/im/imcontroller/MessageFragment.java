/*
 * Builds the message tab's list of one-to-one conversations from the IM SDK. refreshConversation
 * rebuilds the shared conversations list, sorts it newest first, redraws ConversationAdapter and
 * pushes the summed unread count to IndexActivity's badge. It runs on resume, when the tab is
 * shown again, and on every RefreshEvent or FriendshipEvent notification. Tapping a row opens
 * ChatActivity with the peer's saved name, avatar and shop id. The observers added in onInit are
 * removed in onDestroyView.
 */
package com.sylarix.merchant.im.imcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpFragmentV4;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.im.event.FriendshipEvent;
import com.sylarix.merchant.im.event.RefreshEvent;
import com.sylarix.merchant.im.imutil.ConversationUtil;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.LoadImage;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息：会话列表（首页第 4 个 tab）。
 * Shows the one-to-one conversations that have messages, newest first, with the peer's name and
 * avatar saved by ConversationUtil; the total unread count goes to IndexActivity's message badge.
 * Reloads when shown and whenever RefreshEvent or FriendshipEvent reports a change.
 */
public class MessageFragment extends BaseHttpFragmentV4 implements Observer {

    private ListView conversationLv;
    private TextView emptyTv;
    /**
     * Rebuilt by refreshConversation and read by both the adapter and the click handler, so row
     * positions always equal list indexes. Every entry has a non-null last message.
     */
    private List<TIMConversation> conversations = new ArrayList<>();
    private ConversationAdapter conversationAdapter;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_im_conversation, container, false);
        conversationLv = (ListView) view.findViewById(R.id.conversation_lv);
        emptyTv = (TextView) view.findViewById(R.id.conversation_empty_tv);
        return view;
    }

    @Override
    protected void onInit() {
        super.onInit();
        conversationAdapter = new ConversationAdapter();
        conversationLv.setAdapter(conversationAdapter);
        conversationLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the same list the adapter draws from.
                goChat(conversations.get(position));
            }
        });
        RefreshEvent.getInstance().addObserver(this);
        FriendshipEvent.getInstance().addObserver(this);
    }

    private void goChat(TIMConversation conversation) {
        String peer = conversation.getPeer();
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        Bundle bundle = new Bundle();
        // These keys match what ChatActivity.setRootView reads. fromType is not put, so
        // ChatActivity reads 0 and never shows a goods card when opened from here.
        bundle.putString("identify", peer);
        bundle.putSerializable("type", conversation.getType());
        bundle.putString("shopName", ConversationUtil.getNickname(peer));
        bundle.putString("faceUrl", ConversationUtil.getFaceUrl(peer));
        bundle.putString("shop_id", ConversationUtil.getShopId(peer));
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, because conversations may have changed while another screen was
        // on top.
        refreshConversation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A tab fragment switched by show and hide is not resumed again, so becoming visible is a
        // second trigger for a reload.
        if (!hidden) {
            refreshConversation();
        }
    }

    /**
     * Observer callback; the events may come from an IM thread, so the list is reloaded on the UI
     * thread.
     */
    @Override
    public void update(Observable observable, Object data) {
        // A notification that arrives after the fragment is detached has no activity and is
        // dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshConversation();
                }
            });
        }
    }

    /**
     * 重新读取会话列表，并更新首页消息角标
     */
    private void refreshConversation() {
        // Cleared and refilled on each call, so repeated refreshes never duplicate rows.
        conversations.clear();
        long unread = 0;
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            // Keeps only one-to-one conversations with at least one message, which guarantees
            // getLastMsg is non-null for the comparator and the adapter. Unread counts of skipped
            // conversations never reach the badge.
            if (conversation.getType() == TIMConversationType.C2C && conversation.getLastMsg() != null) {
                conversations.add(conversation);
                unread += conversation.getUnreadMessageNum();
            }
        }
        Collections.sort(conversations, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation c1, TIMConversation c2) {
                long t1 = c1.getLastMsg().timestamp();
                long t2 = c2.getLastMsg().timestamp();
                // Compares the values instead of subtracting, so a long difference is never
                // narrowed into an int. For example, t1 200 and t2 100 returns -1, so c1, the
                // newer one, sorts first.
                return t1 == t2 ? 0 : (t1 > t2 ? -1 : 1);
            }
        });
        conversationAdapter.notifyDataSetChanged();
        emptyTv.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
        // The badge is only updated when the host is IndexActivity. Under any other host the count
        // is discarded.
        if (getActivity() instanceof IndexActivity) {
            ((IndexActivity) getActivity()).setMessageBadgeNum((int) unread);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed here because the singletons would otherwise keep notifying a fragment whose
        // views are gone.
        RefreshEvent.getInstance().deleteObserver(this);
        FriendshipEvent.getInstance().deleteObserver(this);
    }

    /**
     * 会话行：头像、昵称（没有保存时显示 IM 帐号）、最后一条消息、时间、未读数
     */
    class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public TIMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_im_conversation, parent, false);
                holder = new ViewHolder();
                holder.avatarIv = (ImageView) convertView.findViewById(R.id.conversation_item_avatar_iv);
                holder.nameTv = (TextView) convertView.findViewById(R.id.conversation_item_name_tv);
                holder.msgTv = (TextView) convertView.findViewById(R.id.conversation_item_msg_tv);
                holder.timeTv = (TextView) convertView.findViewById(R.id.conversation_item_time_tv);
                holder.unreadTv = (TextView) convertView.findViewById(R.id.conversation_item_unread_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TIMConversation conversation = conversations.get(position);
            String peer = conversation.getPeer();
            String nickname = ConversationUtil.getNickname(peer);
            // Falls back to the IM id when no nickname has been saved for this peer.
            holder.nameTv.setText(TextUtils.isEmpty(nickname) ? peer : nickname);
            LoadImage.load(holder.avatarIv, ConversationUtil.getFaceUrl(peer), R.mipmap.icon_login);
            holder.msgTv.setText(ConversationUtil.getSummary(conversation.getLastMsg()));
            holder.timeTv.setText(DateUtil.formatDate(conversation.getLastMsg().timestamp() * 1000, DateUtil.groupMD));
            long unread = conversation.getUnreadMessageNum();
            // The counter is hidden at zero, but its text is set in every case, so a recycled row
            // never keeps a stale number.
            holder.unreadTv.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            holder.unreadTv.setText(String.valueOf(unread));
            return convertView;
        }
    }

    static class ViewHolder {
        ImageView avatarIv;
        TextView nameTv;
        TextView msgTv;
        TextView timeTv;
        TextView unreadTv;
    }
}
