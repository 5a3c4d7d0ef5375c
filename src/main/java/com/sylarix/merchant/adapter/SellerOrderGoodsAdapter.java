/*
 * Supplies ListView rows for the goods inside a seller's order: image, name, spec, unit price,
 * estimated commission and quantity. The owner builds it with a Context and hands in a list
 * through setOrderList, and the list view then pulls the count, items and rows through the
 * BaseAdapter methods. Rows are recycled through a Holder kept as the view's tag, so getView
 * inflates and binds only when no old row is passed in.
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
import com.sylarix.merchant.bean.order.buyer.SellerMicroOrderBean;
import com.sylarix.merchant.utils.LoadImage;

import java.util.List;

/**
 * 卖家订单商品列表
 */

public class SellerOrderGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<SellerMicroOrderBean.DataBean.OrderListBean> orderList;

    public SellerOrderGoodsAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied, and no notifyDataSetChanged is called here, so
     * the caller must trigger the refresh itself.
     */
    public void setOrderList(List<SellerMicroOrderBean.DataBean.OrderListBean> orderList) {
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setOrderList is
        // called.
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes the list is set; the list view only asks for positions
        // below getCount.
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_seller_order_goods, null);
            holder = new Holder(convertView);
        } else {
            // The Holder constructor stored itself as the tag, so a recycled row hands back its
            // already bound views.
            holder = (Holder) convertView.getTag();
        }

        SellerMicroOrderBean.DataBean.OrderListBean orderGoods = orderList.get(position);
        LoadImage.load(holder.item_goods_img, orderGoods.getOrder_goods_img(), R.mipmap.icon_login);

        // Appending "" turns a null name or spec into the text "null" rather than passing null to
        // setText.
        holder.item_order_goods_name.setText(orderGoods.getOrder_goods_name() + "");
        holder.item_order_goods_spec.setText(orderGoods.getOrder_goods_spec() + "");
        // Values are shown as they are after the currency sign; for example, price 12.5 and profit
        // 3 give "¥12.5" and "预估佣金 ¥3".
        holder.item_order_goods_price.setText("¥" + orderGoods.getProduct_price());
        holder.item_order_goods_brokerage.setText("预估佣金 ¥" + orderGoods.getProfit());
        // A quantity of 2 becomes "x2".
        holder.item_order_goods_num.setText("x" + orderGoods.getProduct_num());

        return convertView;
    }

    /**
     * Its fields are filled once by ButterKnife.bind and then reused for every item the row is
     * recycled into.
     */
    class Holder {
        @BindView(R.id.item_goods_img)
        ImageView item_goods_img;
        @BindView(R.id.item_order_goods_name)
        TextView item_order_goods_name;
        @BindView(R.id.item_order_goods_spec)
        TextView item_order_goods_spec;
        @BindView(R.id.item_order_goods_price)
        TextView item_order_goods_price;
        @BindView(R.id.item_order_goods_brokerage)
        TextView item_order_goods_brokerage;
        @BindView(R.id.item_order_goods_num)
        TextView item_order_goods_num;

        public Holder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
