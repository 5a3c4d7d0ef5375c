/*
 * Offers a fixed two-entry choice, enterprise or individual, in a one-column pop-up picker. The
 * pick is reported through CategoryWindow's listener interface. show opens the pop-up with
 * createWindowView, then fills it with setupTypePicker and keeps that picker for
 * updateSelectedType. Tapping complete reads the selection, dismisses the pop-up and passes the
 * chosen string on.
 */
package com.sylarix.merchant.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.AddressStringAdapter;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseTypeWindow {
    private List<String> types = new ArrayList<>();
    /**
     * One adapter per column is appended on each show and none are removed; the list only guards
     * updateSelectedType against running before setup.
     */
    private List<AddressStringAdapter> adapters = new ArrayList<>();

    private CategoryWindow.OnCategorySelectedListener listener;
    private ViewGroup contentView;

    private ContentOnePicker picker;
    /**
     * Null until the first complete tap; after that it holds the string last read from column 0.
     */
    String selectedType;

    public EnterpriseTypeWindow() {
        types.add("企业");
        types.add("个人");
    }

    /**
     * The parameter receives the types list from show. Only column 0 is filled, and each column
     * starts at row 1.
     */
    public ContentOnePicker setupTypePicker(List<String> categories, ViewGroup window, final Context context) {
        ContentOnePicker picker = (ContentOnePicker) window.findViewById(R.id.address_picker);

        List<ContentOnePicker.MyListView> listViews = picker.getMlistViews();
        for (int i = 0; i < listViews.size(); i++) {
            final AddressStringAdapter adapter = new AddressStringAdapter(context);
            adapter.setNormalColor(context.getResources().getColor(R.color.text_black_777777));
            adapter.setSelectedColor(context.getResources().getColor(R.color.color_333));
            adapter.setSelectedPosition(1);
            switch (i) {
                case 0:
                    adapter.setItems(categories);
                    break;
            }
            adapters.add(adapter);
            listViews.get(i).setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        return picker;
    }

    public void setOnTypeSelectedListener(CategoryWindow.OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * A fresh helper and view are built on each call and displayed at once. Cancel and the top
     * area only dismiss; complete also reports the pick.
     */
    public ViewGroup createWindowView(Activity activity, String title) {
        final PopupWindowHelper popuHelper = new PopupWindowHelper(activity, activity.getResources().getColor(R.color.window_color), 2);
        ViewGroup contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_join_website, null);
        View topRl = contentView.findViewById(R.id.address_top_rl);
        TextView cancel = (TextView) contentView.findViewById(R.id.cancel);
        TextView complete = (TextView) contentView.findViewById(R.id.complete);
        TextView titleTv = (TextView) contentView.findViewById(R.id.title);
        titleTv.setText(title);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuHelper.dismiss();
            }
        });
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSelectedType();
                popuHelper.dismiss();
                if (listener != null) {
                    // This window always passes null as the code argument.
                    listener.onCategorySelectedClose(selectedType, null);
                }
            }
        });
        topRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popuHelper.dismiss();
            }
        });
        popuHelper.show(contentView);
        return contentView;
    }

    @Deprecated
    public List<AddressStringAdapter> getAdapters() {
        return adapters;
    }

    /**
     * Must run after show, because picker is assigned there and used here without a null check.
     */
    public void updateSelectedType() {
        if (getAdapters() == null || getAdapters().size() < 1) {
            return;
        }
        AddressStringAdapter firstAdapter = (AddressStringAdapter) picker.getMlistViews().get(0).getAdapter();
        selectedType = firstAdapter.getItems().get(firstAdapter.getSelectedIndex());
    }

    public void show(Activity activity, String title) {
        contentView = createWindowView(activity, title);
        picker = setupTypePicker(types, contentView, activity);
    }
}
