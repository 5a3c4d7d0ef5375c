/*
 * Builds a vertical, centred LinearLayout in code: a CheckBox that shows only its background
 * resource sits above a TextView, both sized from styled attributes. The layout intercepts every
 * touch, so taps reach only its own click listener, which forwards to the ClickCallback set by
 * setListener. The checkbox state changes only through check() and uncheck().
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.utils.ScreenUtil;

/**
 * 带图片和文字的多选
 */
public class TopBottomView extends LinearLayout {
    private String text = "";
    private int textSize = 15;
    private int topMargin = 8;
    private int bottomMargin = 8;
    private int buttonBackground = R.mipmap.ic_launcher;
    private int buttonWidth;
    private int buttonHeight;
    private CheckBox checkBox;
    private TextView textView;

    public interface ClickCallback {
        void click();
    }

    public TopBottomView(Context context) {
        this(context, null);
    }

    public TopBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBottomView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read by their position in the TopBottomView styleable: 0 background,
        // 1 text, 2 text size, 3 and 4 top and bottom margins, 5 and 6 button width and height.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBottomView);
        buttonBackground = typedArray.getResourceId(0, R.mipmap.ic_launcher);
        // getDimension returns pixels, and each default given here is also used as a raw pixel
        // value; so 15, 0, 8, 40 and 40 apply when an attribute is absent.
        textSize = (int) typedArray.getDimension(2, 15);
        topMargin = (int) typedArray.getDimension(3, 0);
        bottomMargin = (int) typedArray.getDimension(4, 8);
        // This replaces the "" field default, and getString gives null when the attribute is not
        // set.
        text = typedArray.getString(1);
        buttonWidth = (int) typedArray.getDimension(5, 40);
        buttonHeight = (int) typedArray.getDimension(6, 40);
        typedArray.recycle();
        initViews();
    }

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);
        checkBox = new CheckBox(getContext());
        textView = new TextView(getContext());
        checkBox.setBackgroundResource(buttonBackground);
        // A transparent button drawable hides the standard check mark, so the box's look comes
        // only from its background resource.
        checkBox.setButtonDrawable(R.color.transparent);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.color_434343));
        // The size is already in pixels from getDimension, so it is applied as pixels rather than
        // scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        addView(checkBox);
        // The LayoutParams type here is LinearLayout's, and its WRAP_CONTENT values are replaced
        // just below by the button width and height.
        MarginLayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margin attributes are already in pixels and are used as pixel margins directly.
        params.bottomMargin = bottomMargin;
        params.topMargin = topMargin;
        params.height = buttonHeight;
        params.width = buttonWidth;
        checkBox.setLayoutParams(params);
        addView(textView);
        // A click anywhere on the layout runs the callback; nothing here toggles the checkbox.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) clickListener.click();
            }
        });
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on every event keeps all touches away from the CheckBox and TextView, so
        // the checkbox never toggles itself and taps become this layout's click.
        return true;
    }

    private ClickCallback clickListener;

    public void setListener(ClickCallback listener) {
        this.clickListener = listener;
    }

    public void uncheck() {
        checkBox.setChecked(false);
    }
    public void check() {
        checkBox.setChecked(true);
    }
}
