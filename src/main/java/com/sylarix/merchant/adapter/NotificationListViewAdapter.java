/*
 * Binds order notification messages to list rows, one row per message, with a day header shown
 * only on the first row bound for each calendar day. shownDates remembers the days that already
 * have a header and dateByPosition remembers which position owns it, so a recycled row at that
 * position shows the header again while other rows hide it. The message type picks which view
 * groups are visible through setItemVisibility and what fills them, and a tap on the order block
 * opens order detail, comment management or the order list depending on type.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.messages.OrderMessageBean;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.comments.CommentsManageActivity;
import com.sylarix.merchant.controller.order.SellerOrderDetailActivity;
import com.sylarix.merchant.controller.order.SellerOrderListNewActivity;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.StarLinearLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class NotificationListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setMessages is called; getCount treats null as empty.
     */
    private List<OrderMessageBean.DataBean> messages;
    /**
     * Both collections grow while rows are bound, and they are cleared when setMessages is called.
     * Headers from an earlier list therefore do not carry over to a new one.
     */
    private HashSet<String> shownDates;
    /**
     * Position to formatted day, set only for the position that first showed a given day.
     */
    private HashMap<Integer, String> dateByPosition;
    /**
     * Reset to true on each bind of a dated message before the day check, so no result carries
     * over between rows.
     */
    private boolean showDate = true;

    public NotificationListViewAdapter(Context context) {
        this.context = context;
        shownDates = new HashSet<>();
        dateByPosition = new HashMap<>();
    }

    public void setMessages(List<OrderMessageBean.DataBean> messages) {
        this.messages = messages;
        shownDates.clear();
        dateByPosition.clear();
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notification_listview, null);
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final OrderMessageBean.DataBean message = messages.get(position);
        String add_time = message.getAdd_time();
        // A message with no add_time skips all binding below and returns the row as it was.
        if (!StringUtil.isEmpty(add_time)) {
            // Day-level text, so two messages from the same day compare equal in shownDates.
            String formatDate = DateUtil.formatDateLong(add_time, "yyyy年MM月dd日");
            showDate = true;
            // Any match means this day already got its header at a position bound earlier.
            for (String date : shownDates) {
                if (date.equals(formatDate)) {
                    showDate = false;
                }
            }
            if (showDate) {
                shownDates.add(formatDate);
                dateByPosition.put(position, formatDate);
            }
            // Example: positions 0 and 1 share a day and 0 is bound first, so only 0 is recorded;
            // later binds of 1 hide the header, while rebinding 0 finds its entry and shows it
            // even though showDate is now false.
            if (dateByPosition.containsKey(position)) {
                holder.timeTv.setVisibility(View.VISIBLE);
                holder.timeTv.setText(formatDate);
            } else {
                holder.timeTv.setVisibility(View.GONE);
            }

            final int type = message.getType();// 消息类型：1管家发货id2小C发货3服务中心点评4商品评价5服务单超时未处理(退货退款、换货)
            String state = message.getState();
            // Visibility is set before filling, since a recycled row may still show the groups of
            // another type.
            setItemVisibility(holder, type);
            // Types 1 and 2 set the state text here only for states 0 and 4; the state checks
            // further down cover 5, 6, 7 and 1 for every type.
            if (1 == type) {
                //商家
                if ("0".equals(state) || "4".equals(state)) {
                    holder.stateTv.setText(R.string.has_new_order);
                }
            } else if (2 == type) {
                //小C
                if ("0".equals(state) || "4".equals(state)) {
                    holder.stateTv.setText(R.string.has_mic_new_order);
                }
            } else if (3 == type) {//服务中心点评

                LoadImage.glideLoad(context, message.getGoods_img(), holder.item_service_img, R.mipmap.ic_placeholder_square);
                holder.item_service_title.setText(R.string.msg_order_commented);
                holder.item_service_name.setText(message.getGoods_name() + " 等共计" + message.getProduct_num() + "件商品");
                // Scores are set only when all three values are present; each must parse as an int
                // or parseInt throws NumberFormatException.
                if (message.getAttitude() != null && message.getDescribe() != null && message.getLogistics() != null) {
                    holder.item_service_star1.setScore(Integer.parseInt("" + message.getAttitude()));
                    holder.item_service_star2.setScore(Integer.parseInt("" + message.getLogistics()));
                    holder.item_service_star3.setScore(Integer.parseInt("" + message.getDescribe()));
                }

                // The shop id picks between two sets of labels for the three star rows; shop_id
                // must not be null here.
                if (message.getShop_id().equals("400")) {
                    holder.item_service_star1_tv.setText("快递包装：");
                    holder.item_service_star2_tv.setText("运货速度：");
                    holder.item_service_star3_tv.setText("配送员服务态度：");
                } else {
                    holder.item_service_star1_tv.setText("服务态度：");
                    holder.item_service_star2_tv.setText("物流服务：");
                    holder.item_service_star3_tv.setText("描述相符：");
                }


            } else if (4 == type) {//商品评价
                holder.stateTv.setText(R.string.msg_goods_commented);
                holder.orderNameTv.setText(message.getGoods_name());
                // goods_estimate must hold an integer string; parseInt throws otherwise.
                holder.sl_score.setScore(Integer.parseInt(message.getGoods_estimate()));
                LoadImage.glideLoad(context, message.getGoods_img(), holder.orderIv, R.mipmap.ic_placeholder_square);
            } else if (5 == type) {//服务单超时未处理
                holder.stateTv.setText(R.string.msg_order_time_out);
                holder.orderNameTv.setText(message.getGoods_name());
                holder.orderDeliverySn.setText("共计" + message.getCount() + "件商品");
                LoadImage.glideLoad(context, message.getGoods_img(), holder.orderIv, R.mipmap.ic_placeholder_square);
            }
            // These state texts apply to any type and replace the text set in the branches above.
            if ("5".equals(state)) {
                holder.stateTv.setText(R.string.order_ship);
            } else if ("6".equals(state)) {
                holder.stateTv.setText(R.string.order_sign_in);
            } else if ("7".equals(state)) {
                holder.stateTv.setText(R.string.order_sign_in_own);
            } else if ("1".equals(state)) {
                holder.stateTv.setText(R.string.order_cancel);
            }
            // From here on the lines run for every type after its own branch; for types 1 and 2
            // they are the only place that fills name, company, image and delivery text.
            holder.orderNameTv.setText(message.getGoods_name());
            if (!StringUtil.isEmpty(message.getExpress_name())) {
                holder.orderCompanyTv.setText("(" + message.getExpress_name() + ")");
            }
            LoadImage.glideLoad(context, message.getGoods_img(), holder.orderIv, R.mipmap.ic_placeholder_square);
            String deliverySn = message.getDelivery_sn();
            String goodsNum = message.getProduct_num();
            // Without a delivery number the line shows the product quantity instead, e.g. 数量：3.
            if (StringUtil.isEmpty(deliverySn)) {
                holder.orderDeliverySn.setText("数量：" + goodsNum);
            } else {
                holder.orderDeliverySn.setText("运单编号：" + deliverySn);
            }

            // Final so the anonymous listener can read it.
            final String orderShopSn = message.getOrder_shop_sn();

            // Type 3 has no action here, and setItemVisibility hides its order block anyway.
            holder.orderLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (1 == type || 2 == type) {
                        // Types 1 and 2 open the order detail only when an order shop number
                        // exists; type 2 also passes type "1".
                        if (!StringUtil.isEmpty(orderShopSn)) {
                            Intent intent = new Intent(context, SellerOrderDetailActivity.class);
                            intent.putExtra("order_shop_sn", orderShopSn);
                            if (2 == type) {
                                intent.putExtra("type", "1");
                            }
                            context.startActivity(intent);
                        }

                    } else if (4 == type) {
                        openComments(message);
                    } else if (5 == type) {//服务单超时未处理
                        openOrderList(context, 2);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Opens the order list on the tab whose index is passed in; type 5 uses tab 2.
     */
    private void openOrderList(Context context, int position) {
        Intent intent = new Intent(context, SellerOrderListNewActivity.class);
        intent.putExtra("select_tab_index", position);
        // Also passes the session's isVdian flag to the list screen.
        intent.putExtra("is_vdian", UserSession.isVdian());
        context.startActivity(intent);
    }

    /**
     * Opens comment management for the message's shop, passing shop_id as store_id.
     */
    private void openComments(OrderMessageBean.DataBean message) {
        Intent intent = new Intent(context, CommentsManageActivity.class);
        intent.putExtra("store_id", message.getShop_id());
        context.startActivity(intent);
    }

    /**
     * Each known type sets all five group visibilities, so a recycled row shows exactly its own
     * groups; any other type leaves them as the row had them.
     */
    private void setItemVisibility(Holder holder, int type) {
        if (1 == type || 2 == type) {//包裹货物
            holder.orderCompanyTv.setVisibility(View.VISIBLE);
            holder.orderLl.setVisibility(View.VISIBLE);
            holder.orderDeliverySn.setVisibility(View.VISIBLE);
            holder.rl_score.setVisibility(View.GONE);
            holder.item_service_ll.setVisibility(View.GONE);
        } else if (3 == type) {
            holder.orderCompanyTv.setVisibility(View.GONE);
            holder.orderLl.setVisibility(View.GONE);
            holder.orderDeliverySn.setVisibility(View.GONE);
            holder.rl_score.setVisibility(View.GONE);
            holder.item_service_ll.setVisibility(View.VISIBLE);
        } else if (4 == type) {
            holder.orderCompanyTv.setVisibility(View.GONE);
            holder.orderLl.setVisibility(View.VISIBLE);
            holder.orderDeliverySn.setVisibility(View.GONE);
            holder.rl_score.setVisibility(View.VISIBLE);
            holder.item_service_ll.setVisibility(View.GONE);
        } else if (5 == type) {
            holder.orderCompanyTv.setVisibility(View.GONE);
            holder.orderLl.setVisibility(View.VISIBLE);
            holder.orderDeliverySn.setVisibility(View.VISIBLE);
            holder.rl_score.setVisibility(View.GONE);
            holder.item_service_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Row view cache bound by ButterKnife and stored as the row's tag; the constructor is the only
     * place the tag is set.
     */
    class Holder {

        @BindView(R.id.item_notification_time)
        TextView timeTv;
        @BindView(R.id.item_notification_order_ll)
        LinearLayout orderLl;
        @BindView(R.id.item_notification_order_state)
        TextView stateTv;  // 状态
        @BindView(R.id.item_notification_order_iv)
        ImageView orderIv;//商品图
        @BindView(R.id.item_notification_order_goods_name)
        TextView orderNameTv;//商品名称
        @BindView(R.id.item_notification_order_delivery_company)
        TextView orderCompanyTv;//物流公司
        @BindView(R.id.item_notification_order_delivery_sn)
        TextView orderDeliverySn; // 运单号

        @BindView(R.id.rl_score)
        RelativeLayout rl_score;
        @BindView(R.id.sl_score)
        StarLinearLayout sl_score;

        @BindView(R.id.item_service_ll)
        LinearLayout item_service_ll;
        @BindView(R.id.item_service_title)
        TextView item_service_title;
        @BindView(R.id.item_service_img)
        ImageView item_service_img;
        @BindView(R.id.item_service_name)
        TextView item_service_name;
        @BindView(R.id.item_service_star1_tv)
        TextView item_service_star1_tv;
        @BindView(R.id.item_service_star2_tv)
        TextView item_service_star2_tv;
        @BindView(R.id.item_service_star3_tv)
        TextView item_service_star3_tv;
        @BindView(R.id.item_service_star1)
        StarLinearLayout item_service_star1;
        @BindView(R.id.item_service_star2)
        StarLinearLayout item_service_star2;
        @BindView(R.id.item_service_star3)
        StarLinearLayout item_service_star3;

        public Holder(View convertView) {
            ButterKnife.bind(this, convertView);
            convertView.setTag(this);
        }
    }
}
