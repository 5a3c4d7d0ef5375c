/*
 * Supplies the per-spec rows of the nested list inside a help-sale row: spec name, price in yuan,
 * an optional wholesale price and a stock count. The parent adapter calls setSpecs and setMode
 * before attaching it. getView reuses recycled rows through the Holder stored as the view's tag.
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
import com.sylarix.merchant.bean.seller.goodsmanager.HelpSaleBean;

import java.util.List;

public class HelpSaleSpecAdapter extends BaseAdapter {

    private Context context;
    private List<HelpSaleBean.DataBean.SpecBean> specs;
    /**
     * 1 shows the wholesale price column and 0 hides it. Any other value leaves that view as the
     * recycled row had it. The field defaults to 0 until setMode is called.
     */
    private int mode;

    public HelpSaleSpecAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSpecs(List<HelpSaleBean.DataBean.SpecBean> specs) {
        this.specs = specs;
    }

    @Override
    public int getCount() {
        return specs == null ? 0 : specs.size();
    }

    @Override
    public Object getItem(int position) {
        return specs.get(position);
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
            // Recycled rows carry their Holder as a tag, set in the Holder constructor, so no view
            // lookup is repeated.
            holder = (Holder) convertView.getTag();
        }

        HelpSaleBean.DataBean.SpecBean bean = specs.get(position);

        holder.tv_spec_name.setText(bean.getGoods_spec() + "");
        // Prices and stock are shown as raw strings with a unit suffix appended, with no number
        // formatting.
        holder.tv_price.setText(bean.getGoods_price() + "元");
        if (mode == 1) {
            holder.tv_wholesale_price.setVisibility(View.VISIBLE);
            holder.tv_wholesale_price.setText(bean.getWholesale_price() + "元");
        } else if (mode == 0) {
            holder.tv_wholesale_price.setVisibility(View.GONE);
        }
        holder.tv_storage.setText(bean.getGoods_storage() + "件");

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
            // Storing the holder on the view is what lets getView reuse it for convertView.
            view.setTag(this);
        }
    }
}
