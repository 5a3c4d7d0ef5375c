/*
 * Lists gift goods in a ListView, each row showing an image, a name and a price, with a buy button
 * that opens MicroProtocoActivity for that goods id. setData supplies the list, and getView reads
 * it by position. The inflater is created once from the constructor's context. A new row gets a
 * ViewHolder that is bound and stored as the row tag, and a recycled row reuses it.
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

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.micro.GiftProductBean;
import com.sylarix.merchant.controller.micro.MicroProtocoActivity;
import com.sylarix.merchant.utils.LoadImage;

import java.util.List;

/**
 * describe:
 * 赠送的商品列表adapter
 */

public class GiftProductAdapter extends BaseAdapter
{
    private Context context;
    private List<GiftProductBean.DataBean> data;
    private LayoutInflater inflater;
    public GiftProductAdapter(Context context)
    {
        this.context = context;
        // Created once here so that getView does not look it up for every row.
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<GiftProductBean.DataBean> data)
    {
        this.data = data;
    }

    @Override
    public int getCount()
    {
        // Reads the list without a null check, so setData must run before the list asks for a
        // count.
        return data.size();
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_gift_product, null);
            viewHolder = new ViewHolder(convertView);
            // Stores the holder so that the else branch can recover it when the row is recycled.
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LoadImage.load(viewHolder.item_goods_img, data.get(position).getGoods_img(), R.mipmap.ic_placeholder_square);
        viewHolder.item_goods_name.setText(data.get(position).getGoods_name());
        // The price follows a fixed sale-price label and yuan sign, so a price of 9.9 appears as
        // that label, then ¥9.9.
        viewHolder.item_goods_price.setText("售价 ¥" + data.get(position).getGoods_price());
        // A new listener replaces the old one on each bind, so a recycled button always acts for
        // the row's current position.
        viewHolder.item_buy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The item is looked up by position only when the click happens, from whatever
                // list data holds then. Its goods id is sent under the extra key goods_id.
                context.startActivity(new Intent(context, MicroProtocoActivity.class)
                        .putExtra("goods_id", data.get(position).getGoods_id()));
            }
        });
        return convertView;
    }

    /**
     * Static, so it holds no adapter reference. Its constructor already sets itself as the view's
     * tag.
     */
    static class ViewHolder
    {
        @BindView(R.id.item_goods_img)
        ImageView item_goods_img;
        @BindView(R.id.item_buy)
        TextView item_buy;
        @BindView(R.id.item_goods_name)
        TextView item_goods_name;
        @BindView(R.id.item_goods_price)
        TextView item_goods_price;

        public ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
