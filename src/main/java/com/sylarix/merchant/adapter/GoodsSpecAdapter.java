/*
 * Shows each spec of a goods item read-only in a ListView row: the spec name, the price followed
 * by 元 and the storage followed by 件. getView inflates a new row only when no recycled view is
 * passed in. Holder binds the views and tags itself on the row view, which is how the recycled
 * branch gets it back.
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
import com.sylarix.merchant.bean.seller.goodsmanager.MyGoodsBean;

import java.util.List;

public class GoodsSpecAdapter extends BaseAdapter {
    private Context context;
    private List<MyGoodsBean.DataBean.SpecBean> specs;
    private int selectedIndex;

    public GoodsSpecAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSpecs(List<MyGoodsBean.DataBean.SpecBean> specs) {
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
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_goods_spec,null);
            holder=new Holder(convertView);
        }else {
            holder= (Holder) convertView.getTag();
        }
        MyGoodsBean.DataBean.SpecBean specBean=specs.get(position);
        // Values are shown unformatted with only the suffix added; a price of 12.5 and a storage
        // of 30 become "12.5元" and "30件".
        holder.tv_spec_name.setText(specBean.getGoods_spec()+"");
        holder.tv_price.setText(specBean.getGoods_price()+"元");
        holder.tv_storage.setText(specBean.getGoods_storage()+"件");
        return convertView;
    }

    class Holder {
        @BindView(R.id.tv_spec_name)
        TextView tv_spec_name;
        @BindView(R.id.tv_price)
        TextView tv_price;
        @BindView(R.id.tv_storage)
        TextView tv_storage;
        public Holder(View view) {
            ButterKnife.bind(this, view);
            // The recycled branch of getView reads back this tag.
            view.setTag(this);
        }
    }
}
