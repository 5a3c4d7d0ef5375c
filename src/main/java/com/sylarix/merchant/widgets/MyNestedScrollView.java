/*
 * A NestedScrollView that appends an inflated footer layout to its single child when the user
 * drags while the content is scrolled to its end. dispatchTouchEvent records where each gesture
 * starts and checks on every move whether the content's bottom is visible. If it is, handlePull
 * runs, and attachFooter detaches the child, adds the footer to it and re-adds it. state starts at
 * 2 and becomes 0 once the footer is attached, so the footer is added at most once per view.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sylarix.merchant.R;

public class MyNestedScrollView extends NestedScrollView{

    private boolean atBottom = false;

    private float downY;

    private View footerView;

    /**
     * 2 means the footer is not yet attached; attachFooter sets it to 0, after which handlePull
     * does nothing.
     */
    private int state = 2;

    /**
     * Upward distance in pixels between the down point and the current finger position.
     */
    private final int pullThreshold = 20;

    public MyNestedScrollView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initFooter();
    }

    public MyNestedScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    public MyNestedScrollView(final Context context) {
        super(context);
        initFooter();
    }

    private void initFooter() {
        // Inflated with a null parent, so layout_ attributes on the footer's root take effect only
        // once it is added to a parent.
        footerView = LayoutInflater.from(getContext()).inflate(
                R.layout.common_listview_footer, null);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl,
            final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Bottom test: content 1500, view 800 and scrollY 700 gives 1500 <= 1500, so the
                // end is visible.
                int contentHeight = this.getChildAt(0).getMeasuredHeight();
                if (contentHeight <= getMeasuredHeight() + this.getScrollY()) {
                    atBottom = true;
                    if (downY - ev.getY() > pullThreshold) {
                        handlePull();

                    }
                    handlePull();
                } else {
                    atBottom = false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            default:
                break;
        }
        // The event is always passed on, so normal scrolling continues alongside the footer logic.
        return super.dispatchTouchEvent(ev);
    }

    private void handlePull() {
        switch (state) {
            case 2:
                attachFooter();
                break;
            default:
                break;
        }
    }

    // Re-adds the content child with the footer appended to it
    private void attachFooter() {
        // The one-child check, together with removing before re-adding, keeps the scroll view at
        // the single direct child it allows; the child must be a ViewGroup.
        if (this.getChildCount() == 1) {
            ViewGroup child = (ViewGroup)this.getChildAt(0);
            this.removeViewAt(0);
            child.addView(footerView);
            state = 0;
            this.addView(child);
            this.invalidate();
            this.requestLayout();
        }
    }

}
