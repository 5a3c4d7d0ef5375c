/*
 * Shows one tab's micro-shop orders in a list that supports pull-to-refresh and load-more,
 * fetching ten rows per page by POST. onInit marks the views ready, connects the list to an
 * adapter over the shared orderList, and then calls lazyLoad. lazyLoad reads order_type from the
 * arguments and loads page 1, but only when the fragment is both prepared and visible. Refresh and
 * load-more both go through getMicroOrderList. Its callback replaces or appends rows, rolls the
 * page counter back when a load-more page brings nothing or fails, and switches between the list
 * and the empty view.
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
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SellerMicroOrderFragment extends BaseFragment2 {
    /**
     * Raw list shared by reference with the adapter: getMicroOrderList clears it or appends to it,
     * then tells the adapter to redraw.
     */
    private List orderList;
    private SellerOrderAdapter adapter;
    /**
     * Sent as the state parameter; it is read from the arguments in lazyLoad, so it stays null
     * until lazyLoad runs with the fragment visible.
     */
    private String orderType;
    /**
     * Number of the last requested page, starting at 1. It is incremented before a load-more
     * request and decremented again if that page yields no rows or the call fails.
     */
    private int mCurrentPage = 1;
    /**
     * Guards lazyLoad so no request is made before initListView has created the list and adapter.
     */
    private boolean isPrepare = false;
    @BindView(R.id.lv_list)
    LoadMoreListView lv_list;
    @BindView(R.id.view_empty)
    View view_empty;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_seller_order, null);
        // Fills lv_list and view_empty, which initListView and setEmptyViewVisibility rely on
        // being non-null.
        ButterKnife.bind(this, rootView);
        return rootView;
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
        // Must be set before lazyLoad below, or the first load for a tab that is already visible
        // would be skipped.
        isPrepare = true;
        initListView();
        lazyLoad();
    }

    @Override
    public void lazyLoad() {
        // Both flags are needed: isPrepare means the views exist, and isVisible limits the request
        // to the tab on screen. Each call that passes restarts from page 1 and replaces the rows.
        if (isPrepare && isVisible) {
            if (getArgsNotFirst() != null) {
                orderType = getArgsNotFirst().getString("order_type");
            }
            // Skips the request while the fragment is not attached to an activity.
            if (isAdded()) {
                mCurrentPage = 1;
                getMicroOrderList(false);
            }
        }
    }

    private void initListView() {
        orderList = new ArrayList();
        adapter = new SellerOrderAdapter(getActivity());
        adapter.setOrderList(orderList);
        lv_list.setAdapter(adapter);
        lv_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1 and passes false, so the callback clears the old rows
                // before adding the new ones.
                lv_list.onLoadComplete();
                mCurrentPage = 1;
                getMicroOrderList(false);
            }

            @Override
            public void onLoadMore() {
                lv_list.onLoadComplete();
                // A further page is asked for only when the row count is a multiple of the page
                // size of 10. For example, 20 rows requests page 3, while 17 rows means the last
                // page was short, so nothing more is fetched. An empty list also passes this test.
                if (orderList != null && orderList.size() % 10 == 0) {
                    mCurrentPage++;
                    getMicroOrderList(true);
                }
            }
        });
    }

    /**
     * isLoadMore decides whether results append to orderList or replace it, and whether the page
     * counter is rolled back when nothing comes back.
     */
    private void getMicroOrderList(final boolean isLoadMore) {
        String url = ApiEndpoints.microshopWtOrderListUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("state", orderType);
        // type is fixed at 1 and pagesize at 10; the 10 must match the modulo check in onLoadMore.
        params.put("type", "1");
        params.put("page", mCurrentPage + "");
        params.put("pagesize", "10");
        // Every callback branch below closes this progress indicator with dismiss.
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String Json) {
                dismiss();
                SellerMicroOrderBean bean = Gson2Java.getInstance().get(Json, SellerMicroOrderBean.class);
                // Only a non-empty data list changes the rows; a null bean, null data or zero rows
                // leave orderList as it was.
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    List<SellerMicroOrderBean.DataBean> dataBeanList = bean.getData();
                    if (!isLoadMore) {
                        orderList.clear();
                    }
                    orderList.addAll(dataBeanList);
                    adapter.setOrderList(orderList);
                    adapter.notifyDataSetChanged();
                } else {
                    // Undoes the increment made in onLoadMore so the same page is requested next
                    // time; for example, an empty page 3 sets the counter back to 2.
                    if (isLoadMore && mCurrentPage > 1) {
                        mCurrentPage--;
                    }
                }
                // An empty load-more page keeps the list shown while earlier rows are still in the
                // adapter.
                if ((bean != null && bean.getData() != null && bean.getData().size() > 0)
                        || (isLoadMore && orderList.size() > 0)) {
                    setEmptyViewVisibility(false);
                } else {
                    setEmptyViewVisibility(true);
                }
                lv_list.onLoadComplete();
            }

            @Override
            public void successState0(String Json) {
                dismiss();
                // Server reported a non-success state: the page counter is rolled back as for an
                // empty page, and the rows and empty view are left unchanged.
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                stateOToast(Json);
            }

            @Override
            public void failure(String e) {
                dismiss();
                // Request failed: same rollback as above, then an error toast with the message.
                if (isLoadMore && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                errorToast(e);
            }
        });
    }

    /**
     * Makes exactly one of view_empty and lv_list visible.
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
        v.getId();
    }
}
