/*
 * Lists the rewards of one category page by page, fetched with a POST request and shown in a
 * load-more list, or an empty view when there are none. The owning activity sets the category
 * through setState before the fragment is shown. onInit builds the list and adapter, then lazyLoad
 * fetches page one once the fragment is prepared, visible and added. Pull to refresh restarts from
 * page one and replaces the list, while load-more requests the next page and appends it.
 */
package com.sylarix.merchant.controller.micro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.RewardDetailAdapter;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.micro.RewardDetailBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RewardDetailFragment extends BaseFragment2 {
    @BindView(R.id.lv_list)
    LoadMoreListView lv_list;
    @BindView(R.id.view_empty)
    View view_empty;
    /**
     * The adapter is given this same list instance, so filling or clearing it changes what the
     * adapter shows.
     */
    private List<RewardDetailBean.DataBean> rewardList;//奖励明细集合
    private RewardDetailAdapter adapter;
    /**
     * Keeps "0" until setState is called; the value is sent as the request type.
     */
    private String state = "0";//奖励类型
    /**
     * Page numbers start at 1; refresh resets to 1 and load-more counts up.
     */
    private int mCurrentPage = 1;//当前页码

    public void setState(String rewardType) {
        state = rewardType;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reward_detail, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Set before lazyLoad so the call at the end of onInit can pass its check when the page is
        // already visible.
        isPrepare = true;
        initListView();
        initListener();
        initTab();
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // A fetch happens only when all three conditions hold.
        if (!isPrepare || !isVisible || !isAdded()) {
            return;
        }
        mCurrentPage = 1;
        getRewardDetail(false);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        rewardList = new ArrayList<>();
        adapter = new RewardDetailAdapter(getActivity());
        adapter.setItems(rewardList);
        lv_list.setAdapter(adapter);
        lv_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onRefresh() {
                lv_list.onLoadComplete();//下拉刷新调用
                mCurrentPage = 1;
                getRewardDetail(false);
            }

            @Override
            public void onLoadMore() {
                lv_list.onLoadComplete();
                // The next page is requested only when the list size is a multiple of the page
                // size 10. For example, 20 items ask for page 3, while 15 items mean the last page
                // was short, so nothing is fetched. An empty list (size 0) also passes this check.
                if (rewardList != null && rewardList.size() % 10 == 0) {
                    mCurrentPage++;
                    getRewardDetail(true);
                }
            }
        });
    }

    private void initListener() {
    }

    private void initTab() {

    }

    /**
     * 获取奖励明细
     *
     */
    private void getRewardDetail(final boolean isLoadMore) {
        // The progress indicator shown here is dismissed on every callback path below.
        show();
        String url = ApiEndpoints.microshopRewardDetailUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("type", state);//type需要传1-4 1-新客户 2-培训 3-管理 4-其他
        params.put("page", mCurrentPage+"");
        // The page size must match the 10 used in onLoadMore, or the last-page check there goes
        // wrong.
        params.put("pagesize", "10");
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                RewardDetailBean bean = Gson2Java.getInstance().get(result, RewardDetailBean.class);
                if(bean != null) {
                    List<RewardDetailBean.DataBean> data = bean.getData();
                    // A refresh replaces the list, while a load-more keeps the old items and
                    // appends to them.
                    if (!isLoadMore) {
                        rewardList.clear();
                    }
                    rewardList.addAll(data);
                    adapter.setItems(rewardList);
                    adapter.notifyDataSetChanged();
                }else if(isLoadMore && mCurrentPage>1){
                    mCurrentPage--;
                }
                // Runs after each successful response, so a refresh that returns no items switches
                // to the empty view.
                if(rewardList != null && rewardList.size()>0){
                    setEmptyView(false);
                }else{
                    setEmptyView(true);
                }
                lv_list.onLoadComplete();
            }

            // The error and non-success paths hide the progress indicator and step a load-more
            // page number back; the list and empty view stay as they were.
            @Override
            public void successState0(String msg) {
                dismiss();
                if(isLoadMore && mCurrentPage>1){
                    mCurrentPage--;
                }
            }

            @Override
            public void failure(String errorMsg) {
                dismiss();
                if(isLoadMore && mCurrentPage>1){
                    mCurrentPage--;
                }
            }
        });
    }

    /**
     * 设置空页面
     *
     * @param bool 是否显示空页面
     */
    private void setEmptyView(boolean bool) {
        // Exactly one of the list and the empty view is visible after each call.
        if (bool) {
            lv_list.setVisibility(View.GONE);
            view_empty.setVisibility(View.VISIBLE);
        } else {
            lv_list.setVisibility(View.VISIBLE);
            view_empty.setVisibility(View.GONE);
        }
    }
}
