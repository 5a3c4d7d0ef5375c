/*
 * Fills ListView rows for a goods list with an image, name, sold count and wholesale price, plus
 * an earnings line for a logged-in seller. setData stores the list, and getCount reports zero
 * while it is null. getView binds either a recycled row or a newly inflated one through a Holder
 * kept in the row's tag. Tapping the row or the buy button opens the goods detail screen. The
 * share button opens SharePreviewActivity with a type chosen by seller login at click time.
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
import com.sylarix.merchant.bean.index.IndexGoodsBean;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.share.SharePreviewActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;

import java.util.List;

/**
 * describe:
 * 商品列表
 */

public class GoodsAdapter extends BaseAdapter
{
    private Context                      context;
    /**
     * Kept by reference from setData; null means no rows.
     */
    private List<IndexGoodsBean.ListBean> data;

    public GoodsAdapter(Context context)
    {
        this.context = context;
    }


    public void setData(List<IndexGoodsBean.ListBean> data)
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_today_and_hot, null);
            holder = new Holder(convertView);
        } else
        {
            holder = (Holder) convertView.getTag();
        }
        // Final so that the click listeners below can capture this row's bean.
        final IndexGoodsBean.ListBean bean = data.get(position);
        LoadImage.load(holder.iv_goods_img, bean.getGoods_img(), R.mipmap.ic_placeholder_square);
        holder.tv_goods_name.setText("" + bean.getGoods_name());
        // The sale count is passed as text into the goods_sale_num format string.
        holder.tv_goods_sale.setText(String.format(context.getString(R.string.goods_sale_num), "" + bean.getSale_basic_num()));
        holder.tv_goods_price.setText("¥" + bean.getWholesale_price());
        // Checked on every bind, so rows redrawn after a login or logout show or hide the earnings
        // line to match.
        if (UserSession.isSellerLoggedIn())
        {
            // If the highest and lowest earnings strings are equal, one amount is shown with
            // goods_earn_max. Otherwise goods_earn_max_more_spec gets the lowest, then the
            // highest. Both strings must parse as numbers, or Double.parseDouble throws
            // NumberFormatException.
            holder.tv_goods_earn_max.setVisibility(View.VISIBLE);
            //如果最小和最大的赚的一样
            if (bean.getGoods_sum().equals(bean.getGoods_sum_lowest()))
             {
                 //显示多少钱
                 holder.tv_goods_earn_max.setText(String.format(context.getString(R.string.goods_earn_max), StringUtil.doubleToString(Double.parseDouble(bean.getGoods_sum())
                 )));
             } else {

                // Lowest fills the first slot and highest the second, so lowest 1.5 and highest 3
                // are formatted in that order by StringUtil.doubleToString.
                holder.tv_goods_earn_max.setText(String.format(context.getString(R.string.goods_earn_max_more_spec), StringUtil.doubleToString(Double.parseDouble(bean.getGoods_sum_lowest())), StringUtil.doubleToString(
                        Double.parseDouble(bean.getGoods_sum())
                )));
            }
        } else
        {
            // GONE rather than INVISIBLE, so the row keeps no empty space for the hidden line.
            holder.tv_goods_earn_max.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind and capture this bean, so a recycled row acts for
        // its new item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                GoodsInfoActivity.naviToGoodsInfo(context, bean.getGoods_id() + "", 1);
            }
        });

        // Same call and arguments as the row click, so tapping the row and tapping buy lead to the
        // same screen.
        holder.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                GoodsInfoActivity.naviToGoodsInfo(context, bean.getGoods_id() + "", 1);
            }
        });


        holder.tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, SharePreviewActivity.class);
                // Goods id and name are concatenated with an empty string, so a null name is sent
                // as the text null.
                intent.putExtra("goods_id", bean.getGoods_id() + "");
                intent.putExtra("goods_name", bean.getGoods_name() + "");
                // Login is read again at click time, so the type extra is "0" for a seller and "2"
                // otherwise, even if login changed after the row was bound.
                if (UserSession.isSellerLoggedIn())
                {
                    intent.putExtra("type", "0");
                } else
                {
                    intent.putExtra("type", "2");
                }

                context.startActivity(intent);
            }
        });

        return convertView;
    }


    /**
     * Bound by ButterKnife.bind and stored as the row tag, which the recycled-row branch of
     * getView depends on.
     */
    class Holder
    {
        @BindView(R.id.iv_goods_img)
        ImageView iv_goods_img;
        @BindView(R.id.tv_goods_earn_max)
        TextView  tv_goods_earn_max;
        @BindView(R.id.tv_goods_name)
        TextView  tv_goods_name;
        @BindView(R.id.tv_buy)
        TextView  tv_buy;
        @BindView(R.id.tv_goods_price)
        TextView  tv_goods_price;
        @BindView(R.id.tv_share)
        TextView  tv_share;
        @BindView(R.id.tv_goods_sale)
        TextView  tv_goods_sale;


        public Holder(View view)
        {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
