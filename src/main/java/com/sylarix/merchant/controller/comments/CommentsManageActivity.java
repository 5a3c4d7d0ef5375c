/*
 * Runs the merchant's comment management screen, which has two modes toggled by a pair of buttons:
 * a tab strip paged through a ViewPager of per-grade comment fragments, and a paged list of store
 * comments loaded over HTTP. onInit reads the store id from the launching intent, builds the tabs
 * and the store list, paints the mode buttons and then fetches page one. The store list's
 * pull-to-refresh and load-more handlers share mCurrentPage with getCommentStore, whose callbacks
 * either replace or append rows in mCommentsList. Button clicks flip isStoreComments and repaint
 * the header.
 */
package com.sylarix.merchant.controller.comments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.CommentStoreAdapter;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.comments.CommentStoreBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.LoadMoreListView;
import com.sylarix.merchant.widgets.MyTab;

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentsManageActivity extends BaseHttpActivity {
    @BindView(id = R.id.comment_status_tab)
    private MyTab commentStatusTab;
    @BindView(id = R.id.order_vp)
    private ViewPager orderVp;
    @BindView(id = R.id.btn_goods, click = true)
    private Button btn_goods;
    @BindView(id = R.id.btn_store, click = true)
    private Button btn_store;
    @BindView(id = R.id.iv_search, click = true)
    private ImageView iv_search;
    @BindView(id = R.id.empty_layout)
    View empty_layout;
    @BindView(id = R.id.lv_list)
    private LoadMoreListView lv_list;
    @BindView(id = R.id.rl_goods)
    private RelativeLayout rl_goods;
    @BindView(id = R.id.rl_store)
    private RelativeLayout rl_store;

    /**
     * Holds one fragment per tab title, rebuilt each time initTab runs.
     */
    private List<Fragment> fragmentList;
    /**
     * Index of the tab selected when the screen opens; initTab is called with it.
     */
    private int selectIndex = 0;

    private CommentStoreAdapter mAdapter;
    private List<CommentStoreBean.DataBean> mCommentsList;
    /**
     * One-based page number sent as "page"; load-more raises it before a request and the failure
     * paths lower it again.
     */
    private int mCurrentPage = 1;
    private String storeId;
    /**
     * False shows the goods panel and search icon, true shows the store panel; refreshTopTab reads
     * it.
     */
    private boolean isStoreComments = false;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_comments_manage);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must run before initTab, because every fragment's arguments copy storeId at creation
        // time.
        getIntentData();
        initTab(selectIndex);
        // Creates mCommentsList before the first fetch, since the success callback clears and
        // fills that list.
        initListView();
        refreshTopTab();
        getCommentStore(false);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            storeId = intent.getStringExtra("store_id");
        }
    }

    private void initTab(int position) {
        fragmentList = new ArrayList<>();
        // The length of this string array sets how many fragments and tabs exist, and each
        // fragment gets its own array index as "comments_type".
        String[] everyTitle = getResources().getStringArray(R.array.seller_comments_manage_tab);
        for (int i = 0; i < everyTitle.length; i++) {
            CommentsManageFragment fragment = new CommentsManageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("store_id", storeId);
            bundle.putInt("comments_type", i);
            fragment.setArgsNotFirst(bundle);
            fragmentList.add(fragment);
        }
        FragmentListAdapterV13 adapterV4 = new FragmentListAdapterV13(getFragmentManager());
        adapterV4.setFragments(fragmentList);
        adapterV4.notifyDataSetChanged();
        orderVp.setAdapter(adapterV4);
        // Binding the tabs to the pager comes before setting titles, since getTabAt(i) only
        // returns tabs after the pager has populated the strip.
        commentStatusTab.setupWithViewPager(orderVp);

        for (int i = 0; i < everyTitle.length; i++) {
            commentStatusTab.getTabAt(i).setText(everyTitle[i]);
        }

        commentStatusTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step when the user taps a tab directly.
                orderVp.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Selecting both the tab and the pager item puts the two on the same position at start-up.
        commentStatusTab.getTabAt(position).select();
        orderVp.setCurrentItem(position);
    }

    private void initListView() {
        mAdapter = new CommentStoreAdapter(CommentsManageActivity.this);
        mCommentsList = new ArrayList<>();
        // The adapter is given the same list instance that the request callbacks later fill.
        mAdapter.setData(mCommentsList);
        lv_list.setAdapter(mAdapter);
        lv_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request; a failed page rolls it back, but an empty
                // page leaves later loads one page further on.
                mCurrentPage += 1;
                getCommentStore(true);
                lv_list.loadComplete();
            }

            @Override
            public void onRefresh() {
                // A refresh restarts at page one; the false flag below makes the success handler
                // clear old rows before adding new ones.
                mCurrentPage = 1;
                getCommentStore(false);
                lv_list.loadComplete();
            }
        });
    }

    /**
     * Posts the token, page number and a fixed page size of 10. On a successful, non-empty reply
     * it clears the list when isLoadMore is false and then appends, so a refresh replaces rows and
     * a load-more extends them. An empty reply keeps whatever rows are already shown.
     */
    private void getCommentStore(boolean isLoadMore) {
        String url = ApiEndpoints.shopCommentsUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("page", mCurrentPage + "");
        // With 10 rows per page, page 3 asks for rows 21 to 30.
        params.put("pagesize", "10");
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                CommentStoreBean commentsBean = Gson2Java.getInstance().get(response, CommentStoreBean.class);
                // A reply that does not parse into a bean skips the list update, the empty-view
                // toggle and loadComplete.
                if (commentsBean != null) {
                    List<CommentStoreBean.DataBean> list = commentsBean.getData();
                    if (list != null && list.size() > 0) {
                        if (!isLoadMore) {
                            mCommentsList.clear();
                        }
                        mCommentsList.addAll(list);
                        mAdapter.setData(mCommentsList);
                        mAdapter.notifyDataSetChanged();
                    }

                    // Checked against the accumulated list, not the reply, so an empty later page
                    // still leaves earlier rows on screen.
                    if (mCommentsList.size() == 0) {
                        setEmptyViewVisibility(true);
                    } else {
                        setEmptyViewVisibility(false);
                    }

                    lv_list.loadComplete();
                }
            }

            @Override
            public void successState0(String state) {
                dismiss();
                // Undoes the increment made by onLoadMore so the same page is asked for again next
                // time. For example, a failed load of page 3 returns the counter to 2. The > 1
                // check keeps it from dropping below page one.
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage -= 1;
                }
                stateOToast(state);
            }

            @Override
            public void failure(String error) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage -= 1;
                }
                errorToast(error);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_search:
                if (!UserSession.hasShop()) return;
                if (UserSession.isShopValid()) return;
                goCommentsSearchActivity();
                break;
            case R.id.btn_goods:
                isStoreComments = false;
                // Only the buttons and panels change here; no request is made when switching
                // modes.
                refreshTopTab();
                break;
            case R.id.btn_store:
                isStoreComments = true;
                refreshTopTab();
                break;
            default:
                break;
        }
    }

    /**
     * Gives the active button the selected background and white text and the other one the
     * unselected look with the green text colour, then shows only the matching panel.
     */
    private void refreshTopTab() {
        if (isStoreComments) {
            btn_goods.setBackgroundResource(R.drawable.shape_recgantle_corner_left_unselected);
            btn_goods.setTextColor(getResources().getColor(R.color.color_1f961b));
            btn_store.setBackgroundResource(R.drawable.shape_recgantle_corner_right_selected);
            btn_store.setTextColor(getResources().getColor(R.color.bg_white));

            rl_goods.setVisibility(View.GONE);
            rl_store.setVisibility(View.VISIBLE);
            // The search icon appears only in goods mode, so widgetClick's search branch can only
            // be reached from that mode.
            iv_search.setVisibility(View.GONE);
        } else {
            btn_goods.setBackgroundResource(R.drawable.shape_recgantle_corner_left_selected);
            btn_goods.setTextColor(getResources().getColor(R.color.bg_white));
            btn_store.setBackgroundResource(R.drawable.shape_recgantle_corner_right_unselected);
            btn_store.setTextColor(getResources().getColor(R.color.color_1f961b));

            rl_goods.setVisibility(View.VISIBLE);
            rl_store.setVisibility(View.GONE);
            iv_search.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows exactly one of the empty placeholder and the list, never both.
     */
    private void setEmptyViewVisibility(Boolean empty) {
        if (empty) {
            empty_layout.setVisibility(View.VISIBLE);
            lv_list.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
        }
    }

    private void goCommentsSearchActivity() {
        Intent intent = new Intent(this, CommentsSearchActivity.class);
        // Passes the same store id on so the search screen works on the same store.
        intent.putExtra("store_id", storeId);
        startActivity(intent);
    }
}
