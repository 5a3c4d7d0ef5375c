/*
 * Shows the user's orders for one order type as a paged list, ten per page, fetched from the buyer
 * order-list endpoint. It also offers per-order actions as public methods: delete, cancel with a
 * reason, confirm receipt, pay, view logistics, buy again, ship and change price. onInit marks the
 * view ready and calls lazyLoad, which builds the adapter and list listeners and fetches page 1.
 * Refresh, load-more and onResume fetch again through initList and then getOrderList, whose
 * callback replaces or appends orderList and switches between the list and the empty layout.
 * mCurrentPage and isShowDialog are shared by all loads, and a successful change to an order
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
import com.sylarix.merchant.adapter.MyOrderAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.order.seller.SellerOrderListBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.controller.pay.PayCenterActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.im.imcontroller.ChatActivity;
import com.sylarix.merchant.im.imutil.ConversationUtil;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.CancelOrderWindow;
import com.sylarix.merchant.widgets.LoadMoreListView;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 我的订单
 */

public class MyOrderFragment extends BaseFragment2 {

    /**
     * Made visible by setContentData when page 1 comes back with no orders, and hidden again once
     * any page has orders.
     */
    @BindView(id = R.id.order_empty_layout)// 空视图
    private LinearLayout emptyLayout;
    @BindView(id = R.id.rl_no_shop)// 关于店铺的通知
    private RelativeLayout rl_no_shop;

    /**
     * Its click listener is registered in initListener, and the click is handled in widgetClick,
     * which opens SettledMainActivity.
     */
    @BindView(id = R.id.btn_go_settle)
    private Button btn_go_settle;

    /**
     * setContentData hides this layout in both of its branches.
     */
    @BindView(id = R.id.rl_notice)
    private RelativeLayout rl_notice;
    @BindView(id = R.id.rl_no_order)// 关于订单的通知
    private RelativeLayout rl_no_order;
    @BindView(id = R.id.order_common_lv)
    private LoadMoreListView mListView;// 显示listView
    /**
     * Built again on every lazyLoad call that passes its guard, and given this fragment through
     * setFragment.
     */
    private MyOrderAdapter myOrderAdapter;
    /**
     * Holds the rows the adapter shows: replaced by the server's list on page 1 and appended to on
     * later pages. goChat indexes into it by the clicked position, so it must stay in step with
     * the adapter.
     */
    private List<SellerOrderListBean.DataBean.ListBean> orderList;
    private CancelOrderWindow cancelOrderReasonWindow; // 取消订单原因窗口
    /**
     * Set by cancelOrder and read once a reason is picked, because the reason listener only
     * receives the reason text; cleared after a cancel succeeds.
     */
    private String cancelOrderId; // 暂存取消订单的ID
    private String reasonCancelOrder; // 缓存取消订单的原因

    /**
     * Read from the "order_type" argument in lazyLoad. 0 asks for all orders, 1 to 4 send the same
     * digit as the state filter, and any other value makes initList send no request.
     */
    private int orderType = 0; // 订单类型
    /**
     * One-based page of the last requested load; raised before a load-more request and lowered
     * again if that request fails.
     */
    private int mCurrentPage = 1; // 当前page

    private boolean isPrepare = false;// 视图是否已经初始化
    /**
     * When true, getOrderList shows the progress dialog. Refresh and load-more set it to false;
     * onResume and successful order changes set it back to true.
     */
    private boolean isShowDialog = true; // 是否显示弹窗
    private boolean hasShop = false;//是否为开通微店
    /**
     * Set true by any page that returns orders and set false only by an empty page 1, so an empty
     * later page keeps the list visible.
     */
    private boolean hasOrderList = false;//是否有订单

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout_* attributes are not
        // applied; the container argument is not used.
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

    @Override
    protected void onInit() {
        super.onInit();
        // Must be set before lazyLoad, which returns early while it is false.
        isPrepare = true;
        mCurrentPage = 1;
        initListener();// 初始化监听器
        // Runs before initCancelOrderWindow, so the cancel window is still null during this first
        // load; cancelOrder returns early while it is null.
        lazyLoad();
        initCancelOrderWindow(); // 初始化取消订单原因窗口
    }

    @Override
    public void onInVisible() {

    }

    @Override
    public void lazyLoad() {
        // Loads only once the view is prepared and the fragment is visible; onResume uses the same
        // guard.
        if (!isPrepare || !isVisible) {
            return;
        }
        hasShop = UserSession.hasShop();
        // 获取参数
        if (getArgsNotFirst() != null) {
            // Bundle.getInt returns 0 when the key is absent, which selects all orders.
            orderType = getArgsNotFirst().getInt("order_type");
        }
        // getResources below throws on a fragment that is not attached, so a detached fragment
        // stops here.
        if (!isAdded()) return;
        // The divider drawable and its 8dp height (converted with ScreenUtil.dip2px) separate the
        // order cards.
        mListView.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
        mListView.setDividerHeight(ScreenUtil.dip2px(getActivity(), 8.0F));
        myOrderAdapter = new MyOrderAdapter(getActivity());
        myOrderAdapter.setFragment(this);
        mListView.setAdapter(myOrderAdapter);
        // goChat gets a row position and opens a C2C chat with that order's uid. Nickname and shop
        // uid travel in a Bundle under the "bundle" extra, and the conversation is saved through
        // ConversationUtil before the activity starts.
        myOrderAdapter.setListener(new MyOrderAdapter.OrderListener() {
            @Override
            public void goChat(int i) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("identify", orderList.get(i).getUid());
                bundle.putSerializable("type", TIMConversationType.C2C);
                bundle.putString("shopName", orderList.get(i).getNickname());
                bundle.putString("shop_id", orderList.get(i).getShop_uid());
                intent.putExtra("bundle", bundle);
                ConversationUtil.saveTimMsg(orderList.get(i).getShop_uid(),
                    orderList.get(i).getNickname(), "");
                startActivity(intent);
            }
        });
        // Starts empty so the page-size check in onLoadMore begins from zero rows.
        orderList = new ArrayList<>();
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                isShowDialog = false;
                // Another page is asked for only when the row count is a multiple of the page size
                // 10. With 20 rows, page 3 is requested; with 17 rows the last page has arrived,
                // so loading just ends. An empty list (0 % 10 == 0) also makes a request.
                if (orderList != null && orderList.size() % 10 == 0) {
                    // The page is raised before the request; the failure callbacks in getOrderList
                    // lower it again, so a retry asks for the same page.
                    mCurrentPage++;
                    initList(mCurrentPage);
                } else {
                    mListView.loadComplete();
                }
            }

            @Override
            public void onRefresh() {
                isShowDialog = false;
                // A refresh restarts from page 1 without the progress dialog; page 1 replaces the
                // list in the callback.
                mCurrentPage = 1;
                initList(mCurrentPage);
            }
        });
        mCurrentPage = 1;
        initList(1);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        btn_go_settle.setOnClickListener(this);
    }

    /**
     * 得到订单列表
     */
    private void initList(int page) {
        // Turns orderType into the server's state filter: 0 sends an empty state for all orders,
        // and 1 to 4 send their digit. The default branch sends nothing, so the list and its
        // loading indicator are left as they are.
        switch (orderType) {
            case 0:// 获取所有订单
                getOrderList(page, "");
                break;
            case 1:
                getOrderList(page, "1");
                break;
            case 2:
                getOrderList(page, "2");

                break;
            case 3:
                getOrderList(page, "3");
                break;
            case 4:
                getOrderList(page, "4");
                break;

            default:
                break;
        }
    }

    /**
     * 初始化取消订单原因窗口
     */
    private void initCancelOrderWindow() {
        // Cleared so that a reason from an earlier pick is not reused.
        reasonCancelOrder = ""; // 初始化
        // The choices come from the buyer_reasons_to_cancel string array.
        String[] reasons = this.getResources().getStringArray(R.array.buyer_reasons_to_cancel);
        cancelOrderReasonWindow = new CancelOrderWindow(getActivity());
        cancelOrderReasonWindow.setReasons(reasons);
        cancelOrderReasonWindow.setOnReasonSelectedListener(new CancelOrderWindow.OnReasonSelectedListener() {

            @Override
            public void completed(String result) {
                reasonCancelOrder = result;
                if (!StringUtil.isEmpty(reasonCancelOrder))
                    doCancelOrder(cancelOrderId, reasonCancelOrder);
            }
        });
    }

    /**
     * 获取订单列表
     */
    private void getOrderList(int pageIndex, String state) {
        // Every order type uses the same endpoint; only the state parameter changes.
        String url = ApiEndpoints.buyerListUrl;

        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("state", state); //订单筛选状态
        params.put("page", String.valueOf(pageIndex)); //显示第几页数据，从1开始
        // This page size of 10 must match the modulo check in onLoadMore, which uses it to spot
        // the last page.
        params.put("pagesize", String.valueOf(10)); // 每页显示条数

        if (isShowDialog) {
            show();
        }

        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                mListView.loadComplete();
                // If parsing fails or a field is missing, the null checks below treat the response
                // as an empty page.
                SellerOrderListBean orderListBean = Gson2Java.getInstance().get(result, SellerOrderListBean.class);
                // 列表不为空
                if (orderListBean != null && orderListBean.getData() != null && orderListBean.getData().getList() != null && orderListBean.getData().getList().size() > 0) {
                    hasOrderList = true;
                    // Page 1 drops the old rows and hands the server's list to the adapter through
                    // setOrders. Later pages append to orderList, which is the list given to
                    // setOrders, and then notify the adapter.
                    if (pageIndex == 1) {
                        orderList.clear();
                        orderList = orderListBean.getData().getList();
                        myOrderAdapter.setOrders(orderList);
                    } else {
                        orderList.addAll(orderListBean.getData().getList());
                        myOrderAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty page after the first changes nothing, so the orders already shown
                    // stay visible at the end of the data.
                    if (pageIndex == 1) {
                        hasOrderList = false;
                    }
                }
                // Visibility follows hasOrderList: the list when true, the empty layout when
                // false.
                setContentData(hasShop, hasOrderList);
            }

            @Override
            public void successState0(String result) {
                dismiss();
                mListView.loadComplete();
                // Lowers the page only if this request is still the latest one. Example: load-more
                // for page 3 fails while mCurrentPage is 3, so it drops to 2 and the next
                // load-more asks for page 3 again. If a refresh has reset the page to 1 in the
                // meantime, it is left alone.
                if (pageIndex > 1 && mCurrentPage == pageIndex) mCurrentPage--;
                stateOToast(result);
            }

            @Override
            public void failure(String ex) {
                dismiss();
                mListView.loadComplete();
                // Same rollback as in successState0, for network or parse failures.
                if (pageIndex > 1 && mCurrentPage == pageIndex) mCurrentPage--;
                errorToast(ex);
            }
        });
    }

    /**
     * 设置空视图的可见性
     */
    private void setEmptyViewVisibility(Boolean isEmpty) {
        // Shows exactly one of the empty layout and the list.
        if (isEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置界面信息
     *
     * @param isHasShop  是否有店铺
     * @param isHasOrder 是否有订单
     */
    private void setContentData(boolean isHasShop, boolean isHasOrder) {
        // Only isHasOrder decides the layout; with orders the list shows, without them the empty
        // layout shows.
        if (isHasOrder) {    // 有订单
            emptyLayout.setVisibility(View.GONE);
            rl_notice.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else { // 没有订单
            emptyLayout.setVisibility(View.VISIBLE);
            rl_notice.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 删除订单
     */
    public void deleteOrder(final String orderSn) {
        // Nothing is deleted until the user presses the sure button of the confirmation dialog,
        // which then calls operateOrder with the delete endpoint.
        DialogSureOrCancel dialogSureOrCancel = new DialogSureOrCancel(getActivity());
        dialogSureOrCancel.init(getString(R.string.prompt), getString(R.string.are_you_sure_to_delete_order),
            getString(R.string.will_not_be_restored_after_deletion), new DialogSureOrCancel.OnSureClickListener() {
                @Override
                public void click(View rl) {
                    // 执行删除订单方法.
                    operateOrder(ApiEndpoints.buyerDeleteUrl, orderSn);
                }
            });
    }

    /**
     * 操作订单
     */
    private void operateOrder(String url, String orderSn) {

        // Shared by delete and confirm receipt; both send the token and the order's shop serial,
        // and differ only in the URL.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("order_shop_sn", orderSn); //订单SN

        show();

        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.successful_operation));
                // On success page 1 is reloaded with the dialog, so the list shows the order's new
                // state or its removal.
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
            public void failure(String ex) {
                dismiss();
                errorToast(ex);
            }
        });
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderSn) {
        // Returns silently while onInit has not yet built the reason window.
        if (cancelOrderReasonWindow == null) return;

        // The id waits here until the window's listener delivers a reason and calls doCancelOrder.
        cancelOrderId = orderSn; // 暂存当前取消订单的ID
        cancelOrderReasonWindow.show();
    }

    /**
     * 取消订单 的 执行方法
     */
    private void doCancelOrder(String orderSn, String reason) {
        // Both the order serial and a reason are needed; if either is empty, no request is sent.
        if (StringUtil.isEmpty(orderSn) || StringUtil.isEmpty(reason))
            return;
        final String url = ApiEndpoints.buyerCancelUrl;

        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("order_shop_sn", orderSn); //订单SN
        params.put("cancel_reason", reason); //取消订单的理由

        show(getString(R.string.cancel_order));

        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // Cleared only on success; after an error the id stays, so picking a reason again
                // retries the same order.
                cancelOrderId = "";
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
            public void failure(String ex) {
                dismiss();
                errorToast(ex);
            }
        });
    }

    /**
     * 确认收货
     */
    public void confirmReceipt(String orderSn) {
        DialogSureOrCancel dialogSureOrCancel = new DialogSureOrCancel(getActivity());
        // As with delete, receipt is confirmed only after the user presses sure, which calls
        // operateOrder with the receipt endpoint.
        dialogSureOrCancel.init(getString(R.string.prompt), this.getString(R.string.are_you_sure_to_receipt),
            getString(R.string.confirm_receipt_money_will_be_sold_to_the_seller), new DialogSureOrCancel.OnSureClickListener() {
                @Override
                public void click(View rl) {
                    // 执行确认收货方法.
                    operateOrder(ApiEndpoints.buyerReceiptUrl, orderSn);
                }
            });
    }

    /**
     * 物流信息查询
     */
    public void checkLogistics(String orderShopSn) {

        Intent intent = new Intent(getActivity(), LogisticsDetailActivity.class);
        intent.putExtra("order_shop_sn", orderShopSn);
        // Marks the logistics screen as opened from the buyer side.
        intent.putExtra("is_seller", false);
        startActivity(intent);
    }

    /**
     * 立即支付 的 执行方法
     */
    public void immediatePayment(String orderSn, final String isCcb) {
        final String url = ApiEndpoints.buyerPayUrl;

        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("order_shop_sn", orderSn); //订单SN

        show();

        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                try {
                    // The response must carry total_amount and pay_sn. If either is missing,
                    // getString throws JSONException, which is only printed, so the user sees no
                    // toast and no payment screen.
                    JSONObject jsonObject = new JSONObject(result);
                    String totalAmount = jsonObject.getString("total_amount"); // 订单总支付价格
                    String paySN = jsonObject.getString("pay_sn"); // 支付sn
                    Intent intent = new Intent(getActivity(), PayCenterActivity.class);
                    intent.putExtra("is_distributor", false);
                    intent.putExtra("total_amount", totalAmount);
                    intent.putExtra("pay_sn", paySN);
                    intent.putExtra("Is_ccb", isCcb);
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
            public void failure(String ex) {
                dismiss();
                errorToast(ex);
            }
        });
    }

    /**
     * 再次购买 的 执行方法
     *
     * @param state  商品的有效状态
     */
    public void buyAgain(String shopId, String goodsId, boolean state) {
        // state is the goods' validity: valid goods open the goods page, invalid goods only show a
        // toast.
        if (state) {
            Intent intent = new Intent(getActivity(), GoodsInfoActivity.class);
            intent.putExtra("goods_id", goodsId);
            intent.putExtra("is_distributor", 1);
            startActivity(intent);
            // The hosting activity is finished right after the goods page is started.
            getActivity().finish();

        } else {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.footprint_goods_is_uneffective));
        }
    }

    /**
     * 发货
     */
    public void sendOutGoods(String orderShopSn) {

        // Opens the delivery screen with the order's shop serial; nothing here reloads the list
        // when that screen returns, but onResume does.
        Intent intent = new Intent(getActivity(), SendDeliveryActivity.class);
        intent.putExtra("order_shop_sn", orderShopSn);
        startActivity(intent);
    }

    /**
     * 修改价格
     */
    public void changePrice(String orderSn) {
        // No request is sent; the user only sees a "coming soon" toast.
        Toaster.show(BaseApplication.getInstance(), getString(R.string.coming_soon));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same guard as lazyLoad, so a resume before the view is ready or while hidden does
        // nothing.
        if (!isPrepare || !isVisible) {
            return;
        }
        // Each resume while visible reloads page 1 with the progress dialog.
        mCurrentPage = 1;
        isShowDialog = true;
        initList(mCurrentPage);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // btn_go_settle is the only view whose click is handled here.
        switch (v.getId()) {
            case R.id.btn_go_settle:
                Intent intent = new Intent();
                intent.setClass(getActivity(), SettledMainActivity.class);
                startActivity(intent);
                break;
        }
    }
}
