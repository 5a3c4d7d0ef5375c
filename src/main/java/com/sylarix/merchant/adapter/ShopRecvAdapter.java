/*
 * Shows shop goods in a RecyclerView. onCreateViewHolder inflates an item and binds its views
 * through Holder, and onBindViewHolder fills the image, name and lowest price from the item at
 * that position. Tapping an item passes its lowest-priced goods id to the hosting
 * ShopIndexDetailActivity, so the context given to the constructor must be that activity.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.shop.ShopListBean;
import com.sylarix.merchant.controller.shop.ShopIndexDetailActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.MoneyText;

import java.util.List;

public class ShopRecvAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ShopListBean.DataBean> dataList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindHolder(final Holder holder, int position) {
        final ShopListBean.DataBean item = dataList.get(position);
        LoadImage.load(holder.goodsImg, item.getGoods_img());
        holder.goodsName.setText(item.getGoods_name());
        holder.goodsPrice.setMoney(item.getLowest_price());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items without a lowest goods id ignore taps.
                if (StringUtil.isEmpty(item.getLowest_goodsid())) {
                    return;
                }
                // Throws ClassCastException if the adapter was built with any other context.
                ShopIndexDetailActivity activity = (ShopIndexDetailActivity) context;
                activity.goGoodsInfoActivity(item.getLowest_goodsid());
            }
        });
    }

    public ShopRecvAdapter(Context context, List<ShopListBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item's root layout parameters are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_index_recv, null);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return dataList == null ? 0 : dataList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_shop_recv_img)
        ImageView goodsImg;
        @BindView(R.id.item_shop_goods_name)
        TextView goodsName;
        @BindView(R.id.item_shop_goods_price)
        MoneyText goodsPrice;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
