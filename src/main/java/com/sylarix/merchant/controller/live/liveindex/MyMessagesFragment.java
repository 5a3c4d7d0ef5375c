/*
 * Shows two message lists for the signed-in user: a list of notices, each row showing the notice's
 * remaining-hour text and opening a preview screen when tapped, and a pull-to-refresh, paged list
 * of fan messages. initData wires the account row, the notice ListView and the fan RecyclerView.
 * onResume and the pull listener set mPage and the isRefresh and isLoadMore flags, then call
 * getMessagesList, which posts the session token and page. The response handler reads those flags
 * to decide whether to replace or append data, then clears them, so the flags must be set before
 * each request is sent.
 */
package com.sylarix.merchant.controller.live.liveindex;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.MyMessagesRecvAdapter;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.live.IndexMessageBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.live.LivePreviewActivity;
import com.sylarix.merchant.controller.seller.myaccount.MyAccountActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.GridSpacingItemDecoration;
import com.sylarix.merchant.widgets.MyListView;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMessagesFragment extends BaseFragment2 {

    @BindView(R.id.my_messages_account_rl)
    RelativeLayout accountRl;
    @BindView(R.id.my_messages_listview)
    MyListView listview;
    @BindView(R.id.my_messages_recv)
    PullLoadMoreRecyclerView recv;
    @BindView(R.id.my_messages_empty_ll)
    LinearLayout emptyLl;

    /**
     * One-based page number sent with each request; refresh and resume reset it to 1, load-more
     * raises it, and a failed load-more lowers it again.
     */
    private int mPage = 1;
    private boolean isRefresh = false;
    private boolean isLoadMore = false;

    private ArrayAdapter tipsAdapter;
    /**
     * Display strings for the notice rows, filled from noticeList in the same order, so a row
     * position in the ListView is also an index into noticeList.
     */
    private List<String> tipsList;
    private List<IndexMessageBean.DataBean.NoticeBean> noticeList;
    private List<IndexMessageBean.DataBean.FansMsgBean> fansList;
    public MyMessagesRecvAdapter fansAdapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_messages, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        accountRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyAccountActivity.class));
            }
        });

        initListView();
        initRecv();
    }

    /**
     * 设置ListView
     */
    private void initListView() {
        tipsList = new ArrayList<>();
        tipsAdapter = new ArrayAdapter(getActivity(), R.layout.item_live_messages_lv
                , R.id.item_live_messages_tv, tipsList);
        listview.setAdapter(tipsAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Works only because tipsList and noticeList are rebuilt together in the same
                // order; a notice with an empty id opens nothing.
                String tips_id = noticeList.get(position).getId();
                if(!StringUtil.isEmpty(tips_id)){
                    Intent intent = new Intent(getActivity(), LivePreviewActivity.class);
                    intent.putExtra("id", tips_id);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置RecyclerView
     */
    private void initRecv() {
        recv.setLinearLayout();
        recv.addItemDecoration(new GridSpacingItemDecoration(getActivity(), 1));

        fansAdapter = new MyMessagesRecvAdapter(getActivity());
        fansList = new ArrayList<>();
        // getMessagesList later clears and appends to fansList and then calls
        // notifyDataSetChanged, without handing the list to the adapter again.
        fansAdapter.setItems(fansList);
        recv.setAdapter(fansAdapter);

        recv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                mPage = 1;
                getMessagesList();
            }

            @Override
            public void onLoadMore() {
                // Asks for another page only when the count is a multiple of 10, taking a full
                // page of 10 as a sign that more may follow; for example 20 items requests page 3,
                // while 15 items just stops the indicator. An empty list also passes, since 0 % 10
                // is 0.
                if(null != fansList && fansList.size()%10==0){
                    isLoadMore = true;
                    mPage++;
                    getMessagesList();
                }else {
                    isLoadMore = false;
                    recv.setPullLoadMoreCompleted();
                }
            }
        });
    }

    /**
     * Left empty; the first load and every later reload come from onResume instead.
     */
    @Override
    public void lazyLoad() {
    }

    /**
     * 获取消息列表
     */
    private void getMessagesList() {
        String url = ApiEndpoints.liveMsgUrl;
        Map map = new HashMap();
        map.put("user_token", UserSession.accessToken);
        // The page number is sent as a string, for example "2".
        map.put("page", mPage+"");

        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                // Keeps the flag's value before the branch below clears it, so the notice step
                // further down still knows whether this response was a load-more.
                boolean loadMore = isLoadMore;
                if(isRefresh){
                    isRefresh = false;
                    recv.setPullLoadMoreCompleted();
                }

                // A first load, resume or refresh replaces both lists, while a load-more keeps
                // them and only stops its indicator.
                if(!isLoadMore){
                    tipsList.clear();
                    fansList.clear();
                }else {
                    isLoadMore = false;
                    recv.setPullLoadMoreCompleted();
                }

                IndexMessageBean bean = Gson2Java.getInstance().get(data, IndexMessageBean.class);
                IndexMessageBean.DataBean messagesData = bean.getData();
                // Notices are rebuilt only for a non-load-more response, so later pages do not add
                // the notice rows a second time.
                if(!loadMore){
                    noticeList = messagesData.getNotice();
                    if(null != noticeList && noticeList.size() > 0){
                        for(int i = 0; i<noticeList.size(); i++){
                            tipsList.add(noticeList.get(i).getRemaining_hour());
                        }
                    }
                    tipsAdapter.notifyDataSetChanged();
                }

                List<IndexMessageBean.DataBean.FansMsgBean> list = messagesData.getFans_msg();
                if(null != list && list.size() > 0){
                    fansList.addAll(list);
                    fansAdapter.notifyDataSetChanged();
                }

                // Whether the empty view shows depends only on the fan messages; notices have no
                // effect on it.
                if(fansList.size() == 0){
                    recv.setVisibility(View.GONE);
                    emptyLl.setVisibility(View.VISIBLE);
                }else {
                    recv.setVisibility(View.VISIBLE);
                    emptyLl.setVisibility(View.GONE);
                }
            }

            // Like successState1, this path and failure() call setPullLoadMoreCompleted and clear
            // isRefresh and isLoadMore, so a failed request leaves neither flag set.
            @Override
            public void successState0(String data) {
                dismiss();
                isRefresh = false;
                // Steps back the page raised by onLoadMore so the next load-more asks for the same
                // page again; for example a failed page 3 leaves mPage at 2. The mPage > 1 check
                // keeps it at 1 or more.
                if (isLoadMore && mPage > 1) {
                    mPage--;
                }
                isLoadMore = false;
                recv.setPullLoadMoreCompleted();
                stateOToast(data);
            }

            @Override
            public void failure(String data) {
                dismiss();
                isRefresh = false;
                // Same rollback as successState0, but shown through errorToast rather than
                // stateOToast.
                if (isLoadMore && mPage > 1) {
                    mPage--;
                }
                isLoadMore = false;
                recv.setPullLoadMoreCompleted();
                errorToast(data);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the fragment resumes; isLoadMore is normally false here,
        // so the response replaces both lists instead of appending.
        mPage = 1;
        getMessagesList();
    }
}
