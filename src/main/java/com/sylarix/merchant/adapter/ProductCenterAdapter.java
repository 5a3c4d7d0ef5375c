/*
 * Lists shops, with each row showing the shop name above a nested MyListView of that shop's
 * products. Every bind builds a fresh ProductListAdapter from the shop's product list and routes
 * its goods actions to the fragment's consignmentGoods, so one fragment handles actions from all
 * nested lists. setFragment must be called before the first product action, and the shops list
 * must not be null.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.seller.goodsmanager.ProductCenterBean;
import com.sylarix.merchant.controller.seller.goodsmanager.CommodityCenterFragment;
import com.sylarix.merchant.widgets.MyListView;

import java.util.List;

public class ProductCenterAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ProductCenterBean.DataBean> shops;
    /**
     * Receives every goods action raised by the nested product lists.
     */
    private CommodityCenterFragment commodityFragment;

    /**
     * Only replaces the list reference; the list redraws after notifyDataSetChanged.
     */
    public void setShops(List<ProductCenterBean.DataBean> shops) {
        this.shops = shops;
    }

    public void setFragment(CommodityCenterFragment commodityFragment) {
        this.commodityFragment = commodityFragment;
    }

    public ProductCenterAdapter(Context context, List<ProductCenterBean.DataBean> shops) {
        this.context = context;
        this.shops = shops;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return shops.size();
    }

    @Override
    public Object getItem(int i) {
        return shops.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ProductCenterViewHolder holder;
        if (view == null) {
            holder = new ProductCenterViewHolder();
            view = inflater.inflate(R.layout.item_lv_goods_manager_product_center, null);
            holder.topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
            holder.shopNameView = (TextView) view.findViewById(R.id.tv_shop_name);
            holder.productListView = (MyListView) view.findViewById(R.id.product_lv);
            view.setTag(holder);
            ButterKnife.bind(this,view);
        } else {
            holder = (ProductCenterViewHolder) view.getTag();
        }
        ProductCenterBean.DataBean shop = shops.get(i);
        holder.shopNameView.setText(shop.getShop_name());
        // A new nested adapter is created on each bind, so a recycled row never keeps the previous
        // shop's products.
        ProductListAdapter productListAdapter=new ProductListAdapter(context,shop.getList());
        productListAdapter.setOnGoodsActionListener(new ProductListAdapter.OnGoodsActionListener() {
            @Override
            public void onGoodsAction(String goodinfo,String buttonstuas) {
                // Passes both strings from ProductListAdapter's listener through unchanged.
                commodityFragment.consignmentGoods(goodinfo,buttonstuas);
            }
        });
        holder.productListView.setAdapter(productListAdapter);
        return view;
    }

    static class ProductCenterViewHolder {
        RelativeLayout topLayout;
        TextView shopNameView;
        MyListView productListView;
    }

}
