/*
 * ListView adapter that lists the goods of a seller-side micro-shop order, one row per entry of
 * the list given to the constructor. Each row shows the goods image, name, spec, quantity and
 * price. Row views are recycled through a holder stored in the view's tag, and every field is
 * rewritten on each call so reused rows show the current item.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.order.seller.MicroShopOrderListBean;
import com.sylarix.merchant.utils.LoadImage;

import java.util.List;

public class MicroShopOrderInfoListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MicroShopOrderListBean.DataBean.OrderListBean> orderList;

    /**
     * Keeps the list reference; a null list is allowed and counts as empty.
     */
    public MicroShopOrderInfoListAdapter(Context context, List<MicroShopOrderListBean.DataBean.OrderListBean> orderList) {
        this.context = context;
        this.orderList = orderList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderInfoListAdapterHolder holder;
        // New rows get a holder that tags the view; recycled rows read it back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_order_info_lv, null);
            holder = new OrderInfoListAdapterHolder(convertView);
        } else {
            holder = (OrderInfoListAdapterHolder) convertView.getTag();
        }
        // position must be within orderList; getCount keeps it there while the list is unchanged.
        MicroShopOrderListBean.DataBean.OrderListBean item = orderList.get(position);
        LoadImage.load(holder.goodsIcon, item.getGoods_img());
        holder.goodsTitle.setText(item.getGoods_name());
        holder.goodsSpec.setText(item.getGoods_spec());
        // The quantity is prefixed with "X", so a product_num of 3 shows "X3".
        holder.goodsNum.setText("X" + item.getProduct_num());
        // Html.fromHtml renders the currency sign in small text before the amount, e.g. a price of
        // 25.00 shows as "￥25.00" with a smaller sign.
        holder.goodsPrice.setText(Html.fromHtml("<small>￥</small>" + item.getProduct_price()));
        return convertView;
    }

    class OrderInfoListAdapterHolder {

        @BindView(R.id.item_order_goods_icon)
        ImageView goodsIcon;

        @BindView(R.id.item_order_goods_name_tv)
        TextView goodsTitle;

        @BindView(R.id.item_order_goods_spec)
        TextView goodsSpec;

        @BindView(R.id.item_order_goods_price_tv)
        TextView goodsPrice;

        @BindView(R.id.item_order_goods_num_tv)
        TextView goodsNum;

        public OrderInfoListAdapterHolder(View view) {
            ButterKnife.bind(this, view);
            // The tag is what getView's else branch reads back on recycling.
            view.setTag(this);
        }
    }
}
