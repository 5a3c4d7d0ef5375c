/*
 * A ScrollView that tracks whether it is at its top, middle or bottom and, at an enabled edge,
 * passes drags to its parent instead of scrolling. onScrollChanged classifies the position into
 * scrollState (0 top, 1 middle, 2 bottom) and reports it to the listener. onInterceptTouchEvent
 * records where each gesture starts. onTouchEvent compares the finger with that start and forwards
 * the event to the parent when the edge and direction match the flags from setDragEnabled.
 * MyScrollContainer installs the listener and the flags.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    /**
     * Starts at 0 (top) and is updated only while a listener is set.
     */
    private int scrollState = 0;

    private float lastRawY;

    private ScrollStateListener scrollListener;

    /**
     * True until the first forwarded event of a gesture, so setTouchY runs once per gesture; reset
     * on each ACTION_DOWN.
     */
    private boolean touchHandedOff = true;

    private boolean canDragUp = false;

    private boolean canDragDown = false;

    public MyScrollView(final Context context) {
        super(context);
    }

    public MyScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setState(final ScrollStateListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void onScreenStateChanged(final int screenState) {
        super.onScreenStateChanged(screenState);
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl,
            final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Bottom is tested first, so content shorter than the view (600 in 800) counts as
            // bottom even at scrollY 0. A child view is required here.
            int contentHeight = this.getChildAt(0).getMeasuredHeight();
            if (contentHeight <= getMeasuredHeight() + this.getScrollY()) {
                scrollListener.onScrollBottom(this);
                scrollState = 2;
            } else if (getScrollY() == 0) {
                scrollListener.onScrollTop(this);
                scrollState = 0;
            } else {
                scrollListener.onScrollMiddle(this);
                scrollState = 1;

            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // lastRawY is set only on ACTION_DOWN, so later comparisons measure distance from the
            // gesture's start.
            lastRawY = ev.getRawY();
            touchHandedOff = true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    // At an edge, forwards the drag to the parent container instead of scrolling
    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Positive when the finger has moved up since the down point.
        float dLastRawY = lastRawY - ev.getRawY();
        boolean ret;
        if (scrollState == 2 && dLastRawY > 0 && canDragUp) {
            ViewGroup parent = (ViewGroup)this.getParent();
            if (parent instanceof MyScrollContainer && touchHandedOff) {
                ((MyScrollContainer)parent).setTouchY(ev.getRawY());
                touchHandedOff = false;
            }
            // The event goes to the parent's onTouchEvent directly, skipping its dispatch, and is
            // consumed here so this view does not scroll.
            parent.onTouchEvent(ev);
            ret = true;
        } else if (scrollState == 0 && dLastRawY < 0 && canDragDown) {
            ViewGroup parent = (ViewGroup)this.getParent();
            if (parent instanceof MyScrollContainer && touchHandedOff) {
                ((MyScrollContainer)parent).setTouchY(ev.getRawY());
                touchHandedOff = false;
            }
            parent.onTouchEvent(ev);
            ret = true;
        } else {
            ret = super.onTouchEvent(ev);
        }
        return ret;
    }

    public interface ScrollStateListener {
        void onScrollTop(ScrollView scrollView);

        void onScrollBottom(ScrollView scrollView);

        void onScrollMiddle(ScrollView scrollView);
    }

    /**
     * The argument order is down, then up.
     */
    public void setDragEnabled(boolean canDragDown, boolean canDragUp) {
        this.canDragDown = canDragDown;
        this.canDragUp = canDragUp;
    }

}
