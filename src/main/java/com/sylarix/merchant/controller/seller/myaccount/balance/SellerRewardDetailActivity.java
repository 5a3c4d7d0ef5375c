/*
 * Shows a paged list of reward balance transactions, filtered by a tab grid and fetched from the
 * bonus balance detail endpoint. onInit builds the grid and list adapters, then reads the intent
 * extras, then makes the first request. Tab clicks, pull-to-refresh and load-more all go through
 * getTradeDetails. That method reads the shared fields currentPosition, mCurrentPage and
 * isLoadmore to build the request and to decide whether the response replaces or extends the list.
 * Tapping a row opens an order detail or withdrawal detail screen, or shows a toast, depending on
 * the row's type.
 */
package com.sylarix.merchant.controller.seller.myaccount.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.BalanceDetailsGvAdapter;
import com.sylarix.merchant.adapter.RewardBalanceDetailsLvAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.withdraw.TradeDetailsBean;
import com.sylarix.merchant.bean.seller.withdraw.WithdrawResultBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.order.SellerOrderDetailActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 功能描述：交易详情.
 */
public class SellerRewardDetailActivity extends BaseHttpActivity {

    @BindView(id = R.id.balance_details_gv)
    private GridView tabGv;
    @BindView(id = R.id.balance_details_lv)
    private LoadMoreListView listView;
    @BindView(id = R.id.balance_details_empty_ll)
    private LinearLayout emptyLl;
    @BindView(id = R.id.trade_details_head1)
    private LinearLayout blueHeadLl;
    @BindView(id = R.id.trade_details_head2)
    private LinearLayout whiteHeadLl;

    private BalanceDetailsGvAdapter tabGvAdapter;

    private RewardBalanceDetailsLvAdapter lvAdapter;

    /**
     * The same instance is handed to lvAdapter in initLv and is then changed in place by each
     * response; row clicks index into it by position.
     */
    private List<TradeDetailsBean.DataBean> list;
    /**
     * Selected tab index, sent as the "type" request parameter only when nonzero, so tab 0 fetches
     * all types.
     */
    private int currentPosition = 0;
    /**
     * Page number starting at 1; onLoadMore raises it before a request and endFailedLoadMore
     * lowers it again if that request fails.
     */
    private int mCurrentPage = 1;
    /**
     * True only while a load-more request is pending, telling the callback to append instead of
     * replace.
     */
    private boolean isLoadmore = false;
    private String tabType = "";    // 表示获取的type，跟shop_type不同

    private String shopType;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_reward_details);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        list = new ArrayList<>();
        initGv();
        initLv();

        // Must follow initGv because it calls tabGvAdapter.setSelectedPosition, and must precede
        // getTradeDetails so the first request already uses the tab chosen here.
        initIntent();
        getTradeDetails();
    }

    /**
     * 功能描述：初始化intent,需要区分入口是平台收益还是交易明细.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            shopType = intent.getStringExtra("shop_type");
            tabType = intent.getStringExtra("type");
            // shopType为3，表示为平台收益的入口
            if ("3".equals(shopType)) {
                blueHeadLl.setVisibility(View.GONE);
                whiteHeadLl.setVisibility(View.VISIBLE);
                // The first request from this entry therefore sends type "1".
                currentPosition = 1;
                mCenterTitle.setText(getString(R.string.platform_income));
            } else {
                blueHeadLl.setVisibility(View.VISIBLE);
                whiteHeadLl.setVisibility(View.GONE);

                mCenterTitle.setText(getString(R.string.trade_details));
            }

            // Checked after the shop type, so a "100" type extra sets tab 3 even when the shop
            // type is "3".
            if ("100".equals(tabType)) {
                currentPosition = 3;
                tabGvAdapter.setSelectedPosition(currentPosition);

            }
        }
    }

    private void getTradeDetails() {
        String url = ApiEndpoints.bonusBalanceDetailUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // 0-全部 1-订单 2-提现  3-商铺费用  4-保证金
        if (currentPosition != 0) {
            map.put("type", "" + currentPosition);
        }
        map.put("page", "" + mCurrentPage);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                // A load-more response is appended to the current rows; any other response clears
                // the list first, so a tab switch or refresh replaces the contents.
                if (isLoadmore) {
                    listView.loadComplete();
                    isLoadmore = false;
                } else {
                    list.clear();
                }
                TradeDetailsBean tradeDetailsBean = Gson2Java.getInstance().get(data, TradeDetailsBean.class);
                List<TradeDetailsBean.DataBean> newList = tradeDetailsBean.getData();
                // A null or empty page leaves the list as it was, and the empty view appears only
                // when the whole list is empty, so an empty later page keeps the earlier rows
                // visible.
                if (newList != null && newList.size() > 0) {
                    list.addAll(newList);
                }
                if (list.size() == 0) {
                    setEmptyLlVisibility(true);
                } else {
                    setEmptyLlVisibility(false);
                }
                lvAdapter.notifyDataSetChanged();
            }

            @Override
            public void successState0(String data) {
                dismiss();
                endFailedLoadMore();
                stateOToast(data);
            }

            @Override
            public void failure(String data) {
                dismiss();
                endFailedLoadMore();
                errorToast(data);
            }
        });
    }

    /**
     * Undoes the page increment from onLoadMore so that the next load-more asks for the same page
     * again, e.g. a failed page 3 sets the counter back to 2; a failed first-page request leaves
     * the list and page unchanged.
     */
    private void endFailedLoadMore() {
        if (isLoadmore) {
            listView.loadComplete();
            isLoadmore = false;
            mCurrentPage--;
        }
    }

    private void setEmptyLlVisibility(boolean visibility) {
        if (visibility) {
            emptyLl.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLl.setVisibility(View.GONE);
        }
    }

    /**
     * 功能描述：初始化gridview.
     */
    private void initGv() {
        String[] labels = getResources().getStringArray(R.array.reward_details_arr);
        tabGvAdapter = new BalanceDetailsGvAdapter(this);
        tabGvAdapter.setLabels(labels);
        // Three icons are supplied, for the tabs in the order of the labels array.
        tabGvAdapter.setIconIds(new int[]{R.drawable.selector_balance_all, R.drawable.selector_balance_withdraw,
                R.drawable.selector_balance_others});
        tabGv.setAdapter(tabGvAdapter);
        tabGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tabGvAdapter.setSelectedPosition(position);
                currentPosition = position;
                // A tab switch always starts from page 1, and because isLoadmore is normally false
                // here, the response replaces the list.
                mCurrentPage = 1;
                getTradeDetails();
            }
        });
    }

    private void initLv() {
        listView.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
        listView.setDividerHeight(ScreenUtil.dip2px(this, 1.0F));
        lvAdapter = new RewardBalanceDetailsLvAdapter(this);
        lvAdapter.setTrades(list);
        listView.setAdapter(lvAdapter);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 如果获得的数量是10的倍数，继续加载下一页
                if (list != null && list.size() > 0 && list.size() % 10 == 0) {
                    // For example, after pages 1 and 2 returned 20 rows in all, this requests page
                    // 3; with 25 rows the last page was short, so loading stops at the else
                    // branch.
                    mCurrentPage += 1;
                    isLoadmore = true;
                    getTradeDetails();
                } else {
                    listView.loadComplete();
                }
            }

            @Override
            public void onRefresh() {
                // Clearing the flag makes the callback clear the list rather than append to it.
                isLoadmore = false;
                mCurrentPage = 1;
                getTradeDetails();
                // loadComplete runs at once, before the response arrives. The reload replaces the
                // list because isLoadmore is reset above.
                listView.loadComplete();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type "1" opens the order only when an order number is present; any type other
                // than "1" to "4" does nothing.
                String type = list.get(position).getType();
                if (type.equals("1") && !StringUtil.isEmpty(list.get(position).getOrder_shop_sn())) {
                    //订单详情
                    Intent intent = new Intent(SellerRewardDetailActivity.this, SellerOrderDetailActivity.class);
                    intent.putExtra("order_shop_sn", list.get(position).getOrder_shop_sn());
                    startActivity(intent);
                } else if (type.equals("2")) {
                    //提现详情
                    WithdrawResultBean withdrawResultBean = getWithdrawBean(position);
                    Intent intent = new Intent(SellerRewardDetailActivity.this, SellerWithdrawFundsStateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("withdraw_result", withdrawResultBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type.equals("3")) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.shop_fee_cant_be_checked));
                } else if (type.equals("4")) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.deposit_cant_be_checked));
                }
            }
        });
    }

    private WithdrawResultBean getWithdrawBean(int position) {
        // Copies the withdrawal fields of the tapped row into a new WithdrawResultBean, which the
        // caller passes as the serializable extra "withdraw_result".
        TradeDetailsBean.DataBean dataBean = list.get(position);
        WithdrawResultBean withdrawResultBean = new WithdrawResultBean();
        withdrawResultBean.setState(dataBean.getState());
        withdrawResultBean.setVerify_memo(dataBean.getVerify_memo());
        withdrawResultBean.setFinancial_memo(dataBean.getFinancial_memo());
        withdrawResultBean.setDetail_sn(dataBean.getDetail_sn());
        withdrawResultBean.setAdd_time(dataBean.getAdd_time());
        withdrawResultBean.setCard_sn(dataBean.getCard_sn());
        withdrawResultBean.setAmount(dataBean.getAmount());
        withdrawResultBean.setService_amount(dataBean.getService_amount());
        withdrawResultBean.setReal_amount(dataBean.getReal_amount());
        withdrawResultBean.setCard_id(dataBean.getCard_id());
        withdrawResultBean.setReject_reason(dataBean.getReject_reason());
        return withdrawResultBean;
    }
}
