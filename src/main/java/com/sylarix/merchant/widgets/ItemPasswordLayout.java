/*
 * Builds a row of equal boxes in code and lays a transparent numeric EditText over them. The
 * EditText holds the digits. Its text watcher copies the digit count onto the boxes after every
 * change. Callers read the digits with getStrPassword and can set the listener at any time,
 * because the watcher reads the field on each change.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Row of PASSWORD_LENGTH password boxes (PasswordFrameView) over an invisible numeric EditText:
 * each typed digit fills the next box, and the listener hears inputComplete once all boxes are
 * filled.
 */
public class ItemPasswordLayout extends RelativeLayout {
    /** 支付密码位数 */
    private static final int PASSWORD_LENGTH = 6;

    private EditText editText;
    /**
     * One box per digit, from left to right. The array length ties the number of boxes to the
     * EditText's length limit.
     */
    private final PasswordFrameView[] frameViews = new PasswordFrameView[PASSWORD_LENGTH];
    private InputCompleteListener inputCompleteListener;

    public ItemPasswordLayout(Context context) {
        super(context);
        initView(context);
    }

    public ItemPasswordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ItemPasswordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            frameViews[i] = new PasswordFrameView(context);
            // Width 0 with weight 1 splits the row into six equal boxes, whatever its width.
            boxes.addView(frameViews[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The EditText covers the boxes so a tap on them focuses it and opens the keyboard; its
        // text, cursor and background are not drawn.
        editText = new EditText(context);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Input past six characters is rejected, so the boxes never see a longer text and the
        // completion check can test for equality.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes are reset from the whole text each time, so typing, deleting and
                // pasting all end in the same state. For example, with 3 digits boxes 0 to 2 get
                // setFilled(true) and boxes 3 to 5 get setFilled(false).
                int length = s.length();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    frameViews[i].setFilled(i < length);
                }
                // Fires on every change that leaves six digits, not just once per entry.
                if (length == PASSWORD_LENGTH && inputCompleteListener != null) {
                    inputCompleteListener.inputComplete();
                }
            }
        });
        // Added after the boxes, so it is drawn above them and receives the taps.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a fixed height the boxes are square: the height is a box's width.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // For example, a width of 600 px gives a height of 100 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    MeasureSpec.getSize(widthMeasureSpec) / PASSWORD_LENGTH, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * @return the digits typed so far
     */
    public String getStrPassword() {
        return editText.getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    public interface InputCompleteListener {
        void inputComplete();
    }
}
