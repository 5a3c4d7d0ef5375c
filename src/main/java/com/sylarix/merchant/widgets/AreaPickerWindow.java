/*
 * Drives a three-column cascading area picker shown in a pop-up. setupAreaPicker fills each column
 * of a ContentPicker with an AreaAdapter2 and links the columns so that a pick in one column
 * refills the next. showWindow builds the pop-up once and reuses it on later calls.
 * getSelectedAddress reads the current picks back as ids plus one joined name, and returns null
 * until setupAreaPicker has added at least one adapter.
 */
package com.sylarix.merchant.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.AreaAdapter2;
import com.sylarix.merchant.bean.area.AreaBean;
import com.sylarix.merchant.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AreaPickerWindow {

    /**
     * Holds the adapters in column order, appended on every setup call and never cleared;
     * getSelectedAddress only checks that it is non-empty.
     */
    private List<AreaAdapter2> adapters = new ArrayList<>();
    /**
     * popupHelper and windowLayout are created together on the first showWindow call, so the
     * layout and its click listeners are built only once.
     */
    private PopupWindowHelper popupHelper;
    private WindowLayout windowLayout;
    private WindowCloseListener closeListener;

    /**
     * Requires at least one province and a non-empty city list for the first province, because
     * both first ids are read with get(0) before any null check. Column 0 starts with all
     * provinces, column 1 with the first province's cities, and column 2 with that first city's
     * counties, looked up in getXianMap by city id.
     */
    public ContentPicker setupAreaPicker(final AreaBean areaBean, WindowLayout windowLayout, final Context context) {
        final List<AreaBean.AreaInfoBean> provinces = areaBean.getSheng();
        final String firstStr = provinces.get(0).getAreaId();
        final String secondStr = areaBean.getShiMap().get(firstStr).get(0).getAreaId();
        //三级城市选择器
        ContentPicker picker = (ContentPicker) windowLayout.findViewById(R.id.address_picker);

        final List<ContentPicker.MyListView> listViews = picker.getMlistViews();
        for (int i = 0; i < listViews.size(); i++) {
            final AreaAdapter2 adapter = new AreaAdapter2(context);
            adapter.setNormalColor(context.getResources().getColor(R.color.text_black_777777));
            adapter.setSelectedColor(context.getResources().getColor(R.color.color_333));
            adapter.setSelectedPosition(1);
            adapters.add(adapter);
            listViews.get(i).setAdapter(adapter);
            switch (i) {
                case 0:
                    adapter.setAreas(provinces);
                    break;
                case 1:
                    if (areaBean.getShiMap().get(firstStr) != null) {
                        adapter.setAreas(areaBean.getShiMap().get(firstStr));
                    }
                    break;
                case 2:
                    if (areaBean.getXianMap().get(secondStr) != null) {
                        String cityId = areaBean.getShiMap().get(firstStr).get(0).getAreaId();
                        adapter.setAreas(areaBean.getXianMap().get(cityId));
                    }
                    break;
            }
            adapter.notifyDataSetChanged();

            // Copied into a final local so that the anonymous listener knows which column it
            // belongs to.
            final int index = i;

            // The position is used as a 1-based index into the parent column: for column 1 it
            // indexes the provinces, and for column 2 it indexes the areas column 1 currently
            // holds. For example, position 3 loads the cities of provinces.get(2). Column 0 has no
            // case, so it only resets its own selection.
            listViews.get(i).setChangeDataListener(new ContentPicker.OnPickerSelectedListener() {
                @Override
                public void onSelected(int position) {
                    switch (index) {
                        case 1:
                            adapter.setAreas(areaBean.getShiMap().get(provinces.get(position - 1).getAreaId()));
                            break;
                        case 2:
                            String secondStr = ((AreaAdapter2) listViews.get(1).getAdapter()).getAreas().get(position - 1).getAreaId();
                            adapter.setAreas(areaBean.getXianMap().get(secondStr));
                            break;
                    }
                    // After a refill the column goes back to row 1 and scrolls to the top, so the
                    // previous parent's row index is not carried over.
                    adapter.setSelectedPosition(1);
                    adapter.notifyDataSetChanged();
                    listViews.get(index).setmSelection(1);
                    listViews.get(index).setSelection(0);
                }
            });
        }
        return picker;
    }

    public void setWindowCloseListener(WindowCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    // 显示三级城市联动地址选择器
    public WindowLayout showWindow(Activity activity, String title) {
        // The cancel button and the top area only dismiss the pop-up; the complete button also
        // notifies closeListener.
        if (popupHelper == null) {
            popupHelper = new PopupWindowHelper(activity, activity.getResources().getColor(R.color.window_color), 2);
            windowLayout = (WindowLayout) LayoutInflater.from(activity).inflate(R.layout.item_address, null);
            LinearLayout topRl = (LinearLayout) windowLayout.findViewById(R.id.address_top_rl);
            TextView cancel = (TextView) windowLayout.findViewById(R.id.cancel);
            TextView complete = (TextView) windowLayout.findViewById(R.id.complete);
            TextView titleTv = (TextView) windowLayout.findViewById(R.id.title);
            titleTv.setText(title);
            topRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupHelper.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupHelper.dismiss();
                }
            });
            complete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupHelper.dismiss();
                    if (closeListener != null) {
                        closeListener.windowClose();
                    }
                }
            });
        }
        // The title is set again on every call, so a reused window shows the current title.
        if (windowLayout != null) {
            ((TextView) windowLayout.findViewById(R.id.title)).setText(title);
        }
        popupHelper.show(windowLayout);
        return windowLayout;
    }

    @Deprecated
    public List<AreaAdapter2> getAdapters() {
        return adapters;
    }

    /**
     * Returns {most specific id, joined names, second-level id, first-level id}. A missing or
     * empty level is first recorded as "0" and then replaced by the id one level up. Example:
     * province 11 with an empty city column gives {"11", name, "11", "11"}. City 1101 with no
     * counties gives {"1101", province+city names, "1101", "11"}.
     */
    public String[] getSelectedAddress(ContentPicker picker) {
        String[] area = new String[4];
        if (getAdapters() == null || getAdapters().size() < 1) {
            return null;
        }

        String addressStr = "";
        AreaAdapter2 firstAdapter = (AreaAdapter2) picker.getMlistViews().get(0).getAdapter();
        addressStr += firstAdapter.getAreas().get(firstAdapter.getSelectedIndex()).getAreaName();
        String secondId;
        String thirdId;
        String firstId = firstAdapter.getAreas().get(firstAdapter.getSelectedIndex()).getAreaId();
        // The second column counts only if it exists, has an adapter, and that adapter has a
        // non-null list. An empty list means there is no city level.
        if (picker.getMlistViews().size() >= 2
                && picker.getMlistViews().get(1) != null
                && picker.getMlistViews().get(1).getAdapter() != null
                && ((AreaAdapter2) picker.getMlistViews().get(1).getAdapter()).getAreas() != null) {
            if (((AreaAdapter2) picker.getMlistViews().get(1).getAdapter()).getAreas().size() <= 0) {
                secondId = "0";
                thirdId = "0";
            } else if (picker.getMlistViews().size() >= 3
                    && picker.getMlistViews().get(2) != null
                    && picker.getMlistViews().get(2).getAdapter() != null
                    && ((AreaAdapter2) picker.getMlistViews().get(2).getAdapter()).getAreas() != null
                    && ((AreaAdapter2) picker.getMlistViews().get(2).getAdapter()).getAreas().size() > 0) {
                if (picker.getMlistViews().get(2) != null) {
                    AreaAdapter2 secondAdapter = (AreaAdapter2) picker.getMlistViews().get(1).getAdapter();
                    String secondStr = secondAdapter.getAreas().get(secondAdapter.getSelectedIndex()).getAreaName();
                    AreaAdapter2 thirdAdapter = (AreaAdapter2) picker.getMlistViews().get(2).getAdapter();
                    String thirdStr = thirdAdapter.getAreas().get(thirdAdapter.getSelectedIndex()).getAreaName();
                    addressStr += secondStr + thirdStr;
                    secondId = secondAdapter.getAreas().get(secondAdapter.getSelectedIndex()).getAreaId();
                    thirdId = thirdAdapter.getAreas().get(thirdAdapter.getSelectedIndex()).getAreaId();
                } else {
                    secondId = "0";
                    thirdId = "0";
                }
            } else {
                // Cities exist but the third column is missing or empty, so only the city name is
                // appended and the county id is set to "0".
                AreaAdapter2 secondAdapter = (AreaAdapter2) picker.getMlistViews().get(1).getAdapter();
                String secondStr = secondAdapter.getAreas().get(secondAdapter.getSelectedIndex()).getAreaName();
                addressStr += secondStr;
                secondId = secondAdapter.getAreas().get(secondAdapter.getSelectedIndex()).getAreaId();
                thirdId = "0";
            }
        } else {
            secondId = "0";
            thirdId = "0";
        }
        Logger.e("tag", "addressStr===" + addressStr);
        Logger.e("tag", "原始：firstId===" + firstId + ", secondId===" + secondId + ", thirdId===" + thirdId);
        // thirdId borrows from secondId before secondId itself borrows firstId. That order is why
        // thirdId must take firstId directly when both ids are "0".
        if (TextUtils.equals(thirdId, "0")) {
            if (TextUtils.equals(secondId, "0")) {
                thirdId = firstId;
            } else {
                thirdId = secondId;
            }
        }
        if (TextUtils.equals(secondId, "0")) {
            secondId = firstId;
        }
        area[0] = thirdId;
        area[1] = addressStr;
        area[2] = secondId;
        area[3] = firstId;
        Logger.e("tag", "判断后：firstId===" + firstId + ", secondId===" + secondId + ", thirdId===" + thirdId);
        return area;
    }

    /**
     * Fired only from the complete button, after the dismiss.
     */
    public interface WindowCloseListener {
        void windowClose();
    }
}
