/*
 * Shows a seller's micro-shop orders for one order state in a paged list and runs the per-order
 * actions: delete, cancel with a reason, pay, ship and change price. onInit reads the order type
 * argument, builds the list, adapter and cancel-reason window, then lazyLoad requests page 1 once
 * the fragment is prepared and visible. getOrderList posts state, page and a page size of 10, then
 * replaces or appends to orderList and switches between the list, the empty layout and the notice.
 * mCurrentPage, isShowDialog and orderList are shared by the list callbacks, the request callbacks
 * and the actions. A successful delete or cancel, and every onResume once prepared and visible,
 * reloads page 1 with the progress dialog.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.MyMicroOrderAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.order.seller.MicroShopOrderListBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.pay.PayCenterActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.CancelOrderWindow;
import com.sylarix.merchant.widgets.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * @Vision 商家订单界面
 */

public class MyMicroOrderFragment extends BaseFragment2 {

    /**
     * Shown only when page 1 comes back empty, and hidden again whenever a response carries
     * orders.
     */
    @BindView(id = R.id.order_empty_layout)
    private LinearLayout emptyLayout;


    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view gets no layout params from the container.
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_common, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @BindView(id = R.id.order_common_lv)
    private LoadMoreListView mListView;
    /**
     * Starts out sharing orderList; each page-1 response hands it the new list through setOrders.
     */
    private MyMicroOrderAdapter myMicroOrderAdapter;

    //订单类型
    private int orderType = 0;

    //加载分页
    private int mCurrentPage = 1;
    /**
     * Set to true in onInit; until then lazyLoad and onResume send no request, because the list
     * view and adapter do not exist yet.
     */
    private boolean isPrepare = false;

    /**
     * Page 1 replaces this reference with the response's data, and later pages append to it.
     * onLoadMore uses its size to decide whether another page may exist.
     */
    private List<MicroShopOrderListBean.DataBean> orderList = new ArrayList<>();

    // 取消订单
    private String cancelOrderId;
    /**
     * Created in onInit; cancelOrder does nothing while this is still null.
     */
    private CancelOrderWindow cancelOrderReasonWindow;
    private String reasonCancelOrder;
    /**
     * Decides whether getOrderList shows the progress dialog. Pull-to-refresh and load-more clear
     * it because the list shows its own indicator, while reloads after an action and onResume set
     * it again.
     */
    private boolean isShowDialog = true;

    @BindView(id = R.id.rl_no_order)
    private RelativeLayout rl_no_order;
    /**
     * Toggled by setContentShow: visible whenever the last response left no orders to show.
     */
    @BindView(id = R.id.rl_notice)
    private RelativeLayout rl_notice;
    @BindView(id = R.id.rl_no_shop)
    private RelativeLayout rl_no_shop;
    @BindView(id = R.id.btn_go_microshop)
    private Button btn_go_microshop;


    /**
     * Order matters: initIntent must set orderType and initListView must create the adapter before
     * lazyLoad, because the response handler uses both.
     */
    @Override
    protected void onInit() {
        super.onInit();
        isPrepare = true;
        mCurrentPage = 1;
        initIntent();
        initListView();
        initListener();
        lazyLoad();
        initCancelOrderWindow();

    }

    /**
     * 懒加载,当用户可见当前页面，才加载网络获取数据
     */
    @Override
    public void lazyLoad() {
        // isAdded guards the later getResources and getActivity calls made while building and
        // sending the request.
        if (isPrepare && isVisible && isAdded()) {
            mCurrentPage = 1;
            initList(1);

        }
    }

    private void initListener() {
        btn_go_microshop.setOnClickListener(this);
    }

    private void initListView() {
        mListView.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
        // Converts 8 dp into pixels for the gap between orders.
        mListView.setDividerHeight(ScreenUtil.dip2px(getActivity(), 8.0F));
        myMicroOrderAdapter = new MyMicroOrderAdapter(getActivity(), orderList);
        myMicroOrderAdapter.setFragment(this);
        mListView.setAdapter(myMicroOrderAdapter);
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isShowDialog = false;
                // A full last page suggests more data. With 20 entries, 20 % 10 == 0, so page 3 is
                // requested; with 15 entries the indicator just stops. An empty list also passes
                // this check, since 0 % 10 == 0.
                if(orderList!=null && orderList.size() % 10 == 0) {
                    mCurrentPage += 1;
                    initList(mCurrentPage);
                }else {
                    mListView.finishLoadMore();
                }
            }

            @Override
            public void onRefresh() {
                isShowDialog = false;
                // Refresh always restarts at page 1, so the response replaces the list instead of
                // appending to it.
                mCurrentPage = 1;
                initList(mCurrentPage);
            }
        });
    }

    private void initIntent() {
        if (getArgsNotFirst() != null) {
            // getInt returns 0 when the key is absent, so such a fragment loads state "0".
            orderType = getArgsNotFirst().getInt("order_type");
        }
    }

    private void initList(int currentPage) {
        // Each type from 0 to 5 is sent as the same digit for the state. Any other value sends no
        // request, so the list stays unloaded.
        switch (orderType) {
            case 0:
                getOrderList(currentPage, "0");
                break;
            case 1:
                getOrderList(currentPage, "1");
                break;
            case 2:
                getOrderList(currentPage, "2");
                break;
            case 3:
                getOrderList(currentPage, "3");
                break;
            case 4:
                getOrderList(currentPage, "4");
                break;
            case 5:
                getOrderList(currentPage, "5");
                break;
            default:
                break;
        }
    }

    private void initCancelOrderWindow() {
        // Cleared so that a reason from an earlier cancel is not reused.
        reasonCancelOrder = "";
        String[] reasonsToCancel = getResources().getStringArray(R.array.seller_reasons_to_cancel);

        cancelOrderReasonWindow = new CancelOrderWindow(getActivity());
        cancelOrderReasonWindow.setReasons(reasonsToCancel);
        cancelOrderReasonWindow.setOnReasonSelectedListener(new CancelOrderWindow.OnReasonSelectedListener() {
            @Override
            public void completed(String str) {
                reasonCancelOrder = str;
                // The request runs only for a non-empty reason, and it uses the order id stored by
                // cancelOrder.
                if (!StringUtil.isEmpty(reasonCancelOrder))
                    doCancelOrder(cancelOrderId, reasonCancelOrder);
            }
        });
    }

    /**
     * @Vision 获取订单列表
     */
    private void getOrderList(final int currentPage, final String orderState) {
        String url = ApiEndpoints.microshopOrderListUrl;
        final HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("state", orderState);
        params.put("page", String.valueOf(currentPage));
        // Must match the 10 in onLoadMore's check, or paging stops early or requests pages that do
        // not exist.
        params.put("pagesize", String.valueOf(10));
        if (isShowDialog) {
            show();
        }
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // The load-more indicator is finished on every response, including the failure
                // and state-0 branches.
                mListView.finishLoadMore();
                final MicroShopOrderListBean microShopOrderListBean = Gson2Java.getInstance().get(result, MicroShopOrderListBean.class);
                String is_microshop = microShopOrderListBean != null ? microShopOrderListBean.getIs_microshop() : null;
                // Counts as having orders only when data is non-empty and the first entry's
                // order_list is non-empty.
                if (microShopOrderListBean != null && microShopOrderListBean.getData() != null && microShopOrderListBean.getData().size() > 0
                        && microShopOrderListBean.getData().get(0).getOrder_list().size() > 0) {
                    // hasData stays true after an empty later page while earlier pages are still
                    // loaded, so setContentShow keeps the list visible.
                    hasData = true;
                    if (currentPage == 1) {
                        // Clears the old list before the adapter is handed the new one.
                        orderList.clear();
                        setEmptyViewVisibility(false);
                        orderList = microShopOrderListBean.getData();
                        myMicroOrderAdapter.setOrders(orderList);
                        myMicroOrderAdapter.notifyDataSetChanged();
                    } else {
                        orderList.addAll(microShopOrderListBean.getData());
                        myMicroOrderAdapter.notifyDataSetChanged();
                    }
                } else {
                    // For example, an empty page 3 with 20 entries already loaded keeps hasData
                    // true and the list visible. An empty page 1 gives false and shows the empty
                    // layout.
                    hasData = currentPage > 1 && !orderList.isEmpty();
                    //显示空页面
                    if (currentPage == 1) {
                        setEmptyViewVisibility(true);
                    }
                }
                setContentShow(orderState, is_microshop, hasData);
            }

            @Override
            public void successState0(String result) {
                dismiss();
                mListView.finishLoadMore();
                // Rolls the page counter back only if no refresh has moved it in the meantime. If
                // page 3 fails, mCurrentPage returns to 2, so the next load-more asks for page 3
                // again.
                if (currentPage > 1 && mCurrentPage == currentPage) {
                    mCurrentPage = currentPage - 1;
                }
                stateOToast(result);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                mListView.finishLoadMore();
                if (currentPage > 1 && mCurrentPage == currentPage) {
                    mCurrentPage = currentPage - 1;
                }
                errorToast(msg);
            }

        });
    }

    /**
     * Written by every successful list response and read right after by setContentShow.
     */
    boolean hasData = false;

    /**
     * Toggles the empty layout and the list as a pair; rl_notice is left unchanged.
     */
    private void setEmptyViewVisibility(Boolean isVisibility) {
        if (isVisibility) {
            emptyLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    private void setContentShow(String orderState, String isMicroshop, boolean hasData) {
        if (hasData){
            //有订单 显示订单列表
            mListView.setVisibility(View.VISIBLE);
            rl_notice.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }else {
            // On this branch the empty layout keeps whatever visibility the last
            // setEmptyViewVisibility call gave it.
            mListView.setVisibility(View.GONE);
            rl_notice.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onInVisible() {
    }

    /**
     * @Vision 删除订单
     */
    public void deleteOrder(final String orderSn) {
        // Nothing is sent unless the user confirms in the dialog.
        new DialogSureOrCancel(getActivity()).
                init(getString(R.string.prompt),
                        getString(R.string.are_you_sure_to_delete_order), getString(R.string.will_not_be_restored_after_deletion), new DialogSureOrCancel.OnSureClickListener() {
                    @Override
                    public void click(View v) {
                        operateOrder(ApiEndpoints.sellerDeleteUrl, orderSn);
                    }
                });
    }

    /**
     * @Vision 对订单执行操作
     */
    private void operateOrder(final String url, final String orderSn) {
        // Shared by order actions that need only the order number. On success it reloads page 1
        // with the dialog, so the changed order's new state is shown.
        final HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("order_shop_sn", orderSn);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.successful_operation));
                mCurrentPage = 1;
                isShowDialog = true;
                initList(mCurrentPage);
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }

    /**
     * @Vision 取消订单
     */
    public void cancelOrder(String orderCancelId) {
        if (cancelOrderReasonWindow != null) {
            // Stored before the window opens, because the reason listener reads this field and not
            // a parameter.
            cancelOrderId = orderCancelId;
            cancelOrderReasonWindow.show();
        }
    }

    /**
     * @Vision 执行取消订单请求
     */
    private void doCancelOrder(String cancelOrderId, String reason) {
        // An empty id or reason means no request and no dialog.
        if (!StringUtil.isEmpty(cancelOrderId) && !StringUtil.isEmpty(reason)) {
            String url = ApiEndpoints.sellerCancelUrl;
            HashMap<String, String> params = new HashMap<>();
            params.put("user_token", UserSession.accessToken);
            params.put("order_shop_sn", cancelOrderId);
            params.put("cancel_reason", reason);
            show(getString(R.string.cancel_order));
            doPost(url, params, new StateCallback() {
                @Override
                public void successState1(String result) {
                    dismiss();
                    // Cleared after success so a later reason selection cannot resend the same
                    // order.
                    MyMicroOrderFragment.this.cancelOrderId = "";
                    mCurrentPage = 1;
                    isShowDialog = true;
                    initList(mCurrentPage);
                }

                @Override
                public void successState0(String result) {
                    dismiss();
                    stateOToast(result);
                }

                @Override
                public void failure(String msg) {
                    dismiss();
                    errorToast(msg);
                }
            });
        }
    }

    /**
     * @Vision 立即付款
     */
    public void immediatePayment(String orderPaySn) {
        String url = ApiEndpoints.buyerPayUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("order_shop_sn", orderPaySn);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                try {
                    // getString throws JSONException when any of the three keys is missing. The
                    // exception is caught, so no payment screen opens.
                    JSONObject jsonObject = new JSONObject(result);
                    String total_amount = jsonObject.getString("total_amount");
                    String pay_sn = jsonObject.getString("pay_sn");
                    String is_ccb = jsonObject.getString("is_ccb");

                    Intent intent = new Intent(getActivity(), PayCenterActivity.class);
                    // The extra keys, including "Is_ccb", are passed exactly as PayCenterActivity
                    // reads them.
                    intent.putExtra("is_distributor", true);
                    intent.putExtra("total_amount", total_amount);
                    intent.putExtra("pay_sn", pay_sn);
                    intent.putExtra("Is_ccb", is_ccb);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });

    }

    /**
     * @Vision 发货物流信息
     */
    public void sendOutGoods(String orderSn) {
        // Sends only the order number; the shipping screen does the rest.
        Intent intent = new Intent(getActivity(), SendDeliveryActivity.class);
        intent.putExtra("order_shop_sn", orderSn);
        startActivity(intent);
    }

    /**
     * @Vision 修改价格
     */
    public void changePrice(String orderSn) {
        // Only shows a toast; the price is not changed.
        Toaster.show(BaseApplication.getInstance(), getString(R.string.coming_soon));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume once prepared and visible, so returning from the payment or
        // shipping screen reloads page 1 with the dialog. Unlike lazyLoad, it does not check
        // isAdded.
        if (isPrepare && isVisible) {
            mCurrentPage = 1;
            isShowDialog = true;
            initList(1);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // No view id has its own case, so every click falls to the default and returns.
        switch (v.getId()) {
            default:
                return;
        }
    }
}
