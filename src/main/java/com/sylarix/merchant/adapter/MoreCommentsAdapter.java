/*
 * Feeds a ListView with product comments, one row per MoreCommentsBean.ListBean. getView reuses a
 * row's Holder through the view tag, then fills the avatar, the name (masked when the comment is
 * anonymous), the star score, dates, the comment images, the spec, the buy time, the like icon and
 * count, an optional follow-up review with its delay in days, and an optional merchant reply. Taps
 * on the like count are passed to an AgreeListener, which must be set with setAgreeListener before
 * any tap. setItems only stores the list, so the caller has to refresh the list view itself.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.comments.MoreCommentsBean;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.MyGridview;
import com.sylarix.merchant.widgets.StarLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 描述：商品评价
 */

public class MoreCommentsAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, load resources and build the image grid adapters.
     */
    private Context context;
    /**
     * Kept by reference; a null list counts as empty in getCount, but getItem and getView assume
     * it is set.
     */
    private List<MoreCommentsBean.ListBean> items;

    public MoreCommentsAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MoreCommentsBean.ListBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Zero rows when setItems was never called or was given null.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are only stable while the list is unchanged.
        return position;
    }

    /**
     * Every field is rewritten on each call, with visibilities set both ways, because a recycled
     * row still shows the previous item's content.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        Holder holder;
        // A new row gets its Holder, which tags itself onto the view; a recycled row gets its
        // Holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_more_comment, null);
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final MoreCommentsBean.ListBean item = items.get(position);
        LoadImage.load(holder.user_icon_civ, item.getImage(), R.mipmap.icon_login);
        // 0 shows the nickname, 1 shows the masked nickname, and any other value leaves the text
        // the recycled row already had.
        if (item.getIs_anonymous() == 0) {
            holder.user_name_tv.setText(item.getNickname() + "");
        } else if (1 == item.getIs_anonymous()) {
            holder.user_name_tv.setText(StringUtil.hideNickName(item.getNickname()) + "");
        }
        holder.goods_sl.setScore(item.getGoods_estimate());
        String commentsTime = DateUtil.formatDateLong(item.getComments_time(),
                "yyyy-MM-dd");
        holder.comments_time_tv.setText(commentsTime);
        holder.comments_tv.setText(item.getComments_content());
        //评论的图片
        CommentImageAdapter commentsImageAdpater = new CommentImageAdapter(context);
        commentsImageAdpater.setImageUrls(StringUtil.strToList(item.getComments_images()));
        holder.comments_gv.setAdapter(commentsImageAdpater);
        //规格
        holder.spec_tv.setText("规格：" + item.getGoods_spec());
        String buy_time = "";
        // Robot comments (1) show buy_time while real ones (0) show create_at; any other value
        // shows the label with an empty date.
        if (item.getIs_robot() == 0) {
            buy_time = DateUtil.formatDateLong(item.getCreate_at(),
                    "yyyy-MM-dd");

        } else if (1 == item.getIs_robot()) {
            buy_time = DateUtil.formatDateLong(item.getBuy_time(),
                    "yyyy-MM-dd");
        }
        holder.buy_time_tv.setText("购买时间：" + buy_time);
        //点赞
        if (item.getAgree_status() == 0) {
            holder.zan_tv.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    context.getResources().getDrawable(R.mipmap.icon_zan), null);
        } else {
            holder.zan_tv.setCompoundDrawablesWithIntrinsicBounds(
                    null, null,
                    context.getResources().getDrawable(R.mipmap.icon_zan_red), null);
        }
        holder.zan_tv.setText(item.getAgree_num() + "");
        //追加评论
        if (item.getReview_id() == 0) {
            holder.add_comments_day_tv.setVisibility(View.GONE);
            holder.add_comments_tv.setVisibility(View.GONE);
            holder.add_comments_gv.setVisibility(View.GONE);

        } else {
            holder.add_comments_day_tv.setVisibility(View.VISIBLE);
            holder.add_comments_tv.setVisibility(View.VISIBLE);
            holder.add_comments_gv.setVisibility(View.VISIBLE);
            // Whole calendar dates are compared, so the day count stays correct across month and
            // year boundaries.
            int commentsTimeStr = dayIndex(DateUtil.formatDateLong(item.getReview_time(),
                    "yyyyMMdd"));
            int replyTime = dayIndex(DateUtil.formatDateLong(item.getComments_time(),
                    "yyyyMMdd"));
            // A same-day review shows the string resource; otherwise the day difference is put
            // into the text, as in 用户2天后追加评价.
            if (commentsTimeStr - replyTime == 0) {
                holder.add_comments_day_tv.setText(context.getString(R.string.add_comment_reply));
            } else {
                holder.add_comments_day_tv.setText("用户" + (commentsTimeStr - replyTime) + "天后追加评价");
            }

            holder.add_comments_tv.setText(item.getReview_content());
            CommentImageAdapter addCommentsImageAda = new CommentImageAdapter(context);
            addCommentsImageAda.setImageUrls(StringUtil.strToList(item.getReview_images()));
            holder.add_comments_gv.setAdapter(addCommentsImageAda);
        }
        //商家回复
        if (item.getReply_id() == 0) {
            holder.replay_tv.setVisibility(View.GONE);
        } else {
            holder.replay_tv.setVisibility(View.VISIBLE);
            holder.replay_tv.setText("商家回复：" + item.getReply_content());
        }

        // A new listener replaces the recycled row's old one, and it reads the agree status from
        // this item when tapped.
        holder.zan_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.agree(item.getAgree_status(), item.getComments_id());
            }
        });
        return convertView;
    }

    /**
     * Turns an eight-digit yyyyMMdd string into a whole day count since the epoch; building
     * midnight in UTC keeps every day exactly 86400000 ms long, so no daylight-saving shift
     * affects the division, and the day after the epoch gives 1. A shorter or non-numeric string
     * throws.
     */
    private int dayIndex(String yyyyMMdd) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // clear() drops the current time of day so only the date set below counts.
        c.clear();
        c.set(Integer.parseInt(yyyyMMdd.substring(0, 4)),
                Integer.parseInt(yyyyMMdd.substring(4, 6)) - 1,
                Integer.parseInt(yyyyMMdd.substring(6, 8)));
        return (int) (c.getTimeInMillis() / 86400000L);
    }

    /**
     * Caches the row's views; its fields are filled by the ViewBinding class through
     * ButterKnife.bind.
     */
    class Holder {
        @BindView(R.id.user_icon_civ)
        CircleImageView user_icon_civ;//头像
        @BindView(R.id.user_name_tv)
        TextView user_name_tv; //昵称
        @BindView(R.id.goods_sl)
        StarLinearLayout goods_sl;
        @BindView(R.id.comments_time_tv)
        TextView comments_time_tv;
        @BindView(R.id.comments_tv)
        ExpandableTextView comments_tv;
        @BindView(R.id.comments_gv)
        MyGridview comments_gv;
        @BindView(R.id.add_comments_day_tv)
        TextView add_comments_day_tv;
        @BindView(R.id.add_comments_tv)
        TextView add_comments_tv;
        @BindView(R.id.add_comments_gv)
        MyGridview add_comments_gv;
        @BindView(R.id.spec_tv)
        TextView spec_tv;
        @BindView(R.id.buy_time_tv)
        TextView buy_time_tv;
        @BindView(R.id.zan_tv)
        TextView zan_tv;
        @BindView(R.id.replay_tv)
        TextView replay_tv;

        /**
         * Setting the tag here is what lets getView get this holder back from a recycled row.
         */
        public Holder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }


    public void setAgreeListener(AgreeListener listener) {
        this.listener = listener;
    }

    private AgreeListener listener;

    /**
     * Receives the comment's agree status at tap time and its comments_id.
     */
    public interface AgreeListener {
        void agree(int satus, int commentId);

    }
}
