/*
 * Feeds a list of seller micro-shop orders into rows that show a status, totals, a nested list of
 * order lines and action buttons. getView recycles rows through a ViewHolder stored as the view
 * tag, then fills it from the order at that position. updateStatus picks the status text and,
 * through setButtonsVisible, which buttons show. The first entry of each order's order_list
 * supplies the state, self-order flag and shop order number used by the click handlers. Tapping a
 * line or the logistics button starts an activity, while the pay button calls back into the
 * fragment given by setFragment.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.order.seller.MicroShopOrderListBean;
import com.sylarix.merchant.controller.order.LogisticsDetailActivity;
import com.sylarix.merchant.controller.order.MyMicroOrderFragment;
import com.sylarix.merchant.controller.order.SellerOrderDetailActivity;
import com.sylarix.merchant.widgets.MyListView;

import java.util.List;

public class MyMicroOrderAdapter extends BaseAdapter {

    /**
     * Backing list; it may be null, in which case getCount reports zero rows.
     */
    private List<MicroShopOrderListBean.DataBean> orders;
    private LayoutInflater inflater;
    private Context context;
    private MyMicroOrderFragment fragment;

    public MyMicroOrderAdapter(Context context, List<MicroShopOrderListBean.DataBean> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Must be set before any pay button is tapped, since that handler calls immediatePayment on
     * this fragment.
     */
    public void setFragment(MyMicroOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Swaps the list only; the ListView shows the new rows after the caller calls
     * notifyDataSetChanged.
     */
    public void setOrders(List<MicroShopOrderListBean.DataBean> orders) {
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so an order's id shifts when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A null convertView means there is no recycled row, so a new one is inflated and its
        // views cached in a holder. Otherwise the holder stored as the tag is reused, and every
        // view is refilled below.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.micro_shop_order_list, null);

            holder.statusTv = (TextView) convertView
                    .findViewById(R.id.item_order_status_tv);
            holder.orderInfoList = (MyListView) convertView
                    .findViewById(R.id.item_order_info_lv);
            holder.goodsNumTv = (TextView) convertView
                    .findViewById(R.id.item_order_goods_num);
            holder.priceSumTv = (TextView) convertView
                    .findViewById(R.id.item_order_goods_price_sum);
            holder.carriageTv = (TextView) convertView
                    .findViewById(R.id.item_order_goods_carriage);

            holder.checkLogisticsBtn = (TextView) convertView.findViewById(R.id.bt_check_logistics);

            holder.payBtn = (TextView) convertView.findViewById(R.id.bt_pay);

            holder.btnLayout = (LinearLayout) convertView.findViewById(R.id.btn_layout);



            // The tag carries the holder so that a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
            ButterKnife.bind(this, convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MicroShopOrderListBean.DataBean bean = orders.get(position);

        // Status and self-order flag come from the first sub-order, so order_list must hold at
        // least one entry.
        updateStatus(holder, bean.getOrder_list().get(0).getOrder_state(), bean.getOrder_list().get(0).getSelf_order());


        holder.goodsNumTv.setText(bean.getTotal_num());
        holder.priceSumTv.setText(Html.fromHtml("合计：<small>￥</small>" + bean.getTotal_amount()));
        holder.carriageTv.setText(Html.fromHtml("(含运费<small>￥</small>" + bean.getTotal_fee() + ")"));


        // A fresh nested adapter is built on each call so that a recycled row shows this order's
        // lines, not the previous order's.
        MicroShopOrderInfoListAdapter microShopOrderInfoListAdapter = new MicroShopOrderInfoListAdapter(context, bean.getOrder_list());
        holder.orderInfoList.setAdapter(microShopOrderInfoListAdapter);

        // Captured as final for the three handlers below, which are set again on each call and
        // replace those left from the row's previous order.
        final String orderShopSn = bean.getOrder_list().get(0).getOrder_shop_sn();
        // A tap on any line opens the detail for the whole shop order, whichever line was clicked.
        holder.orderInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SellerOrderDetailActivity.class);
                intent.putExtra("order_shop_sn", orderShopSn);
                intent.putExtra("type","1");
                context.startActivity(intent);
            }
        });

        holder.checkLogisticsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LogisticsDetailActivity.class);
                intent.putExtra("order_shop_sn", orderShopSn);
                intent.putExtra("is_seller", true);
                context.startActivity(intent);
            }
        });

        holder.payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.immediatePayment(orderShopSn);
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views; the two annotated fields are the ones the generated binding
     * class assigns and clears.
     */
    static class ViewHolder {
        TextView statusTv;
        MyListView orderInfoList;
        TextView goodsNumTv;
        TextView priceSumTv;
        TextView carriageTv;
        @BindView(R.id.bt_check_logistics)
        TextView checkLogisticsBtn;
        TextView payBtn;
        @BindView(R.id.btn_layout)
        LinearLayout btnLayout;

    }


    /**
     * Shows the status text for the given order state and the matching buttons.
     */
    private void updateStatus(ViewHolder holder, String status,String selfOrder) {
        // A switch on a String dereferences it, so a null status throws NullPointerException. An
        // unlisted status falls to default and leaves the text and buttons as the recycled row had
        // them.
        switch (status) {
            case "0":
                holder.statusTv.setText(context.getString(R.string.wait_to_pay));
                // Only state "0" reads selfOrder. For example, selfOrder "1" shows pay and hides
                // logistics, and any other value hides both.
                if(selfOrder.equals("1")){
                    setButtonsVisible(holder,false,true);
                }else {
                    setButtonsVisible(holder,false,false);
                }
                break;
            case "1":
                holder.statusTv.setText(context.getString(R.string.order_out_of_date));
                setButtonsVisible(holder,false,false);
                break;
            case "2":
                holder.statusTv.setText(context.getString(R.string.already_cancelled));
                setButtonsVisible(holder,false,false);
                break;
            case "3":
                holder.statusTv.setText(context.getString(R.string.already_cancelled));
                setButtonsVisible(holder,false,false);
                break;
            case "4":
                holder.statusTv.setText(context.getString(R.string.wait_to_send_goods));
                setButtonsVisible(holder,false,false);
                break;
            case "5":
                holder.statusTv.setText(context.getString(R.string.wait_to_receive_goods));
                // States 5 and 6 restyle the logistics button before showing it, and every other
                // listed state hides it.
                holder.checkLogisticsBtn.setTextColor(context.getResources().getColor(R.color.text_white_FFFFFF));
                holder.checkLogisticsBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                setButtonsVisible(holder,true,false);
                break;
            case "6":
                holder.statusTv.setText(context.getString(R.string.already_completed));
                holder.checkLogisticsBtn.setTextColor(context.getResources().getColor(R.color.text_white_FFFFFF));
                holder.checkLogisticsBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                setButtonsVisible(holder,true,false);
                break;
            default:
                break;
        }
    }

    /**
     * Each flag maps to VISIBLE or GONE, and GONE also drops the hidden button's space from the
     * row layout.
     */
    private void setButtonsVisible(ViewHolder holder, boolean isCheckLogisticsVisible, boolean isPayVisible ) {
        if (isCheckLogisticsVisible) {
            holder.checkLogisticsBtn.setVisibility(View.VISIBLE);
        } else {
            holder.checkLogisticsBtn.setVisibility(View.GONE);
        }
        if (isPayVisible) {
            holder.payBtn.setVisibility(View.VISIBLE);
        } else {
            holder.payBtn.setVisibility(View.GONE);
        }
    }

}
