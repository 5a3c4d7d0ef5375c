/*
 * Shows a list of spec strings in a grid-style adapter and marks one position as selected. The
 * ViewHolderAdapter base gets the inflate, hold and fill steps from newView, createViewHolder and
 * bindView. bindView writes the text and, depending on whether the position equals
 * selectedPosition, applies selected state with red or grey text.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.ViewHolderAdapter;

import java.util.List;

public class GoodsInfoSpecGvAdapter extends ViewHolderAdapter {

    private List<String> items;
    /**
     * Starts at 0, so the first item shows as selected before setSelectedPosition is ever called.
     */
    private int selectedPosition = 0;//被选中的位置

    public GoodsInfoSpecGvAdapter(Context context) {
        super(context);
    }

    /**
     * Only stores the list reference and does not notify, so a grid already on screen shows the
     * new list only on its next redraw.
     */
    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        // An unchanged index skips the redraw; tapping item 2 twice in a row redraws only once.
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    public void bindView(ViewHolder vh, int position) {
        Holder holder = (Holder) vh;
        // Throws if setItems was never called, but getCount returns 0 then, so bindView is not
        // reached.
        holder.tv.setText(items.get(position));

        // Both branches set the selected state and the color because a reused holder may still
        // carry the state of another position.
        if (position == this.selectedPosition) {
            holder.tv.setSelected(true);
            holder.tv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.text_red_ff5757));
        } else {
            holder.tv.setSelected(false);
            holder.tv.setTextColor(BaseApplication.getInstance().getResources().getColor(R.color.text_black_777777));
        }
    }

    @Override
    public View newView() {
        // A null parent means the root layout params of the item layout are not applied against
        // the grid.
        return LayoutInflater.from(context).inflate(R.layout.item_goods_info_spec_gv, null);
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new Holder(view);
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
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    class Holder extends ViewHolder {

        @BindView(R.id.window_tv)
        TextView tv;

        public Holder(View view) {
            super(view);
        }

    }


}
