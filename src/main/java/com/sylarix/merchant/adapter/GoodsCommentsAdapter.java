/*
 * Renders product reviews as ListView rows: avatar, reviewer name (masked when anonymous), star
 * score, comment date, text, a grid of comment images, purchased spec and buy date. setComments
 * supplies the list, and getCount treats null as empty. getView reuses rows through a Holder
 * stored in the row tag. Tapping any row calls the MoreCommentsListener set through
 * setMoreCommentsListener, so a listener must be set before rows can be tapped.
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

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.comments.GoodsCommentBean;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.MyGridview;
import com.sylarix.merchant.widgets.StarLinearLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * describe:
 *  商品评论adapter
 */

public class GoodsCommentsAdapter extends BaseAdapter
{
    private Context                            context;
    /**
     * Kept by reference from setComments; null means no rows.
     */
    private List<GoodsCommentBean.CommentsBean> comments;
    /**
     * Read only inside the row click handler, so it can be set after rows are bound.
     */
    private MoreCommentsListener               moreCommentsListener;

    public GoodsCommentsAdapter(Context context)
    {
        this.context = context;
    }

    public void setComments(List<GoodsCommentBean.CommentsBean> comments)
    {
        this.comments = comments;
    }

    @Override
    public int getCount()
    {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position)
    {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        if (null == convertView)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_comments, null);
            holder = new Holder(convertView);
        } else
        {
            holder = (Holder) convertView.getTag();
        }

        // Final so that it stays fixed for this bind.
        final GoodsCommentBean.CommentsBean commentsBean = comments.get(position);

        //头像
        LoadImage.load(holder.user_icon_civ, commentsBean.getImage(), R.mipmap.icon_login);

        // A value of 0 shows the nickname as is, and 1 shows it masked by StringUtil.hideNickName.
        // Any other value sets no name text in this call.
        if (commentsBean.getIs_anonymous() == 0)
        {
            holder.user_name_tv.setText("" + commentsBean.getNickname());
        } else if( 1 == commentsBean.getIs_anonymous())
        {
            holder.user_name_tv.setText("" + StringUtil.hideNickName(commentsBean.getNickname()));
        }

        // The review score goes straight to the star layout's setScore.
        holder.goods_sl.setScore(commentsBean.getGoods_estimate());

        // DateUtil.formatDateLong turns the long comment time into text with the pattern
        // yyyy-MM-dd.
        String time = DateUtil.formatDateLong(commentsBean.getComments_time(),"yyyy-MM-dd");
        holder.comments_time_tv.setText(time);

        holder.comments_tv.setText(commentsBean.getComments_content());

        //评论的图片
        CommentImageAdapter commentImageAdapter = new CommentImageAdapter(context);
        // A new CommentImageAdapter is built on every bind and given the image string split into a
        // list by StringUtil.strToList. It is then set on the row's grid, so a recycled row never
        // keeps the previous review's images.
        commentImageAdapter.setImageUrls(StringUtil.strToList(commentsBean.getComments_images()));
        holder.comments_gv.setAdapter(commentImageAdapter);

        holder.spec_tv.setText("规格：" + commentsBean.getGoods_spec());
        // Starts empty so that the label below still has a value when neither branch matches.
        String buyTime = "";
        // An is_robot value of 0 takes the date from create_at, and 1 takes it from buy_time. Any
        // other value leaves buyTime empty, so the label shows with no date.
        if(commentsBean.getIs_robot() == 0)
        {
            buyTime = DateUtil.formatDateLong(commentsBean.getCreate_at(),"yyyy-MM-dd");
        }
        else if(1 == commentsBean.getIs_robot())
        {
            //机器人购买时间
            buyTime = DateUtil.formatDateLong(commentsBean.getBuy_time(),"yyyy-MM-dd");
        }
        // The fixed buy-time label is followed by the date string chosen above.
        holder.buy_time_tv.setText("购买时间：" + buyTime);
        //跳转到评论记录
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row calls the same callback without a position, so the listener learns
                // only that more comments were requested. The listener must have been set before
                // the tap.
                moreCommentsListener.goMoreComments();
            }
        });
        return convertView;
    }

    /**
     * Bound by ButterKnife.bind and stored as the row tag. The follow-up and reply views are bound
     * here, but getView gives them no content.
     */
    class Holder
    {
        //用户头像
        @BindView(R.id.user_icon_civ)
        CircleImageView user_icon_civ ;
        //用户名称
        @BindView(R.id.user_name_tv)
        TextView user_name_tv ;
        //评分
        @BindView(R.id.goods_sl)
        StarLinearLayout goods_sl ;
        //评论时间
        @BindView(R.id.comments_time_tv)
        TextView comments_time_tv ;
        //评论内容
        @BindView(R.id.comments_tv)
        TextView comments_tv ;
        //评论图片
        @BindView(R.id.comments_gv)
        MyGridview comments_gv ;
        //追评天数
        @BindView(R.id.add_comments_day_tv)
        TextView add_comments_day_tv ;
        //追评内容
        @BindView(R.id.add_comments_tv)
        TextView add_comments_tv ;
        //追评图片
        @BindView(R.id.add_comments_gv)
        MyGridview add_comments_gv ;
        //购买商品的规格
        @BindView(R.id.spec_tv)
        TextView spec_tv ;
        //购买时间
        @BindView(R.id.buy_time_tv)
        TextView buy_time_tv;
        //评论回复
        @BindView(R.id.replay_tv)
        TextView replay_tv ;

        public Holder(View view)
        {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }


    /**
     * 用户查看更多评论
     * @param moreCommentsListener
     */
    public void setMoreCommentsListener(MoreCommentsListener moreCommentsListener) {
        // Replaces any earlier listener. Rows already bound use the new one too, because the click
        // handler reads this field when tapped.
        this.moreCommentsListener = moreCommentsListener;
    }

    /**
     * Callback the host implements to react when any review row is tapped.
     */
    public interface MoreCommentsListener
    {
        void goMoreComments();
    }
}
