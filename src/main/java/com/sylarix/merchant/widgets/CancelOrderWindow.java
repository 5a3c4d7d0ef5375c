/*
 * Shows a popup listing cancellation reasons, lets the user pick exactly one, and hands the choice
 * to a listener. setReasons inflates a fresh layout, fills the list and wires the click handlers,
 * and show then passes that view to the PopupWindowHelper. The selection lives in selectedReason,
 * which the list's click handler writes and the confirm button reads. The confirm button either
 * dismisses the popup and reports the reason, or shows a toast if nothing was chosen.
 */
package com.sylarix.merchant.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.CancelOrderAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import java.util.ArrayList;

public class CancelOrderWindow {

    private Activity activity;
    /**
     * An empty string means no reason has been chosen yet.
     */
    private String selectedReason;
    private PopupWindowHelper popupHelper;
    private OnReasonSelectedListener listener;
    private View contentView;
    private String[] reasons;

    public CancelOrderWindow(Activity activity) {
        this.activity = activity;
        popupHelper = new PopupWindowHelper(activity, BaseApplication.getInstance().getResources().getColor(R.color.window_color), 2);
    }

    /**
     * Builds a fresh content view for these reasons; show displays it, so setReasons must come
     * first or there is nothing to display.
     */
    public void setReasons(String[] reasons) {
        this.reasons = reasons;
        initViews();
    }

    private void initViews() {
        // Reset here so a choice made on an earlier reason list is not carried into the new one.
        selectedReason = "";
        contentView = LayoutInflater.from(activity).inflate(R.layout.window_cancel_order, null);

        LinearLayout blankLl = (LinearLayout) contentView.findViewById(R.id.window_cancel_order_blank_ll);
        Button cancelBtn = (Button) contentView.findViewById(R.id.window_cancel_order_btn);
        ListView listview = (ListView) contentView.findViewById(R.id.window_cancel_order_lv);
        final CancelOrderAdapter adapter = new CancelOrderAdapter(activity);

        // One flag per reason, all false at first, so no row starts checked.
        ArrayList<Boolean> checkedStates = new ArrayList<>();
        for (int i = 0; i < reasons.length; i++) {
            checkedStates.add(false);
        }
        adapter.setItems(reasons);
        adapter.setCheckedStates(checkedStates);
        final ArrayList<Boolean> finalCheckedStates = checkedStates;
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag before setting the tapped one keeps the choice single. For
                // example, tapping row 0 and then row 2 leaves the flags as false, false, true and
                // sets selectedReason to reasons[2].
                for (int i = 0; i < finalCheckedStates.size(); i++) {
                    finalCheckedStates.set(i, false);
                }
                finalCheckedStates.set(position, true);
                selectedReason = reasons[position];
                adapter.setCheckedStates(finalCheckedStates);
                // The adapter was given the same list, so this notify is what redraws the rows
                // with the new check marks.
                adapter.notifyDataSetChanged();
            }
        });

        blankLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the blank area closes the popup without reporting anything.
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with no null check, so setOnReasonSelectedListener must
                // be called before a reason can be confirmed. The popup is dismissed before the
                // callback runs.
                if (!StringUtil.isEmpty(selectedReason)) {
                    dismiss();
                    listener.completed(selectedReason);
                } else {
                    Toaster.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.please_choose_reason));
                }
            }
        });
    }

    public void setOnReasonSelectedListener(OnReasonSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Needs setReasons to have been called first; before that contentView is still null.
     */
    public void show() {
        popupHelper.show(contentView);
    }

    private void dismiss() {
        popupHelper.dismiss();
    }

    public interface OnReasonSelectedListener {
        void completed(String reason);
    }
}
