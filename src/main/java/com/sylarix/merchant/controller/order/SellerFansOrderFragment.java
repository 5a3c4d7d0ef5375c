/*
 * Lists the orders of fans' distribution micro-shops in pages of 10, fetched from the micro-shop
 * order endpoint with type "2" and optionally narrowed to one fan UID. onInit builds the adapter
 * and list listeners once, then lazyLoad reads the order_type and fans_uid arguments and loads
 * page 1. Refresh and load-more both go through getFansOrderList, whose flag chooses between
 * replacing and appending rows. The adapter keeps the same orderList instance throughout, and
 * mCurrentPage is lowered again when a load-more fails or returns nothing.
 */
package com.sylarix.merchant.controller.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.SellerOrderAdapter;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.order.buyer.SellerMicroOrderBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 粉丝分销微店的订单 页面
 */

public class SellerFansOrderFragment extends BaseFragment2 {

    /**
     * Package-private so that the generated SellerFansOrderFragment_ViewBinding can assign it
     * directly when ButterKnife.bind runs in inflaterView.
     */
    @BindView(R.id.view_empty)
    View view_empty;
    @BindView(R.id.lv_list)
    LoadMoreListView lv_list;

    private SellerOrderAdapter adapter;
    /**
     * Raw list of SellerMicroOrderBean.DataBean rows. The same instance is handed to the adapter
     * and is only cleared and refilled, never replaced.
     */
    private List orderList;

    /**
     * String read from the "order_type" argument and sent unchanged as the state filter.
     */
    private String orderType;
    private String fansUid; // 粉丝UID

    private int mCurrentPage = 1; // 当前page

    private boolean isPrepare = false;// 视图是否已经初始化
    private boolean hasShop = false;//是否为开通微店

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_seller_order, null);
        // Fills the @BindView fields from the freshly inflated view before it is returned.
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
        // Runs before lazyLoad so that the adapter and orderList exist when the first load's
        // callback uses them.
        initListView();
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // Loads only once onInit has run and the fragment is visible.
        if (!isPrepare || !isVisible) {
            return;
        }
        hasShop = UserSession.hasShop();
        // 获取参数
        if (getArgsNotFirst() != null) {
            orderType = getArgsNotFirst().getString("order_type");
            // May be null or empty, in which case getFansOrderList leaves out the fans_uid
            // parameter.
            fansUid = getArgsNotFirst().getString("fans_uid");
        }

        if (!isAdded()) return;
        mCurrentPage = 1;
        // false makes the callback replace the current rows instead of appending.
        getFansOrderList(false);
    }

    /**
     * 初始化list
     */
    private void initListView() {
        orderList = new ArrayList();
        adapter = new SellerOrderAdapter(getActivity());
        adapter.setOrderList(orderList);
        lv_list.setAdapter(adapter);

        lv_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

            @Override
            public void onRefresh() {
                // Ends the refresh indicator at once, before the request finishes; the success
                // callback calls loadComplete again.
                lv_list.loadComplete();
                mCurrentPage = 1;
                getFansOrderList(false);
            }

            @Override
            public void onLoadMore() {
                lv_list.loadComplete();
                // Asks for another page only when the row count is a multiple of 10. With 25 rows
                // nothing is requested; with 20 rows page 3 is requested.
                if (orderList != null && orderList.size() % 10 == 0) {
                    // Raised before the request; the callbacks lower it again if the load-more
                    // fails or comes back empty.
                    ++mCurrentPage;
                    getFansOrderList(true);
                }
            }
        });
    }

    /**
     * 获取粉丝微店订单列表
     */
    private void getFansOrderList(final boolean isLoadMore) {

        String url = ApiEndpoints.microshopWtOrderListUrl;

        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("state", orderType); //订单筛选状态
        params.put("type", "2");
        // mCurrentPage is one-based, and pagesize 10 must match the modulo check in onLoadMore.
        params.put("page", mCurrentPage + ""); //显示第几页数据，从1开始
        params.put("pagesize", "10"); // 每页显示条数
        if (!StringUtil.isEmpty(fansUid)) params.put("fans_uid", fansUid); // 粉丝UID
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();

                SellerMicroOrderBean bean = Gson2Java.getInstance().get(data, SellerMicroOrderBean.class);
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {

                    List<SellerMicroOrderBean.DataBean> list = bean.getData();

                    // A refresh clears the old rows before adding, while a load-more appends to
                    // them.
                    if (!isLoadMore) {
                        orderList.clear();
                    }
                    orderList.addAll(list);

                    adapter.setOrderList(orderList);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty load-more page undoes the page increase. Example: with 20 rows,
                    // page 3 comes back empty, mCurrentPage goes back to 2, and the next load-more
                    // asks for page 3 again.
                    if (isLoadMore && mCurrentPage > 1) --mCurrentPage;
                    // An empty refresh clears the shown rows, so stale orders do not remain.
                    if (!isLoadMore) {
                        orderList.clear();
                        adapter.notifyDataSetChanged();
                    }
                }

                // Whether the empty view shows depends on the total number of rows after merging,
                // not on this page alone.
                if (orderList != null && orderList.size() > 0) {
                    setEmptyViewVisibility(false);
                } else {
                    setEmptyViewVisibility(true);
                }
                lv_list.loadComplete();
            }

            @Override
            public void successState0(String data) {
                dismiss();
                // Undoes the page increase of a load-more that ended in a server-reported error,
                // so the page can be retried.
                if (isLoadMore && mCurrentPage > 1) --mCurrentPage;
                stateOToast(data);
            }

            @Override
            public void failure(String ex) {
                dismiss();
                if (isLoadMore && mCurrentPage > 1) --mCurrentPage;
                errorToast(ex);
            }
        });
    }

    /**
     * 设置空视图的可见性
     */
    private void setEmptyViewVisibility(Boolean isEmpty) {
        if (isEmpty) {
            view_empty.setVisibility(View.VISIBLE);
            lv_list.setVisibility(View.GONE);
        } else {
            view_empty.setVisibility(View.GONE);
            lv_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // No click is handled here beyond what the base class's widgetClick does.
        switch (v.getId()) {

        }
    }
}
