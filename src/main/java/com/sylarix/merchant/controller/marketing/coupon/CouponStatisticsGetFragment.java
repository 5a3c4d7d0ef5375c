/*
 * Shows receive statistics for one coupon: a total count, a number of people and a paged list, all
 * from the statistics endpoint with type "1". initData reads the coupon id from the argument
 * bundle and, when it is present, sets up the pull-to-refresh list and loads page 1. mPage is
 * shared by the list listener and the request callbacks. Refresh resets it to 1 and load-more
 * increments it before the request, while the callbacks step it back when a page returns no rows
 * or the request fails. Rows from every page are appended to one list that the adapter displays.
 */
package com.sylarix.merchant.controller.marketing.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.CouponStatisticsRecvAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseNetFragment;
import com.sylarix.merchant.bean.coupon.CouponStatisticsBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券-统计-领券详情
 */

public class CouponStatisticsGetFragment extends BaseNetFragment {

    @BindView(R.id.get_total_num_tv)
    TextView totalNumTv;

    @BindView(R.id.get_total_persons_tv)
    TextView totalPersonsTv;

    @BindView(R.id.coupon_get_title_rl)
    RelativeLayout getTitleRl;

    @BindView(R.id.coupon_get_recv)
    PullLoadMoreRecyclerView recv;

    /**
     * Page sent with the next request; starts at 1.
     */
    private int mPage = 1;

    /**
     * The same list object is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<CouponStatisticsBean.DataBean.ListBean> list;
    public CouponStatisticsRecvAdapter adapter;
    public String couponId;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics_get, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initData() {
        super.initData();
        couponId = getArgsNotFirst().getString("gc_ids");
        // With an empty id neither the list nor the request is set up, so list and adapter stay
        // null.
        if (StringUtil.isEmpty(couponId)) {
            Toaster.show(BaseApplication.getInstance(), "优惠券信息有误");
        } else {
            initRecv();
            getCouponStatisticsInfo();
        }

    }

    private void initRecv() {
        list = new ArrayList<>();
        recv.initLayout();
        adapter = new CouponStatisticsRecvAdapter(getActivity(), list);
        recv.setAdapter(adapter);
        recv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page, which clears the old rows in
                // getCouponStatisticsInfo.
                mPage = 1;
                recv.completePullLoad();
                getCouponStatisticsInfo();
            }

            @Override
            public void onLoadMore() {
                recv.completePullLoad();
                // a full page (10 items) means more may follow
                if (list != null && list.size() % 10 == 0) {
                    // For example, 20 loaded rows pass the check and page 3 is requested, while 15
                    // rows stop paging. An empty list also passes, since 0 % 10 is 0.
                    mPage++;
                    getCouponStatisticsInfo();
                }
            }
        });

    }

    /**
     * 优惠券统计信息
     */
    private void getCouponStatisticsInfo() {
        // Page 1 is a fresh load, so old rows are cleared and the view is refreshed before the
        // request; later pages only append.
        if (mPage == 1) {
            list.clear();
            adapter.notifyDataSetChanged();
        }

        String url = ApiEndpoints.couponStatisticsUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("gc_ids", couponId);
        // Only this value differs from the use fragment, which sends "2" to the same endpoint.
        params.put("type", "1");
        params.put("page", "" + mPage);

        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                CouponStatisticsBean bean = Gson2Java.getInstance().get(response, CouponStatisticsBean.class);
                CouponStatisticsBean.DataBean data = bean.getData();
                // The totals are overwritten by every page's reply, not only the first.
                totalNumTv.setText(data.getCoupon_num() + "张");

                String userTotal = data.getUser_num();
                // An empty user_num shows a bare "0"; any other value is shown followed by "人".
                totalPersonsTv.setText(StringUtil.isEmpty(userTotal) ? "0" : userTotal + "人");

                List<CouponStatisticsBean.DataBean.ListBean> tmpList = data.getList();
                // Title row visibility is decided only from the first page's result.
                if (tmpList != null && tmpList.size() > 0) {
                    if (mPage == 1) {
                        getTitleRl.setVisibility(View.VISIBLE);
                    }
                    list.addAll(tmpList);
                    adapter.notifyDataSetChanged();
                } else {
                    if (mPage == 1) {
                        getTitleRl.setVisibility(View.GONE);
                    }

                    // A page with no rows undoes the increment from onLoadMore, so the next pull
                    // asks for the same page again.
                    mPage--;
                }

            }

            @Override
            public void successState0(String response) {
                // An error reply or a failed request steps back one page so a retry requests the
                // same page; the guard keeps page 1 from being decremented here.
                if (mPage > 1) mPage--;
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String error) {
                if (mPage > 1) mPage--;
                dismiss();
                errorToast(error);
            }
        });
    }
}
