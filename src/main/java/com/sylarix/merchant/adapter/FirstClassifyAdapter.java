/*
 * Shows the first-level category names in the left column and marks one row as selected. The row
 * whose position equals selectedPosition gets a highlight background, a highlight text colour and
 * a visible left line. Every other row is reset to the plain look, which matters because rows are
 * recycled and could still carry the highlight. getItem and getDataEntity read straight from the
 * bean's data list.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.navigate.GoodsFirstClassifyBean;

/**
 * 一级菜单分类适配器 选中项切换到相应的样式
 */

public class FirstClassifyAdapter extends BaseAdapter {
    private Context context;
    private GoodsFirstClassifyBean data;
    private int selectedPosition = 0;

    public FirstClassifyAdapter(Context context) {
        this.context = context;
    }

    public void setData(GoodsFirstClassifyBean data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null bean, a null list or an empty list all give zero rows.
        return data == null || data.getData() == null || data.getData().size() <= 0 ? 0 : data.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return getDataEntity(position);
    }

    public GoodsFirstClassifyBean.DataEntity getDataEntity(int position) {
        // There is no bounds or null check, so callers must pass a position below getCount.
        return data.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FirstClassifyHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sort_left, null);
            holder = new FirstClassifyHolder(view);
        } else {
            holder = (FirstClassifyHolder) view.getTag();
        }

        // Both branches set all three properties so a recycled row never keeps its previous state.
        if (position == selectedPosition) {
            view.setBackgroundResource(R.color.line_white_f2f2f2);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_1f961b));
            holder.leftLine.setVisibility(View.VISIBLE);
        } else {
            view.setBackgroundResource(R.color.text_white_FFFFFF);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333));
            holder.leftLine.setVisibility(View.GONE);
        }
        GoodsFirstClassifyBean.DataEntity entity = data.getData().get(position);
        // Surrounding whitespace in the name is removed before display.
        holder.nameView.setText(entity.getGc_name().trim());
        return view;
    }

    /**
     * Only stores the value; the list shows it on the next getView pass, for example after
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    class FirstClassifyHolder {
        View itemView;
        TextView nameView;
        View leftLine;

        public FirstClassifyHolder(View v) {
            this.itemView = v;
            nameView = (TextView) v.findViewById(R.id.item_sort_left_tv);
            leftLine = v.findViewById(R.id.left_line);
            v.setTag(this);
        }
    }
}
