/*
 * Backs the drop-down list on the search box, showing one string per row. The row layout is chosen
 * with setLayoutRes, which must run before the first row is drawn. Whatever layout is used must
 * contain the item_search_spinner_tv text view.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sylarix.merchant.R;

import java.util.List;

/**
 * 搜索框上的下拉列表 可以多样式启用
 */

public class SearchSpinnerAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;
    private LayoutInflater inflater;
    @LayoutRes
    private int layoutRes;

    public SearchSpinnerAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Replaces the item list; the caller then calls notifyDataSetChanged to redraw.
     */
    public void setItemsWithIndex(List<String> items, int index) {
        this.items = items;
        if (index < 0) index = 0;
        if (index >= items.size()) {
            index = items.size() - 1;
        }
    }

    @Override
    public int getCount() {
        // items must be non-null here, because the constructor accepts whatever list it is given.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SpinnerHolder holder = null;
        if (view == null) {
            holder = new SpinnerHolder();
            view = inflater.inflate(layoutRes, null);
            holder.textView = (TextView) view.findViewById(R.id.item_search_spinner_tv);
            view.setTag(holder);
            ButterKnife.bind(this, view);
        } else {
            holder = (SpinnerHolder) view.getTag();
        }
        // The text is rewritten on every call because rows are recycled.
        holder.textView.setText(items.get(position));
        return view;
    }

    class SpinnerHolder {
        TextView textView;
    }
}
