/*
 * Shows the goods lines of an order (icon, name, spec, quantity and price) for four screens that
 * each supply a different bean type. The list is held as raw items, and the viewType set through
 * setViewType decides which bean class getView casts each item to. The viewType must therefore
 * match the list's element type, or the cast throws. setData refreshes the list itself, but
 * setViewType does not, so the type should be set before data is given.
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
import com.sylarix.merchant.bean.order.buyer.BuyerOrderDetailBean;
import com.sylarix.merchant.bean.order.buyer.BuyerOrderListBean;
import com.sylarix.merchant.bean.order.seller.SellerOrderDetailBean;
import com.sylarix.merchant.bean.order.seller.SellerOrderListBean;
import com.sylarix.merchant.utils.LoadImage;

import java.util.List;

public class OrderInfoListAdapter<T> extends BaseAdapter {

    private List<T> items;
    private Context context;
    /**
     * Chooses the cast in getView. With 0 or any value outside 1 to 4, rows are inflated but left
     * unfilled.
     */
    private int viewType = 0;//0:无数据，1:买家我的订单，2:买家我的订单详情页，3:卖家我的订单，4:卖家我的订单详情页

    public OrderInfoListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sets no refresh of its own, so a change only shows on the next bind.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Calls notifyDataSetChanged right away, so the list redraws with the current viewType.
     */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        OrderInfoListAdapterHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_order_info_lv, null);
            holder = new OrderInfoListAdapterHolder(convertView);
        } else {
            holder = (OrderInfoListAdapterHolder) convertView.getTag();
        }

        // Each case casts the raw item to the bean class for its screen. The four cases fill the
        // same five views from getters with the same names.
        switch (viewType) {
            case 1: {
                BuyerOrderListBean.DataBean.ListBean.OrderDetailListBean bean = (BuyerOrderListBean.DataBean.ListBean.OrderDetailListBean) items.get(position);
                LoadImage.load(holder.goodsIcon, bean.getGoods_img());
                holder.goodsTitle.setText(bean.getGoods_name());
                holder.goodsSpec.setText(bean.getGoods_spec());
                holder.goodsNum.setText("X" + bean.getProduct_num());
                // The currency sign is wrapped in a small tag so it renders smaller than the
                // number. A price of 12.50 gives "<small>￥</small>12.50".
                holder.goodsPrice.setText(Html.fromHtml("<small>" + "￥" + "</small>" + bean.getProduct_price()));
                break;
            }
            case 2: {
                BuyerOrderDetailBean.DataBean.OrderListBean bean = (BuyerOrderDetailBean.DataBean.OrderListBean) items.get(position);
                LoadImage.load(holder.goodsIcon, bean.getGoods_img());
                holder.goodsTitle.setText(bean.getGoods_name());
                holder.goodsSpec.setText(bean.getGoods_spec());
                holder.goodsNum.setText("X" + bean.getProduct_num());
                holder.goodsPrice.setText(Html.fromHtml("<small>" + "￥" + "</small>" + bean.getProduct_price()));
                break;
            }
            case 3: {
                SellerOrderListBean.DataBean.ListBean.OrderDetailListBean bean = (SellerOrderListBean.DataBean.ListBean.OrderDetailListBean) items.get(position);
                LoadImage.load(holder.goodsIcon, bean.getGoods_img());
                holder.goodsTitle.setText(bean.getGoods_name());
                holder.goodsSpec.setText(bean.getGoods_spec());
                holder.goodsNum.setText("X" + bean.getProduct_num());
                holder.goodsPrice.setText(Html.fromHtml("<small>" + "￥" + "</small>" + bean.getProduct_price()));
                break;
            }
            case 4: {
                SellerOrderDetailBean.DataBean.OrderListBean bean = (SellerOrderDetailBean.DataBean.OrderListBean) items.get(position);
                LoadImage.load(holder.goodsIcon, bean.getGoods_img());
                holder.goodsTitle.setText(bean.getGoods_name());
                holder.goodsSpec.setText(bean.getGoods_spec());
                holder.goodsNum.setText("X" + bean.getProduct_num());
                // Only the seller detail screen sets a price colour. The other cases keep the
                // colour from the layout.
                holder.goodsPrice.setTextColor(context.getResources().getColor(R.color.color_333));
                holder.goodsPrice.setText(Html.fromHtml("<small>" + "￥" + "</small>" + bean.getProduct_price()));
                break;
            }
            // Unknown view types leave the row's views as inflated or as last filled.
            default: {
                break;
            }
        }
        return convertView;
    }

    /**
     * Holds one row's views, bound by ButterKnife in the constructor. The holder is also stored as
     * the view's tag for reuse.
     */
    class OrderInfoListAdapterHolder {

        @BindView(R.id.item_order_goods_name_tv)
        TextView goodsTitle;//商品名称
        @BindView(R.id.item_order_goods_spec)
        TextView goodsSpec;// 商品的规格
        @BindView(R.id.item_order_goods_price_tv)
        TextView goodsPrice;//商品价格
        @BindView(R.id.item_order_goods_icon)
        ImageView goodsIcon;//商品图标
        @BindView(R.id.item_order_goods_num_tv)
        TextView goodsNum;//商品数量

        private View itemView;

        public OrderInfoListAdapterHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }
}
