/*
 * Lists product-center goods with image, name, price and lowest profit. Each row has two click
 * targets. The action view reports the goods id with action "2" to the registered
 * OnGoodsActionListener, and a tap elsewhere on the row opens the goods detail screen. The
 * listener must be set before the action view is tapped.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.seller.goodsmanager.ProductCenterBean;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.widgets.MoneyText;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ProductCenterBean.DataBean.ListBean> products;
    private OnGoodsActionListener listener;

    /**
     * The list is kept by reference, and getCount has no null check, so a non-null list is
     * required.
     */
    public ProductListAdapter(Context context, List<ProductCenterBean.DataBean.ListBean> products) {
        this.context = context;
        this.products = products;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ProductViewHolder holder = null;
        if (view == null) {
            holder = new ProductViewHolder();
            view = inflater.inflate(R.layout.item_lv_goods_manager_product_center_item, null);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.image = (ImageView) view.findViewById(R.id.item_order_goods_icon);
            holder.price = (MoneyText) view.findViewById(R.id.tv_money);
            holder.profit = (TextView) view.findViewById(R.id.tv_earn);
            holder.actionView = (TextView) view.findViewById(R.id.tv_consignment);
            view.setTag(holder);
            ButterKnife.bind(this, view);
        } else {
            holder = (ProductViewHolder) view.getTag();
        }
        final ProductCenterBean.DataBean.ListBean product = products.get(position);
        LoadImage.load(holder.image, product.getGoods_img(), R.mipmap.ic_placeholder_square);
        holder.title.setText(product.getGoods_name());
        holder.price.setMoney(product.getGoods_price());
        String lowest_profit = product.getLowest_profit();
        // The profit line is set only when positive and cleared otherwise.
        if (Float.valueOf(lowest_profit) * 100 > 0) {
            // Worked values: "0.5" gives 50 > 0 and shows 可赚：￥0.5, while "0" or "-2" leaves the
            // line blank. lowest_profit must parse as a number, since Float.valueOf throws
            // NumberFormatException otherwise and NullPointerException on null.
            holder.profit.setText("可赚：￥" + lowest_profit);
        } else {
            holder.profit.setText("");
        }
        final String goods_id = product.getGoods_id();
        // Listeners are set on every bind so that a recycled row acts for its current product, not
        // the one it first showed.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onGoodsAction(product.getGoods_id(), "2");
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the goods id captured for this row together with the fixed arguments 3
                // and true.
                GoodsInfoActivity.naviToGoodsInfo(context, goods_id, 3, true);
            }
        });
        return view;
    }

    public void setOnGoodsActionListener(OnGoodsActionListener listener) {
        this.listener = listener;
    }

    static class ProductViewHolder {
        ImageView image;
        TextView title, profit, actionView;
        MoneyText price;
    }

    public interface OnGoodsActionListener {
        /**
         * action is a string code; this adapter only ever sends "2".
         */
        void onGoodsAction(String goodsId, String action);
    }
}
