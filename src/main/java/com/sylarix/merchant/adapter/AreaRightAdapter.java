/*
 * Drives a checklist of areas in which row 0 stands for the whole province and the later rows for
 * its cities. Ticks are recorded in maps keyed by area id: headCheckedMap for row 0,
 * itemCheckedMap for cities, and areaNameMap for the names of picked areas. Before drawing a row,
 * getView restores its is_select flag from those maps. Ticking row 0 selects or clears every row;
 * ticking a city recounts the ticked cities and ticks row 0 only when all of them are picked. Each
 * click ends in notifyDataSetChanged, so every visible row is redrawn from the updated state.
 */
package com.sylarix.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.area.ProvinceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaRightAdapter extends BaseAdapter {
    private Context context;
    /**
     * These empty maps are used until the setters replace them; the setters keep the caller's map
     * object, so changes made here are seen by the caller.
     */
    private Map<String, Boolean> headCheckedMap = new HashMap<>();
    private Map<String, Boolean> itemCheckedMap = new HashMap<>();
    private Map<String, String> areaNameMap = new HashMap<>();
    /**
     * Number of ticked city rows, not counting row 0.
     */
    private int selectedCount = 0;
    private List<ProvinceBean.DataBean> dataList;
    /**
     * One-shot flag: when set, the next getView clears every row's is_select flag and then resets
     * the flag.
     */
    private boolean selectAll;
    private boolean allSelected;

    public AreaRightAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<ProvinceBean.DataBean> dataList) {
        this.dataList = dataList;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    public void setItemCheckedMap(Map<String, Boolean> itemCheckedMap) {
        this.itemCheckedMap = itemCheckedMap;
    }

    public void setHeadCheckedMap(Map<String, Boolean> headCheckedMap) {
        this.headCheckedMap = headCheckedMap;
    }

    public void setAreaNameMap(Map<String, String> areaNameMap) {
        this.areaNameMap = areaNameMap;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_right_area, null);
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }
        if (selectAll) {
            // Clearing touches only the is_select flags and not the maps, so rows whose ids still
            // have map entries are ticked again by the checks below.
            clearSelection();
            selectAll = false;
        }

        // The head map is read first and the item map second, so for an id present in both the
        // item map wins; an id found in neither map keeps its current flag.
        if (headCheckedMap.get(dataList.get(position).getArea_id()) != null) {
            if (headCheckedMap.get(dataList.get(position).getArea_id())) {
                dataList.get(position).setIs_select(true);
            } else {
                dataList.get(position).setIs_select(false);
            }
        }
        if (itemCheckedMap.get(dataList.get(position).getArea_id()) != null) {
            if (itemCheckedMap.get(dataList.get(position).getArea_id())) {
                dataList.get(position).setIs_select(true);
            } else {
                dataList.get(position).setIs_select(false);
            }
        }

        holder.area_check.setChecked(dataList.get(position).getIs_select());
        holder.area_right_tv.setText("" + dataList.get(position).getArea_name());

        final Holder clickHolder = holder;
        holder.area_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择全省后全市复选框被全选
                if (position == 0) {
                    // 选中全选
                    if (clickHolder.area_check.isChecked()) {
                        // Ticking the province row ticks every city as well and records all of
                        // them in the maps.
                        selectAllItems();
                    } else {
                        // 置为未选
                        deselectAll();

                        itemCheckedMap.remove(dataList.get(position).getArea_id());
                    }
                } else {
                    if (clickHolder.area_check.isChecked()) {
                        // A city tick stores both the flag and the name, so the picked names can
                        // be read from areaNameMap by area id.
                        itemCheckedMap.put(dataList.get(position).getArea_id(), true);
                        areaNameMap.put(dataList.get(position).getArea_id(), dataList.get(position).getArea_name());
                        dataList.get(position).setIs_select(true);
                        // The count is recounted from itemCheckedMap below, so it stays in line
                        // with what is restored from the maps.
                        selectedCount++;
                    } else {
                        itemCheckedMap.remove(dataList.get(position).getArea_id());
                        areaNameMap.remove(dataList.get(position).getArea_id());
                        dataList.get(position).setIs_select(false);
                        selectedCount--;
                    }
                }

                selectedCount = countSelectedItems();
                // With a province row and 4 cities, a count of 4 equals size minus 1 and ticks row
                // 0; any count from 1 to 3 lands in the last branch and unticks it.
                if (selectedCount == dataList.size() - 1) {
                    // 全选全市默认选择全省
                    dataList.get(0).setIs_select(true);
                    headCheckedMap.put(dataList.get(0).getArea_id(), true);
                    areaNameMap.put(dataList.get(0).getArea_id(), dataList.get(0).getArea_name());
                    areaNameMap.put(dataList.get(0).getArea_id(), dataList.get(0).getArea_name());
                    allSelected = true;
                } else if (selectedCount == 0) {
                    // 未选中任何市，取消全省
                    dataList.get(0).setIs_select(false);
                    // Row 0 is unchecked here and its map entries are dropped.
                    headCheckedMap.remove(dataList.get(0).getArea_id());
                    areaNameMap.remove(dataList.get(0).getArea_id());
                    allSelected = false;
                } else {
                    // 选择部分市取消全选
                    dataList.get(0).setIs_select(false);
                    headCheckedMap.remove(dataList.get(0).getArea_id());
                    areaNameMap.remove(dataList.get(0).getArea_id());
                    allSelected = false;
                }
                // Redraws all rows so that row 0's check box follows the new head state.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    // 全选
    private void selectAllItems() {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setIs_select(true);
            // Row 0's id goes to headCheckedMap together with its name, while city ids go only to
            // itemCheckedMap, so city names are not added to areaNameMap here.
            if (i == 0) {
                areaNameMap.put(dataList.get(i).getArea_id(), dataList.get(i).getArea_name());
                headCheckedMap.put(dataList.get(i).getArea_id(), true);
            } else {
                itemCheckedMap.put(dataList.get(i).getArea_id(), true);
            }
        }
        // Counts cities only; for example, 5 rows give 4.
        selectedCount = dataList.size() - 1;
    }

    // 清空选择
    private void clearSelection() {
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setIs_select(false);
        }
        selectedCount = 0;
    }

    private int countSelectedItems() {
        int count = 0;
        // Starts at 1 so the province row is never counted, and an id with no map entry counts as
        // not ticked.
        for (int i = 1; i < dataList.size(); i++) {
            if (Boolean.TRUE.equals(itemCheckedMap.get(dataList.get(i).getArea_id()))) {
                count++;
            }
        }
        return count;
    }

    // 取消全选
    private void deselectAll() {
        // Unlike clearSelection, this also removes every row's id from the maps.
        for (int i = 0; i < dataList.size(); i++) {
            dataList.get(i).setIs_select(false);
            areaNameMap.remove(dataList.get(i).getArea_id());
            if (i == 0) {
                headCheckedMap.remove(dataList.get(i).getArea_id());
            } else {
                itemCheckedMap.remove(dataList.get(i).getArea_id());
            }
        }
        selectedCount = 0;
    }

    class Holder {
        public View itemView;
        @BindView(R.id.area_right_tv)
        TextView area_right_tv;
        @BindView(R.id.area_check)
        CheckBox area_check;

        public Holder(View convertView) {
            itemView = convertView;
            ButterKnife.bind(this, convertView);
            // Stores the holder as the row's tag so getView can take it back from a recycled view.
            convertView.setTag(this);
        }
    }
}
