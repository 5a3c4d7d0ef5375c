/*
 * Shows coupon goods in a RecyclerView, one item per row, with image, name, sales, price and a buy
 * and a share action. setGoodsList supplies the data; onCreateViewHolder and onBindViewHolder hand
 * off to the public createHolder and bindHolder, which inflate item_today_and_hot and fill it from
 * the list. Whether a seller session is active is read from UserSession on each bind and each
 * share tap, and it decides both the earnings line and the type extra sent to the share screen.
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
import com.sylarix.merchant.bean.coupon.CouponGoodsBean;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.share.SharePreviewActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.YzzRecycleView;

import java.util.List;

public class CouponGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CouponGoodsBean.DataBean> goodsList;
    private boolean showEarnMax;

    public CouponGoodsAdapter(Context context){
        this.context = context;
    }

    public void setGoodsList(List<CouponGoodsBean.DataBean> goodsList) {
        this.goodsList = goodsList;
    }

    public void setShowEarnMax(boolean show){
        showEarnMax = show;
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders this adapter returns.
        bindHolder((MyCommonGoodsListHolder) holder, position);
    }

    public MyCommonGoodsListHolder createHolder(ViewGroup parent, int viewType){
    	return new MyCommonGoodsListHolder(LayoutInflater.from(context).inflate(R.layout.item_today_and_hot, null));
    }

    public void bindHolder(MyCommonGoodsListHolder holder, int position){
        // Final so the three click listeners below capture the item at this position.
        final CouponGoodsBean.DataBean goods = goodsList.get(position);
        LoadImage.load(holder.iv_goods_img, goods.getGoods_img(), R.mipmap.ic_placeholder_square);
        // Concatenating with an empty string turns a null name into the text null instead of
        // throwing.
        holder.tv_goods_name.setText(goods.getGoods_name() + "");
        holder.tv_goods_sale.setText(String.format(context.getString(R.string.goods_sale_num), goods.getGoods_sale() + ""));
        holder.tv_goods_price.setText("¥" + goods.getGoods_price());
        // Sellers see the item's profit, parsed from its string form and reformatted by
        // StringUtil.doubleToString into goods_earn_max; otherwise the line is removed from
        // layout. Both branches set visibility because the holder is reused for other items.
        if (UserSession.isSellerLoggedIn()) {
            holder.tv_goods_earn_max.setVisibility(View.VISIBLE);
            holder.tv_goods_earn_max.setText(String.format(context.getString(R.string.goods_earn_max),
                    StringUtil.doubleToString(Double.parseDouble(goods.getGoods_profit()))));
        } else {
            holder.tv_goods_earn_max.setVisibility(View.GONE);
        }
        // The whole row and the buy button open the same goods detail screen, passing the id as a
        // string and 1 as the third argument.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsInfoActivity.naviToGoodsInfo(context, goods.getGoods_id() + "", 1);
            }
        });
        holder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//购买详情
                GoodsInfoActivity.naviToGoodsInfo(context, goods.getGoods_id() + "", 1);
            }
        });
        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareGoods(goods.getGoods_id() + "", goods.getGoods_name() + "");
            }
        });
    }

    /**
     * Opens SharePreviewActivity with the goods id and name as string extras; type is "0" when a
     * seller is logged in and "2" otherwise.
     */
    private void shareGoods(String goodsId, String goodsName){
        Intent intent = new Intent(context, SharePreviewActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("goods_name", goodsName);
        if (UserSession.isSellerLoggedIn()){
            intent.putExtra("type", "0");
        } else {
            intent.putExtra("type", "2");
        }
        context.startActivity(intent);
    }

    /**
     * Holder for one row; its seven views are bound through
     * CouponGoodsAdapter$MyCommonGoodsListHolder_ViewBinding, and rootView comes from
     * YzzRecycleView.BaseHolder.
     */
    class MyCommonGoodsListHolder extends YzzRecycleView.BaseHolder {

        @BindView(R.id.iv_goods_img)
        ImageView iv_goods_img;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_goods_sale)
        TextView tv_goods_sale;
        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;
        @BindView(R.id.tv_buy)
        TextView tv_buy;
        @BindView(R.id.tv_share)
        TextView tv_share;
        @BindView(R.id.tv_goods_earn_max)
        TextView tv_goods_earn_max;

        public MyCommonGoodsListHolder(View view){
            super(view);
            rootView = view;
            ButterKnife.bind(this, rootView);
            // Storing the holder as the view's tag lets code that only has the view get back to
            // it.
            rootView.setTag(this);
        }
    }
}
