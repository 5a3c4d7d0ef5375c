/*
 * Shows the user's live previews as a paged, pull-to-refresh list, with an empty view when there
 * are none. initData sets up the RecyclerView and its pull listener. lazyLoad and the listener set
 * mPage and the isRefresh and isLoadMore flags, then call getPreviewsList, which posts the session
 * token and page. On success the list is replaced or extended according to isLoadMore. Both error
 * paths stop the indicator, clear the flags and step back the page after a load-more.
 */
package com.sylarix.merchant.controller.live.liveindex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.MyPreviewsRecvAdapter;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.live.LiveIndexPreviewsBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.widgets.GridSpacingItemDecoration;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPreviewsFragment extends BaseFragment2 {

    @BindView(R.id.my_previews_recv)
    PullLoadMoreRecyclerView recv;
    @BindView(R.id.my_previews_empty_ll)
    LinearLayout emptyLl;

    private int mPage = 1;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    private List<LiveIndexPreviewsBean.DataBean> list;
    public MyPreviewsRecvAdapter adapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_previews, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        //初始化RecyclerView
        recv.setLinearLayout();
        recv.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 1));

        adapter = new MyPreviewsRecvAdapter(getActivity());
        list = new ArrayList<>();
        adapter.setDataList(list);
        recv.setAdapter(adapter);

        recv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mPage = 1;
                // Stops the refresh indicator before the request starts; the success path calls it
                // again because isRefresh is still true then.
                recv.setPullLoadMoreCompleted();
                getPreviewsList();
            }

            @Override
            public void onLoadMore() {
                // Same full-page rule as the messages list: with 10 items page 2 is requested,
                // with 7 the indicator just stops, and an empty list also passes.
                if(null != list && list.size()%10==0){
                    isLoadMore = true;
                    mPage++;
                    getPreviewsList();
                }else {
                    isLoadMore = false;
                    recv.setPullLoadMoreCompleted();
                }
            }
        });
    }

    @Override
    public void lazyLoad() {
        // Resets to page 1 without setting isRefresh; because isLoadMore is normally false, the
        // response replaces the list.
        mPage = 1;
        getPreviewsList();
    }

    private void getPreviewsList() {
        String url = ApiEndpoints.liveAdvanceUrl;
        Map map = new HashMap();
        map.put("user_token", UserSession.accessToken);
        map.put("page", mPage+"");

        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                if(isRefresh){
                    isRefresh = false;
                    recv.setPullLoadMoreCompleted();
                }
                // A non-load-more response replaces the list, while a load-more appends to it
                // below.
                if(!isLoadMore){
                    list.clear();
                }else {
                    isLoadMore = false;
                    recv.setPullLoadMoreCompleted();
                }
                LiveIndexPreviewsBean bean = Gson2Java.getInstance().get(data, LiveIndexPreviewsBean.class);
                List<LiveIndexPreviewsBean.DataBean> list2 = bean.getData();
                if(null != list2 && list2.size() > 0){
                    list.addAll(list2);
                    adapter.notifyDataSetChanged();
                }

                // The empty view shows only when no items remain after this response has been
                // merged in.
                if(list.size() == 0){
                    emptyLl.setVisibility(View.VISIBLE);
                    recv.setVisibility(View.GONE);
                }else {
                    emptyLl.setVisibility(View.GONE);
                    recv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void successState0(String data) {
                dismiss();
                // Stops the indicator on both error paths and resets the flags, stepping the page
                // back after a failed load-more.
                if(isRefresh || isLoadMore){
                    recv.setPullLoadMoreCompleted();
                }
                if(isLoadMore){
                    isLoadMore = false;
                    // No lower bound is checked here; onLoadMore raised mPage before the request,
                    // so page 2 falls back to 1.
                    mPage--;
                }
                isRefresh = false;
            }

            @Override
            public void failure(String data) {
                // Same handling as successState0, and neither path shows a message to the user.
                dismiss();
                if(isRefresh || isLoadMore){
                    recv.setPullLoadMoreCompleted();
                }
                if(isLoadMore){
                    isLoadMore = false;
                    mPage--;
                }
                isRefresh = false;
            }
        });
    }
}
