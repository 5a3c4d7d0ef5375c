/*
 * Feeds a province list in which the row at selectedPosition gets a highlight background, a
 * highlight text colour and a visible line, while the others get the plain background, text colour
 * and no line. selectedPosition starts at 0 and is changed through setSelectedPosition; the caller
 * refreshes the list for the new highlight to show. Rows are built once, and their views are
 * cached in a ProvinceHolder held as the view tag.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.area.ProvinceBean;

public class ProvinceAdapter extends BaseAdapter {

    private int selectedPosition = 0;
    private Context context;
    private ProvinceBean province;

    public ProvinceAdapter(Context context) {
        this.context = context;
    }

    public void setProvince(ProvinceBean province) {
        this.province = province;
    }

    @Override
    public int getCount() {
        // Empty when the bean, its data list or the list's contents are missing, so an adapter
        // with nothing set shows no rows.
        return province == null || province.getData() == null || province.getData().size() <= 0 ? 0 : province.getData
                ().size();
    }

    @Override
    public Object getItem(int position) {
        return getDataItem(position);
    }

    /**
     * Same element as getItem but typed; the position must lie within the data list.
     */
    public ProvinceBean.DataBean getDataItem(int position) {
        return province.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProvinceHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_left, null);
            holder = new ProvinceHolder(convertView);
        } else {
            holder = (ProvinceHolder) convertView.getTag();
        }

        // Both branches set all three properties, so a recycled row never keeps the highlight of
        // the position it showed before.
        if (position == selectedPosition) {
                convertView.setBackgroundResource(R.color.line_white_f2f2f2);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.color_1f961b));
                holder.lineView.setVisibility(View.VISIBLE);
        } else {
                convertView.setBackgroundResource(R.color.text_white_FFFFFF);
                holder.nameTv.setTextColor(context.getResources().getColor(R.color.color_333));
                holder.lineView.setVisibility(View.GONE);
        }

        ProvinceBean.DataBean bean = province.getData().get(position);
        // Surrounding whitespace in area names is trimmed before display.
        holder.nameTv.setText(bean.getArea_name().trim());
        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    class ProvinceHolder {
        private View itemView;
        TextView nameTv;
        View lineView;

        public ProvinceHolder(View view) {
            itemView = view;
            nameTv = (TextView) itemView.findViewById(R.id.item_sort_left_tv);
            lineView = itemView.findViewById(R.id.left_line);
            view.setTag(this);
        }
    }
}
