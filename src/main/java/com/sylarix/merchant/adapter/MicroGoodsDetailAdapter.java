/*
 * ListView adapter for goods rows of a buyer-side micro order. The row count comes from the goods
 * list, but getView fills every row with the same fixed image, name, spec, price, commission and
 * quantity text and does not read the list items. Rows are recycled through a Holder kept in each
 * view's tag.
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

public class MicroGoodsDetailAdapter extends BaseAdapter {

    private Context context;
    private List<SellerMicroOrderBean.DataBean.OrderListBean> goods;

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the list element directly; position must be in range.
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means there is no recycled row, so a view is inflated and a Holder
        // created, which tags it; otherwise the Holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_micro_detail_goods, null);
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        LoadImage.load(holder.item_goods_img, "", R.mipmap.icon_login);
        holder.item_order_goods_name.setText("商品名字");
        holder.item_order_goods_spec.setText("商品规格");
        holder.item_order_goods_price.setText("\u00a511.11");
        holder.item_order_goods_brokerage.setText("预估佣金 \u00a50.52");
        holder.item_order_goods_num.setText("x1");
        return convertView;
    }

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
            // Storing the holder as the tag is what lets getView's else branch recover it; without
            // it that cast would yield null.
            view.setTag(this);
        }
    }
}
