/*
 * Supplies ListView rows that show an avatar, nickname, total count and total amount for each
 * friend entry. Callers hand over a list through setData, and getCount and getView read it;
 * getCount treats a null list as empty. A new row gets a Holder that binds its views and stores
 * itself as the row's tag, and a recycled row gets that Holder back from the tag.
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
import com.sylarix.merchant.bean.order.buyer.FriendBuyBean;
import com.sylarix.merchant.utils.LoadImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * describe:
 * 朋友买adapter
 */

public class FriendBuyAdapter extends BaseAdapter
{
    private Context             context;
    /**
     * Kept by reference from setData and null until setData is called.
     */
    private List<FriendBuyBean.DataBean>  data;

    public FriendBuyAdapter(Context context)
    {
        this.context = context;
    }

    public void setData(List<FriendBuyBean.DataBean> data)
    {
        this.data = data;
    }

    @Override
    public int getCount()
    {
        return data == null ? 0 : data.size();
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
    public View getView(int position, View convertView, ViewGroup parent)
    {
        Holder holder;
        if (null == convertView)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_enery, null);
            holder = new Holder(convertView);
        } else
        {
            // Works only because the Holder constructor put itself into the row's tag when the row
            // was first inflated.
            holder = (Holder) convertView.getTag();
        }
        FriendBuyBean.DataBean friendsBuysBean = data.get(position);
        LoadImage.load(holder.seller_icon, friendsBuysBean.getImage(), R.mipmap.icon_login);
        // Concatenating with an empty string turns each value into text, so numeric totals can go
        // to setText and a null nickname shows as the text null.
        holder.item_name.setText("" + friendsBuysBean.getNickname());
        holder.item_num.setText("" + friendsBuysBean.getTotal_count());
        holder.item_price.setText("" + friendsBuysBean.getTotal_amount());
        return convertView;
    }

    /**
     * Bound by ButterKnife.bind and then stored as the row's tag. As an inner class, each instance
     * keeps a reference to its adapter.
     */
    class Holder
    {

        @BindView(R.id.seller_icon)
        CircleImageView         seller_icon;
        @BindView(R.id.item_name)
        TextView item_name;
        @BindView(R.id.item_price)
        TextView item_price;
        @BindView(R.id.item_num)
        TextView item_num;

        public Holder(View view)
        {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
