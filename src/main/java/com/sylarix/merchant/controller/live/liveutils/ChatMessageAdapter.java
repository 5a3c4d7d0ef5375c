/*
 * Feeds the live chat ListView from a list the caller owns and grows, one row per message. Each
 * row shows the sender and time on one line and the text below, and is pushed left or right by the
 * message's alignment. Rows are recycled with a holder kept in the view's tag, so every field is
 * set on every bind.
 */
package com.sylarix.merchant.controller.live.liveutils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;

import java.util.List;

/**
 * 直播间聊天列表：每行显示“发送人 时间”和内容
 */
public class ChatMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The caller's list, kept by reference: it adds the messages and calls notifyDataSetChanged.
     */
    private List<TextChatMsg> msgs;

    public ChatMessageAdapter(Context context, List<TextChatMsg> msgs) {
        this.inflater = LayoutInflater.from(context);
        this.msgs = msgs;
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public TextChatMsg getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; the ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; its child views are looked up
        // once and cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_live_chat_msg, parent, false);
            holder = new ViewHolder();
            holder.itemLl = (LinearLayout) convertView.findViewById(R.id.live_chat_item_ll);
            holder.nameTv = (TextView) convertView.findViewById(R.id.live_chat_item_name_tv);
            holder.msgTv = (TextView) convertView.findViewById(R.id.live_chat_item_msg_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TextChatMsg msg = msgs.get(position);
        // Sender and time are joined with a space, e.g. "Ann" and "20:15" give "Ann 20:15".
        holder.nameTv.setText(msg.getName() + " " + msg.getTime());
        holder.msgTv.setText(msg.getMsg());
        // Gravity is set on every bind because a recycled row may still carry the previous
        // message's alignment; any value other than RIGHT aligns left.
        holder.itemLl.setGravity(msg.getAligment() == TextChatMsg.Aligment.RIGHT ? Gravity.RIGHT : Gravity.LEFT);
        return convertView;
    }

    static class ViewHolder {
        LinearLayout itemLl;
        TextView nameTv;
        TextView msgTv;
    }
}
