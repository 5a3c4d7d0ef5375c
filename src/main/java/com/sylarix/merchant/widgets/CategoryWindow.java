/*
 * Shows a one-column picker of strings in a pop-up and reports the chosen string through
 * OnCategorySelectedListener. show must be used to open it: it first calls createWindowView, which
 * builds and displays the pop-up, and then calls setupCategoryPicker. The picker that
 * setupCategoryPicker returns is stored for updateSelectedCategory, which reads it when complete
 * is tapped. The constructor fixes the list to a single sample park entry.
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

public class CategoryWindow {
    private List<String> categories = new ArrayList<>();
    /**
     * Grows by one adapter per picker column on every show call and is never cleared.
     * updateSelectedCategory uses it only to skip reading before any setup has run.
     */
    private List<AddressStringAdapter> adapters = new ArrayList<>();

    private OnCategorySelectedListener listener;
    private ViewGroup contentView;

    private ContentOnePicker picker;
    /**
     * Written by updateSelectedCategory and handed to the listener; stays null until complete has
     * been tapped.
     */
    String selectedCategory;

    public CategoryWindow() {
        categories.add("示例园区");
    }

    /**
     * Only column 0 receives the items; any further column gets an adapter with nothing set. Every
     * column starts with row 1 marked as selected.
     */
    public ContentOnePicker setupCategoryPicker(List<String> categories, ViewGroup window, final Context context) {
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

    public interface OnCategorySelectedListener {
        void onCategorySelectedClose(String category, String categoryCode);
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new PopupWindowHelper and a new view on every call and shows them immediately. The
     * picker inside is filled only afterwards, by show.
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
                // The selection is read before the dismiss and before the listener runs, so the
                // listener gets the current pick. The code argument is always null.
                updateSelectedCategory();
                popuHelper.dismiss();
                if (listener != null) {
                    listener.onCategorySelectedClose(selectedCategory, null);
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
     * Precondition: show has run, because picker is dereferenced here without a check.
     */
    public void updateSelectedCategory() {
        if (getAdapters() == null || getAdapters().size() < 1) {
            return;
        }
        AddressStringAdapter firstAdapter = (AddressStringAdapter) picker.getMlistViews().get(0).getAdapter();
        selectedCategory = firstAdapter.getItems().get(firstAdapter.getSelectedIndex());
    }

    public void show(Activity activity, String title) {
        contentView = createWindowView(activity, title);
        picker = setupCategoryPicker(categories, contentView, activity);
    }


}
