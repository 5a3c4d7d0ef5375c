/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inside a vertical LinearLayout, all built in code
 * by initView. Adapter, decorations and the layout choice go straight through to the list. The two
 * listener objects receive this view, and the flags isRefresh, isLoadMore and hasMore are kept
 * here behind public getters and setters. refresh and loadMore only forward to the
 * OnPullLoadMoreListener, while setPullLoadMoreCompleted and its aliases clear both flags and the
 * spinner.
 */
package com.sylarix.merchant.widgets.pullrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A RecyclerView inside a SwipeRefreshLayout: pulling down at the top calls onRefresh, and
 * scrolling forward to the last item calls onLoadMore (see PullRefreshListener and
 * PullScrollListener). Callers end either with setPullLoadMoreCompleted or one of its aliases.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private OnPullLoadMoreListener mPullLoadMoreListener;
    /**
     * Starts true and nothing shown here changes it; hasMore() reports it.
     */
    private boolean hasMore = true;
    // 正在刷新 / 正在加载更多
    private boolean isRefresh = false;
    /**
     * Both busy flags change only through setIsRefresh and setIsLoadMore, and
     * setPullLoadMoreCompleted clears them together.
     */
    private boolean isLoadMore = false;
    // 是否允许下拉刷新 / 上拉加载
    private boolean pullRefreshEnable = true;
    /**
     * Read through getPushRefreshEnable; setSwipeRefreshEnable switches the pull gesture without
     * touching either enable flag.
     */
    private boolean pushRefreshEnable = true;

    public PullLoadMoreRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        // Both listener objects are given this view and are set only here, once per instance.
        mSwipeRefreshLayout.setOnRefreshListener(new PullRefreshListener(this));
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.addOnScrollListener(new PullScrollListener(this));
        // The list is the SwipeRefreshLayout's only child and fills it, and that layout checks its
        // child to decide whether the list can still scroll up before a pull starts.
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 纵向列表
     */
    public void setLinearLayout() {
        // A new manager on every call, so switching between list and grid replaces the old one;
        // until one is set the RecyclerView lays out no items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /** Same as setLinearLayout. */
    public void setupLayout() {
        setLinearLayout();
    }

    /** Same as setLinearLayout. */
    public void initLayout() {
        setLinearLayout();
    }

    /** Same as setLinearLayout. */
    public void setupRecyclerView() {
        setLinearLayout();
    }

    /**
     * Clears the refresh and load-more state and goes back to the vertical list layout.
     */
    public void reset() {
        // Leaves the adapter and hasMore as they are; only the two flags, the spinner and the
        // layout manager change.
        setPullLoadMoreCompleted();
        setLinearLayout();
    }

    /**
     * 网格列表
     */
    public void setGridLayout(int spanCount) {
        // spanCount is the number of columns, e.g. 2 puts items in pairs on each row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }

    public void setSwipeRefreshEnable(boolean enable) {
        // Turns the pull gesture on or off on the SwipeRefreshLayout only; pullRefreshEnable stays
        // as it was.
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public boolean getPushRefreshEnable() {
        return pushRefreshEnable;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public void refresh() {
        // Only forwards to the listener, without setting isRefresh or showing the spinner; with no
        // listener set, nothing happens.
        if (mPullLoadMoreListener != null) {
            mPullLoadMoreListener.onRefresh();
        }
    }

    public void loadMore() {
        if (mPullLoadMoreListener != null) {
            mPullLoadMoreListener.onLoadMore();
        }
    }

    /**
     * 结束刷新和加载：hides the refresh spinner and lets the next pull or scroll start again.
     */
    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        isLoadMore = false;
        // setRefreshing(false) hides the spinner, and does nothing visible if it was not showing.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /** Same as setPullLoadMoreCompleted. */
    public void completeLoading() {
        setPullLoadMoreCompleted();
    }

    /** Same as setPullLoadMoreCompleted. */
    public void completePullLoad() {
        setPullLoadMoreCompleted();
    }

    /** Same as setPullLoadMoreCompleted. */
    public void completeRefresh() {
        setPullLoadMoreCompleted();
    }

    /** Same as setPullLoadMoreCompleted. */
    public void setLoadCompleted() {
        setPullLoadMoreCompleted();
    }

    public void setOnPullLoadMoreListener(OnPullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }

    public interface OnPullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }
}
