/*
 * Collects one line of free text in a pop-up that appears as soon as the object is constructed.
 * Tapping complete, or the blank area, trims the input. Empty input only shows a toast; otherwise
 * the text is stored, OnCompletedListener is called and the window closes. The stored text is
 * available through getInputText while the listener runs.
 */
package com.sylarix.merchant.widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

public class UserDefinedWindow {

    private Activity activity;
    private PopupWindowHelper popupHelper;

    private TextView titleText;
    private EditText inputField;
    private TextView cancelButton;
    private TextView completeButton;
    /**
     * Set on every completion attempt, including empty ones, so it holds the trimmed text from the
     * last tap.
     */
    private String inputText;

    private OnCompletedListener listener;

    private View contentView;

    public UserDefinedWindow(Activity activity) {
        this.activity = activity;
        this.popupHelper = new PopupWindowHelper(activity, BaseApplication.getInstance().getResources().getColor(R.color.window_color), 2);
        initViews();
    }

    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.window_user_defined, null);
        LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.window_user_defined_blank_ll);
        titleText = (TextView) contentView.findViewById(R.id.window_user_defined_title);
        inputField = (EditText) contentView.findViewById(R.id.window_user_defined_et);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);
        completeButton = (TextView) contentView.findViewById(R.id.complete);

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the blank area behaves like complete instead of dismissing.
                onCompleteClicked();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCompleteClicked();
            }
        });
        // The window is shown during construction, so setTitle, setHint and setInputType act on a
        // window that is already on screen.
        popupHelper.show(contentView);
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * A listener must be set before a non-empty completion, because it is called without a null
     * check. inputText is stored before the listener runs.
     */
    private void onCompleteClicked() {
        inputText = inputField.getText().toString().trim();
        if (StringUtil.isEmpty(inputText)) {
            Toaster.show(BaseApplication.getInstance(), "请完善自定义内容");
        } else {
            listener.completed();
            dismiss();
        }
    }

    public void setInputType(int inputType) {
        inputField.setInputType(inputType);
    }

    public String getInputText() {
        return this.inputText;
    }


    private void dismiss() {
        popupHelper.dismiss();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setHint(String title) {
        inputField.setHint(title);
    }

    public interface OnCompletedListener {
        void completed();
    }
}
