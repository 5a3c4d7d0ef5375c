/*
 * Feeds a list view with goods shown two per row, each row pairing the item at position*2 on the
 * left with the next item on the right. setGoodsList supplies the data, and getCount halves its
 * size rounding up. getView either inflates a new row and builds a Holder, which binds its views
 * and stores itself as the row's tag, or reuses that tag from a recycled row. Tapping a column's
 * image container opens the goods detail screen for that item's id.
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
import com.sylarix.merchant.bean.shop.ShopIndexBean;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.utils.LoadImage;

import java.util.List;

public class CommonGoodsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Flat list of goods where row r shows entries 2r and 2r+1; null until setGoodsList is called,
     * which getCount treats as zero rows.
     */
    private List<ShopIndexBean.DataBeanX.DataBean> goodsList;

    public CommonGoodsAdapter(Context context){
        this.context = context;
    }

    public void setGoodsList(List<ShopIndexBean.DataBeanX.DataBean> goodsList) {
        this.goodsList = goodsList;
    }

    // two goods per row
    @Override
    public int getCount() {
        // Size divided by two, rounded up: 5 goods give 5/2 + 5%2 = 2 + 1 = 3 rows, the last with
        // only a left item; 4 goods give 2 rows; an empty or null list gives none.
        return goodsList == null ? 0 : goodsList.size()/2 + goodsList.size()%2;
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
        Holder holder;
        // A recycled row already carries its Holder in its tag, put there by the Holder
        // constructor, so only a freshly inflated row needs a new Holder.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_common_goods, null);
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Row position maps to the left item at twice its index, e.g. row 2 shows items 4 and 5.
        int left_index = position * 2;
        // Because getCount rounds up, the last row's left index is at most size - 1 (5 goods: row
        // 2, left index 4), so this holds for every row getCount allows.
        if (left_index <= goodsList.size() - 1){
            // Final so the click listener can capture this item; setting a new listener replaces
            // the one a recycled row carried.
            final ShopIndexBean.DataBeanX.DataBean goods = goodsList.get(left_index);
            holder.rl_goods_img_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsInfoActivity.naviToGoodsInfo(context, goods.getGoods_id() + "", 1);
                }
            });
            LoadImage.load(holder.iv_goods_img_left, goods.getGoods_img());
            holder.tv_goods_name_left.setText(goods.getGoods_name());
            // sales_num is a format string filled with this item's sale count.
            holder.tv_goods_sale_num_left.setText(String.format(context.getString(R.string.sales_num), goods.getGoods_sale()));
            holder.tv_goods_price_left.setText("¥" + goods.getGoods_price());

            int right_index = left_index + 1;
            // With an odd count the last row has no right item, e.g. 5 goods, row 2, right index 5
            // > 4; the right column is greyed and its views hidden because a recycled row may
            // still show an earlier item there.
            if (right_index > goodsList.size() - 1){//右边的省略掉
                holder.rl_goods_img_right.setBackgroundColor(context.getResources().getColor(R.color.color_f0f0f0));
                holder.iv_goods_img_right.setVisibility(View.GONE);
                holder.tv_goods_sale_num_right.setVisibility(View.GONE);
                holder.tv_goods_name_right.setVisibility(View.GONE);
                holder.tv_goods_price_right.setVisibility(View.GONE);
            } else {
                // The white background and visibility are restored here because this row may have
                // been blanked on an earlier use.
                holder.rl_goods_img_right.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
                holder.iv_goods_img_right.setVisibility(View.VISIBLE);
                holder.tv_goods_sale_num_right.setVisibility(View.VISIBLE);
                holder.tv_goods_name_right.setVisibility(View.VISIBLE);
                holder.tv_goods_price_right.setVisibility(View.VISIBLE);
                final ShopIndexBean.DataBeanX.DataBean bean1 = goodsList.get(right_index);
                holder.rl_goods_img_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsInfoActivity.naviToGoodsInfo(context, bean1.getGoods_id() + "", 1);
                    }
                });
                LoadImage.load(holder.iv_goods_img_right, bean1.getGoods_img());
                holder.tv_goods_name_right.setText(bean1.getGoods_name());
                holder.tv_goods_sale_num_right.setText(String.format(context.getString(R.string.sales_num), bean1.getGoods_sale()));
                holder.tv_goods_price_right.setText("¥" + bean1.getGoods_price());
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

        public Holder(View rootView){
            this.rootView = rootView;
            // bind fills the annotated fields through CommonGoodsAdapter$Holder_ViewBinding;
            // setTag then lets getView recover this holder from a recycled row.
            ButterKnife.bind(this, rootView);
            rootView.setTag(this);
        }
    }
}
