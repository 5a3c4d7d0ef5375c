/*
 * Renders a list of trade records into balance-detail rows for a ViewHolderAdapter base. The
 * caller stores the records with setData. The base then uses getCount, newView and
 * createViewHolder to build rows, and calls bindView with each holder and position. bindView turns
 * the record's direction, state and type codes into a sign, status text, title and icon, and
 * formats the add time.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.ViewHolderAdapter;
import com.sylarix.merchant.bean.seller.withdraw.TradeDetailsBean;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.StringUtil;

import java.util.List;

public class BalanceDetailsLvAdapter extends ViewHolderAdapter {

    /**
     * Held by reference and null until setData is called; getCount reports zero rows while it is
     * null.
     */
    private List<TradeDetailsBean.DataBean> dataList;

    public BalanceDetailsLvAdapter(Context context) {
        super(context);
    }

    public void setData(List<TradeDetailsBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public void bindView(ViewHolder holder, int position) {
        // Narrows the base holder to Holder, which holds because createViewHolder below builds
        // every holder for this adapter.
        bindView((Holder) holder, position);
    }

    public void bindView(Holder holder, int position) {
        TradeDetailsBean.DataBean bean = dataList.get(position);
        //行为：增减
        String actionStr = "-";
        String status = bean.getDirection();
        if(!StringUtil.isEmpty(status) && "1".equals(status)){
            actionStr = "+";
        }

        String state = bean.getState();
        String type = bean.getType();

        // Status text, title, icon and amount are written only when both codes are non-empty.
        if(!StringUtil.isEmpty(type) && !StringUtil.isEmpty(state)){
            if(state.equals("0")){//0 交易进行中
                holder.stateTv.setText("交易进行中");
            }else if(state.equals("1")){//1 交易成功
                holder.stateTv.setText("交易成功");
            }else if(state.equals("2")){//2 交易失败
                holder.stateTv.setText("交易失败");
            }else if(state.equals("3")){//3 提现中
                holder.stateTv.setText("提现中");
            }
            // Type "1" shows plus unless state is "2" (failed). For example, type 1 with state 2
            // gives "-" before the amount, whatever the direction.
            if (type.equals("1")) {//类型:1平台收益 2 提现
                holder.titleTv.setText(BaseApplication.getInstance().getString(R.string.platform_income));
                holder.iv.setImageResource(R.mipmap.icon_trade);
                actionStr = "+";
                if(state.equals("2")){
                    actionStr = "-";
                }
            } else if (type.equals("2")) {
                holder.titleTv.setText(BaseApplication.getInstance().getString(R.string.withdraw));
                holder.iv.setImageResource(R.mipmap.icon_withdraw_yellow);
                if(state.equals("2")){
                    actionStr = "+";
                }
            }else{//其他类型
                holder.iv.setImageResource(R.mipmap.icon_others);
                if(state.equals("2")){
                    actionStr = "+";
                }
                if(type.equals("3")){
                    holder.titleTv.setText("其他(店铺入驻费)");
                }else if(type.equals("4")){
                    holder.titleTv.setText("其他(店铺保证金)");
                }else if(type.equals("5")){
                    holder.titleTv.setText("其他(微店店主佣金收入)");
                }else if(type.equals("6")){
                    holder.titleTv.setText("其他(订单余额支付)");
                }else if(type.equals("7")){
                    holder.titleTv.setText("其他(BD微店佣金提成)");
                }else if(type.equals("8")){
                    holder.titleTv.setText("其他(BD拼团佣金提成)");
                }else if(type.equals("9")){
                    holder.titleTv.setText("其他(后台赔付)");
                }else if(type.equals("10")){
                    holder.titleTv.setText("其他(后台扣款)");
                }else if(type.equals("11")){
                    holder.titleTv.setText("其他(直播打赏)");
                }else if(type.equals("13")){
                    holder.titleTv.setText("其他(奖金提现到余额)");
                }else if(type.equals("14") || type.equals("15") || type.equals("16")){
                    //标题由服务端给出
                    String title = bean.getTitle();
                    // Concatenating with an empty string makes a null title display as the text
                    // "null" rather than passing null to setText.
                    holder.titleTv.setText("" + title);
                }else{
                    //其他项
                    holder.titleTv.setText("其他");
                }
            }
            if (!StringUtil.isEmpty(bean.getAmount())) {
                // The sign is prefixed to the amount string as it stands, so "+" and "12.50" give
                // "+12.50".
                holder.totalAmountTv.setText(actionStr + bean.getAmount());
            }
        }
        if (!StringUtil.isEmpty(bean.getAdd_time())) {
            // Formatted outside the type and state checks, so the time is written whenever
            // add_time is non-empty.
            holder.timeTv.setText(DateUtil.formatDateLong(bean.getAdd_time(), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View newView() {
        return LayoutInflater.from(context).inflate(R.layout.item_balance_details_lv, null);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return newHolder(view);
    }

    public Holder newHolder(View view) {
        return new Holder(view);
    }

    public class Holder extends ViewHolder {

        @BindView(R.id.item_balance_details_lv_iv)
        ImageView iv;
        @BindView(R.id.item_balance_details_lv_title_tv)
        TextView titleTv;
        @BindView(R.id.item_balance_details_lv_time_tv)
        TextView timeTv;
        @BindView(R.id.item_lv_total_amount_tv)
        TextView totalAmountTv;
        @BindView(R.id.item_balance_details_lv_state_tv)
        TextView stateTv;

        public Holder(View v) {
            super(v);
        }
    }
}
