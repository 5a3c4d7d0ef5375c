/*
 * An expandable list with a pull-up-to-load footer. While the last row is visible, an upward drag
 * longer than about one row height adds the footer. Releasing after that calls onLoadMore once.
 * loadState 3 marks a load in progress: it keeps the footer on screen and blocks further loads
 * until loadComplete resets the state, clears pullTriggered and removes the footer. Touch handling
 * runs before the normal list behaviour, which still gets every event.
 */
package com.sylarix.merchant.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.utils.Logger;

public class ExpandLoadMoreList extends ExpandableListView {
    public final static String TAG = LoadMoreListView.class.getSimpleName();
    private float downY = 0, moveY = 0;
    /**
     * Inflated once and then added and removed as needed.
     */
    private View footerView;
    private OnLoadMoreListener listener;
    // 3 表示正在加载
    private int loadState = 5;
    /**
     * Set to 1 once a far-enough upward drag at the end has been seen; loadComplete resets it.
     */
    private int pullTriggered = 0;
    private int visibleCount;
    private int itemHeight;

    public ExpandLoadMoreList(Context context) {
        super(context);
        initFooter(context);
    }

    public ExpandLoadMoreList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public ExpandLoadMoreList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooter(context);
    }

    /**
     * 初始化底部footerView
     */
    @SuppressLint("InflateParams")
    private void initFooter(Context context) {
        footerView = LayoutInflater.from(context).inflate(R.layout.common_listview_footer, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This is a difference, so it is one less than the rows on screen; rows 4 to 10 give 6.
        visibleCount = getLastVisiblePosition() - getFirstVisiblePosition();
        // Estimates one row's height from the list height; when only one row shows, the total
        // count is used as the divisor.
        itemHeight = visibleCount == 0 ? getHeight() / getCount() : getHeight() / visibleCount;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = ev.getY();
                // For example, with itemHeight 120, a drag from y 800 to y 650 moves by -150,
                // which is past -120, so the footer shows.
                if (getLastVisiblePosition() == getCount() - 1 && (moveY - downY) < (-itemHeight)) {
                    updateLoadState(1);
                    Logger.i(TAG,"nowY - downY" +(moveY - downY));
                    // Stays 1 if the finger then moves back, so the release still asks for a load.
                    pullTriggered = 1;
                } else {
                    updateLoadState(0);
                }
                break;
            case MotionEvent.ACTION_UP:
                moveY = ev.getY();
                if (pullTriggered == 1) {
                    updateLoadState(2);
                } else {
                    updateLoadState(0);
                }
                break;
        }
        // Returns the normal list result so that scrolling and expanding still work.
        return super.onTouchEvent(ev);
    }

    /**
     * 更新listview的底部隐藏footer View的显示状态
     *
     * @param state 滑动状态：0 正常，1 显示footer，2 触发加载
     */
    private void updateLoadState(int state) {
        switch (state) {
            case 0:
                if (getFooterViewsCount() > 0) {
                    // While a load runs, the footer is left on screen.
                    if (loadState != 3) {
                        this.removeFooterView(footerView);
                        Logger.i("View", " load normal remove");
                    }
                }
                break;
            case 1:
                Logger.i("View", "load position getCount  " + (getCount() - 1) + "  getLastVisible - getFirstVisible  " + visibleCount + " loadstate " + loadState);
                // The footer is added only when the rows do not all fit and no load is running;
                // passing false makes it unselectable.
                if (getFooterViewsCount() <= 0 && visibleCount < getCount() - 1 && loadState != 3) {
                    addFooterView(footerView, null, false);
                }
                break;
            case 2:
                // Loads at most once until loadComplete ends the load.
                if (loadState != 3 && visibleCount < getCount() - 1) {
                    if (listener != null) {//触发上拉加载事件
                        listener.onLoadMore();
                    }
                    // Set even when no listener is attached, so loading stays blocked until
                    // loadComplete.
                    loadState = 3;
                }
                if (loadState != 3) {
                    Logger.i("View", "didnt start load loading ");
                }
                break;
        }
    }


    /**
     * Ends loading: removes the footer and lets the next pull at the end load again.
     */
    public void loadComplete() {
        loadState = 5;
        pullTriggered = 0;
        // After this, the next far-enough pull at the end can trigger a load again.
        removeFooterView(footerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnExpandLoadMoreListener(OnLoadMoreListener l) {
        this.listener = l;
    }


}
