/*
 * Tracks touches to detect a pull from the top and watches scroll-state changes to detect rest at
 * the last row. Both report to one OnLoadMoreListener. isLoading and the footer link startLoadMore
 * to onLoadComplete, so only one load runs until the caller ends it. A refresh leaves no such
 * state behind.
 */
package com.sylarix.merchant.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * ListView with pull-down refresh and load-more: dragging down from the top by more than
 * REFRESH_DISTANCE_DP calls onRefresh, and stopping a scroll at the last row shows a loading
 * footer and calls onLoadMore. The footer stays until one of the load-complete methods is called.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    /** 下拉超过这个距离(dp)才触发刷新 */
    private static final int REFRESH_DISTANCE_DP = 60;

    /**
     * Built once in init and then added and removed as loads start and end.
     */
    private View footerView;
    private OnLoadMoreListener listener;
    /** 正在加载更多 */
    private boolean isLoading = false;
    /** Y of the ACTION_DOWN that started at the top of the list, or -1. */
    private float downY = -1;
    /**
     * REFRESH_DISTANCE_DP in pixels. At density 3 it is 180 px.
     */
    private int refreshDistance;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化底部footerView：居中的小号进度圈
     */
    private void init(Context context) {
        int padding = dpToPx(10);
        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footer.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        footerView = footer;
        refreshDistance = dpToPx(REFRESH_DISTANCE_DP);
        // The list listens to its own scrolling. Another setOnScrollListener call would replace
        // this and stop load-more.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked when a scroll comes to rest, so a list that is merely laid out does not load.
        if (scrollState == SCROLL_STATE_IDLE && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startLoadMore() {
        // Stops a second scroll to the end from adding the footer again or calling onLoadMore
        // twice. With no listener, nothing is shown.
        if (isLoading || listener == null) {
            return;
        }
        isLoading = true;
        // A null data object and false for isSelectable keep the footer from being selected or
        // clicked as a row.
        addFooterView(footerView, null, false);
        listener.onLoadMore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press that begins below the top stores -1, so releasing it can never refresh.
                downY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_UP:
                // 从顶部下拉足够距离后松手才刷新
                if (downY >= 0 && isAtTop() && ev.getY() - downY > refreshDistance && listener != null) {
                    listener.onRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        // Every event still goes to ListView, so the drag scrolls normally.
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // The first row must be at position 0 with its top not above the list padding. An empty
        // list counts as at the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    /**
     * Ends loading: hides the footer and lets the next scroll to the end load again.
     */
    public void onLoadComplete() {
        isLoading = false;
        removeFooterView(footerView);
    }

    /** Same as onLoadComplete. */
    public void loadComplete() {
        onLoadComplete();
    }

    /** Same as onLoadComplete. */
    public void finishLoadMore() {
        onLoadComplete();
    }

    /** Same as onLoadComplete. */
    public void finishLoading() {
        onLoadComplete();
    }

    /** Same as onLoadComplete. */
    public void stopLoadMore() {
        onLoadComplete();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        this.listener = l;
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public interface OnLoadMoreListener {
        /** 上拉加载更多 */
        void onLoadMore();

        /** 下拉刷新 */
        void onRefresh();
    }
}
