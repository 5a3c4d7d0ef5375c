/*
 * Fills a list of seller orders, one row per order, with the shop name, remark, item count,
 * totals, shipping fee, cancel reason, an inner list of order lines, a status label, and the
 * action buttons that the status allows. The caller supplies the data through setOrders and must
 * supply the fragment through setFragment before any action button is tapped, because those
 * buttons forward the order's shop serial to that fragment. getView reuses rows through the holder
 * stored as each view's tag, then calls updateOrderStatus, which picks button styles for each
 * status and passes flags to setButtonVisibility. The express-delivery flag is one field shared by
 * the whole adapter: getView writes it for the row being bound, and the two status methods read it
 * during that same bind.
 */
package com.sylarix.merchant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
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
import com.sylarix.merchant.bean.order.seller.SellerOrderListBean;
import com.sylarix.merchant.controller.comments.AdditionalReviewActivity;
import com.sylarix.merchant.controller.comments.CommentsActivity;
import com.sylarix.merchant.controller.order.MyOrderFragment;
import com.sylarix.merchant.controller.order.OrderDetailActivity;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.MyListView;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
    public OrderListener listener;
    private Activity activity;
    private boolean enabled = true;
    /**
     * The flag describes only the row most recently bound, not each order, so it must be set
     * before updateOrderStatus runs for that row.
     */
    private boolean isSpecialDelivery = false;//是否为特快专递单子
    private List<SellerOrderListBean.DataBean.ListBean> orders;
    private MyOrderFragment fragment;

    public MyOrderAdapter(Activity activity) {
        this.activity = activity;
    }


    /**
     * The adapter keeps the caller's list object itself, so later changes to that list appear only
     * after another notifyDataSetChanged call.
     */
    public void setOrders(List<SellerOrderListBean.DataBean.ListBean> listBean) {
        orders = listBean;
        notifyDataSetChanged();
    }

    public void setFragment(MyOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached to its list view before any
        // data arrives.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderCommonAdapterHolder holder;
        OrderInfoListAdapter adapter;
        // Inflating with a null parent skips the parent's layout params. The holder constructor
        // stores itself as the view's tag, and the else branch reads that tag back when a row is
        // recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_lv_seller_order_info, null);
            holder = new OrderCommonAdapterHolder(convertView);
        } else {
            holder = (OrderCommonAdapterHolder) convertView.getTag();
        }
        final SellerOrderListBean.DataBean.ListBean bean = orders.get(position);
        holder.item_order_shop_name_tv.setText(bean.getStore_name() + "");
        // An empty remark shows a fixed placeholder text instead of leaving the line blank.
        if (StringUtil.isEmpty(bean.getRemark())) {
            holder.buyerRemarkTv.setText("无");
        } else {
            holder.buyerRemarkTv.setText(bean.getRemark());
        }

        holder.orderGoodsNumTv.setText(bean.getTotal_product_num());
        // The currency sign is wrapped in a small tag so that Html.fromHtml renders it smaller
        // than the amount.
        holder.orderGoodsPriceSumTv.setText(Html.fromHtml("合计：<small>￥</small>" + bean.getCalculate_total_amount()));
        // The cancel reason row appears only for the two states that the status switch treats as
        // cancelled. It is hidden otherwise, so a recycled row does not keep showing an old
        // reason.
        if (TextUtils.equals("2", bean.getState_str()) || TextUtils.equals("3", bean.getState_str())) {
            holder.cancelReasonLayout.setVisibility(View.VISIBLE);
            holder.cancelReasonTv.setText(bean.getCancel_reason());
        } else {
            holder.cancelReasonLayout.setVisibility(View.GONE);
        }
        // A missing fee falls back to zero, so an order with an empty delivery_total_fee shows its
        // shipping part with an amount of 0.00.
        String delivery_total_fee = StringUtil.isEmpty(bean.getDelivery_total_fee()) ? "0.00" : bean.getDelivery_total_fee();
        holder.orderGoodsCarriage.setText(Html.fromHtml("(含运费<small>￥</small>" + delivery_total_fee + ")"));
        holder.myListView.setDivider(activity.getResources().getDrawable(R.drawable.divider_recycle_view));
        holder.myListView.setDividerHeight(ScreenUtil.dip2px(activity, 1f));
        // A new inner adapter is built on every bind, so the inner list never shows lines from the
        // order that used this row before.
        adapter = new OrderInfoListAdapter(activity);
        adapter.setViewType(3);
        holder.myListView.setAdapter(adapter);
        // The first order line's delivery type alone decides the flag for the whole order. When
        // there are no lines, the flag keeps its previous value and no line data is set.
        if (bean.getOrder_detail_list() != null && bean.getOrder_detail_list().size() > 0) {
            //3代表特快专递
            String delivery_type = bean.getOrder_detail_list().get(0).getDelivery_type();
            if (!StringUtil.isEmpty(delivery_type) && delivery_type.equals("3")) {
                isSpecialDelivery = true;
            } else {
                isSpecialDelivery = false;
            }
            adapter.setData(bean.getOrder_detail_list());
        }
        adapter.notifyDataSetChanged();

        // This call must come after the flag is set above, because updateOrderStatus and
        // setButtonVisibility both read it.
        updateOrderStatus(holder, bean.getState_str(), bean.getCoupon_id());
        // A comments_status outside the three handled values leaves both review buttons as they
        // were on the reused row.
        String comments_status = orders.get(position).getComments_status();
        //评论状态：0未评论，1已评论，2已追评
        if ("0".equals(comments_status)) {
            //__前去评价按钮
            holder.bt_evaluate_good.setVisibility(View.VISIBLE);
            holder.bt_add_evaluate.setVisibility(View.GONE);
        } else if ("1".equals(comments_status)) {
            //__前去追评按钮
            holder.bt_evaluate_good.setVisibility(View.GONE);
            holder.bt_add_evaluate.setVisibility(View.VISIBLE);
        } else if ("2".equals(comments_status)) {
            //__已追评，隐藏评价按钮
            holder.bt_evaluate_good.setVisibility(View.GONE);
            holder.bt_add_evaluate.setVisibility(View.GONE);
        }
        // The values are captured as finals so that each listener set below refers to this row's
        // order. Rebinding the row to another order replaces every one of these listeners.
        final String orderShopSn = bean.getOrder_shop_sn();
        final String isCcb = bean.getIs_ccb();
        // Tapping any line of the inner list opens the detail page for the whole order, not for
        // the tapped line.
        holder.myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到订单详情页
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("order_shop_sn", orderShopSn);
                activity.startActivity(intent);
            }
        });
        holder.deleteOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This relies on setFragment having been called; the fragment carries out the
                // action itself.
                fragment.deleteOrder(orderShopSn);
            }
        });
        holder.cancelOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.cancelOrder(orderShopSn);
            }
        });
        holder.confirmReceiptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.confirmReceipt(orderShopSn);
            }
        });
        holder.checkLogisticsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.checkLogistics(orderShopSn);
            }
        });
        holder.immediatePaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Payment is the only action that also passes the order's is_ccb value to the
                // fragment.
                fragment.immediatePayment(orderShopSn, isCcb);
            }
        });
        //前去评价
        holder.bt_evaluate_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The review page and the follow-up review page receive the same two extras: the
                // shop order serial and the store id.
                Intent intent = new Intent(activity, CommentsActivity.class);
                intent.putExtra("order_shop_sn", bean.getOrder_shop_sn());
                intent.putExtra("store_id", bean.getStore_id());
                activity.startActivity(intent);
            }
        });
        //追评
        holder.bt_add_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AdditionalReviewActivity.class);
                intent.putExtra("order_shop_sn", bean.getOrder_shop_sn());
                intent.putExtra("store_id", bean.getStore_id());
                activity.startActivity(intent);
            }
        });
        holder.buyAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first order line is checked. For example, product_state "1" with is_del
                // "0" gives true, and any other pair gives false. An order with no lines does not
                // call the fragment at all.
                boolean isEnable = false;
                if (bean.getOrder_detail_list() != null && bean.getOrder_detail_list().size() > 0) {
                    SellerOrderListBean.DataBean.ListBean.OrderDetailListBean detailListBean = bean.getOrder_detail_list().get(0);
                    isEnable = (detailListBean.getProduct_state().equals("1") && "0".equals(detailListBean.getIs_del())) ? true : false;
                    fragment.buyAgain(orderShopSn, detailListBean.getGoods_id(), isEnable);
                }

            }
        });
        return convertView;
    }

    public void setListener(OrderListener listener) {
        this.listener = listener;
    }

    public interface OrderListener {
        void goChat(int i);
    }

    //订单状态 1已过期，2、3已取消，0待付款，4待发货，5待收货，6已完成
    private void updateOrderStatus(OrderCommonAdapterHolder holder, String state_str, String has_coupon) {
        // The switch is on a String, so a null state_str throws a NullPointerException here. The
        // coupon argument is not read by any branch.
        switch (state_str) {
            // Example for an unpaid order: payment and cancel are requested, with cancel in the
            // grey style and payment in the highlighted style. On an express order,
            // setButtonVisibility hides payment and leaves only cancel.
            case "0":
                holder.orderStatusTv.setText(activity.getString(R.string.wait_to_pay));
                holder.cancelOrderBtn.setTextColor(activity.getResources().getColor(R.color.text_black_777777));
                holder.cancelOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_777);

                holder.immediatePaymentBtn.setTextColor(activity.getResources().getColor(R.color.text_white_FFFFFF));
                holder.immediatePaymentBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);
                setButtonVisibility(holder, true, false, false, true, false, false, true);
                break;
            case "4":
                holder.orderStatusTv.setText(activity.getString(R.string.wait_to_send_goods));
                // An order awaiting shipment shows no action. Every flag is false, including the
                // one for the button bar, so the whole bar is hidden.
                setButtonVisibility(holder, false, false, false, false, false, false, false);
                break;
            case "5":
                holder.orderStatusTv.setText(activity.getString(R.string.wait_to_receive_goods));

                holder.checkLogisticsBtn.setTextColor(activity.getResources().getColor(R.color.text_black_777777));
                holder.checkLogisticsBtn.setBackgroundResource(R.drawable.shape_rectangle_777);

                holder.confirmReceiptBtn.setTextColor(activity.getResources().getColor(R.color.text_white_FFFFFF));
                holder.confirmReceiptBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);
                // Logistics and confirm receipt are requested; on an express order, only confirm
                // receipt remains visible.
                setButtonVisibility(holder, false, true, true, false, false, false, true);
                break;
            case "6":
                holder.orderStatusTv.setText(activity.getString(R.string.already_completed));

                holder.checkLogisticsBtn.setTextColor(activity.getResources().getColor(R.color.text_white_FFFFFF));
                holder.checkLogisticsBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                // On express orders, logistics is hidden and delete is the only button left, so
                // delete takes the highlighted style. Otherwise delete gets the grey style beside
                // the highlighted logistics button.
                if (isSpecialDelivery) {
                    holder.deleteOrderBtn.setTextColor(activity.getResources().getColor(R.color.text_white_FFFFFF));
                    holder.deleteOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);
                } else {
                    holder.deleteOrderBtn.setTextColor(activity.getResources().getColor(R.color.text_black_777777));
                    holder.deleteOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_777);
                }


                setButtonVisibility(holder, false, true, false, false, true, false, true);
                break;
            case "1":
                holder.orderStatusTv.setText(activity.getString(R.string.order_out_of_date));
                holder.deleteOrderBtn.setTextColor(activity.getResources().getColor(R.color.text_white_FFFFFF));
                holder.deleteOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);
                setButtonVisibility(holder, false, false, false, false, true, false, true);
                break;
            case "2":
            case "3":
                holder.orderStatusTv.setText(activity.getString(R.string.already_cancelled));
                holder.deleteOrderBtn.setTextColor(activity.getResources().getColor(R.color.text_white_FFFFFF));
                holder.deleteOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);
                setButtonVisibility(holder, false, false, false, false, true, false, true);
                break;
            // Any other state leaves the status text, button styles and visibility as they were
            // for the order this view showed before.
            default:
                break;
        }

    }

    /**
     * The parameter order matters: payment, logistics, confirm, cancel, delete, buy again, and
     * finally whether the bar is shown at all. The last flag controls only the container, so
     * passing it alone would show an empty bar.
     */
    private void setButtonVisibility(OrderCommonAdapterHolder holder, boolean immediatePayment, boolean checkLogistics, boolean confirmReceipt, boolean cancelOrder, boolean deleteOrder, boolean buyAgain, boolean hasButton) {
        //防止控件复用出现重叠现象，先全部设置隐藏
        holder.btnLayout.setVisibility(View.GONE);
        holder.immediatePaymentBtn.setVisibility(View.GONE);
        holder.checkLogisticsBtn.setVisibility(View.GONE);
        holder.confirmReceiptBtn.setVisibility(View.GONE);
        holder.cancelOrderBtn.setVisibility(View.GONE);
        holder.deleteOrderBtn.setVisibility(View.GONE);
        holder.buyAgainBtn.setVisibility(View.GONE);

        if (hasButton) {
            holder.btnLayout.setVisibility(View.VISIBLE);
        }
        // Payment and logistics are the only buttons the express flag can suppress; the other
        // buttons follow their own flags alone.
        if (immediatePayment && !isSpecialDelivery) {
            holder.immediatePaymentBtn.setVisibility(View.VISIBLE);
        }
        if (checkLogistics && !isSpecialDelivery) {
            holder.checkLogisticsBtn.setVisibility(View.VISIBLE);
        }
        if (confirmReceipt) {
            holder.confirmReceiptBtn.setVisibility(View.VISIBLE);
        }
        if (cancelOrder) {
            holder.cancelOrderBtn.setVisibility(View.VISIBLE);
        }
        if (deleteOrder) {
            holder.deleteOrderBtn.setVisibility(View.VISIBLE);
        }
        if (buyAgain) {
            holder.buyAgainBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The holder is kept in the row's tag so getView can reach a recycled row's views without
     * searching the view tree again. Its annotated fields are filled by the generated binding
     * class.
     */
    class OrderCommonAdapterHolder {
        @BindView(R.id.item_order_shop_name_tv)
        TextView item_order_shop_name_tv;
        @BindView(R.id.item_order_goods_num)
        TextView orderGoodsNumTv;
        @BindView(R.id.item_order_goods_price_sum)
        TextView orderGoodsPriceSumTv;
        @BindView(R.id.item_order_goods_carriage)
        TextView orderGoodsCarriage;
        @BindView(R.id.item_buyer_remark_tv)
        TextView buyerRemarkTv;//买家备注

        @BindView(R.id.item_order_status_tv)
        TextView orderStatusTv;//订单状态
        @BindView(R.id.item_order_info_lv)
        MyListView myListView;
        private View rootView;

        @BindView(R.id.btn_layout)
        LinearLayout btnLayout;
        //==============取消原因=========
        @BindView(R.id.item_buyer_cancel_reason_tv)
        TextView cancelReasonTv;
        @BindView(R.id.buyer_cancel_reason_layout)
        LinearLayout cancelReasonLayout;
        //==========订单操作==============
        @BindView(R.id.bt_delete_order)
        TextView deleteOrderBtn;//删除订单
        @BindView(R.id.bt_confirm_receipt)
        TextView confirmReceiptBtn;//确认收货
        @BindView(R.id.bt_check_logistics)
        TextView checkLogisticsBtn;//查看物流
        @BindView(R.id.bt_immediate_payment)
        TextView immediatePaymentBtn;//立即付款
        @BindView(R.id.bt_cancel_order)
        TextView cancelOrderBtn;//取消订单
        @BindView(R.id.bt_buy_again)
        TextView buyAgainBtn;//再次购买
        //==========评论==============
        @BindView(R.id.bt_evaluate_good)
        TextView bt_evaluate_good;//评价按钮
        @BindView(R.id.bt_add_evaluate)
        TextView bt_add_evaluate;//追评按钮

        public OrderCommonAdapterHolder(View rootView) {
            this.rootView = rootView;
            // This fills the annotated fields through the generated binding, so a row layout
            // missing any of the listed ids throws here.
            ButterKnife.bind(this, rootView);
            rootView.setTag(this);
        }
    }
}
