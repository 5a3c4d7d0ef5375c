/*
 * Supplies list rows through a BaseAdapter, one row per special item, showing the item's image,
 * sales count, name and price; tapping a row opens the goods detail screen for that item's id.
 * setSpecials must be called before the adapter is used, since the count and row lookups read the
 * list without a null check. Rows are recycled: a newly inflated row gets a ViewHolder stored as
 * its tag, and a reused row reads that holder back instead of looking its views up again.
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

public class ShopIndexZanAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ShopIndexBean.DataBeanX.SpecialBean> specials;

    public ShopIndexZanAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSpecials(List<ShopIndexBean.DataBeanX.SpecialBean> specials) {
        this.specials = specials;
    }

    @Override
    public int getCount() {
        // Throws a NullPointerException if setSpecials has not yet been given a list.
        return specials.size();
    }

    @Override
    public Object getItem(int position) {
        return specials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params declared in the item
            // layout are not applied.
            convertView = inflater.inflate(R.layout.item_shop_index, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            // The constructor of ViewHolder set this tag, so a recycled row always carries its
            // holder.
            holder = (ViewHolder) convertView.getTag();
        }

        final ShopIndexBean.DataBeanX.SpecialBean special = specials.get(position);

        LoadImage.load(holder.iv_goods_img, special.getGoods_img(), R.mipmap.ic_placeholder_square);

        // The sales_num string is used as a format pattern, with the item's sale value as its only
        // argument.
        holder.tv_goods_sale_num.setText(String.format(context.getString(R.string.sales_num), special.getGoods_sale()));
        holder.tv_goods_name.setText("" + special.getGoods_name());
        // The price is shown exactly as the bean returns it, preceded by a ¥ sign.
        holder.tv_goods_price.setText("¥" + special.getGoods_price());


        // A fresh listener is set on every bind, so a recycled row opens the item it shows now,
        // not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsInfoActivity.naviToGoodsInfo(context, "" + special.getGoods_id(),1);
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
