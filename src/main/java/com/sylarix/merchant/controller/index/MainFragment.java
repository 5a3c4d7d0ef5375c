/*
 * Shows a pull-to-refresh, paged list of index goods, ten items per page, filtered by the type
 * string passed in through setType. onInit builds the list view, and then lazyLoad asks for page
 * 1. Pulling down reloads page 1, and reaching the end asks for the next page. getIndexGoodsList
 * sends the page and type, then either replaces or appends to indexGoodsList, which the adapter
 * shares, and switches between the list and the empty view. A host registered through
 * setScrollTopListener is told whether to show a back-to-top control as the list scrolls.
 */
package com.sylarix.merchant.controller.index;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.IndexGoodsAdapter;
import com.sylarix.merchant.base.BaseFragment3;
import com.sylarix.merchant.bean.index.IndexGoodsBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 今日热推 或者 热门推荐
 */
public class MainFragment extends BaseFragment3 {

    /**
     * Sent as the "state" query value and read when each request is built, so set it before the
     * fragment loads.
     */
    private String type;
    @BindView(R.id.lv_list)
    PullLoadMoreRecyclerView lv_list;

    /**
     * Must be set before the user scrolls, because the scroll listener calls it with no null
     * check.
     */
    private TopButtonListener mScrollTopListener;

    private List<IndexGoodsBean.ListBean> indexGoodsList;
    /**
     * One-based page sent with the next request. Load-more raises it before the call, and the
     * callbacks step it back when that page brings nothing.
     */
    private int mCurrentPage = 1;
    private IndexGoodsAdapter adapter;

    @BindView(R.id.rl_empty_goods)
    RelativeLayout rl_empty_goods;

    public void setType(String type) {
        this.type = type;
    }

    public void setScrollTopListener(TopButtonListener scrollTopListener) {
        this.mScrollTopListener = scrollTopListener;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_today_and_hot, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void onInit() {
        super.onInit();
        isPrepare = true;
        initListView();
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // Loads only once the view is built, the fragment is visible and it is attached, so a page
        // that is never shown makes no request. Each call restarts at page 1.
        if (isPrepare && isVisible && isAdded()) {
            mCurrentPage = 1;
            getIndexGoodsList(false);
        }
    }

    private void initListView() {
        // The adapter is handed this same list instance, so later clear and addAll calls on it
        // change what the adapter shows.
        indexGoodsList = new ArrayList<>();
        lv_list.setupRecyclerView();
        lv_list.addItemDecoration(new DividerItemDecoration(getActivity(), OrientationHelper.VERTICAL));
        adapter = new IndexGoodsAdapter(getActivity());
        adapter.setDataList(indexGoodsList);
        lv_list.setAdapter(adapter);
        lv_list.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                lv_list.setPullLoadMoreCompleted();
                mCurrentPage = 1;
                getIndexGoodsList(false);
            }

            @Override
            public void onLoadMore() {
                lv_list.setPullLoadMoreCompleted();
                // A full last page is taken as a sign that more exist: 20 items ask for page 3,
                // but 23 items ask for nothing. An empty list also passes, since 0 % 10 is 0.
                if (indexGoodsList != null && indexGoodsList.size() % 10 == 0) {
                    mCurrentPage += 1;
                    getIndexGoodsList(true);
                }
            }
        });

        lv_list.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Index 7, the eighth row, is the first position that shows the top button. The
                // check runs on scroll state changes, not on every scrolled pixel.
                int visiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                if (visiblePosition > 6) {
                    mScrollTopListener.isShow(true, recyclerView);
                } else {
                    mScrollTopListener.isShow(false, recyclerView);
                }

            }
        });

    }

    /**
     * 首页获取商品列表
     */
    private void getIndexGoodsList(final boolean isLoadMore) {
        show();
        String url = ApiEndpoints.microshopIndexProductUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("state", type);
        map.put("page", mCurrentPage + "");
        map.put("size", "10");
        // The client mode is chosen on the shared instance just before each request, by whether a
        // seller is logged in.
        if (UserSession.isSellerLoggedIn()) {
            ApiClient.getInstance().setMode(1);
        } else {
            ApiClient.getInstance().setMode(0);
        }

        ApiClient.getInstance().get2(url, map, new StateCallback() {
            @Override
            public void successState1(String o) {
                dismiss();
                IndexGoodsBean bean = Gson2Java.getInstance().get(o, IndexGoodsBean.class);
                if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                    bean.getDistributor_id();
                    List<IndexGoodsBean.ListBean> list = bean.getList();
                    // A refresh replaces the list and a load-more appends to it. When the reply
                    // has no items the list is kept as it is, so an empty refresh still shows the
                    // old rows.
                    if (!isLoadMore) {
                        indexGoodsList.clear();
                    }
                    indexGoodsList.addAll(list);
                    adapter.setDataList(indexGoodsList);
                    adapter.notifyDataSetChanged();
                } else {
                    // For example, if page 3 comes back empty the counter returns to 2, so the
                    // next load-more asks for page 3 again.
                    if (isLoadMore && mCurrentPage > 1) {
                        mCurrentPage -= 1;
                    }
                }

                if (indexGoodsList.size() > 0) {
                    showEmptyView(false);
                } else {
                    showEmptyView(true);
                }
                lv_list.setPullLoadMoreCompleted();
            }

            @Override
            public void successState0(String o) {
                // On state-0 or failure the list is left as it was, and load-more rolls the page
                // back.
                dismiss();
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage -= 1;
                }
                stateOToast(o);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage -= 1;
                }
                errorToast(msg);
            }
        });

    }

    /**
     * Keeps exactly one of the list and the empty view visible.
     */
    private void showEmptyView(boolean isShow) {
        if (isShow) {
            lv_list.setVisibility(View.GONE);
            rl_empty_goods.setVisibility(View.VISIBLE);
        } else {
            lv_list.setVisibility(View.VISIBLE);
            rl_empty_goods.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the show flag together with the list's RecyclerView.
     */
    public interface TopButtonListener {
        void isShow(boolean isShow, RecyclerView recyclerView);
    }
}
