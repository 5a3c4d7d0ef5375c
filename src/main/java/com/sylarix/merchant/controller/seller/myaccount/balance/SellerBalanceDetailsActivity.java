/*
 * Shows the seller's balance transactions as a paged list filtered by a tab grid, and fetches each
 * page by POST to the balance-detail endpoint. The tab grid, the launching intent and the list's
 * refresh and load-more callbacks each set the shared fields currentPosition, mCurrentPage and
 * isLoadmore, then call getTradeDetails. Its response either replaces or extends the list that
 * lvAdapter displays. onInit must build the grid adapter before it reads the intent, because the
 * intent handling selects a tab on that adapter. Tapping a row opens an order screen or a
 * withdrawal screen, depending on the row's type.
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
import com.sylarix.merchant.adapter.BalanceDetailsLvAdapter;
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

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SellerBalanceDetailsActivity extends BaseHttpActivity {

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
    /**
     * Holds the type code sent to the server, not the grid index: 0 means no type filter, and the
     * tab click handler swaps grid indexes 1 and 2 into codes 2 and 1.
     */
    private int currentPosition =0;
    private BalanceDetailsGvAdapter tabGvAdapter;
    private BalanceDetailsLvAdapter lvAdapter;
    private List<TradeDetailsBean.DataBean> list;
    private int mCurrentPage = 1;//加载第一页
    /**
     * True only while a load-more request is in flight; it decides whether the response is
     * appended to list or replaces it, and whether a failure rolls the page counter back.
     */
    private boolean isLoadmore = false;
    private String shopType;
    /**
     * Tab code from the launching intent; "100" and "101" preselect a tab, and any other value
     * keeps the unfiltered first tab.
     */
    private String tabType="";

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_balance_details);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onInit() {
        super.onInit();
        list = new ArrayList<>();
        // initGv runs before initIntent because initIntent calls setSelectedPosition on
        // tabGvAdapter, and initLv runs before the first request so the response has an adapter to
        // notify.
        initGv();
        initLv();
        initIntent();
        getTradeDetails();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if(intent!=null){
            shopType = intent.getStringExtra("shop_type");
            tabType = intent.getStringExtra("type");
            // Shop type "3" switches to the white header and filters by type code 1 from the first
            // request on, without changing which grid tab is highlighted.
            if (shopType.equals("3")) {//平台商户
                blueHeadLl.setVisibility(View.GONE);//去掉蓝色背景的布局
                whiteHeadLl.setVisibility(View.VISIBLE);//显示白色背景的布局
                currentPosition = 1;
                mCenterTitle.setText(getString(R.string.platform_income));
            } else {
                blueHeadLl.setVisibility(View.VISIBLE);//显示蓝色背景的布局
                whiteHeadLl.setVisibility(View.GONE);//去掉白色背景的布局
                mCenterTitle.setText(getString(R.string.trade_details));
            }
            // Code "100" maps to type 3, which is also grid index 3, so the same value serves as
            // both the highlight and the filter.
            if("100".equals(tabType)){//商户服务费
                currentPosition = 3;
                tabGvAdapter.setSelectedPosition(currentPosition);
            }else if("101".equals(tabType)){
                // Grid index 1 is sent as type 2 on click, so the highlighted tab is index 1 and
                // the first request uses type 2.
                currentPosition = 2;
                tabGvAdapter.setSelectedPosition(1);
            }
        }


    }

    /**
     * Sends the token, the page number and, unless currentPosition is 0, the type filter. The same
     * method serves the first load, tab switches, refresh and load-more, which differ only in the
     * state set before the call.
     */
    private void getTradeDetails() {
        String url = ApiEndpoints.cashBalanceDetailUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        if (currentPosition != 0) {
            map.put("type", currentPosition + "");
        }
        map.put("page", mCurrentPage + "");
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                // A load-more response is appended after the footer is closed; any other response
                // first empties list, so a tab switch or refresh does not mix in rows from the
                // previous filter or page.
                if (isLoadmore) {
                    listView.onLoadComplete();
                    isLoadmore = false;
                } else {
                    list.clear();
                }
                TradeDetailsBean detailsBean = Gson2Java.getInstance().get(data, TradeDetailsBean.class);
                List<TradeDetailsBean.DataBean> beanList = detailsBean.getData();
                if (beanList != null && beanList.size() > 0) {
                    list.addAll(beanList);
                }
                // Emptiness is judged on the whole list, so an empty load-more page keeps the
                // existing rows on screen.
                if(list.size()==0){
                    setEmptyLlVisibility(true);
                }else {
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
            public void failure(String error) {
                dismiss();
                endFailedLoadMore();
                errorToast(error);
            }
        });
    }

    /**
     * Undoes the page increment made by onLoadMore: after page 3 fails the counter is back at 2,
     * so the next load-more asks for page 3 again. A failed first load or tab switch leaves the
     * page unchanged.
     */
    private void endFailedLoadMore() {
        if (isLoadmore) {
            listView.onLoadComplete();
            isLoadmore = false;
            mCurrentPage--;
        }
    }

    private void setEmptyLlVisibility(boolean isEmpty){
        if(isEmpty){
            emptyLl.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else {
            listView.setVisibility(View.VISIBLE);
            emptyLl.setVisibility(View.GONE);
        }
    }

    private void initGv(){
        String[] gvTitles = getResources().getStringArray(R.array.trade_details_arr);
        tabGvAdapter = new BalanceDetailsGvAdapter(this);
        tabGvAdapter.setLabels(gvTitles);
        // The four icons pair by index with the labels from trade_details_arr, one per grid cell.
        int[] iconArray = {R.drawable.selector_balance_all,R.drawable.selector_balance_withdraw,R.drawable.selector_balance_trade,R.drawable.selector_balance_others};
        tabGvAdapter.setIconIds(iconArray);
        tabGv.setAdapter(tabGvAdapter);
        tabGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked index is highlighted as it is, while the value sent is remapped:
                // index 0 gives 0 (no filter), 1 gives 2, 2 gives 1 and 3 gives 3. The page is
                // reset to 1 and isLoadmore stays false, so the result replaces the list.
                tabGvAdapter.setSelectedPosition(position);
                currentPosition = position;
                mCurrentPage = 1;//重置页码
                if(position==1){
                    currentPosition = 2;//转换参数
                }if(position==2){
                    currentPosition = 1;//转换参数
                }
                getTradeDetails();
            }
        });
    }

    private void initLv() {
        listView.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
        listView.setDividerHeight(ScreenUtil.dip2px(this,1));
        lvAdapter = new BalanceDetailsLvAdapter(this);
        lvAdapter.setData(list);
        listView.setAdapter(lvAdapter);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Another page is requested only when the row count is a positive multiple of 10.
                // With 20 rows the next page is fetched; with 23 or 0 rows the footer is just
                // closed.
                if (list != null && list.size() > 0 && list.size() % 10 == 0) {
                    mCurrentPage++;
                    isLoadmore = true;//处于加载更多模式
                    getTradeDetails();
                } else {
                    listView.onLoadComplete();
                }
            }

            @Override
            public void onRefresh() {
                // isLoadmore is reset so the refreshed page replaces the rows. The refresh
                // indicator is closed right away, before the response arrives.
                isLoadmore = false;
                mCurrentPage = 1;
                getTradeDetails();
                listView.onLoadComplete();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type "1" rows open the order only when they carry an order number; rows with an
                // unmatched type do nothing.
                String type = list.get(position).getType();
                //1，订单;2，提现;3,商户服务费;4，保证金
                if(type.equals("1") && !StringUtil.isEmpty(list.get(position).getOrder_shop_sn())){
                    Intent intent = new Intent(SellerBalanceDetailsActivity.this, SellerOrderDetailActivity.class);
                    intent.putExtra("order_shop_sn",list.get(position).getOrder_shop_sn());
                    startActivity(intent);
                }else if(type.equals("2")){
                    // The withdrawal row is converted into a WithdrawResultBean and passed to the
                    // state screen as a Serializable extra under "withdraw_result".
                    WithdrawResultBean Bean = getWithdrawBean(position);
                    Intent intent = new Intent(SellerBalanceDetailsActivity.this,SellerWithdrawFundsStateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("withdraw_result",Bean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else if(type.equals("3")){
                    Toaster.show(BaseApplication.getInstance(),getString(R.string.shop_fee_cant_be_checked));
                }else if(type.equals("4")){
                    Toaster.show(BaseApplication.getInstance(),getString(R.string.deposit_cant_be_checked));
                }
            }
        });
    }

    /**
     * Builds the bean that the withdrawal state screen reads, field by field, from the row at
     * position; only the eleven fields set here are carried over.
     */
    private WithdrawResultBean getWithdrawBean(int position){
        TradeDetailsBean.DataBean Bean = list.get(position);
        WithdrawResultBean resultBean = new WithdrawResultBean();
        resultBean.setState(Bean.getState());
        resultBean.setVerify_memo(Bean.getVerify_memo());
        resultBean.setFinancial_memo(Bean.getFinancial_memo());
        resultBean.setDetail_sn(Bean.getDetail_sn());
        resultBean.setAdd_time(Bean.getAdd_time());
        resultBean.setCard_sn(Bean.getCard_sn());
        resultBean.setAmount(Bean.getAmount());
        resultBean.setService_amount(Bean.getService_amount());
        resultBean.setReal_amount(Bean.getReal_amount());
        resultBean.setCard_id(Bean.getCard_id());
        resultBean.setReject_reason(Bean.getReject_reason());
        return resultBean;
    }

}
