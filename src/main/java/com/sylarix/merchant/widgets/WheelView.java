/*
 * Puts offset blank rows, then the items, then offset blank rows into one vertical LinearLayout.
 * It fixes the view's height at 2 * offset + 1 rows. Scrolling recolours rows through
 * onScrollChanged. Lifting a finger starts scrollCheckTask, which polls until the scroll position
 * stops changing, then snaps to a row boundary and reports the row. All row maths depends on
 * itemHeight, which the first created row sets.
 */
package com.sylarix.merchant.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items, offset rows tall above and below the middle row; the middle row
 * is the selection, marked by two lines. When a scroll comes to rest the wheel snaps to the
 * nearest row and reports it.
 * <p>
 * Indexes: setSeletion takes a position in the item list, while OnWheelViewListener.onSelected
 * reports that position plus offset (the blank rows above the first item are counted).
 */
public class WheelView extends ScrollView {
    private static final int COLOR_NORMAL = 0xFFBBBBBB;
    private static final int COLOR_SELECTED = 0xFF333333;
    /** 判断滚动是否停止的间隔 */
    private static final int CHECK_DELAY = 50;

    private LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /** 选中行上下各显示的行数 */
    private int offset = 1;
    /** Index among the rows, blank rows included. */
    private int selectedIndex = 1;
    /**
     * Taken from the first row created and then reused, so every row is assumed to have that
     * height. It stays 0 until setItems or setOffset builds rows.
     */
    private int itemHeight = 0;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;
    private final Paint linePaint = new Paint();

    /**
     * The scroll counts as stopped only when two checks CHECK_DELAY apart see the same Y. A fling
     * keeps moving after the finger lifts, so one check would not be enough.
     */
    private final Runnable scrollCheckTask = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, CHECK_DELAY);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // 停止后对齐到最近的一行
            int remainder = lastScrollY % itemHeight;
            int divided = lastScrollY / itemHeight;
            if (remainder == 0) {
                selectedIndex = divided + offset;
                onSeletedCallBack();
            } else if (remainder > itemHeight / 2) {
                smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                selectedIndex = divided + offset + 1;
                onSeletedCallBack();
            } else {
                smoothScrollTo(0, lastScrollY - remainder);
                selectedIndex = divided + offset;
                onSeletedCallBack();
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        // ScrollView takes a single child, so all rows live in this one layout.
        addView(views);
        linePaint.setColor(COLOR_NORMAL);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    public void setItems(List<String> list) {
        items.clear();
        // A copy is kept, so later changes to the caller's list do not reach the wheel.
        items.addAll(list);
        initData();
    }

    /**
     * 设置选中行上下各显示几行
     */
    public void setOffset(int offset) {
        this.offset = offset;
        initData();
    }

    private void initData() {
        views.removeAllViews();
        // offset blank rows at each end let the first and last items reach the middle
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        // The scroll position is left as it is and only the colours are redone, so rebuilding does
        // not move the wheel.
        selectedIndex = offset;
        refreshItemView(getScrollY());
        // The height depends on offset and itemHeight, so it has to be measured again.
        requestLayout();
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        if (itemHeight == 0) {
            // Measured unconstrained once, so itemHeight is known before any layout pass.
            tv.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exactly 2 * offset + 1 rows tall.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    /**
     * Colours the row nearest the middle as selected.
     */
    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // For example, y 260 with itemHeight 100 gives round(2.6) = 3, plus offset 1 = row 4. The
        // same row the snap picks.
        int position = Math.round(y / (float) itemHeight) + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 选中行上下两条线，随滚动位置平移以固定在可见区域中间
        float top = getScrollY() + itemHeight * offset;
        float bottom = top + itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
    }

    @Override
    public void fling(int velocityY) {
        // Slower fling, so the wheel does not spin too far.
        super.fling(velocityY / 3);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Polling starts from the position at release. The fling that follows is what the task
            // waits out.
            lastScrollY = getScrollY();
            postDelayed(scrollCheckTask, CHECK_DELAY);
        }
        return super.onTouchEvent(ev);
    }

    private void onSeletedCallBack() {
        // Rejects blank rows, so only real items are reported.
        if (onWheelViewListener != null && selectedIndex - offset >= 0 && selectedIndex - offset < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex - offset));
        }
    }

    /**
     * Scrolls so the item at position (in the item list) is in the middle.
     */
    public void setSeletion(int position) {
        final int p = position;
        // selectedIndex changes at once. The scroll itself does not start scrollCheckTask, so
        // setSeletion never calls onSelected.
        selectedIndex = p + offset;
        post(new Runnable() {
            @Override
            public void run() {
                // For example, position 3 with itemHeight 100 scrolls to 300, putting row 3 +
                // offset in the middle.
                smoothScrollTo(0, p * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        onWheelViewListener = listener;
    }

    public interface OnWheelViewListener {
        /**
         * @param selectedIndex position in the item list plus offset
         */
        void onSelected(int selectedIndex, String item);
    }
}
