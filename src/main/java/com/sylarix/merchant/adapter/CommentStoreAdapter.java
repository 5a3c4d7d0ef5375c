/*
 * Binds the list of shop reviews, held by reference: avatar, nickname, time, text and the seller's
 * reply. It decides whether a reply exists from reply_id and fills the ReplyCommentsActivity
 * extras the same way CommentManagerAdapter does, so that screen is opened identically from both
 * lists. Every shown or hidden part is set on each bind, because rows are recycled.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.comments.CommentStoreBean;
import com.sylarix.merchant.controller.comments.ReplyCommentsActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;

import java.util.List;

/**
 * 商家评价管理：店铺评价列表（CommentsManageActivity 的店铺评价页）。
 * 每行显示买家、时间、内容和商家回复；回复按钮打开 ReplyCommentsActivity，已回复时为修改回复。
 */
public class CommentStoreAdapter extends BaseAdapter {
    private Context context;
    private List<CommentStoreBean.DataBean> data;

    public CommentStoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list reference; callers call notifyDataSetChanged after changing it.
     */
    public void setData(List<CommentStoreBean.DataBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_store, parent, false);
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final CommentStoreBean.DataBean item = data.get(position);

        // Without an avatar, the login icon is shown.
        LoadImage.load(holder.userIv, item.getImage(), R.mipmap.icon_login);
        // The nickname is shown as given, with no anonymous masking here; null or empty shows as
        // blank.
        holder.userTv.setText(StringUtil.isEmpty(item.getNickname()) ? "" : item.getNickname());
        holder.timeTv.setText(StringUtil.isEmpty(item.getComments_time()) ? "" : item.getComments_time());
        holder.contentTv.setText(item.getComments_content());

        // reply_id 为空或 "0" 表示还没回复
        final boolean hasReply = !StringUtil.isEmpty(item.getReply_id()) && !"0".equals(item.getReply_id());
        // With reply_id "15", the reply line shows and the button reads as an update; with "0" or
        // empty, the line is hidden and the button offers a new reply.
        if (hasReply) {
            holder.replyTv.setVisibility(View.VISIBLE);
            holder.replyTv.setText(context.getString(R.string.comment_seller_reply, item.getReply_content()));
            holder.replyBtn.setText(R.string.reply_comments_update);
        } else {
            holder.replyTv.setVisibility(View.GONE);
            holder.replyBtn.setText(R.string.comment_reply);
        }
        // Captures this bind's bean and hasReply, so a recycled row opens the review it now shows.
        holder.replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReplyCommentsActivity.class);
                intent.putExtra("comments_id", item.getComments_id());
                // When there is no reply, fixed values "0" and "" are sent instead of whatever the
                // bean holds.
                intent.putExtra("reply_id", hasReply ? item.getReply_id() : "0");
                intent.putExtra("reply_content", hasReply ? item.getReply_content() : "");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class Holder {
        ImageView userIv;
        TextView userTv;
        TextView timeTv;
        TextView contentTv;
        TextView replyTv;
        TextView replyBtn;

        Holder(View v) {
            userIv = (ImageView) v.findViewById(R.id.comment_user_iv);
            userTv = (TextView) v.findViewById(R.id.comment_user_tv);
            timeTv = (TextView) v.findViewById(R.id.comment_time_tv);
            contentTv = (TextView) v.findViewById(R.id.comment_content_tv);
            replyTv = (TextView) v.findViewById(R.id.comment_reply_tv);
            replyBtn = (TextView) v.findViewById(R.id.comment_reply_btn);
            // Lets getView get the holder back from a recycled view.
            v.setTag(this);
        }
    }
}
