/*
 * Shows one tab's page of comments for a store, filtered by grade, with pull-to-refresh and paged
 * loading in steps of 10. onInit marks the fragment ready, reads the store id, wires the
 * shop-state buttons and calls lazyLoad, which only builds the list and fetches page one once the
 * fragment is both prepared and visible. initList turns the tab's comments_type into a grade code
 * for getComments. That method shares isLoadMore and mCurrentPage with the list listeners to
 * decide whether to replace or append rows and whether to step the page back.
 */
package com.sylarix.merchant.controller.comments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.CommentManagerAdapter;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.comments.CommentsBean;
import com.sylarix.merchant.controller.seller.settled.ReviewNewActicity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentsManageFragment extends BaseFragment2 {
    @BindView(R.id.rl_no_store)
    View rl_no_store;
    @BindView(R.id.rl_unusual_store)
    View rl_unusual_store;
    @BindView(R.id.apply_settled_btn)
    Button apply_settled_btn;
    @BindView(R.id.go_see_shop_state_btn)
    Button go_see_shop_state_btn;

    @BindView(R.id.lv_list)
    LoadMoreListView lv_list;
    @BindView(R.id.empty_layout)
    LinearLayout empty_layout;

    private CommentManagerAdapter adapter;
    private List<CommentsBean.ListBean> commentsList;
    /**
     * Becomes true only in onInit, after the views are bound; lazyLoad and onResume both check it.
     */
    private boolean isPrepare = false;
    /**
     * Tells the success handler to append rather than clear, and allows a page rollback when a
     * request fails or returns nothing.
     */
    private boolean isLoadMore = false;
    private int mCurrentPage = 1;
    /**
     * The tab index from the "comments_type" argument, read in lazyLoad; it selects the grade code
     * in initList.
     */
    private int commentType = 0;
    private String storeId;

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
        isPrepare = true;
        // Reads arguments set by the hosting activity through setArgsNotFirst; commentType is read
        // later, in lazyLoad.
        storeId = getArgsNotFirst().getString("store_id");
        initListener();
        setNoStoreView();
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one each time a prepared, visible fragment resumes, replacing the rows
        // already shown.
        if (isPrepare && isVisible) {
            isLoadMore = false;
            mCurrentPage = 1;
            initList(1);
        }
    }

    private void initListener() {
        apply_settled_btn.setOnClickListener(this);
        go_see_shop_state_btn.setOnClickListener(this);
    }

    private void initListView() {
        commentsList = new ArrayList<>();
        adapter = new CommentManagerAdapter(getActivity());
        adapter.setComments(commentsList);
        lv_list.setAdapter(adapter);
        lv_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for another page only when every page so far was full. For example, 20 rows
                // ask for page 3, while 15 rows just end the spinner. An empty list also passes,
                // because 0 % 10 is 0.
                if (commentsList != null && commentsList.size() % 10 == 0) {
                    isLoadMore = true;
                    mCurrentPage += 1;
                    initList(mCurrentPage);
                } else {
                    lv_list.loadComplete();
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
     * currentPage is captured as final so the callbacks can test which page was requested, while
     * mCurrentPage is the counter they roll back.
     */
    private void getComments(final int currentPage, String comSource) {
        String url = ApiEndpoints.commentsStoreUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("comments_grade", comSource);
        params.put("store_id", storeId);
        params.put("pageSize", "10");
        params.put("pageNum", currentPage + "");
        params.put("from_type", "0");
        params.put("type", "1");
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                CommentsBean commentsBean = Gson2Java.getInstance().get(response, CommentsBean.class);
                if (commentsBean != null) {
                    List<CommentsBean.ListBean> list = commentsBean.getList();
                    if (list != null && list.size() > 0) {
                        if (!isLoadMore) {
                            commentsList.clear();
                        }
                        commentsList.addAll(list);
                        adapter.setComments(commentsList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A load-more that comes back empty steps the counter back, so the next
                        // scroll asks for the same page again.
                        if (isLoadMore && currentPage > 1) {
                            mCurrentPage -= 1;
                        }
                    }

                    if (commentsList.size() == 0) {
                        setEmptyViewVisibility(true);
                    } else {
                        setEmptyViewVisibility(false);
                    }

                    lv_list.loadComplete();
                } else {
                    if (isLoadMore && currentPage > 1) {
                        mCurrentPage -= 1;
                    }
                    lv_list.loadComplete();
                }
            }

            @Override
            public void successState0(String state) {
                dismiss();
                if (isLoadMore && currentPage > 1) {
                    mCurrentPage -= 1;
                }
                lv_list.loadComplete();
            }

            @Override
            public void failure(String error) {
                dismiss();
                if (isLoadMore && currentPage > 1) {
                    mCurrentPage -= 1;
                }
                lv_list.loadComplete();
            }
        });
    }

    private void setEmptyViewVisibility(Boolean empty) {
        // When isShopValid() is true, only the unusual-store panel is shown, and the list and
        // empty layout keep their current visibility.
        if (UserSession.isShopValid()) {
            rl_unusual_store.setVisibility(View.VISIBLE);
        } else {
            if (empty) {
                empty_layout.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);
            } else {
                empty_layout.setVisibility(View.GONE);
                lv_list.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setNoStoreView() {
        // Only shows the no-store panel; nothing here hides it again.
        if (!UserSession.hasShop()) {
            rl_no_store.setVisibility(View.VISIBLE);
        }
    }

    // Maps the tab index to the comments_grade value sent to the server
    private void initList(int currentPage) {
        // Tab 0 sends "3", tab 1 sends "0", tab 2 sends "1" and tab 3 sends "2"; any other index
        // makes no request and leaves the list unchanged.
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
            default:
                break;
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.go_see_shop_state_btn:
                startActivity(new Intent(getActivity(), ReviewNewActicity.class));
                // Finishing the host activity after starting the shop-state or settle-in screen
                // means Back does not return to comments.
                getActivity().finish();
                break;
            case R.id.apply_settled_btn:
                startActivity(new Intent(getActivity(), SettledMainActivity.class));
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void lazyLoad() {
        // Both guards stop a load before onInit has bound the views or while the tab is hidden.
        if (!isPrepare) {
            return;
        }
        if (!isVisible) {
            return;
        }
        if (getArgsNotFirst() != null) {
            commentType = getArgsNotFirst().getInt("comments_type");
        }
        //初始化控件
        if (isAdded()) {
            initListView();
            initList(1);
        }
    }
}
