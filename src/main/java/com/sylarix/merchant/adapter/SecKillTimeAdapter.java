/*
 * Shows flash-sale time slots as item_seckill_time rows, one row per entry of the list given to
 * setTimeList, and marks one position as selected. It overrides the base adapter's newView,
 * createViewHolder and bindView hooks with typed versions that inflate the row, wrap it in Holder
 * and fill it. The selected position is state shared by all rows and changes only through
 * setSelectedPosition.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.ViewHolderAdapter;
import com.sylarix.merchant.bean.navigate.SecKillTimeBean;

import java.util.List;

/**
 * 秒杀时间 适配器
 */
public class SecKillTimeAdapter extends ViewHolderAdapter {
    private List<SecKillTimeBean.DataBean> timeList;
    /**
     * Starts at 0, so the first slot is highlighted before any selection is made.
     */
    private int selectedPosition = 0;//被选中的位置

    public SecKillTimeAdapter(Context context) {
        super(context);
    }

    public void setTimeList(List<SecKillTimeBean.DataBean> timeList) {
        // Stores the reference only and does not refresh the rows.
        this.timeList = timeList;
    }

    public void setSelectedPosition(int position){
        // Refreshes only when the position really changes, so setting the same position again does
        // nothing.
        if (selectedPosition != position ) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void bindView(ViewHolder holder, int i) {
        bindHolder((Holder) holder, i);
    }

    public void bindHolder(Holder h, int i) {
        h.tv_time.setText(timeList.get(i).getStart_time_format());
        // Any status other than 1, 2 or 3 leaves tv_state with the text it already had.
        if (timeList.get(i).getStatus() == 1) {
            h.tv_state.setText(context.getString(R.string.count_down_ing));//正在疯抢
        } else if (timeList.get(i).getStatus() == 2) {
            h.tv_state.setText(context.getString(R.string.count_down_begin));//即将开抢
        } else if (timeList.get(i).getStatus() == 3) {
            h.tv_state.setText(context.getString(R.string.count_down_end));//已结束
        }
        // Only the selected row gets the check mark and the red background. Every other row gets
        // the dark background.
        if (selectedPosition == i) {
            h.iv_check.setVisibility(View.VISIBLE);
            h.ll_time.setBackgroundColor(context.getResources().getColor(R.color.color_f71515));
        }else {
            // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
            // shift when the selection moves.
            h.iv_check.setVisibility(View.INVISIBLE);
            h.ll_time.setBackgroundColor(context.getResources().getColor(R.color.color_313131));
        }
    }

    @Override
    public View newView() {
        return LayoutInflater.from(context).inflate(R.layout.item_seckill_time, null);
    }

    @Override
    public ViewHolder createViewHolder(View rootView) {
        return createHolder(rootView);
    }

    public Holder createHolder(View view) {
        return new Holder(view);
    }

    class Holder extends ViewHolder {
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_state)
        TextView tv_state;
        @BindView(R.id.iv_check)
        ImageView iv_check;
        @BindView(R.id.ll_time)
        LinearLayout ll_time;

        public Holder(View rootView) {
            super(rootView);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return timeList == null ? 0 : timeList.size();
    }

    @Override
    public Object getItem(int i) {
        return timeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
