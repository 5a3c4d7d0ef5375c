/*
 * Shows one tab of a store's comments, 10 per page, in a LoadMoreListView. Each request reads the
 * current search filter from the host CommentsListActivity. The tab index from the arguments
 * decides the comments_grade sent. onResume, pull-to-refresh and lazyLoad reset to page 1 and
 * replace the list, while load-more requests the next page and appends. A failed page rolls
 * mCurrentPage back so the same page can be requested again.
 */
package com.sylarix.merchant.controller.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.adapter.CommentManagerAdapter;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.comments.CommentsBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentsFragment extends BaseFragment2 {

    /**
     * Both views are assigned by ButterKnife.bind in inflaterView.
     */
    @BindView(R.id.lv_list)
    LoadMoreListView lv_list;
    @BindView(R.id.empty_layout)
    LinearLayout empty_layout;

    /**
     * Set in onInit; both lazyLoad and onResume do nothing until it is true.
     */
    private boolean isPrepare = false;
    /**
     * Read by the success callback: false replaces commentsList with the returned page, true
     * appends to it.
     */
    private boolean isLoadMore = false;
    private int mCurrentPage = 1;


    private CommentManagerAdapter adapter;
    /**
     * This one instance is shared with the adapter and is cleared and refilled in place, never
     * reassigned.
     */
    private List<CommentsBean.ListBean> commentsList = new ArrayList<>();
    private String storeId;
    /**
     * Tab index from the comments_type argument, set in lazyLoad; initList handles 0 to 3.
     */
    private int commentType = 0;
    private CommentsListActivity activity;
    /**
     * -1, the default, matches no case in getComments, so no search key is sent.
     */
    private int searchType = -1;
    private String searchContent;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_comments_manage, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // isPrepare must be true before lazyLoad runs below, and the list view must exist before
        // any request answers.
        this.isPrepare = true;
        initListView();

        // getComments calls this host for the search filter, so the fragment has to live in
        // CommentsListActivity or this cast throws.
        activity = (CommentsListActivity) getActivity();
        storeId = getArgsNotFirst().getString("store_id");
        initListener();
        lazyLoad();
    }

    private void initListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen reloads page 1, replacing the shown list.
        if (isPrepare && isVisible) {
            isLoadMore = false;
            mCurrentPage = 1;
            initList(mCurrentPage);
        }
    }



    private void initListView() {
        adapter = new CommentManagerAdapter(getActivity());
        adapter.setComments(commentsList);
        lv_list.setAdapter(adapter);
        lv_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A full last page means more may exist: 20 items request page 3, while 15 items
                // just close the footer.
                if (commentsList != null && commentsList.size() % 10 == 0) {
                    isLoadMore = true;
                    mCurrentPage += 1;
                    initList(mCurrentPage);
                } else {
                    lv_list.onLoadComplete();
                }
            }

            @Override
            public void onRefresh() {
                isLoadMore = false;
                mCurrentPage = 1;
                initList(mCurrentPage);
            }
        });
    }

    /**
     * 根据评论类型获取相应的list
     *
     * @param commentType 发给服务器的 comments_grade 值
     */
    private void getComments(int mCurrentPage, String commentType) {
        // The search filter is read from the host on every request, so a changed filter applies to
        // the next page as well.
        searchType = activity.getSearchType();
        searchContent = activity.getSearchContent();
        String url = ApiEndpoints.commentsFindUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("comments_grade", commentType);
        map.put("store_id", storeId);
        // The page size of 10 is the same figure that onLoadMore's size % 10 check relies on.
        map.put("pageSize", "10");
        map.put("pageNum", mCurrentPage + "");
        map.put("type", "1");
        switch (searchType) {
            case 0:
                map.put("order_shop_sn", searchContent + ""); //订单号
                break;
            case 1:
                map.put("goods_name", searchContent + "");//商品名称
                break;
            case 2:
                map.put("comments_info", searchContent + "");//评论内容
                break;
            case 3:
                map.put("nickname", searchContent + "");//用户昵称
                break;
        }
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                CommentsBean bean = Gson2Java.getInstance().get(json, CommentsBean.class);
                if (bean != null) {
                    List<CommentsBean.ListBean> list = bean.getList();
                    if (list != null && list.size() > 0) {
                        // A page with no items leaves commentsList unchanged, even on a refresh.
                        if (!isLoadMore) {
                            commentsList.clear();
                        }
                        commentsList.addAll(list);
                        adapter.setComments(commentsList);
                        adapter.notifyDataSetChanged();
                    }
                    // The empty view is chosen from the accumulated list, not from the page just
                    // received.
                    if (commentsList.size()==0) {
                        setEmptyViewVisibility(true);
                    } else {
                        setEmptyViewVisibility(false);
                    }
                    // When bean is null or on state 0 or failure, onPageFailed completes the
                    // footer instead.
                    lv_list.onLoadComplete();
                } else {
                    onPageFailed(mCurrentPage);
                }
            }

            @Override
            public void successState0(String message) {
                dismiss();
                onPageFailed(mCurrentPage);
            }

            @Override
            public void failure(String message) {
                dismiss();
                onPageFailed(mCurrentPage);
            }
        });
    }

    /**
     * Rolls back only a page past 1 that is still the current one. For example, if a load-more for
     * page 3 fails, mCurrentPage returns to 2 and the next load-more asks for 3 again.
     */
    private void onPageFailed(int page) {
        if (page > 1 && mCurrentPage == page) {
            mCurrentPage = page - 1;
        }
        lv_list.onLoadComplete();
    }

    /**
     * true shows the empty layout and hides the list; false does the reverse.
     */
    private void setEmptyViewVisibility(Boolean ishasViews) {
        if (ishasViews) {
            empty_layout.setVisibility(View.VISIBLE);
            lv_list.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据评论类型(标签页序号)选择发给服务器的 comments_grade 值
     *
     * @param currentPage
     */
    private void initList(int currentPage) {
        // Translates the tab index to the comments_grade string: 0→"3", 1→"0", 2→"1", 3→"2". Any
        // other index sends no request.
        switch (commentType) {
            case 0:
                getComments(currentPage, "3");
                break;
            case 1:
                getComments(currentPage, "0");
                break;
            case 2:
                getComments(currentPage, "1");
                break;
            case 3:
                getComments(currentPage, "2");
                break;
        }
    }


    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_search_right:
                search();
                break;
        }
    }

    private void search() {
        // Empties the visible list first so the new results are not shown under the old ones.
        if (commentsList != null) {
            commentsList.clear();
            adapter.setComments(commentsList);
            adapter.notifyDataSetChanged();
        }
        initList(1);
    }

    /**
     * fragment 准备好且可见时加载第一页数据
     */
    @Override
    public void lazyLoad() {
        // isVisible comes from BaseFragment2, so the load waits until the tab is both built and
        // shown.
        if (!isPrepare || !isVisible) {
            return;
        }
        if (getArgsNotFirst() != null) {
            // commentType is taken from the arguments here, before the first initList, so the tab
            // requests its own grade.
            commentType = getArgsNotFirst().getInt("comments_type");
        }
        if (isAdded()) {
            isLoadMore = false;
            mCurrentPage = 1;
            initList(1);
        }
    }
}
