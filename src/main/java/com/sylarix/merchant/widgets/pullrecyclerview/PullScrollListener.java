/*
 * On each scroll it works out the first and last visible item positions for grid, linear or
 * staggered layouts. It then uses them to toggle the swipe-to-refresh gesture and to trigger
 * load-more on the owning PullLoadMoreRecyclerView. Refresh is allowed only while the list sits at
 * its top. Load-more fires once when a forward scroll reaches the last item, guarded by the view's
 * refresh, load-more and has-more flags.
 */
package com.sylarix.merchant.widgets.pullrecyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class PullScrollListener extends RecyclerView.OnScrollListener {
    private PullLoadMoreRecyclerView recyclerView;

    public PullScrollListener(PullLoadMoreRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        int manager,firstPosition, lastPosition;
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        // This is the total item count, so the last index is manager - 1; with 20 items, load-more
        // needs lastPosition 19.
        manager = layoutManager.getItemCount();
        // GridLayoutManager must be tested before LinearLayoutManager because it is a subclass of
        // it.
        if (layoutManager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            firstPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            lastPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
            // -1 means no item is fully visible, for example one tall item filling the screen, so
            // it falls back to the partly visible last item and load-more can still fire.
            if(lastPosition == -1){
                lastPosition = gridLayoutManager.findLastVisibleItemPosition();
            }
        }else if (layoutManager instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            //获取第一个可见view的位置
            firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            //获取最后一个可见view的位置
            lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if(lastPosition == -1){
                lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] positions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(positions);
            lastPosition = findMax(positions);
            // The positions array is reused here, and only the first span's first visible position
            // is read.
            staggeredGridLayoutManager.findFirstVisibleItemPositions(positions);
            firstPosition = positions[0];
        }else {
            firstPosition = 0;
            lastPosition = 0;
        }

        // -1 covers a list with no fully visible item, including an empty list, so the refresh
        // gesture stays available.
        if (firstPosition == 0 || firstPosition == -1) {
            if (recyclerView.getPullRefreshEnable()) {
                recyclerView.setSwipeRefreshEnable(true);
            }
        } else {
            recyclerView.setSwipeRefreshEnable(false);
        }

        if (recyclerView.getPushRefreshEnable() && !recyclerView.isRefresh() && recyclerView.hasMore()
                && lastPosition == manager - 1 && !recyclerView.isLoadMore()
                && (dx > 0 || dy > 0)) {
            recyclerView.setIsLoadMore(true);
            recyclerView.loadMore();// 加载更多
        }
    }

    private int findMax(int[] lastPositions) {//取各列最后可见位置中的最大值
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

}
