/*
 * Fills the rows of a shop's goods list with image, sales count, name and price, and wires two
 * taps on each row. Tapping the row opens the goods detail screen, and tapping the share icon
 * starts SharePreviewActivity. setGoodsList must be called before the list view asks for the
 * count. Each row's listeners capture that row's goods object, so they are attached again on every
 * getView to follow recycling.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.seller.goodsmanager.CommonGoodsBean;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.share.SharePreviewActivity;

import java.util.List;

/**
 * 店铺商品列表
 */

public class ShopGoodsAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and read without a null check in getCount and getView.
     */
    private List<CommonGoodsBean.DataBean> goodsList;

    public ShopGoodsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setGoodsList(List<CommonGoodsBean.DataBean> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_shop_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CommonGoodsBean.DataBean goods = goodsList.get(position);

        // The same placeholder is shown while loading and on error. skipMemoryCache(true) keeps
        // the bitmap out of Glide's memory cache, so a row scrolled back into view loads it again.
        // dontAnimate shows the result without a fade.
        Glide.with(context)
                .load(goods.getGoods_img())
                .placeholder(R.mipmap.ic_placeholder_square)
                .error(R.mipmap.ic_placeholder_square)
                .skipMemoryCache(true).dontAnimate()
                .into(holder.iv_goods_img);

        // A sales count of 15 gives "销量15件", and the price line is "¥" followed by the raw price
        // value.
        holder.tv_goods_sale_num.setText("销量" + goods.getGoods_sale() + "件");
        holder.tv_goods_name.setText(goods.getGoods_name() + "");
        holder.tv_goods_price.setText("¥" + goods.getGoods_price());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goods is final so this listener holds the item bound to the row at this call;
                // the id is passed on as a string.
                GoodsInfoActivity.naviToGoodsInfo(ShopGoodsAdapter.this.context, goods.getGoods_id() + "", 1);
            }
        });

        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopGoodsAdapter.this.context, SharePreviewActivity.class);
                intent.putExtra("goods_id", goods.getGoods_id() + "");
                intent.putExtra("goods_name", goods.getGoods_name() + "");
                // The "type" extra is "0" when UserSession reports a seller login and "2"
                // otherwise; goods_id and goods_name are sent as strings, so a null becomes
                // "null".
                if (UserSession.isSellerLoggedIn()) {
                    intent.putExtra("type", "0");
                } else {
                    intent.putExtra("type", "2");
                }
                ShopGoodsAdapter.this.context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * The constructor sets itself as the tag, and the setTag in getView stores the same object.
     */
    static class ViewHolder {
        @BindView(R.id.iv_goods_img)
        ImageView iv_goods_img;
        @BindView(R.id.tv_goods_sale_num)
        TextView tv_goods_sale_num;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;
        @BindView(R.id.iv_share)
        ImageView iv_share;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
