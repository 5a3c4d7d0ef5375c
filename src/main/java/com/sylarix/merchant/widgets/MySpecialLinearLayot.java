/*
 * A LinearLayout that reports its measured width and height to one optional listener at the end of
 * every measure pass.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MySpecialLinearLayot<T> extends LinearLayout {
    private int state = 0;
    private MeasureListener measureListener;

    public MySpecialLinearLayot(Context context) {
        super(context);
    }

    public MySpecialLinearLayot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySpecialLinearLayot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (measureListener != null){
            // Runs after super has set the size, and again for every measure pass in one layout,
            // so successive calls may report different values.
            measureListener.onMeasured(this.getMeasuredWidth(), this.getMeasuredHeight());
        }
    }

    /**
     * Replaces any previous listener; passing null stops the reports.
     */
    public void setOnSizeChangeListener(MeasureListener listener){
        measureListener = listener;
    }

    public interface MeasureListener{
        void onMeasured(int width, int height);
    }
}
