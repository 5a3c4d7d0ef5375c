/*
 * Base for text lists that colour the selected row differently. getView reuses the tagged holder
 * and lets the subclass bind the row. It then sets label to selectedColor on the row equal to
 * selectedPosition and to normalColor elsewhere. Subclasses supply the row view, a holder that
 * fills label, and the binding.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 选中项与普通项文字颜色区分的TextList 基类
 */

public abstract class ColorTextAdapter<T extends ColorTextAdapter.ViewHolder> extends BaseAdapter {
    protected Context context;
    /**
     * selectedPosition and selectedIndex move together: setSelectedPosition(3) makes selectedIndex
     * 2, and the defaults 1 and 0 keep the same offset of one.
     */
    protected int selectedPosition = 1;
    /**
     * Opaque ARGB greys, with the selected one darker than the normal one.
     */
    protected int selectedColor = 0xFF333333;
    protected int normalColor = 0xFF777777;
    protected int selectedIndex = 0;

    public ColorTextAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.selectedIndex = position - 1;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        T holder;
        if (view == null) {
            view = createItemView();
            holder = createHolder(view);
        } else {
            // Works because the ViewHolder constructor stores itself as the view's tag.
            holder = (T) view.getTag();
        }
        bindView(position, view, viewGroup, holder);
        if (selectedPosition == position) {
            // The colour is set after bindView, so any colour a subclass puts on label is
            // overridden.
            holder.label.setTextColor(selectedColor);
        } else {
            holder.label.setTextColor(normalColor);
        }
        return view;
    }

    protected abstract T createHolder(View view);

    protected abstract void bindView(int position, View view, ViewGroup viewGroup, T holder);

    public abstract View createItemView();

    public static class ViewHolder {
        View itemView;
        /**
         * ViewHolder does not look this up itself; createHolder must assign it before getView
         * colours it.
         */
        TextView label;

        public ViewHolder(View view) {
            this.itemView = view;
            view.setTag(this);
        }
    }
}
