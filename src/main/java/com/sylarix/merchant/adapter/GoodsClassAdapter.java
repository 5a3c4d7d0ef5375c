/*
 * Lists goods class names in a popup window, one text row per class, with a divider under every
 * row but the last. The class list is kept by reference and read directly on each call.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.shop.GoodsClassBean;

import java.util.List;

public class GoodsClassAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsClassBean.DataBean> classes;

    public GoodsClassAdapter(Context context) {
        this.context = context;
    }

    public void setClasses(List<GoodsClassBean.DataBean> classes) {
        this.classes = classes;
    }

    @Override
    public int getCount() {
        // There is no null check, so setClasses must be called before the adapter is attached.
        return classes.size();
    }

    @Override
    public Object getItem(int i) {
        return classes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GoodsClassHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_window_goods_class, null);
            holder = new GoodsClassHolder();
            holder.nameView = (TextView) view.findViewById(R.id.item_index_navi_tv);
            holder.divider = view.findViewById(R.id.item_index_navi_line);
            view.setTag(holder);
        } else {
            holder = (GoodsClassHolder) view.getTag();
        }
        holder.nameView.setText(classes.get(position).gc_name);
        // With 3 classes, rows 0 and 1 show the divider and row 2 hides it. The VISIBLE branch
        // restores the divider on a recycled row that was previously last.
        if (position == classes.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class GoodsClassHolder {
        TextView nameView;
        View divider;
    }
}
