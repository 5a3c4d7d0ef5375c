/*
 * Lists cancel-order reasons, each row showing one string from items beside a check box.
 * checkedStates is a parallel list in which entry i sets the box for items[i]. It must therefore
 * be set before drawing and hold at least as many entries as items. Both are kept by reference, so
 * the caller can change a flag and call notifyDataSetChanged to redraw.
 */
package com.sylarix.merchant.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarix.merchant.R;

import java.util.ArrayList;

public class CancelOrderAdapter extends BaseAdapter {
    private Activity activity;
    private String[] items;
    private ArrayList<Boolean> checkedStates;

    public CancelOrderAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setCheckedStates(ArrayList<Boolean> checkedStates) {
        this.checkedStates = checkedStates;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CancelOrderHolder holder = null;
        // Views are recycled through the tag, so both the text and the check state are rewritten
        // on every call.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_window_cancel_order_lv, null);
            holder = new CancelOrderHolder();
            holder.textView = (TextView) view.findViewById(R.id.item_cancel_order_lv_tv);
            holder.checkBox = (CheckBox) view.findViewById(R.id.item_cancel_order_lv_cb);
            view.setTag(holder);
        } else {
            holder = (CancelOrderHolder) view.getTag();
        }
        holder.textView.setText(items[position]);
        // Unboxes the stored Boolean, so a null entry or a list shorter than items fails here.
        holder.checkBox.setChecked(checkedStates.get(position));
        return view;
    }

    class CancelOrderHolder {
        TextView textView;
        CheckBox checkBox;
    }
}
