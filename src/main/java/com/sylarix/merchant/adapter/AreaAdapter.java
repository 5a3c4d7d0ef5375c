/*
 * Shows provinces for area selection by putting a nested list inside each row. Every call to
 * getView inflates a fresh row and builds a new AreaRightAdapter for it. That adapter gets the
 * selectAll flag and the same three map objects held here, so the setters must run before the list
 * is drawn. Only row 0 receives provinces, and it gets every province in order; any other row's
 * nested adapter gets an empty list.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.area.ProvinceBean;
import com.sylarix.merchant.widgets.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地区选择列表适配器
 */

public class AreaAdapter extends BaseAdapter {
    private Context context;
    private boolean selectAll;
    /**
     * Keyed by string and handed unchanged to the nested adapter as its head checked map. The
     * setters replace these map references rather than copying entries.
     */
    private Map<String, Boolean> checkStates = new HashMap<>();
    private Map<String, Boolean> expandStates = new HashMap<>();
    private Map<String, String> labels = new HashMap<>();
    private List<ProvinceBean.DataBean> provinces;


    public AreaAdapter(Context context) {
        this.context = context;
    }

    public void setLabels(Map<String, String> labels) {
        this.labels = labels;
    }

    public void setCheckStates(Map<String, Boolean> checkStates) {
        this.checkStates = checkStates;
    }

    public void setExpandStates(Map<String, Boolean> expandStates) {
        this.expandStates = expandStates;
    }

    public void setProvinces(List<ProvinceBean.DataBean> provinces) {
        this.provinces = provinces;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    @Override
    public int getCount() {
        return provinces == null ? 0 : provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each row is inflated and bound from scratch.
        View view = LayoutInflater.from(context).inflate(R.layout.item_area_right, null);
        AreaHolder holder = new AreaHolder(view);
        List<ProvinceBean.DataBean> list = new ArrayList<>();
        AreaRightAdapter adapter = new AreaRightAdapter(context);
        adapter.setSelectAll(selectAll);
        adapter.setHeadCheckedMap(checkStates);
        adapter.setItemCheckedMap(expandStates);
        adapter.setAreaNameMap(labels);
        int count = provinces.size();
        // For position 0 the loop starts at j = 0 and copies all count provinces. With 5
        // provinces, row 0 lists all 5 and rows 1 to 4 list none.
        if (position == 0)
            for (int j = position; j < count; j++) {
                list.add(provinces.get(j));
            }

        adapter.setDataList(list);
        holder.listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }

    class AreaHolder {
        View itemView;
        MyListView listView;

        public AreaHolder(View v) {
            this.itemView = v;
            listView = (MyListView) v.findViewById(R.id.item_listview);
            v.setTag(this);
        }
    }
}
