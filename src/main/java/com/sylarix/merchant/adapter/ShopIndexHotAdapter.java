/*
 * Supplies cells of goods for the shop home page with image, sales count, name and price, and a
 * tap on a cell opens the goods detail screen. setGoodsList must run before the view asks for the
 * count, because getCount does not check for null. Cells are recycled through a ViewHolder kept as
 * the tag, and the click listener is replaced on each bind so that it points at the current item.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.shop.ShopIndexBean;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.utils.LoadImage;

import java.util.List;

/**
 * 店铺首页-店主推荐/热销商品
 */

public class ShopIndexHotAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and read without a null check in getCount and getView.
     */
    private List<ShopIndexBean.DataBeanX.DataBean> goodsList;

    public ShopIndexHotAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setGoodsList(List<ShopIndexBean.DataBeanX.DataBean> goodsList) {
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
            // Inflating with a null parent means the root's layout params from the XML are
            // ignored.
            convertView = inflater.inflate(R.layout.item_shop_index, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShopIndexBean.DataBeanX.DataBean goods = goodsList.get(position);

        LoadImage.load(holder.iv_goods_img, goods.getGoods_img(), R.mipmap.ic_placeholder_square);
        // The sales_num resource is used as a format string with the sale count as its one
        // argument.
        holder.tv_goods_sale_num.setText(String.format(context.getString(R.string.sales_num), goods.getGoods_sale()));
        holder.tv_goods_name.setText(goods.getGoods_name() + "");
        holder.tv_goods_price.setText("¥" + goods.getGoods_price());

        // goods is final so the anonymous listener can capture this cell's item, and a recycled
        // cell gets a new listener for its new item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The goods id is passed as a string built with + "", so a null id becomes "null".
                GoodsInfoActivity.naviToGoodsInfo(ShopIndexHotAdapter.this.context,
                        goods.getGoods_id() + "", 1);
            }
        });

        return convertView;
    }


    static class ViewHolder {
        @BindView(R.id.iv_goods_img)
        ImageView iv_goods_img;
        @BindView(R.id.tv_goods_sale_num)
        TextView tv_goods_sale_num;
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.tv_goods_price)
        TextView tv_goods_price;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
