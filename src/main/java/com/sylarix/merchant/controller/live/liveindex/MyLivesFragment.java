/*
 * Lists the user's lives in a two-column pull-to-refresh grid, loaded one page at a time. onResume
 * and pull-to-refresh load page 1 and replace the list. Load-more asks for the next page only when
 * the list holds a positive multiple of 10 items. The isRefresh and isLoadMore flags tell the
 * shared callback whether to append or replace, and when to stop the pull indicator. An empty
 * result shows a placeholder instead of the grid.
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
import com.sylarix.merchant.adapter.MyLivesRecvAdapter;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.live.MyLiveListBean;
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

/**
 * 功能：我的直播
 */
public class MyLivesFragment extends BaseFragment2 {
    /**
     * Page numbers start at 1, and page 1 is requested again on every resume and refresh.
     */
    private int mPage = 1;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    /**
     * Holds the rows of every loaded page; its size drives the load-more test and the empty
     * placeholder.
     */
    private List<MyLiveListBean.DataBean> list;

    public MyLivesRecvAdapter adapter;
    @BindView(R.id.my_lives_recv)
    PullLoadMoreRecyclerView recv;
    @BindView(R.id.my_lives_empty_ll)
    LinearLayout emptyLl;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_lives, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        recv.setGridLayout(2);
        recv.addItemDecoration(new GridSpacingItemDecoration(getActivity(),1,6,6,2,true));

        adapter = new MyLivesRecvAdapter(getActivity());
        list = new ArrayList<>();
        adapter.setItems(list);
        recv.setAdapter(adapter);
        recv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mPage = 1;
                getLiveList();
            }

            @Override
            public void onLoadMore() {
                // Assumes full pages have 10 rows. With 20 rows, page 3 is asked for; with 15
                // rows, or 0, the last page was short, so the indicator just stops.
                if(list.size() > 0 && list.size()%10 == 0 ){
                    isLoadMore = true;
                    mPage++;
                    getLiveList();
                }else{
                    isLoadMore = false;
                    recv.setPullLoadMoreCompleted();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // isLoadMore is false here, so the reply replaces the whole list.
        mPage = 1;
        getLiveList();
    }

    private void getLiveList() {
        String url = ApiEndpoints.liveListUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("page", mPage +"");
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                // A refresh also clears the list, because isLoadMore is false; only a load-more
                // appends.
                if (isRefresh) {
                    isRefresh = false;
                    recv.setPullLoadMoreCompleted();
                }
                if (!isLoadMore) {
                    list.clear();
                } else {
                    isLoadMore = false;
                    recv.setPullLoadMoreCompleted();
                }
                // A null or empty data list adds nothing and leaves the adapter un-notified.
                List<MyLiveListBean.DataBean> data = Gson2Java.getInstance().get(json, MyLiveListBean.class).getData();
                if (data != null && data.size() > 0){
                    list.addAll(data);
                    adapter.notifyDataSetChanged();
                }

                // The grid and the placeholder are toggled after every successful reply, so
                // exactly one of them shows.
                if (list.size() == 0) {
                    emptyLl.setVisibility(View.VISIBLE);
                    recv.setVisibility(View.GONE);
                } else {
                    emptyLl.setVisibility(View.GONE);
                    recv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void successState0(String statusMsg) {
                dismiss();
                // On error the list is kept as it was. mPage is rolled back after a failed
                // load-more, so the next load-more asks for the same page again.
                if (isLoadMore) {
                    mPage--;
                }
                if (isRefresh || isLoadMore) {
                    recv.setPullLoadMoreCompleted();
                }
                isLoadMore = false;
            }

            @Override
            public void failure(String error) {
                // Transport failures get the same rollback and indicator handling as a server
                // status failure.
                dismiss();
                if (isLoadMore) {
                    mPage--;
                }
                if (isRefresh || isLoadMore) {
                    recv.setPullLoadMoreCompleted();
                }
                isLoadMore = false;
            }
        });
    }



    @Override
    public void lazyLoad() {

    }
}
