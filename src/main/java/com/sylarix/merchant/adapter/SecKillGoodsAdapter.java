/*
 * Binds a list of flash-sale goods to item_sec_kill rows for an AdapterView. The caller hands in
 * the list with setGoodsList. getView recycles a row through the Holder stored in its tag, then
 * fills image, prices, profit, sales progress and button state from one DataBean. Both the buy
 * button and the whole row open the goods detail screen. The list is kept by reference and read on
 * every getView, so changes show only after the caller calls notifyDataSetChanged.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.navigate.SecKillGoodsBean;
import com.sylarix.merchant.controller.goods.SecKillGoodsInfoActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.widgets.ProgressLinearLayout;

import java.util.List;

/**
 * 秒杀商品适配器
 */
public class SecKillGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setGoodsList is called. getCount then reports 0, so getView is not reached.
     */
    private List<SecKillGoodsBean.DataBean> goodsList;

    public SecKillGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setGoodsList(List<SecKillGoodsBean.DataBean> goodsList) {
        // Stores the reference only and does not refresh, so the caller must call
        // notifyDataSetChanged.
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int i) {
        return goodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        // A fresh row gets a new Holder, which binds its views and stores itself as the view's
        // tag. A recycled row reuses that tag, so each branch below must set every view state it
        // relies on.
        if (view == null) {
            // Inflating with no parent means the layout_* attributes on the root of item_sec_kill
            // are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.item_sec_kill, null);
            holder = new Holder(view);
        } else {
            holder = (Holder) view.getTag();
        }
        final SecKillGoodsBean.DataBean goods = goodsList.get(i);
        LoadImage.load(holder.iv_goods_img,goods.getGoods_img(),R.mipmap.ic_placeholder_square);
        // Appending an empty string turns a null name into the text "null" instead of throwing.
        holder.tv_goods_name.setText(goods.getGoods_name() + "");
        holder.tv_goods_price.setText("¥" + goods.getSeckill_price());
        // Only the exact text "0.00" hides the original price. A value such as "0" or "0.0" is
        // still shown, struck through.
        if (!goods.getMarket_price().equals("0.00")) {
            holder.tv_goods_market_price.setVisibility(View.VISIBLE);
            // setFlags replaces all paint flags with just strike-through plus anti-alias.
            holder.tv_goods_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            holder.tv_goods_market_price.setText("¥" + goods.getMarket_price());
        }else {
            holder.tv_goods_market_price.setVisibility(View.GONE);
        }
        holder.tv_goods_earn_max.setText("最高可赚" + goods.getProfit() + "元");
        String status = goods.getStatus();
        switch (status) {//根据不同的状态进行UI处理
            case "1"://立即购买，无底纹
                holder.tv_buy.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_f71515));
                holder.tv_buy.setText(context.getString(R.string.buy_quickly));
                holder.tv_buy.setTextColor(context.getResources().getColor(R.color.white));
                holder.rl_percent.setVisibility(View.VISIBLE);

                // has_seckill is read as a sold fraction, scaled to a whole percent and truncated.
                // For example, "0.375" gives 37.5 and then 37, and "1" gives 100.
                int p = (int) (Double.parseDouble(goods.getHas_seckill() + "") * 100);
                // The bar is capped at 100dp wide and shows p out of 100. refresh is called last,
                // after every chained setting.
                holder.pl_progress.setMaxWidth(ScreenUtil.dip2px(context, 100))
                        .setBackgroundRes(R.drawable.shape_rect_f71515_radius_6)
                        .setProgress(p)
                        .setMax(100)
                        .refresh();
                // Both percentage labels get the same text, for example 已抢37% when p is 37.
                holder.tv_percent.setText("已抢" + p + "%");
                holder.pl_percent.setText("已抢" + p + "%");

                // The sold-out overlay is hidden explicitly because a recycled row may have come
                // from status 4.
                holder.tv_goods_sold_out_bg.setVisibility(View.GONE);
                break;
            case "2"://预告（倒数开始）
                holder.tv_buy.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_f71515_stroke));
                holder.tv_buy.setText(context.getString(R.string.count_down_look));
                holder.tv_buy.setTextColor(context.getResources().getColor(R.color.color_f71515));
                // No sales progress is shown before the sale starts.
                holder.rl_percent.setVisibility(View.GONE);

                holder.tv_goods_sold_out_bg.setVisibility(View.GONE);
                break;
            case "3"://已结束
                holder.tv_buy.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_cccccc));
                holder.tv_buy.setText(context.getString(R.string.end_already));
                holder.tv_buy.setTextColor(context.getResources().getColor(R.color.white));
                holder.rl_percent.setVisibility(View.VISIBLE);
                // An ended sale shows the final sold percentage, computed the same way as in
                // status 1.
                int p1 = (int) (Double.parseDouble(goods.getHas_seckill() + "") * 100);
                holder.pl_progress.setMaxWidth(ScreenUtil.dip2px(context, 100))
                        .setBackgroundRes(R.drawable.shape_rect_f71515_radius_6)
                        .setProgress(p1)
                        .setMax(100)
                        .refresh();
                holder.tv_percent.setText("已抢" + p1 + "%");
                holder.pl_percent.setText("已抢" + p1 + "%");

                holder.tv_goods_sold_out_bg.setVisibility(View.GONE);
                break;
            case "4":
                holder.tv_buy.setBackground(context.getResources().getDrawable(R.drawable.shape_rect_cccccc));
                holder.tv_buy.setText(context.getString(R.string.count_down_no_goods));
                holder.tv_buy.setTextColor(context.getResources().getColor(R.color.white));
                holder.rl_percent.setVisibility(View.GONE);

                // Sold out: progress is hidden and the sold-out overlay is shown.
                holder.tv_goods_sold_out_bg.setVisibility(View.VISIBLE);
                break;
            // Any other status leaves the button, progress and overlay as the recycled row last
            // had them.
            default:
                break;
        }

        //按钮点击事件
        holder.tv_buy.setOnClickListener(new View.OnClickListener() {
            // Listeners are replaced on every bind and capture this row's final goods, so a
            // recycled row opens the item it now shows.
            @Override
            public void onClick(View view) {
                //跳转到商品详情
                SecKillGoodsInfoActivity.naviToGoodsInfo(context, goods.getId(), 1, goods.getStatus());
            }
        });

        // The whole row leads to the same detail screen, with the same arguments as the button.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到商品详情
                SecKillGoodsInfoActivity.naviToGoodsInfo(context, goods.getId(), 1, goods.getStatus());
            }
        });

        //仅最后一条显示查看活动规则的提示
        if (i == goodsList.size() - 1) {//最后
            holder.tv_tap.setVisibility(View.VISIBLE);
        } else {
            // This branch is needed because a recycled row that was once the last one must hide
            // the hint again.
            holder.tv_tap.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Caches the row's views. Its constructor ties them to the row through ButterKnife and the
     * row's tag.
     */
    class Holder {
        @BindView(R.id.iv_goods_img)
        ImageView iv_goods_img;//商品图片
        @BindView(R.id.tv_goods_sold_out_bg)
        TextView tv_goods_sold_out_bg;//商品售罄底图
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;//商品名称
        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;//售价
        @BindView(R.id.tv_goods_market_price)
        TextView tv_goods_market_price;//原价

        /**
         * Container for the progress bar and percentage labels, hidden for statuses 2 and 4.
         */
        @BindView(R.id.rl_percent)
        RelativeLayout rl_percent;
        @BindView(R.id.pl_progress)
        ProgressLinearLayout pl_progress;
        @BindView(R.id.pl_percent)
        TextView pl_percent;
        @BindView(R.id.tv_percent)
        TextView tv_percent;

        @BindView(R.id.tv_goods_earn_max)
        TextView tv_goods_earn_max;//最高可赚

        @BindView(R.id.tv_buy)
        TextView tv_buy;//立即购买

        @BindView(R.id.tv_tap)
        TextView tv_tap;//点击条目查看活动规则

        /**
         * Kept so the whole row can take a click listener.
         */
        View rootView;

        public Holder(View rootView) {
            this.rootView = rootView;
            // Fills the @BindView fields, so it must run before any field is read.
            ButterKnife.bind(this, rootView);
            rootView.setTag(this);
        }
    }
}
