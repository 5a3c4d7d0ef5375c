/*
 * Shows goods as cards in a RecyclerView. onCreateViewHolder and onBindViewHolder hand off to
 * createHolder and bindHolder, which fill the image, name, sales count and price. A seller-only
 * earnings line is added when the session reports a logged-in seller. Tapping the card or its buy
 * button opens the goods detail screen, and the share button starts SharePreviewActivity with the
 * goods id, name and a type chosen by the same seller check. setItems only stores the list, so the
 * caller must notify the adapter of changes.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.seller.goodsmanager.SearchGoodsListBean;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.share.SharePreviewActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.YzzRecycleView;

import java.util.List;

public class MyCommonGoodsListForRecycleAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * A null list shows no cards; bindHolder expects it set for every bound position.
     */
    private List<SearchGoodsListBean.DataBean> items;
    private boolean showEarn;


    /**
     * The cast holds because createHolder is the only source of holders for this adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((MyCommonGoodsListHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MyCommonGoodsListForRecycleAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<SearchGoodsListBean.DataBean> items) {
        this.items = items;
    }

    public void setShowEarn(boolean earn) {
        showEarn = earn;
    }

    /**
     * The view type is ignored; every card uses the same layout.
     */
    public MyCommonGoodsListHolder createHolder(ViewGroup parent, int viewType) {

        MyCommonGoodsListHolder holder = new MyCommonGoodsListHolder(
                LayoutInflater.from(context).inflate(R.layout.item_today_and_hot, null));
        return holder;
    }

    /**
     * Reads the goods at this position and rewrites every view, including the earnings line's
     * visibility, since holders are reused.
     */
    public void bindHolder(MyCommonGoodsListHolder holder, int position) {
        final SearchGoodsListBean.DataBean goods = items.get(position);
        LoadImage.load(holder.iv_goods_img, goods.getGoods_img(),
                R.mipmap.ic_placeholder_square);
        holder.tv_goods_name.setText("" + goods.getGoods_name());
        holder.tv_goods_sale.setText(String.format(context.getString(R.string.goods_sale_num), "" + goods.getGoods_sale()));
        holder.tv_goods_price.setText("¥" + goods.getGoods_price());


        // The earnings line appears only for a logged-in seller and is hidden otherwise.
        if (UserSession.isSellerLoggedIn()) {
            holder.tv_goods_earn_max.setVisibility(View.VISIBLE);
            // Compares the two sums as strings: "12.5" and "12.5" give the single-value text,
            // while "8" and "12.5" give the range text with the lowest first. Both are parsed as
            // doubles, so a non-numeric value throws.
            if (goods.getGoods_sum().equals(goods.getGoods_sum_lowest())) {
                holder.tv_goods_earn_max.setText(String.format(
                        context.getString(R.string.goods_earn_max),
                        StringUtil.doubleToString(Double.parseDouble(
                                goods.getGoods_sum()))));
            } else {
                holder.tv_goods_earn_max.setText(String.format(
                        context.getString(R.string.goods_earn_max_more_spec),
                        StringUtil.doubleToString(Double.parseDouble(
                                goods.getGoods_sum_lowest())),
                        StringUtil.doubleToString(Double.parseDouble(
                                goods.getGoods_sum()))));
            }
        } else {
            holder.tv_goods_earn_max.setVisibility(View.GONE);
        }

        // The whole card and the buy button open the same goods detail screen, both passing 1.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsInfoActivity.naviToGoodsInfo(context, goods.getGoods_id() + "", 1);
            }
        });

        holder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsInfoActivity.naviToGoodsInfo(context, goods.getGoods_id() + "", 1);
            }
        });
        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareGoods("" + goods.getGoods_id(), "" + goods.getGoods_name());
            }
        });
    }


    /**
     * Passes the id and name as strings; type is "0" for a logged-in seller and "2" for anyone
     * else.
     */
    private void shareGoods(String goodsId, String goodsName) {

        Intent intent = new Intent(context, SharePreviewActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("goods_name", goodsName);
        if (UserSession.isSellerLoggedIn()) {
            intent.putExtra("type", "0");
        } else {
            intent.putExtra("type", "2");
        }
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Besides ButterKnife binding, stores the row in the inherited rootView field and tags the
     * view with this holder.
     */
    class MyCommonGoodsListHolder extends YzzRecycleView.BaseViewHolder {
        @BindView(R.id.iv_goods_img)
        ImageView iv_goods_img;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_goods_sale)
        TextView tv_goods_sale;
        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;
        @BindView(R.id.tv_goods_earn_max)
        TextView tv_goods_earn_max;
        @BindView(R.id.tv_buy)
        TextView tv_buy;
        @BindView(R.id.tv_share)
        TextView tv_share;

        public MyCommonGoodsListHolder(View view) {
            super(view);
            rootView = view;
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
