/*
 * Lists goods for batch spec setup. Each row shows a product name and a nested list whose adapter
 * is a fresh SpecAdapter built from that product's specs. The caller supplies goods with
 * setGoodsList and an editable flag with setEditable. getView reads both every time a row is
 * drawn, reusing recycled row views through the holder stored in the view tag.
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
import com.sylarix.merchant.bean.seller.helpsale.GoodsSpecBean;
import com.sylarix.merchant.widgets.MyListView;

import java.util.List;

public class BatchSpecAdapter extends BaseAdapter{
    private Context context;
    private List<GoodsSpecBean.DataBean.GoodsCommonBean> goodsList;
    /**
     * Passed to the row's SpecAdapter on each getView, so a change appears on rows only as they
     * are redrawn.
     */
    private boolean editable;
    public BatchSpecAdapter(Context context) {
        this.context = context;
    }

    public void setGoodsList(List<GoodsSpecBean.DataBean.GoodsCommonBean> goodsList) {
        this.goodsList = goodsList;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }


    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view;
        if (convertView == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_batch_spec_set,null);
            // The Holder constructor stores itself as the view's tag, which is what the recycled
            // branch below reads back.
            holder = new Holder(view);
        }else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        //商品名称
        holder.tv_goods_name.setText(goodsList.get(position).getGoods_name());
        //规格设置
        SpecAdapter specAdapter = new SpecAdapter(context);
        specAdapter.setSpecs(goodsList.get(position).getSpec());
        specAdapter.setEditable(editable);
        specAdapter.notifyDataSetChanged();
        holder.lv_spec_list.setAdapter(specAdapter);
        return view;
    }

    class Holder{
        @BindView(R.id.tv_goods_name)
        TextView tv_goods_name;
        @BindView(R.id.lv_spec_list)
        MyListView lv_spec_list;
        View itemView;
        public Holder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this,itemView);
            itemView.setTag(this);
        }
    }
}
