/*
 * Lists reward balance transactions, one row per TradeDetailsBean.DataBean. It plugs into
 * ViewHolderAdapter through newView, createViewHolder and bindView. newView inflates a row and
 * createViewHolder wraps it in a Holder. bindView casts back to Holder and hands off to
 * bindHolder, which writes the state text, title, icon, signed amount and time.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.ViewHolderAdapter;
import com.sylarix.merchant.bean.seller.withdraw.TradeDetailsBean;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.StringUtil;

import java.util.List;

public class RewardBalanceDetailsLvAdapter extends ViewHolderAdapter {

    /*交易记录*/
    private List<TradeDetailsBean.DataBean> trades;

    public RewardBalanceDetailsLvAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the list by reference and triggers no refresh, so rows change only once
     * notifyDataSetChanged is called.
     */
    public void setTrades(List<TradeDetailsBean.DataBean> trades) {
        this.trades = trades;
    }

    /**
     * holder 绑定数据操作
     * @param holder
     * @param i
     */
    public void bindHolder(Holder holder , int i) {
        TradeDetailsBean.DataBean dataBean = trades.get(i);
        String direction = dataBean.getDirection();
        // Sign for the amount: direction "1" gives "+", and any other value or an empty or null
        // direction gives "-". So amount "20.00" with direction "2" shows as "-20.00".
        String symbol = StringUtil.isEmpty(direction) ? "-" : (direction.equals("1") ? "+" : "-");

        // State and type gate the block below. The state text, title, icon and amount are written
        // only when both are non-empty. Otherwise those views keep what they showed before and
        // only the time may change.
        String state = dataBean.getState();
        String type = dataBean.getType();

        //state :0(交易进行中),1(交易成功),2(交易失败),3(提现中)
        if(!StringUtil.isEmpty(type) && !StringUtil.isEmpty(state)){
            //交易状态
            if(state.equals("0")){
                // A state outside "0" to "3" leaves the state text as it was.
                holder.stateTv.setText("交易进行中");
            }else if(state.equals("1")){
                holder.stateTv.setText("交易成功");
            }else if(state.equals("2")){
                holder.stateTv.setText("交易失败");
            }else if(state.equals("3")){
                holder.stateTv.setText("提现中");
            }

            //根据交易的类型,填写交易标题
            if(type.equals("1")){
                holder.titleTv.setText(""+dataBean.getTitle());
                // Type "1" uses the trade icon, and types "2" and "3" share the yellow withdraw
                // icon. Any other type sets neither title nor icon.
                holder.iv.setImageResource(R.mipmap.icon_trade);
            }else if(type.equals("2")){
                holder.titleTv.setText(""+dataBean.getTitle());
                holder.iv.setImageResource(R.mipmap.icon_withdraw_yellow);
            }else if(type.equals("3")){
                holder.titleTv.setText(""+dataBean.getTitle());
                holder.iv.setImageResource(R.mipmap.icon_withdraw_yellow);
            }

            //根据交易方向来确定交易的+-
            if(!StringUtil.isEmpty(dataBean.getAmount())){
                holder.totalAmountTv.setText(symbol +dataBean.getAmount());
            }
        }

        //格式化时间
        if(!StringUtil.isEmpty(dataBean.getAdd_time())){
            // Add time is formatted to the date and time of day. With an empty add time, the time
            // view is left unchanged.
            holder.timeTv.setText(DateUtil.formatDateLong(dataBean.getAdd_time(),"yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * 创建布局
     * @return
     */
    @Override
    public View newView() {
        return LayoutInflater.from(context).inflate(R.layout.item_balance_details_lv, null);
    }

    /**
     * 创建ViewHolder
     * @param convertView
     * @return
     */
    public Holder wrapHolder(View convertView){
        return new Holder(convertView);
    }

    @Override
    public int getCount() {
        return trades == null ? 0 : trades.size();
    }

    @Override
    public Object getItem(int i) {
        return trades.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * ViewHolder 文件
     */
    public class Holder extends ViewHolder{
        @BindView(R.id.item_balance_details_lv_iv) ImageView iv;
        @BindView(R.id.item_balance_details_lv_title_tv) TextView titleTv;
        @BindView(R.id.item_balance_details_lv_time_tv) TextView timeTv;
        @BindView(R.id.item_lv_total_amount_tv) TextView totalAmountTv;
        @BindView(R.id.item_balance_details_lv_state_tv) TextView stateTv;

        public Holder(View view){
            super(view);
        }
    }

    @Override
    public void bindView(ViewHolder converView, int position) {
        // The cast holds as long as the holder came from createViewHolder, which makes only Holder
        // instances.
        this.bindHolder((Holder) converView, position);
    }

    @Override
    public ViewHolder createViewHolder(View convertView) {
        return wrapHolder(convertView);
    }
}
