/*
 * Shows a list of goods two per row: row p holds goods 2p on the left and 2p+1 on the right.
 * getCount turns the goods count into a row count, and getView inflates or reuses a row view,
 * whose Holder binds its views with ButterKnife and rides along as the view's tag. Each filled
 * half gets its image, name, sales text and price, and a click on it opens
 * GoodsInfoActivity.naviToGoodsInfo with that goods id. setGoodsList only swaps the list reference
 * and does not refresh the list view itself.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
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
import com.sylarix.merchant.bean.shop.NewGoodsBean;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.utils.LoadImage;

import java.util.List;

public class NewGoodsImgAdpter extends BaseAdapter {
    private Context context;
    /**
     * Null until setGoodsList is called; getCount reports zero rows for null.
     */
    private List<NewGoodsBean.DataBeanXX.DataBeanX.DataBean> goodsList;


    public NewGoodsImgAdpter(Context context) {
        this.context = context;
    }

    public void setGoodsList(List<NewGoodsBean.DataBeanXX.DataBeanX.DataBean> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        // Rows round up: 5 goods give 5 / 2 + 5 % 2 = 2 + 1 = 3 rows, the last with one goods
        // item.
        return goodsList == null ? 0 : goodsList.size() / 2 + goodsList.size() % 2;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            // Inflated without a parent, so the layout params of the row's root are not taken from
            // the list at this point.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_goods, null);
            holder = new Holder(convertView);
        } else {
            // A reused view already carries the Holder that the Holder constructor stored with
            // setTag.
            holder = (Holder) convertView.getTag();
        }
        // Index of the left goods for this row, e.g. row 2 starts at goods 4.
        final int flagPosition = position * 2;
        if (flagPosition <= goodsList.size() - 1) {
            // Final so the click listener below can capture it.
            final NewGoodsBean.DataBeanXX.DataBeanX.DataBean goods = goodsList.get(flagPosition);
            holder.rl_goods_img_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsInfoActivity.naviToGoodsInfo(context, goods.getGoods_id() + "", 1);
                }
            });
            LoadImage.load(holder.iv_goods_img_left, goods.getGoods_img());
            holder.tv_goods_name_left.setText(goods.getGoods_name());
            holder.tv_goods_sale_num_left.setText(String.format(context.getString(R.string.sales_num), goods.getGoods_sale()));
            holder.tv_goods_price_left.setText("¥" + goods.getGoods_price());
            // The right half is empty when no goods follows, e.g. 5 goods and row 2: 4 + 1 > 5 -
            // 1, so only goods 4 is shown and the right side is greyed out.
            if (flagPosition + 1 > goodsList.size() - 1) {//处理奇数个的时候商品只显示一列
                holder.rl_goods_img_right.setBackgroundColor(context.getResources().getColor(R.color.color_f0f0f0));
                holder.iv_goods_img_right.setVisibility(View.GONE);
                holder.tv_goods_sale_num_right.setVisibility(View.GONE);
                holder.tv_goods_name_right.setVisibility(View.GONE);
                holder.tv_goods_price_right.setVisibility(View.GONE);
            } else {
                // Rows are recycled, so a view that earlier served the last odd row must get its
                // right half back to white and visible here.
                holder.rl_goods_img_right.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
                holder.iv_goods_img_right.setVisibility(View.VISIBLE);
                holder.tv_goods_sale_num_right.setVisibility(View.VISIBLE);
                holder.tv_goods_name_right.setVisibility(View.VISIBLE);
                holder.tv_goods_price_right.setVisibility(View.VISIBLE);
                final NewGoodsBean.DataBeanXX.DataBeanX.DataBean rightGoods = goodsList.get(flagPosition + 1);
                holder.rl_goods_img_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GoodsInfoActivity.naviToGoodsInfo(context, rightGoods.getGoods_id() + "", 1);
                    }
                });
                LoadImage.load(holder.iv_goods_img_right, rightGoods.getGoods_img());
                holder.tv_goods_name_right.setText(rightGoods.getGoods_name());
                holder.tv_goods_sale_num_right.setText(String.format(context.getString(R.string.sales_num), rightGoods.getGoods_sale()));
                holder.tv_goods_price_right.setText("¥" + rightGoods.getGoods_price());
            }

        }
        return convertView;
    }

    class Holder {
        @BindView(R.id.iv_goods_img_left)
        ImageView iv_goods_img_left;
        @BindView(R.id.iv_goods_img_right)
        ImageView iv_goods_img_right;
        @BindView(R.id.tv_goods_sale_num_left)
        TextView tv_goods_sale_num_left;
        @BindView(R.id.tv_goods_sale_num_right)
        TextView tv_goods_sale_num_right;
        @BindView(R.id.tv_goods_name_left)
        TextView tv_goods_name_left;
        @BindView(R.id.tv_goods_name_right)
        TextView tv_goods_name_right;
        @BindView(R.id.tv_goods_price_left)
        TextView tv_goods_price_left;
        @BindView(R.id.tv_goods_price_right)
        TextView tv_goods_price_right;
        @BindView(R.id.rl_goods_img_left)
        RelativeLayout rl_goods_img_left;
        @BindView(R.id.rl_goods_img_right)
        RelativeLayout rl_goods_img_right;

        View rootView;

        public Holder(View convertView) {
            rootView = convertView;
            ButterKnife.bind(this, convertView);
            convertView.setTag(this);
        }
    }
}
