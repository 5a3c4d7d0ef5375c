/*
 * Shows goods in an AdapterView, one item_source_goods row per record, with image, sale count,
 * name, price and highest profit. getView recycles rows through the ViewHolder kept in each view's
 * tag and attaches two click listeners on every bind. A tap on the row opens the goods detail
 * screen. The share icon starts SharePreviewActivity with the goods id, the name and a type chosen
 * by whether a seller is logged in.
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
import com.sylarix.merchant.bean.seller.goodsmanager.SourceGoodsBean;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.share.SharePreviewActivity;
import com.sylarix.merchant.utils.LoadImage;

import java.util.List;

public class SourceGoodsAdapter extends BaseAdapter {

    private Context context;
    private List<SourceGoodsBean.DataBean> goodsList;

    private LayoutInflater inflater;

    public SourceGoodsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list must be set and non-null before the adapter is shown, since getCount and getView
     * read it directly.
     */
    public void setGoodsList(List<SourceGoodsBean.DataBean> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself, whereas getItemId returns just the position.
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
            convertView = inflater.inflate(R.layout.item_source_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SourceGoodsBean.DataBean goods = goodsList.get(position);
        LoadImage.load(holder.iv_goods_img, goods.getGoods_img(), R.mipmap.ic_placeholder_square);
        // Labels are built by concatenation, so a null value prints as null; the price gets a
        // currency sign prefix.
        holder.tv_goods_sale_num.setText("销量" + goods.getGoods_sale() + "件");
        holder.tv_goods_name.setText("" + goods.getGoods_name());
        holder.tv_goods_price.setText("¥" + goods.getGoods_price());
        holder.tv_goods_earn_max.setText("最高可赚：" + goods.getHighest_profit() + "元");

        // Listeners are replaced on every bind, so a recycled row acts on the goods it now shows,
        // held in the final local above.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-string prefix turns the id into a string before the detail screen is
                // opened with the value 1.
                GoodsInfoActivity.naviToGoodsInfo(context, "" + goods.getGoods_id(), 1);
            }
        });

        holder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到分享预览页
                Intent intent = new Intent(context, SharePreviewActivity.class);
                // All three extras, type included, are put as strings, so the receiving screen has
                // to read them back as strings.
                intent.putExtra("goods_id", "" + goods.getGoods_id());
                intent.putExtra("goods_name", "" + goods.getGoods_name());
                if (UserSession.isSellerLoggedIn()){//商家分享
                    intent.putExtra("type", "0");
                }else {
                    intent.putExtra("type", "2");
                }

                context.startActivity(intent);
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
        @BindView(R.id.tv_goods_earn_max)
        TextView tv_goods_earn_max;
        @BindView(R.id.iv_share)
        ImageView iv_share;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
