/*
 * Binds a seller's orders to item_seller_order rows. Each DataBean is one order group. Its first
 * entry in order_list supplies the buyer and date, and the whole order_list goes to a nested
 * SellerOrderGoodsAdapter in the row's list. The group also carries total profit, total item count
 * and settlement state. setOrderList stores the reference only, so the caller must trigger the
 * refresh.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.order.buyer.SellerMicroOrderBean;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.widgets.MyListView;

import java.util.List;

/**
 * 卖家微店 订单管理 适配器
 */
public class SellerOrderAdapter extends BaseAdapter {
    private Context context;
    private List<SellerMicroOrderBean.DataBean> orderList;

    public SellerOrderAdapter(Context context) {
        this.context = context;
    }

    public void setOrderList(List<SellerMicroOrderBean.DataBean> orderList) {
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public Object getItem(int i) {
        return orderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            // A fresh row gets a new Holder, which stores itself as the tag that recycled rows
            // read back.
            view = LayoutInflater.from(context).inflate(R.layout.item_seller_order, null);
            holder = new Holder(view);
        } else {
            holder = (Holder) view.getTag();
        }

        SellerMicroOrderBean.DataBean data = orderList.get(i);

        // Buyer and date come from the first order in the group, so order_list must not be empty.
        holder.item_buyer_name.setText("买家：" + data.getOrder_list().get(0).getNickname());
        // create_at is formatted with the pattern yyyy-MM-dd, so only the day is shown.
        String time = DateUtil.formatDateLong(data.getOrder_list().get(0).getCreate_at(), "yyyy-MM-dd");
        holder.item_buy_time.setText(time + "");

        // A new nested adapter is created each time a row is bound, so a recycled row never keeps
        // the previous group's goods.
        SellerOrderGoodsAdapter adapter = new SellerOrderGoodsAdapter(context);
        adapter.setOrderList(data.getOrder_list());
        adapter.notifyDataSetChanged();
        holder.item_list.setAdapter(adapter);

        // The total is wrapped in a font tag and parsed by Html.fromHtml, so only the amount is
        // red. For example, a total_profit of 12.50 shows as 总佣金: ¥12.50 with ¥12.50 colored.
        String zj = "<font color=\"#F71515\">" + "¥" + data.getTotal_profit() + "</font>";
        String txtZj = "总佣金: " + zj;
        holder.item_order_goods_brokerage_total.setText(Html.fromHtml(txtZj));
        // Only order_state "1" counts as settled and is shown in green. Any other value shows the
        // unsettled text in grey.
        if (data.getOrder_state().equals("1")) {
            holder.item_order_goods_type.setText(context.getString(R.string.balance_already));
            holder.item_order_goods_type.setTextColor(context.getResources().getColor(R.color.color_1f971c));
        } else {
            holder.item_order_goods_type.setText(context.getString(R.string.no_balance));
            holder.item_order_goods_type.setTextColor(context.getResources().getColor(R.color.color_66666));
        }

        holder.item_order_goods_num_total.setText("共" + data.getTotal_num() + "件商品");
        return view;
    }

    class Holder {
        @BindView(R.id.item_buyer_name)
        TextView item_buyer_name;
        @BindView(R.id.item_buy_time)
        TextView item_buy_time;
        @BindView(R.id.item_list)
        MyListView item_list;
        @BindView(R.id.item_order_goods_brokerage_total)
        TextView item_order_goods_brokerage_total;
        @BindView(R.id.item_order_goods_type)
        TextView item_order_goods_type;
        @BindView(R.id.item_order_goods_num_total)
        TextView item_order_goods_num_total;

        /**
         * Unlike the goods adapter's holder, this one keeps no root view, because these rows set
         * no click listeners.
         */
        public Holder(View rootView) {
            ButterKnife.bind(this, rootView);
            rootView.setTag(this);
        }
    }
}
