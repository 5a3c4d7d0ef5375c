/*
 * Lists a seller's shop orders for one status tab, fetching them page by page over POST and
 * handling the order actions that ShopOrderAdapter calls back into. The tab position comes from
 * the "order_type" argument, and lazyLoad builds the adapter and the load-more/refresh hooks, then
 * fetches page 1. getOrderList either replaces or appends to orderList and then calls
 * setContentData to choose between the list, the empty view and the no-shop notice. Delete and
 * cancel go through a confirm dialog or a reason window, and on success they reload from page 1;
 * onResume also reloads page 1 while visible.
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
import com.sylarix.merchant.adapter.ShopOrderAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseFragment2;
import com.sylarix.merchant.bean.order.seller.SellerOrderListBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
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

import org.kymjs.kjframe.ui.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopOrderFragment extends BaseFragment2 {

    @BindView(id = R.id.order_common_lv)
    private LoadMoreListView mListView;

    @BindView(id = R.id.order_empty_layout)
    private LinearLayout emptyLayout;

    /**
     * Tab position 0–5, read from the arguments in lazyLoad; initList turns it into the state
     * parameter.
     */
    private int orderType = 0;

    private ShopOrderAdapter orderCommonAdapter;
    private List<SellerOrderListBean.DataBean.ListBean> orderList;

    /**
     * Page last requested; load-more raises it before the request, and a failed request lowers it
     * again.
     */
    private int mCurrentPage = 1;
    /**
     * Set in onInit, so lazyLoad and onResume skip work until the views are bound.
     */
    private boolean isPrepare = false;
    /**
     * When true, requests show the blocking progress dialog; pull-to-refresh and load-more clear
     * it, while action reloads and onResume set it again.
     */
    private boolean isShowDialog = true;

    private CancelOrderWindow cancelOrderReasonWindow;
    /**
     * Order chosen in cancelOrder, held until the reason window reports a reason, and cleared
     * after a successful cancel.
     */
    private String cancelOrderId;
    private String reasonCancelOrder;

    @BindView(id = R.id.rl_notice)
    private RelativeLayout rl_notice;

    @BindView(id = R.id.rl_no_shop)
    private RelativeLayout rl_no_shop;

    @BindView(id = R.id.rl_no_order)
    private RelativeLayout rl_no_order;

    @BindView(id = R.id.btn_go_settle)
    private Button btn_go_settle;

    /**
     * Read from UserSession on each lazyLoad; when false, setContentData shows the open-a-shop
     * notice whatever the orders are.
     */
    private boolean hasShop = false;

    /**
     * Whether page 1 returned orders; an empty later page leaves it true so the list stays
     * visible.
     */
    private boolean hasOrderList = false;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        // Must be set before lazyLoad runs, or its guard returns without loading anything.
        isPrepare = true;
        mCurrentPage = 1;
        initListener();
        lazyLoad();
        // The cancel window is built after the first load; cancelOrder checks it for null before
        // showing it.
        initCancelOrderWindow();
    }


    @Override
    public void lazyLoad() {

        // Loads only once onInit has run and while the base class reports isVisible.
        if (!isPrepare || !isVisible)
            return;

        hasShop = UserSession.hasShop();

        if (getArgsNotFirst() != null) {
            orderType = getArgsNotFirst().getInt("order_type");
        }

        // getResources and getActivity need the fragment attached, so the adapter and list setup
        // run only while it is added.
        if (isAdded()) {
            mListView.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
            mListView.setDividerHeight(ScreenUtil.dip2px(getActivity(), 8.0F));
            orderCommonAdapter = new ShopOrderAdapter(getActivity());
            orderCommonAdapter.setFragment(this);
            mListView.setAdapter(orderCommonAdapter);
            orderCommonAdapter.setChatListener(new ShopOrderAdapter.ChatListener() {
                @Override
                public void goChat(int i) {
                    Intent intent = new Intent(getActivity(), ChatActivity.class);

                    Bundle bundle = new Bundle();
                    // The adapter's position i indexes orderList directly, so the adapter must be
                    // showing this same list.
                    bundle.putString("identify", orderList.get(i).getUid());//用户id
                    bundle.putSerializable("type", TIMConversationType.C2C);//会话类型：单聊
                    bundle.putString("shopName", orderList.get(i).getNickname());
                    bundle.putString("shop_id", orderList.get(i).getShop_uid());

                    intent.putExtra("bundle", bundle);
                    // Records the chat partner's uid and nickname before ChatActivity starts.
                    ConversationUtil.saveTimMsg(orderList.get(i).getUid(), orderList.get(i).getNickname(), "");

                    startActivity(intent);
                }
            });
            // Starts each lazyLoad with an empty list; page 1 replaces it anyway.
            orderList = new ArrayList<>();

            mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    isShowDialog = false;
                    // Pages hold 10 orders, so a total that is a multiple of 10 may have more:
                    // with 20 loaded, page 3 is requested; with 23 loaded, the last page was short
                    // and loading just stops.
                    if (orderList != null && orderList.size() % 10 == 0) {
                        mCurrentPage++;
                        initList(mCurrentPage);
                    } else {
                        mListView.onLoadComplete();
                    }
                }

                @Override
                public void onRefresh() {
                    isShowDialog = false;
                    // Pull-to-refresh restarts from page 1, which replaces the list instead of
                    // appending.
                    mCurrentPage = 1;
                    initList(mCurrentPage);
                }
            });
            mCurrentPage = 1;
            initList(1);

        }
    }

    private void initListener() {
        btn_go_settle.setOnClickListener(this);
    }

    /**
     * 请求列表数据
     *
     * @param page 页码
     */
    private void initList(int page) {
        // Position 0 sends an empty state and positions 1–5 send "1"–"5"; any other orderType
        // sends no request.
        switch (orderType) {
            case 0:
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
            case 5:
                getOrderList(page, "5");
                break;
        }
    }

    private void initCancelOrderWindow() {
        reasonCancelOrder = "";
        String[] mReasons = getResources().getStringArray(R.array.seller_reasons_to_cancel);
        cancelOrderReasonWindow = new CancelOrderWindow(getActivity());
        cancelOrderReasonWindow.setReasons(mReasons);
        cancelOrderReasonWindow.setOnReasonSelectedListener(new CancelOrderWindow.OnReasonSelectedListener() {
            @Override
            public void completed(String reason) {
                reasonCancelOrder = reason;
                if (!StringUtil.isEmpty(reasonCancelOrder)) {
                    doCancelOrder(cancelOrderId, reasonCancelOrder);
                }
            }
        });
    }

    /**
     * 商家订单列表接口
     *
     * @param page  分页
     * @param state 状态
     */
    private void getOrderList(final int page, String state) {
        String url = ApiEndpoints.sellerListUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("state", state);
        map.put("page", page + "");
        // The page size of 10 here is the same 10 the load-more check divides by; change both
        // together.
        map.put("pagesize", 10 + "");

        if (isShowDialog) {
            show();
        }

        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String orderResponse) {
                dismiss();
                mListView.onLoadComplete();
                SellerOrderListBean bean = Gson2Java.getInstance().get(orderResponse, SellerOrderListBean.class);
                // A page counts as data only if bean, data and list are all present and the list
                // is non-empty.
                if (bean != null && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
                    hasOrderList = true;
                    // Page 1 replaces orderList and hands the new list to the adapter; later pages
                    // append to it and only notify the adapter.
                    if (page == 1) {
                        orderList.clear();
                        orderList = bean.getData().getList();
                        orderCommonAdapter.setOrderList(orderList);
                    } else {
                        orderList.addAll(bean.getData().getList());
                        orderCommonAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty page 1 means no orders at all; an empty later page just means the
                    // end of the list.
                    if (page == 1)
                        hasOrderList = false;
                }
                setContentData(hasShop, hasOrderList);
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                mListView.onLoadComplete();
                // Rolls the page back so the next load-more asks again: if page 3 fails,
                // mCurrentPage goes from 3 to 2. The equality check leaves the value alone if a
                // refresh has already reset it to 1.
                if (page > 1 && mCurrentPage == page) mCurrentPage--;
                stateOToast(msg);
            }

            @Override
            public void failure(String error) {
                dismiss();
                mListView.onLoadComplete();
                if (page > 1 && mCurrentPage == page) mCurrentPage--;
                errorToast(error);
            }
        });
    }

    /**
     * Toggles only the empty view against the list and leaves the no-shop notice untouched.
     */
    private void setEmptyViewVisibility(Boolean isShow) {
        if (isShow) {
            emptyLayout.setVisibility(LinearLayout.VISIBLE);
            mListView.setVisibility(RelativeLayout.GONE);
        } else {
            emptyLayout.setVisibility(LinearLayout.GONE);
            mListView.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    /**
     * 设置显示内容
     *
     * @param hasShop      是否创建了店铺
     * @param hasOrderList 是否有订单列表
     */
    private void setContentData(boolean hasShop, boolean hasOrderList) {
        // With a shop, the notice is hidden and either the list or the empty view is shown,
        // depending on hasOrderList.
        if (hasShop) {
            if (hasOrderList) {
                emptyLayout.setVisibility(LinearLayout.GONE);
                rl_notice.setVisibility(RelativeLayout.GONE);
                mListView.setVisibility(RelativeLayout.VISIBLE);
            } else {
                emptyLayout.setVisibility(LinearLayout.VISIBLE);
                rl_notice.setVisibility(RelativeLayout.GONE);
                mListView.setVisibility(RelativeLayout.GONE);
            }
        } else {
            // Without a shop, both the list and the empty view are hidden, and the notice shows
            // its no-shop variant with the settle button.
            emptyLayout.setVisibility(LinearLayout.GONE);
            mListView.setVisibility(RelativeLayout.GONE);
            rl_notice.setVisibility(RelativeLayout.VISIBLE);
            rl_no_order.setVisibility(View.GONE);
            rl_no_shop.setVisibility(View.VISIBLE);
            btn_go_settle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInVisible() {

    }

    /**
     * 删除订单
     *
     * @param orderSn 订单号
     */
    public void deleteOrder(final String orderSn) {
        DialogSureOrCancel dialog = new DialogSureOrCancel(getActivity());
        // The delete request is sent only when the user confirms in the dialog.
        dialog.init(getString(R.string.prompt), getString(R.string.are_you_sure_to_delete_order),
                getString(R.string.will_not_be_restored_after_deletion), new DialogSureOrCancel.OnSureClickListener() {
                    @Override
                    public void click(View v) {
                        operateOrder(ApiEndpoints.sellerDeleteUrl, orderSn);
                    }
                });
    }

    /**
     * 操作订单
     *
     * @param url     请求API路径
     * @param orderSn 订单号
     */
    private void operateOrder(String url, final String orderSn) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // Actions identify an order by "order_shop_sn"; both delete and cancel use this key.
        map.put("order_shop_sn", orderSn);

        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String entity) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), ShopOrderFragment.this.getString(R.string.successful_operation));
                // After a successful action, reload page 1 with the dialog so the list shows the
                // server's new state.
                mCurrentPage = 1;
                isShowDialog = true;
                initList(1);
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                ShopOrderFragment.this.stateOToast(msg);
            }

            @Override
            public void failure(String error) {
                dismiss();
                ShopOrderFragment.this.errorToast(error);
            }
        });
    }

    /**
     * 取消订单
     *
     * @param orderSn 订单号
     */
    public void cancelOrder(String orderSn) {
        // Only stores the order and opens the reason window; the request goes out from the
        // window's completed callback.
        if (cancelOrderReasonWindow != null) {
            this.cancelOrderId = orderSn;
            cancelOrderReasonWindow.show();
        }
    }

    private void doCancelOrder(String orderSn, String reason) {
        // Sends nothing when either the order number or the reason is empty.
        if (!StringUtil.isEmpty(orderSn) && !StringUtil.isEmpty(reason)) {
            String cancelUrl = ApiEndpoints.sellerCancelUrl;
            HashMap<String, String> map = new HashMap<>();
            map.put("user_token", UserSession.accessToken);
            map.put("order_shop_sn", orderSn);
            map.put("cancel_reason", reason);
            show(getString(R.string.cancel_order));
            doPost(cancelUrl, map, new StateCallback() {
                @Override
                public void successState1(String entity) {
                    dismiss();
                    // Clears the stored order so a later reason can't cancel it a second time.
                    cancelOrderId = "";
                    mCurrentPage = 1;
                    isShowDialog = true;
                    initList(1);
                }

                @Override
                public void successState0(String msg) {
                    dismiss();
                    ShopOrderFragment.this.stateOToast(msg);
                }

                @Override
                public void failure(String error) {
                    dismiss();
                    ShopOrderFragment.this.errorToast(error);
                }
            });
        }
    }

    /**
     * 发货
     *
     * @param orderSn 订单号
     */
    public void sendOutGoods(String orderSn) {
        Intent intent = new Intent(getActivity(), SendDeliveryActivity.class);
        // SendDeliveryActivity receives the order under the same "order_shop_sn" key that the API
        // calls use.
        intent.putExtra("order_shop_sn", orderSn);
        startActivity(intent);
    }

    /**
     * 改价
     *
     * @param orderSn 订单号
     */
    public void changePrice(String orderSn) {
        Toaster.show(BaseApplication.getInstance(), getString(R.string.coming_soon));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to a visible, initialised tab reloads page 1 with the progress dialog, which
        // picks up changes made in other screens such as shipping.
        if (isPrepare && isVisible) {
            mCurrentPage = 1;
            isShowDialog = true;
            initList(mCurrentPage);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The settle button, shown only when there is no shop, opens SettledMainActivity.
            case R.id.btn_go_settle:
                Intent intent = new Intent();
                intent.setClass(getActivity(), SettledMainActivity.class);
                startActivity(intent);
                break;
        }
    }

}
