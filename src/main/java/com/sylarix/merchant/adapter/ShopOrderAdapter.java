/*
 * Backs a list of a seller's shop orders. Each row shows the order's source, buyer, remark, order
 * number, totals, delivery fee, detail lines, and a status with the action buttons that status
 * allows. getView reuses rows through the holder stored in the view tag and fills the row from the
 * order at that position. It then calls updateStatus, which picks the status text and button
 * styling and passes a visibility pattern to updateButtons. Delete, cancel and ship clicks go to
 * the ShopOrderFragment given by setFragment; logistics, price-change and detail clicks start
 * activities with the order number; the buyer icon reports the row position to the ChatListener.
 */
package com.sylarix.merchant.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.bean.order.seller.SellerOrderListBean;
import com.sylarix.merchant.controller.order.ChangeOrderPriceActivity;
import com.sylarix.merchant.controller.order.LogisticsDetailActivity;
import com.sylarix.merchant.controller.order.SellerOrderDetailActivity;
import com.sylarix.merchant.controller.order.ShopOrderFragment;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MyListView;

import java.util.List;

public class ShopOrderAdapter extends BaseAdapter {

    public ShopOrderAdapter(Activity activity) {
        this.activity = activity;
    }

    //是否可以操作
    private boolean actionsEnabled = true;

    /**
     * Set for each row in getView from the delivery type of the order's first detail line, and
     * read by updateButtons. It is shared adapter state, so it must be assigned before
     * updateStatus runs for the same row.
     */
    private boolean deliveryTypeFlag = false;

    /**
     * Keeps the given list reference and redraws. Passing null makes getCount return 0.
     */
    public void setOrderList(List<SellerOrderListBean.DataBean.ListBean> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    public void setFragment(ShopOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Null-safe, so the adapter can be attached before any data arrives.
        return orderList == null ? 0 : orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id refers to a different order once setOrderList changes
        // the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final OrderCommonAdapterHolder holder;
        // A new row is inflated only when none can be recycled. The holder constructor binds the
        // views and stores itself as the tag that the else branch reads back.
        if (convertView == null) {

            // Inflated with no parent, so the layout parameters on the row's root element are not
            // resolved against the list.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_lv_seller_micro_order_info, null);
            holder = new OrderCommonAdapterHolder(convertView);
        } else {

            holder = (OrderCommonAdapterHolder) convertView.getTag();
        }

        SellerOrderListBean.DataBean.ListBean bean = orderList.get(position);

        /*
        来源
         */
        String distributor_name = bean.getDistributor_name();
        // A recycled row may still carry the previous order's visibility, so both branches set it.
        if (!StringUtil.isEmpty(distributor_name)) {

            holder.orderSourceLl.setVisibility(View.VISIBLE);
            holder.orderSourceTv.setText(distributor_name);
        } else {

            holder.orderSourceLl.setVisibility(View.GONE);
        }

        /*
        昵称
         */
        holder.buyerIdTv.setText(bean.getNickname());

        /*
            买家备注
         */
        if (StringUtil.isEmpty(bean.getRemark())) {

            // An empty remark shows a placeholder instead of a blank field.
            holder.buyerRemarkTv.setText("无");
        } else {

            holder.buyerRemarkTv.setText(bean.getRemark());
        }

        holder.orderShopSnTv.setText(bean.getOrder_shop_sn());
        holder.orderGoodsNumTv.setText(bean.getTotal_product_num());
        // Html.fromHtml renders the currency sign smaller than the amount. The amount is appended
        // as received; for example, 12.50 shows the total label, a small ￥, then 12.50.
        holder.orderGoodsPriceSumTv.setText(Html.fromHtml("合计：<small>￥</small>" + bean.getCalculate_total_amount()));

        // States "2" and "3" are the cancelled states in updateStatus, and only they show the
        // buyer's cancel reason.
        if (TextUtils.equals("2", bean.getState_str()) || TextUtils.equals("3", bean.getState_str())) {
            holder.cancelReasonLayout.setVisibility(View.VISIBLE);
            holder.cancelReasonTv.setText(bean.getCancel_reason());
        } else {
            holder.cancelReasonLayout.setVisibility(View.GONE);
        }

        // A missing fee is shown as 0.00, so the carriage label always carries a number.
        String delivery_total_fee = StringUtil.isEmpty(bean.getDelivery_total_fee()) ? "0.00" : bean.getDelivery_total_fee();
        holder.orderGoodsCarriage.setText(Html.fromHtml("(含运费<small>￥</small>" + delivery_total_fee + ")"));

        // The divider and a fresh OrderInfoListAdapter are set on every bind, which replaces
        // whatever detail lines the recycled row displayed.
        holder.myListView.setDivider(activity.getResources().getDrawable(R.drawable.divider_recycle_view));
        holder.myListView.setDividerHeight(ScreenUtil.dip2px(activity, 1));
        OrderInfoListAdapter orderInfoListAdapter = new OrderInfoListAdapter(activity);
        orderInfoListAdapter.setViewType(3);
        holder.myListView.setAdapter(orderInfoListAdapter);

        /*
            加载订单列表
         */
        if (bean.getOrder_detail_list() != null && bean.getOrder_detail_list().size() > 0) {
            // Only the first detail line's delivery type is checked. A value of "3" sets
            // deliveryTypeFlag, which later hides the whole button bar in states 5 and 6.
            String delivery_type = bean.getOrder_detail_list().get(0).getDelivery_type();
            if (!StringUtil.isEmpty(delivery_type) && delivery_type.equals("3")) {
                deliveryTypeFlag = true;
            } else {
                deliveryTypeFlag = false;
            }
            orderInfoListAdapter.setData(bean.getOrder_detail_list());
        }
        // Refreshes the inner list here, before updateStatus, which depends on the
        // deliveryTypeFlag set just above.
        orderInfoListAdapter.notifyDataSetChanged();

        /*
            订单状态
         */
        updateStatus(holder, bean.getState_str(), bean.getCoupon_id());

        // A long press copies the shown order number to the clipboard. Returning true consumes the
        // event, so no click follows.
        holder.orderShopSnTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                        .setText(holder.orderShopSnTv.getText().toString());
                Toaster.show(BaseApplication.getInstance(), "订单号已复制");
                return true;
            }
        });

        // Captured as final for the listeners below. Each bind replaces the listeners, so a
        // recycled row always acts on its current order.
        final String order_shop_sn = bean.getOrder_shop_sn();
        // Tapping any detail line opens this order's detail screen; the tapped index is ignored.
        holder.myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(activity, SellerOrderDetailActivity.class);
                intent.putExtra("order_shop_sn", order_shop_sn);
                activity.startActivity(intent);
            }
        });

        /*
            删除订单
         */
        holder.deleteOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Delete, cancel and ship are forwarded only while actionsEnabled is set and a
                // fragment was supplied. Without setFragment, these taps do nothing.
                if (actionsEnabled) {
                    if (fragment != null) {
                        fragment.deleteOrder(order_shop_sn);
                    }
                }
            }
        });

        /*
            取消
         */
        holder.cancelOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (actionsEnabled) {
                    if (fragment != null) {
                        fragment.cancelOrder(order_shop_sn);
                    }
                }
            }
        });

        /*
            发货
         */
        holder.sendOutGoodsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (actionsEnabled) {
                    if (fragment != null) {
                        fragment.sendOutGoods(order_shop_sn);
                    }
                }
            }
        });

        /*
            查看物流
         */
        holder.checkLogisticsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the logistics screen flagged as the seller's view. Unlike the fragment
                // actions, it is not gated by actionsEnabled.
                Intent intent = new Intent(activity, LogisticsDetailActivity.class);
                intent.putExtra("order_shop_sn", order_shop_sn);
                intent.putExtra("is_seller", true);
                activity.startActivity(intent);
            }
        });

        /*
            修改价格
         */
        holder.changePriceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, ChangeOrderPriceActivity.class);
                intent.putExtra("order_shop_sn", order_shop_sn);
                activity.startActivity(intent);
            }
        });

        holder.buyer_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the row position, not the order, so the listener must look the order up
                // in the current list. Without a listener, taps are ignored.
                if (chatListener != null) {
                    chatListener.goChat(position);
                }
            }
        });

        return convertView;
    }

    public void setChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    /**
     * 订单的各种状态
     *
     * @param holder
     * @param state_str
     */
    private void updateStatus(OrderCommonAdapterHolder holder, String state_str, String id) {

        // Switching on a null state_str throws NullPointerException, so every order must carry a
        // state. A state outside "0" to "6" matches no case and leaves the recycled row's status
        // text and buttons as they were.
        switch (state_str) {
            case "0":       // 待付款

                holder.orderStatusTv.setText(activity.getString(R.string.wait_to_pay));
                holder.cancelOrderBtn.setTextColor(activity.getResources().getColor(R.color.text_white_FFFFFF));
                holder.cancelOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                holder.changePriceBtn.setTextColor(activity.getResources().getColor(R.color.text_black_777777));
                holder.changePriceBtn.setBackgroundResource(R.drawable.shape_rectangle_777);

                // For an unpaid order, a coupon id that is neither empty nor "0" leaves only
                // cancel. For example, id "15" hides change price, while id "0" shows both change
                // price and cancel.
                if (!StringUtil.isEmpty(id) && !id.equals("0")) {
                    updateButtons(holder, false, true, false, false, false);
                } else {
                    updateButtons(holder, true, true, false, false, false);
                }

                break;

            case "1":       // 过期

                holder.orderStatusTv.setText(activity.getString(R.string.order_out_of_date));
                holder.deleteOrderBtn.setTextColor(activity.getResources().getColor(R.color.text_white_FFFFFF));
                holder.deleteOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                // Expired orders, like cancelled ones below, offer only delete.
                updateButtons(holder, false, false, false, false, true);
                break;

            case "2":       // 已取消
            case "3":

                holder.orderStatusTv.setText(activity.getString(R.string.already_cancelled));
                holder.deleteOrderBtn.setTextColor(activity.getResources().getColor(R.color.text_white_FFFFFF));
                holder.deleteOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                updateButtons(holder, false, false, false, false, true);
                break;

            case "4":       // 待发货

                holder.orderStatusTv.setText(activity.getString(R.string.wait_to_send_goods));
                holder.sendOutGoodsBtn.setTextColor(activity.getResources().getColor(R.color.text_white_FFFFFF));
                holder.sendOutGoodsBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                // An order awaiting shipment offers only the ship action.
                updateButtons(holder, false, false, true, false, false);
                break;

            case "5":       // 待收货

                holder.orderStatusTv.setText(activity.getString(R.string.wait_to_receive_goods));
                holder.checkLogisticsBtn.setTextColor(activity.getResources().getColor(R.color.text_white_FFFFFF));
                holder.checkLogisticsBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                // Awaiting receipt and completed (states 5 and 6) both offer logistics.
                // updateButtons turns that into a hidden bar when deliveryTypeFlag is set.
                updateButtons(holder, false, false, false, true, false);
                break;

            case "6":       // 已完成

                holder.orderStatusTv.setText(activity.getString(R.string.already_completed));
                holder.checkLogisticsBtn.setTextColor(activity.getResources().getColor(R.color.text_white_FFFFFF));
                holder.checkLogisticsBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                updateButtons(holder, false, false, false, true, false);
                break;
        }
    }

    /*
        按钮的显示
     */
    private void updateButtons(OrderCommonAdapterHolder holder, boolean changePrice, boolean cancelOrder, boolean sendOutGoods,
                               boolean checkLogistics, boolean deleteOrder) {

        // Every button is hidden first so a recycled row starts from a known state. The bar is
        // made visible again because an earlier bind may have hidden it.
        holder.btnLayout.setVisibility(View.VISIBLE);
        holder.changePriceBtn.setVisibility(View.GONE);
        holder.checkLogisticsBtn.setVisibility(View.GONE);
        holder.sendOutGoodsBtn.setVisibility(View.GONE);
        holder.cancelOrderBtn.setVisibility(View.GONE);
        holder.deleteOrderBtn.setVisibility(View.GONE);

        if (changePrice) {
            holder.changePriceBtn.setVisibility(View.VISIBLE);
        }
        if (checkLogistics) {
            // With deliveryTypeFlag set, the whole bar is hidden instead of showing logistics.
            // Every call that passes checkLogistics as true passes false for the rest, so no other
            // button disappears with the bar.
            if (deliveryTypeFlag) {
                holder.btnLayout.setVisibility(View.GONE);
            } else {
                holder.checkLogisticsBtn.setVisibility(View.VISIBLE);
            }
        }
        if (sendOutGoods) {
            holder.sendOutGoodsBtn.setVisibility(View.VISIBLE);
        }
        if (cancelOrder) {
            holder.cancelOrderBtn.setVisibility(View.VISIBLE);
        }
        if (deleteOrder) {
            holder.deleteOrderBtn.setVisibility(View.VISIBLE);
        }
    }

    /*
         数据对象
     */
    private List<SellerOrderListBean.DataBean.ListBean> orderList;
    /**
     * Receives delete, cancel and ship requests; it may stay null.
     */
    private ShopOrderFragment fragment;
    /**
     * Used to inflate rows, read resources and colors, and start activities.
     */
    private Activity activity;

    /**
     * 布局
     * item_lv_seller_micro_order_info
     */
    class OrderCommonAdapterHolder {

        @BindView(R.id.order_source_ll)
        LinearLayout orderSourceLl;
        @BindView(R.id.order_source_tv)
        TextView orderSourceTv;
        @BindView(R.id.item_order_goods_num)
        TextView orderGoodsNumTv;
        @BindView(R.id.item_order_goods_price_sum)
        TextView orderGoodsPriceSumTv;
        @BindView(R.id.item_order_goods_carriage)
        TextView orderGoodsCarriage;    //运费
        @BindView(R.id.item_order_buyer_id_tv)
        TextView buyerIdTv; // 买家ID
        @BindView(R.id.item_order_shop_sn_tv)
        TextView orderShopSnTv; // 订单编号
        @BindView(R.id.item_buyer_remark_tv)
        TextView buyerRemarkTv; // 客户备注
        @BindView(R.id.item_order_status_tv)
        TextView orderStatusTv; //订单状态
        @BindView(R.id.item_order_info_lv)
        MyListView myListView;  // 订单详情列表
        @BindView(R.id.bt_delete_order)
        TextView deleteOrderBtn;    //删除订单
        @BindView(R.id.bt_send_out_goods)
        TextView sendOutGoodsBtn;   //点击发货
        @BindView(R.id.bt_check_logistics)
        TextView checkLogisticsBtn; //查看物流
        @BindView(R.id.bt_change_price)
        TextView changePriceBtn;    //修改价格
        @BindView(R.id.bt_cancel_order)
        TextView cancelOrderBtn;    //取消订单
        @BindView(R.id.btn_layout)
        LinearLayout btnLayout;
        @BindView(R.id.item_buyer_cancel_reason_tv)
        TextView cancelReasonTv;        //买家取消原因
        @BindView(R.id.buyer_cancel_reason_layout)
        LinearLayout cancelReasonLayout;
        @BindView(R.id.buyer_ic)
        ImageView buyer_ic;
        private View rootView;

        public OrderCommonAdapterHolder(View rootView) {

            this.rootView = rootView;
            // Binds every annotated field before setTag, so getView only ever reads back a fully
            // bound holder.
            ButterKnife.bind(this, this.rootView);
            rootView.setTag(this);
        }
    }

    private ChatListener chatListener;

    /**
     * Receives the row position when the buyer icon in that row is tapped.
     */
    public interface ChatListener {
        void goChat(int pos);
    }
}
