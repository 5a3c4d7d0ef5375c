/*
 * Lists the steps of a delivery's tracking history, showing each DeliveryTrackingBean's station
 * and time. The first item is drawn as the current step with a green style and the current-step
 * dot, and the others as previous steps. The connecting line is hidden under the last row. setData
 * refreshes the list at once.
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
import com.sylarix.merchant.bean.delivery.DeliveryTrackingBean;

import java.util.List;

/**
 * 类说明：订单->物流跟踪
 */
public class OrderLogisticsAdapter extends BaseAdapter {
    /**
     * Steps in display order. Position 0 gets the current-step style, and a null list shows no
     * rows.
     */
    private List<DeliveryTrackingBean> items;
    private Context context;

    public OrderLogisticsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DeliveryTrackingBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderLogisticsAdapterHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_order_logistics, null);
            holder = new OrderLogisticsAdapterHolder(convertView);
        } else {
            holder = (OrderLogisticsAdapterHolder) convertView.getTag();
        }
        DeliveryTrackingBean bean = items.get(position);
        holder.orderTruckTv.setText(bean.getStation());
        holder.orderTruckTimeTv.setText(bean.getTime());

        // Both branches set the image, padding and both text colours, so a recycled row never
        // keeps the other style.
        if (position == 0) {
            holder.truckIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_dot_current_logistics));
            holder.truckIv.setPadding(0, 0, 0, 0);
            holder.orderTruckTv.setTextColor(context.getResources().getColor(R.color.text_green_10961c));
            holder.orderTruckTimeTv.setTextColor(context.getResources().getColor(R.color.text_green_10961c));
        } else {
            holder.truckIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_dot_previous_logistics));
            // setPadding takes pixels, not dp, so this inset does not scale with screen density.
            holder.truckIv.setPadding(3, 0, 4, 0);
            holder.orderTruckTv.setTextColor(context.getResources().getColor(R.color.color_333));
            holder.orderTruckTimeTv.setTextColor(context.getResources().getColor(R.color.color_333));
        }

        // With three steps, the line shows under positions 0 and 1 and is hidden under 2. With a
        // single step, position 0 is both current and last, so no line shows.
        if (position == items.size() - 1) {
            holder.horizontalLine.setVisibility(View.GONE);
        } else {
            holder.horizontalLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds one row's views, bound in the constructor. The holder is stored as the view's tag so
     * getView can reuse it.
     */
    class OrderLogisticsAdapterHolder {

        @BindView(R.id.order_truck_tv)
        TextView orderTruckTv;//物流的站点信息

        @BindView(R.id.order_truck_time_tv)
        TextView orderTruckTimeTv;//物流更新的时间

        @BindView(R.id.horizontal_line)
        View horizontalLine;

        @BindView(R.id.truck_iv)
        ImageView truckIv;

        private View itemView;

        public OrderLogisticsAdapterHolder(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            itemView.setTag(this);
        }
    }
}
