/*
 * Places one RecyclerView inside the SwipeRefreshLayout and sends both kinds of loading to a
 * single LoadMoreListener. Pull-to-refresh goes through the layout's own refresh listener.
 * Load-more goes through a scroll listener gated by needFootFresh and isLoading. finishLoad ends
 * both and asks the adapter to redraw. Row clicks are attached to each row view as it comes on
 * screen and mapped back to adapter positions.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView wrapped in a SwipeRefreshLayout. With setNeedHeadFresh(true) a pull at the top
 * calls LoadMoreListener.onRefresh; with setNeedFootFresh(true) scrolling down to the end calls
 * onLoadMore. Either stays in progress until finishLoad or loadComplete.
 */
public class YzzRecycleView extends SwipeRefreshLayout {
    private RecyclerView recyclerView;
    private boolean needFootFresh = false;
    /** 正在加载更多 */
    private boolean isLoading = false;
    private LoadMoreListener loadMoreListener;
    private ItemClickListener itemClickListener;

    public YzzRecycleView(Context context) {
        super(context);
        initView(context);
    }

    public YzzRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        recyclerView = new RecyclerView(context);
        // SwipeRefreshLayout works with its one content child, the list added here.
        addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 下拉刷新默认关闭，见 setNeedHeadFresh
        setEnabled(false);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (loadMoreListener != null) {
                    loadMoreListener.onRefresh();
                }
            }
        });
        // isLoading is set before the callback, so the further onScrolled calls that follow during
        // the same scroll do not start a second load.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only a downward scroll that can go no further starts a load.
                if (needFootFresh && !isLoading && dy > 0 && !rv.canScrollVertically(1)
                        && loadMoreListener != null) {
                    isLoading = true;
                    loadMoreListener.onLoadMore();
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(final View view) {
                if (itemClickListener == null) {
                    return;
                }
                // The listener is checked at attach time. Rows already on screen when
                // setOnItemClickListener is called get no click handler until they are attached
                // again. Any click listener the adapter set on the row view is replaced.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up at click time, so it stays right after inserts
                        // and removals. NO_POSITION, for a row being removed, is skipped.
                        int position = recyclerView.getChildAdapterPosition(v);
                        if (position != RecyclerView.NO_POSITION) {
                            itemClickListener.onclick(v, position);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setMAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * @param spanCount columns, used when the manager is a GridLayoutManager
     */
    public void initLayoutManager(RecyclerView.LayoutManager layoutManager, int spanCount) {
        // The span count only applies to a GridLayoutManager and is ignored for other managers.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    /**
     * 是否需要下拉刷新
     */
    public void setNeedHeadFresh(boolean need) {
        // Enables or disables the layout itself, which controls whether a pull can start a
        // refresh.
        setEnabled(need);
    }

    /**
     * 是否需要上拉加载更多
     */
    public void setNeedFootFresh(boolean need) {
        needFootFresh = need;
    }

    /**
     * Ends a refresh or load-more, so the next pull or scroll to the end starts again, and shows
     * the adapter's rows as they are now (callers change the adapter's list, then call this).
     */
    public void finishLoad() {
        isLoading = false;
        // Hides the refresh spinner if a pull started it. It does nothing to the load-more state
        // beyond clearing isLoading.
        setRefreshing(false);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /** Same as finishLoad. */
    public void loadComplete() {
        finishLoad();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public interface ItemClickListener {
        void onclick(View view, int position);
    }

    public interface LoadMoreListener {
        void onLoadMore();

        void onRefresh();
    }

    /**
     * Holder base for adapters shown here; subclasses keep their row in rootView or contentView.
     */
    public static class BaseHolder extends RecyclerView.ViewHolder {
        protected View rootView;
        protected View contentView;

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder base that keeps its row in rootView.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        protected View rootView;

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
