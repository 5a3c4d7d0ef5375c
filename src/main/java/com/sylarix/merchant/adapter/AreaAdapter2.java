/*
 * Feeds a scrolling picker with area names taken from AreaInfoBean entries, padding the list with
 * one blank row before it and two after. createHolder and bindView cast the generic holder to
 * AreaViewHolder, whose label is the address_tv text view. Binding and getItem both map an adapter
 * index to list index minus one.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.area.AreaBean;

import java.util.List;

public class AreaAdapter2 extends ColorTextAdapter {

    /*国家、省、城市列表*/
    private List<AreaBean.AreaInfoBean> areas;

    public AreaAdapter2(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createHolder(View view) {
        return createAreaHolder(view);
    }

    protected AreaViewHolder createAreaHolder(View view) {
        return new AreaViewHolder(view);
    }

    public void setAreas(List<AreaBean.AreaInfoBean> areas) {
        this.areas = areas;
    }

    public List<AreaBean.AreaInfoBean> getAreas() {
        return areas;
    }

    @Override
    protected void bindView(int index, View rootView, ViewGroup viewGroup, ViewHolder holder) {
        bindAreaHolder(index, rootView, viewGroup, (AreaViewHolder) holder);
    }

    protected void bindAreaHolder(int index, View rootView, ViewGroup viewGroup, AreaViewHolder holder) {
        // Padding rows: with 3 areas the count is 6, so indices 0, 4 and 5 show a single space and
        // indices 1 to 3 show areas 0 to 2.
        if (index == 0 || index == areas.size() + 1 || index == areas.size() + 2) {
            holder.label.setText(" ");// for-empty-item
        } else {
            String s = areas.get(index - 1).getAreaName();
            // A null area name falls back to an empty string, while padding rows get a space.
            holder.label.setText(s == null ? "" : s);
        }
    }

    @Override
    public View createItemView() {
        return LayoutInflater.from(context).inflate(R.layout.item_address_lv, null);
    }

    @Override
    public int getCount() {
        // Three extra rows hold the padding, so n areas yield n + 3 rows.
        return areas == null ? 0 : areas.size() + 3;
    }

    @Override
    public Object getItem(int i) {
        // Padding indices return the Integer 0, and real rows return the whole AreaInfoBean, so
        // callers must check the type before casting.
        return (i == 0 || i == areas.size() + 1 || i == areas.size() + 2) ? 0 : areas.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /*==================================表示层==========================*/
    class AreaViewHolder extends ViewHolder {
        public AreaViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.address_tv);
        }
    }

}
