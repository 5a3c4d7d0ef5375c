/*
 * Feeds a scrolling picker with plain strings, padding the list with one blank row before it and
 * two after. createHolder and bindView cast the generic holder to AddressViewHolder, whose label
 * is the address_tv text view. Binding and getItem both map an adapter index to list index minus
 * one. Padding rows are skipped by that mapping.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarix.merchant.R;

import java.util.List;

public class AddressStringAdapter extends ColorTextAdapter {

    /*国家、省、城市列表*/
    private List<String> items;

    public AddressStringAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder createHolder(View view) {
        return createAddressHolder(view);
    }

    protected AddressViewHolder createAddressHolder(View view) {
        return new AddressViewHolder(view);
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public List<String> getItems() {
        return items;
    }

    @Override
    protected void bindView(int index, View rootView, ViewGroup viewGroup, ViewHolder holder) {
        bindAddressHolder(index, rootView, viewGroup, (AddressViewHolder) holder);
    }

    protected void bindAddressHolder(int index, View rootView, ViewGroup viewGroup, AddressViewHolder holder) {
        // Padding rows: with 4 items the count is 7, so indices 0, 5 and 6 show a single space and
        // indices 1 to 4 show items 0 to 3.
        if (index == 0 || index == items.size() + 1 || index == items.size() + 2) {
            holder.label.setText(" ");// for-empty-item
        } else {
            String s = items.get(index - 1);
            // Null entries fall back to an empty string, while padding rows get a space.
            holder.label.setText(s == null ? "" : s);
        }
    }

    @Override
    public View createItemView() {
        return LayoutInflater.from(context).inflate(R.layout.item_address_lv, null);
    }

    @Override
    public int getCount() {
        // Three extra rows hold the padding, so a list of n strings yields n + 3 rows.
        return items == null ? 0 : items.size() + 3;
    }

    @Override
    public Object getItem(int i) {
        // Padding indices return the Integer 0 rather than a String, so callers must check the
        // type before casting.
        return (i == 0 || i == items.size() + 1 || i == items.size() + 2) ? 0 : items.get(i - 1);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /*==================================表示层==========================*/
    class AddressViewHolder extends ViewHolder {
        public AddressViewHolder(View view) {
            super(view);
            label = (TextView) view.findViewById(R.id.address_tv);
        }
    }

}
