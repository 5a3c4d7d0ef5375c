/*
 * Lists daily coupon receipt statistics in a RecyclerView, one row per ListBean showing its date,
 * coupon count and person count. The list is fixed at construction, and getItemCount treats null
 * as empty. createHolder inflates item_coupon_statistics_recv, and bindHolder fills the three text
 * views of its Holder.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.coupon.CouponStatisticsBean;

import java.util.List;

public class CouponStatisticsRecvAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<CouponStatisticsBean.DataBean.ListBean> dataList;

    public CouponStatisticsRecvAdapter(Context context, List<CouponStatisticsBean.DataBean.ListBean> dataList){
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder)holder, position);
    }

    public Holder createHolder(ViewGroup parent, int viewType){
        // Inflating against parent with attachToRoot false applies the layout's own width and
        // height while leaving attachment to the RecyclerView.
        return new Holder(LayoutInflater.from(context)
                .inflate(R.layout.item_coupon_statistics_recv, parent, false));
    }

    public void bindHolder(Holder holder, int position){
        CouponStatisticsBean.DataBean.ListBean data = dataList.get(position);
        holder.timeTv.setText(data.getDate());
        // Each count gets a unit character appended, e.g. 12 coupons become 12张 and 3 people
        // become 3人.
        holder.couponNumTv.setText(data.getEveryday_coupon_num() + "张");
        holder.personNumTv.setText(data.getEveryday_user_num() + "人");
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.recv_time_tv) TextView timeTv;
        @BindView(R.id.recv_coupon_num_tv) TextView couponNumTv;
        @BindView(R.id.recv_person_num_tv) TextView personNumTv;

        public Holder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
