/*
 * Binds the seller-side list of goods reviews from a list held by reference. Each row gets the
 * buyer, the time and goods stars, the review text with its images, an optional follow-up review,
 * the goods name, spec and order number, and the seller's reply. Every part that can be hidden has
 * its visibility set on every bind, because a recycled row may still show another review's state.
 * Whether a reply exists is worked out once per bind from reply_id, and that one value drives the
 * reply line, the button label and the extras passed on tap.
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
import com.sylarix.merchant.bean.comments.CommentsBean;
import com.sylarix.merchant.controller.comments.ReplyCommentsActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.MyGridview;
import com.sylarix.merchant.widgets.StarLinearLayout;

import java.util.List;

/**
 * 商家评价管理：商品评价列表（CommentsManageFragment、CommentsFragment）。
 * 每行显示买家、评分、内容和图片、追评、所评商品，以及商家回复；回复按钮打开 ReplyCommentsActivity，
 * 已回复时为修改回复。
 */
public class CommentManagerAdapter extends BaseAdapter {
    private Context context;
    private List<CommentsBean.ListBean> comments;

    public CommentManagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list reference; callers call notifyDataSetChanged after changing it.
     */
    public void setComments(List<CommentsBean.ListBean> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_manager, parent, false);
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final CommentsBean.ListBean item = comments.get(position);

        // Without an avatar, the login icon is shown.
        LoadImage.load(holder.userIv, item.getImage(), R.mipmap.icon_login);
        // 匿名评价只显示首尾字
        holder.userTv.setText(item.getIs_anonymous() == 1 ? StringUtil.hideNickName(item.getNickname())
                : StringUtil.isEmpty(item.getNickname()) ? "" : item.getNickname());
        // A null or empty time shows as blank text.
        holder.timeTv.setText(StringUtil.isEmpty(item.getComments_time()) ? "" : item.getComments_time());
        holder.starSl.setScore(item.getGoods_estimate());
        holder.contentTv.setText(item.getComments_content());
        // Hidden when the review has no images.
        setImages(holder.imgGv, item.getComments_images());

        // 追评
        if (item.getReview_id() == 0) {
            // A review_id of 0 means there is no follow-up; its block is hidden so a recycled row
            // does not keep the previous review's follow-up.
            holder.reviewLl.setVisibility(View.GONE);
        } else {
            holder.reviewLl.setVisibility(View.VISIBLE);
            holder.reviewTv.setText(item.getReview_content());
            setImages(holder.reviewGv, item.getReview_images());
        }

        // The goods name goes through StringUtil.getString before it is formatted into the
        // comment_goods_name string.
        holder.goodsTv.setText(context.getString(R.string.comment_goods_name, StringUtil.getString(item.getGoods_name())));
        // Spec and order number are each hidden when empty and shown with their own format string
        // otherwise; both branches set visibility, so recycling cannot carry over a hidden or
        // shown state.
        if (StringUtil.isEmpty(item.getGoods_spec())) {
            holder.specTv.setVisibility(View.GONE);
        } else {
            holder.specTv.setVisibility(View.VISIBLE);
            holder.specTv.setText(context.getString(R.string.comment_goods_spec, item.getGoods_spec()));
        }
        if (StringUtil.isEmpty(item.getOrder_shop_sn())) {
            holder.orderTv.setVisibility(View.GONE);
        } else {
            holder.orderTv.setVisibility(View.VISIBLE);
            holder.orderTv.setText(context.getString(R.string.comment_order_sn, item.getOrder_shop_sn()));
        }

        // 商家回复：reply_id 为空或 "0" 表示还没回复
        final boolean hasReply = !StringUtil.isEmpty(item.getReply_id()) && !"0".equals(item.getReply_id());
        // With reply_id "15", the reply line is shown and the button reads as an update; with "0"
        // or an empty id, the line is hidden and the button reads as a new reply.
        if (hasReply) {
            holder.replyTv.setVisibility(View.VISIBLE);
            holder.replyTv.setText(context.getString(R.string.comment_seller_reply, item.getReply_content()));
            holder.replyBtn.setText(R.string.reply_comments_update);
        } else {
            holder.replyTv.setVisibility(View.GONE);
            holder.replyBtn.setText(R.string.comment_reply);
        }
        // The listener captures the bean and hasReply of this bind, so the tap always opens the
        // review the row shows now.
        holder.replyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReplyCommentsActivity.class);
                intent.putExtra("comments_id", item.getComments_id());
                // Without a reply, "0" and an empty text are sent instead of the bean's values, so
                // the next screen always gets the same fixed values for a new reply.
                intent.putExtra("reply_id", hasReply ? item.getReply_id() : "0");
                intent.putExtra("reply_content", hasReply ? item.getReply_content() : "");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * images 为逗号分隔的地址；为空时隐藏网格
     */
    private void setImages(MyGridview gridView, String images) {
        // An image string that yields a null or empty list hides the grid; one that yields two
        // addresses shows a grid of two.
        List<String> urls = StringUtil.strToList(images);
        if (urls == null || urls.size() == 0) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            // A new adapter per bind, so a recycled grid never keeps the previous row's images.
            CommentImageAdapter adapter = new CommentImageAdapter(context);
            adapter.setImageUrls(urls);
            gridView.setAdapter(adapter);
        }
    }

    class Holder {
        ImageView userIv;
        TextView userTv;
        TextView timeTv;
        StarLinearLayout starSl;
        TextView contentTv;
        MyGridview imgGv;
        View reviewLl;
        TextView reviewTv;
        MyGridview reviewGv;
        TextView goodsTv;
        TextView specTv;
        TextView orderTv;
        TextView replyTv;
        TextView replyBtn;

        Holder(View v) {
            userIv = (ImageView) v.findViewById(R.id.comment_user_iv);
            userTv = (TextView) v.findViewById(R.id.comment_user_tv);
            timeTv = (TextView) v.findViewById(R.id.comment_time_tv);
            starSl = (StarLinearLayout) v.findViewById(R.id.comment_star_sl);
            contentTv = (TextView) v.findViewById(R.id.comment_content_tv);
            imgGv = (MyGridview) v.findViewById(R.id.comment_img_gv);
            reviewLl = v.findViewById(R.id.comment_review_ll);
            reviewTv = (TextView) v.findViewById(R.id.comment_review_tv);
            reviewGv = (MyGridview) v.findViewById(R.id.comment_review_gv);
            goodsTv = (TextView) v.findViewById(R.id.comment_goods_tv);
            specTv = (TextView) v.findViewById(R.id.comment_spec_tv);
            orderTv = (TextView) v.findViewById(R.id.comment_order_tv);
            replyTv = (TextView) v.findViewById(R.id.comment_reply_tv);
            replyBtn = (TextView) v.findViewById(R.id.comment_reply_btn);
            // Lets getView get the holder back from a recycled view.
            v.setTag(this);
        }
    }
}
