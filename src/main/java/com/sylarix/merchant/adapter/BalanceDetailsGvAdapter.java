/*
 * Feeds a grid of icon-and-label cells from two parallel arrays and marks one cell as selected.
 * newView and createViewHolder supply cells and holders to the base ViewHolderAdapter, and
 * bindView fills one cell per position. setSelectedPosition stores the chosen index and redraws
 * the grid.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.ViewHolderAdapter;

public class BalanceDetailsGvAdapter extends ViewHolderAdapter {
    private String[] labels;
    /**
     * Must hold at least as many entries as labels, because getCount follows labels while bindView
     * indexes both arrays by position.
     */
    private int[] iconIds;
    /**
     * Starts at 0, so the first cell is highlighted until another one is chosen.
     */
    private int selectedPosition = 0;

    public BalanceDetailsGvAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return labels == null ? 0 : labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new Holder(view);
    }

    @Override
    public void bindView(ViewHolder _holder, int position) {
        Holder holder = (Holder) _holder;
        // The selected cell gets the selected icon state and bold text; every other cell gets a
        // null typeface, which means the default one.
        if (selectedPosition == position) {
            holder.iv.setSelected(true);
            holder.tv.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.iv.setSelected(false);
            holder.tv.setTypeface(null);
        }
        holder.iv.setImageResource(iconIds[position]);
        holder.tv.setText(labels[position]);
    }

    @Override
    public View newView() {
        return LayoutInflater.from(context).inflate(R.layout.item_balance_details_gv, null);
    }

    public void setIconIds(int[] iconIds) {
        this.iconIds = iconIds;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws at once so the old and new cells swap their styles.
        notifyDataSetChanged();
    }

    public class Holder extends ViewHolderAdapter.ViewHolder {
        @BindView(R.id.item_balance_details_gv_iv)
        ImageView iv;
        @BindView(R.id.item_balance_details_gv_tv)
        TextView tv;

        public Holder(View view) {
            super(view);
        }
    }
}
