/*
 * Bridges a SwipeRefreshLayout pull to the list: it marks the PullLoadMoreRecyclerView as
 * refreshing and calls its refresh, ignoring pulls while a refresh is already running.
 */
package com.sylarix.merchant.widgets.pullrecyclerview;

import android.support.v4.widget.SwipeRefreshLayout;

public class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    private PullLoadMoreRecyclerView recyclerView;

    public PullRefreshListener(PullLoadMoreRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onRefresh() {
        if (!recyclerView.isRefresh()) {
            recyclerView.setIsRefresh(true);
            recyclerView.refresh();// 刷新
        }
    }
}
