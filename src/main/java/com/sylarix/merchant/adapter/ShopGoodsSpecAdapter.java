/*
 * Lists the specs of one goods item with name, price, wholesale price and stock, adding 元 to
 * prices and 件 to stock. The owner sets the wholesale mode and the spec list, and then the list
 * view pulls rows. The mode decides how the wholesale column is filled. Rows are recycled through
 * a Holder kept as the view's tag.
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
import com.sylarix.merchant.bean.seller.goodsmanager.ShopSaleBean;

import java.util.List;

/**
 * 商品SKU列表
 */

public class ShopGoodsSpecAdapter extends BaseAdapter {
    private Context context;
    private List<ShopSaleBean.DataBean.SpecBean> specList;
    /**
     * Defaults to 0 until setWholesaleMode is called; getView reads it on every bind, so a change
     * shows on the next redraw.
     */
    private int wholesaleMode;

    public ShopGoodsSpecAdapter(Context context) {
        this.context = context;
    }

    public void setWholesaleMode(int wholesaleMode) {
        this.wholesaleMode = wholesaleMode;
    }

    public void setSpecList(List<ShopSaleBean.DataBean.SpecBean> specList) {
        this.specList = specList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setSpecList.
        return specList == null ? 0 : specList.size();
    }

    @Override
    public Object getItem(int position) {
        return specList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_spec, null);
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ShopSaleBean.DataBean.SpecBean spec = specList.get(position);
        holder.tv_spec_name.setText(spec.getGoods_spec() + "");
        holder.tv_price.setText(spec.getGoods_price() + "元");
        // Mode 1 shows the spec's wholesale price, so 8.5 gives "8.5元"; mode 0 shows the
        // not_available string instead.
        if (wholesaleMode == 1) {
            holder.tv_wholesale_price.setText(spec.getWholesale_price() + "元");
        } else if (wholesaleMode == 0) {
            holder.tv_wholesale_price.setText(context.getString(R.string.not_available));
        }
        // A stock of 20 gives "20件".
        holder.tv_storage.setText(spec.getGoods_storage() + "件");
        return convertView;
    }

    class Holder {
        @BindView(R.id.tv_spec_name)
        TextView tv_spec_name;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_wholesale_price)
        TextView tv_wholesale_price;
        @BindView(R.id.tv_storage)
        TextView tv_storage;

        public Holder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

}
