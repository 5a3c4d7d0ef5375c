/*
 * Shows a seller's view of one order and lets the seller act on it. The order number arrives in
 * the intent and is posted to the seller detail endpoint. The parsed response is stored in
 * orderDetailBean and drawn by initView. initView fills the price, address, remark and goods rows,
 * then setOperatePower sets the status label, the bottom button and the time rows for the order
 * state. Handlers cancel with a reason, delete after confirming, ship, open logistics, change the
 * price or open a chat. Cancel and the other order operations, except delete, fetch the detail
 * again so the whole screen is redrawn from the new response.
 */
package com.sylarix.merchant.controller.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.OrderInfoListAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.order.seller.SellerOrderDetailBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.im.imbeans.ImOrderInfoBean;
import com.sylarix.merchant.im.imbeans.ImUserInfoBean;
import com.sylarix.merchant.im.imcontroller.ChatActivity;
import com.sylarix.merchant.im.imutil.ConversationUtil;
import com.sylarix.merchant.im.imutil.LoginBusiness;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.CancelOrderWindow;
import com.sylarix.merchant.widgets.MyListView;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.sylarix.merchant.widgets.WindowLayout;
import com.tencent.imsdk.TIMConversationType;

import java.math.BigDecimal;
import java.util.HashMap;

import org.kymjs.kjframe.ui.BindView;

/**
 * 商家订单详情
 */
public class SellerOrderDetailActivity extends BaseHttpActivity {

    /**
     * click = true sends taps to widgetClick, which opens the logistics screen, but
     * setOrderTruckVisibility sets this layout to GONE on every call.
     */
    @BindView(id = R.id.truck_layout, click = true)
    private LinearLayout truckLayout;
    @BindView(id = R.id.order_no_tv)
    private TextView orderNoTv;
    @BindView(id = R.id.order_status_tv)
    private TextView orderStatusTv;
    /**
     * Gets a 1dp divider in initData; a new adapter is attached every time initView runs.
     */
    @BindView(id = R.id.order_info_lv)
    private MyListView orderLV;
    /**
     * Receiver block; a long press copies its three text fields. initView only hides it for
     * self-pickup orders and otherwise leaves its visibility as the layout sets it.
     */
    @BindView(id = R.id.order_address_ll)
    private LinearLayout addressLl;
    /**
     * Set VISIBLE only when delivery_type is "3", which initView treats as self-pickup.
     */
    @BindView(id = R.id.order_address_selflift_ll)
    private LinearLayout addressSelfLiftLl;
    /**
     * Set VISIBLE only when the payment row is requested and the pay type is non-empty.
     */
    @BindView(id = R.id.payment_layout)
    private LinearLayout paymentLayout;
    @BindView(id = R.id.order_address_nickname)
    private TextView nicknameTv;
    @BindView(id = R.id.receiver_name_tv)
    private TextView receiverNameTv;
    @BindView(id = R.id.receiver_phone_tv)
    private TextView receiverPhoneTv;
    @BindView(id = R.id.receiver_address_tv)
    private TextView receiverAddressTv;
    @BindView(id = R.id.order_price_actual_tv)
    private TextView orderPriceActualTv;
    @BindView(id = R.id.order_discount_tv)
    private TextView orderDiscountTv;
    @BindView(id = R.id.order_price_sum_tv)
    private TextView orderPriceSumTv;
    @BindView(id = R.id.pay_type_tv)
    private TextView payTypeTv;
    @BindView(id = R.id.remark_tv)
    private TextView remarkTv;
    @BindView(id = R.id.order_createtime_tv)
    private TextView orderCreatetimeTv;
    @BindView(id = R.id.order_paytime_tv)
    private TextView orderPaytimeTv;
    @BindView(id = R.id.order_carriage_tv)
    private TextView orderCarriageTv;
    @BindView(id = R.id.order_delivery_time_tv)
    private TextView orderDeliveryTimeTv;
    @BindView(id = R.id.order_receive_time_tv)
    private TextView orderReceiveTimeTv;
    /**
     * In the order path only setOperatePower touches this, and only to hide it for self-pickup
     * orders in states 5 and 6. Only the delivery-order branch of initView sets it VISIBLE again.
     */
    @BindView(id = R.id.bottom_layout)
    private LinearLayout bottomLayout;
    @BindView(id = R.id.order_source_ll)
    private LinearLayout orderSourceLl;
    @BindView(id = R.id.order_source_tv)
    private TextView orderSourceTv;
    /**
     * Its label follows the order state in setOperatePower. The action it triggers is chosen again
     * in userInput from the info's state_str.
     */
    @BindView(id = R.id.bt_user_input)
    private Button userinputTv;
    /**
     * setOperatePower changes this only in state "0"; other states leave its visibility unchanged.
     */
    @BindView(id = R.id.bt_change_price)
    private Button btChangePrice;
    /**
     * Hidden at the start of every setOperatePower call and shown only for states "2" and "3".
     */
    @BindView(id = R.id.cancel_reason_layout)
    private RelativeLayout cancelReasonLayout;
    @BindView(id = R.id.reason_tv)
    private TextView reasonTv;
    @BindView(id = R.id.receive_time_layout)
    private RelativeLayout receiveTimeLayout;
    @BindView(id = R.id.delivery_time_layout)
    private RelativeLayout deliveryTimeLayout;
    @BindView(id = R.id.paytime_layout)
    private RelativeLayout paytimeLayout;
    @BindView(id = R.id.createtime_layout)
    private RelativeLayout createtimeLayout;
    /**
     * Opens a chat with the buyer through widgetClick; initView hides it when the screen is opened
     * as a delivery order.
     */
    @BindView(id = R.id.iv_chat, click = true)
    private ImageView iv_chat;
    /**
     * Null until the first detail response passes the checks in getOrderDetail, then replaced on
     * each refetch. Handlers other than widgetClick's chat case read it without a null check,
     * except userInput and goChangePrice, which return early while it is null.
     */
    private SellerOrderDetailBean.DataBean orderDetailBean;
    /**
     * Set only from the intent and used as the key for the fetch, cancel, logistics, shipping and
     * change-price calls. Delete uses the order number inside orderDetailBean instead.
     */
    private String orderShopSn;
    private PopupWindowHelper myPopWindow;
    private WindowLayout windowLayout;
    @BindView(id = R.id.ll_distribution_income)
    private LinearLayout ll_distribution_income; // 配送收益
    @BindView(id = R.id.tv_distribution_income)
    private TextView tv_distribution_income; // 配送收益
    /**
     * initView sets this to true for delivery_type "3" before it calls setOperatePower, which
     * reads it. No shown code sets it back to false.
     */
    private boolean isSelfLift = false;//是否是自提订单
    /**
     * Empty or missing selects the plain order path in initView; any non-empty value selects the
     * delivery-order path. getStringExtra returns null when the extra is absent, and
     * TextUtils.isEmpty treats null as empty.
     */
    private String order_type=""; // 用于判断进入订单详情还是配送单详情

    // cancel OrderReason
    private CancelOrderWindow cancelOrderReasonWindow;
    /**
     * Holds the last reason picked in the cancel window; it starts as "" and an empty value never
     * triggers a cancel request.
     */
    private String reasonCancelOrder;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_seller_order_detail);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.order_detail));
    }

    @Override
    public void initData() {
        super.initData();
        // dip2px turns 1dp into device pixels, so the divider keeps the same physical height on
        // any screen density.
        orderLV.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
        // initIntent only starts the network fetch. Until a response arrives, and if one never
        // passes the checks, every view keeps its layout defaults.
        orderLV.setDividerHeight(ScreenUtil.dip2px(this, 1));

        // get intent
        initIntent();
        // listener
        initListener();
        // cancel Order Reason popupwindow
        initCancelOrderWindow();
    }

    /**
     * 长按收货人信息,复制
     */
    private void initListener() {
        // The copied text joins name, phone and address with single spaces, for example "Wang
        // 13800000000 Some Road 1". Returning true consumes the long press so no plain click
        // follows it.
        addressLl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(
                        Context.CLIPBOARD_SERVICE);
                cm.setText(receiverNameTv.getText().toString() + " " +
                        receiverPhoneTv.getText().toString() + " " +
                        receiverAddressTv.getText().toString());
                Toaster.show(BaseApplication.getInstance(), "收货人信息已复制");
                return true;
            }
        });
    }

    /**
     * 初始化Intent传值
     */
    private void initIntent() {
        Intent intent = getIntent();
        // A null intent or an empty order_shop_sn extra skips the fetch entirely, so the screen
        // stays blank and no message is shown.
        if (intent != null && !StringUtil.isEmpty(intent.getStringExtra("order_shop_sn"))) {
            orderShopSn = intent.getStringExtra("order_shop_sn");
            // Read only when an order number is present; it may still be null here.
            order_type = intent.getStringExtra("type"); // 用于判断进入订单详情还是配送单详情
            getOrderDetail();
        }
    }

    /**
     * 网络获取订单详情
     */
    private void getOrderDetail() {
        String url = ApiEndpoints.sellerDetailUrl;

        HashMap<String, String> params = new HashMap<>();
        // Every request from this screen sends the current session token under user_token.
        params.put("user_token", UserSession.accessToken);
        params.put("order_shop_sn", orderShopSn);
        // Each of the three callback branches calls dismiss first to close any progress dialog
        // before it handles the result.
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                SellerOrderDetailBean orderDetailBeans = Gson2Java
                        .getInstance().get(response, SellerOrderDetailBean.class);
                // initView reads getInfo and getOrder_list without checks, so the screen is drawn
                // only when data, info and order_list are all present. Otherwise nothing changes
                // and no message is shown.
                if (orderDetailBeans != null && orderDetailBeans.getData() != null
                        && orderDetailBeans.getData().getInfo() != null
                        && orderDetailBeans.getData().getOrder_list() != null) {
                    orderDetailBean = orderDetailBeans.getData();
                    initView();
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String response) {
                dismiss();
                errorToast(response);
            }
        });
    }

    /**
     * initView
     */
    private void initView() {
        // 来源
        String distributorName = orderDetailBean.getInfo().getDistributor_name();
        // The source row appears only when the distributor name is non-empty.
        if (!StringUtil.isEmpty(distributorName)) {
            orderSourceLl.setVisibility(View.VISIBLE);
            orderSourceTv.setText(distributorName);
        } else {
            orderSourceLl.setVisibility(View.GONE);
        }

        // 运费
        String shop_delivery_fee = "0.00";
        // An empty fee falls back to "0.00"; the same string is later used in the total, so that
        // step never sees an empty fee.
        if (StringUtil.isEmpty(orderDetailBean.getShop_delivery_fee())) {
            shop_delivery_fee = "0.00";
        } else {
            shop_delivery_fee = orderDetailBean.getShop_delivery_fee();
        }
        // Html.fromHtml renders the currency sign in a smaller font in front of the amount.
        orderCarriageTv.setText(Html.fromHtml("<small>¥</small>" + shop_delivery_fee));

        // address
        String deliveryType = orderDetailBean.getInfo().getDelivery_type();
        // Delivery type "3" swaps the receiver block for the nickname block. Any other value only
        // fills the receiver text and leaves both blocks' visibility as the layout sets it.
        if (!StringUtil.isEmpty(deliveryType) && deliveryType.equals("3")) { // 自提
            isSelfLift = true;
            addressLl.setVisibility(View.GONE);
            addressSelfLiftLl.setVisibility(View.VISIBLE);
            nicknameTv.setText(orderDetailBean.getInfo().getNickname());
        } else {
            receiverNameTv.setText(orderDetailBean.getInfo().getReceiver_name());
            receiverPhoneTv.setText(orderDetailBean.getInfo().getReceiver_mobile());
            receiverAddressTv.setText(orderDetailBean.getInfo().getAddress_info());
        }

        // orderNo
        orderNoTv.setText(orderDetailBean.getInfo().getOrder_shop_sn());
        // 实际价格
        orderPriceActualTv.setText(Html.fromHtml("<small>¥</small>" + orderDetailBean.getShop_amount()));
        // 讨论价格:优惠
        double discount_amount = 0;
        // An empty discount counts as 0. A non-numeric string would make Double.valueOf throw
        // NumberFormatException.
        if (StringUtil.isEmpty(orderDetailBean.getDiscount_amount())) {
            discount_amount = 0;
        } else {
            discount_amount = Double.valueOf(orderDetailBean.getDiscount_amount());
        }
        BigDecimal bd = new BigDecimal(discount_amount);
        // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 3.455 becomes 3.46 and 3.454 becomes
        // 3.45 before keep2Decimal formats the number.
        bd = bd.setScale(2, 4);
        discount_amount = bd.doubleValue();

        orderDiscountTv.setText(Html.fromHtml("<small>¥</small>" + StringUtil.keep2Decimal(discount_amount)));

        // remark
        if (StringUtil.isEmpty(orderDetailBean.getInfo().getRemark())) {
            remarkTv.setText("无");
        } else {
            remarkTv.setText(orderDetailBean.getInfo().getRemark());
        }

        // 合计金额
        if (!StringUtil.isEmpty(orderDetailBean.getShop_amount())
                && !StringUtil.isEmpty(shop_delivery_fee)) {

            // The sum row is filled only when shop_amount is non-empty; an empty shop_amount
            // leaves it at its layout default.
            double actual_amount = Double.valueOf(orderDetailBean.getShop_amount());
            double shop_delivery_fees = Double.valueOf(shop_delivery_fee);

            // The total is shop_amount minus the delivery fee plus the discount. For example
            // "100.00", "10.00" and a discount of 5 give 95.00 after half-up rounding.
            double totalPrice = actual_amount - shop_delivery_fees + discount_amount;

            BigDecimal bd4 = new BigDecimal(totalPrice);
            bd4 = bd4.setScale(2, 4);
            totalPrice = bd4.doubleValue();

            orderPriceSumTv.setText(Html.fromHtml("<small>¥</small>" + StringUtil.keep2Decimal(totalPrice)));
        }

        // operate
        String order_state = orderDetailBean.getInfo().getOrder_state();
        // 若从配送单进入详情：按状态显示底部 btn，隐藏联系买商 btn，显示配送收益
        if (TextUtils.isEmpty(order_type)) {
            // The plain order path uses only the buttons and labels chosen by setOperatePower. An
            // empty state skips that step, so the status text and time rows keep their layout
            // defaults.
            if (!StringUtil.isEmpty(order_state)) {
                setOperatePower(order_state);
            }
        } else {
            if (!StringUtil.isEmpty(order_state)) {
                setOperatePower(order_state);
            }
            // 自提订单无btn显示
            if ("5".equals(order_state) || "6".equals(order_state)) {
                if (isSelfLift) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            // 联系买商 btn
            iv_chat.setVisibility(View.GONE);
            // 配送收益
            String mic_amount = orderDetailBean.getInfo().getMic_amount();
            // The income row appears only for a non-empty mic_amount; otherwise it keeps the
            // layout's visibility.
            if (!TextUtils.isEmpty(mic_amount)) {
                ll_distribution_income.setVisibility(View.VISIBLE);
                tv_distribution_income.setText(Html.fromHtml("<small>¥</small>" + mic_amount));
            }
        }

        // 订单列表
        OrderInfoListAdapter orderInfoListAdapter = new OrderInfoListAdapter(this);
        // setViewType is called before the adapter is attached, so its first draw already uses
        // that type.
        orderInfoListAdapter.setViewType(4);
        orderLV.setAdapter(orderInfoListAdapter);
        // An empty or missing list is not passed to setData, so the new adapter keeps its initial
        // data.
        if (orderDetailBean.getOrder_list() != null && orderDetailBean.getOrder_list().size() > 0) {
            orderInfoListAdapter.setData(orderDetailBean.getOrder_list());
        }
        orderInfoListAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化显示配送方式
     * 2讨论运费
     * 混合订单用无运费
     */
    private void initDeliveryFee() {
        if (orderDetailBean.getOrder_list() != null && orderDetailBean.getOrder_list().size() > 0) {
            int count = 0;
            for (int i = 0; i < orderDetailBean.getOrder_list().size(); i++) {
                if (TextUtils.equals("2", orderDetailBean.getOrder_list().get(i).getDelivery_type())) {
                    count++;
                }
            }

            if (count == 0) {
                orderCarriageTv.setText(Html.fromHtml("<small>￥</small>" + orderDetailBean.getShop_delivery_fee()));
            } else if (count == orderDetailBean.getOrder_list().size()) {
                orderCarriageTv.setText(getString(R.string.discussing));
            } else if (count < orderDetailBean.getOrder_list().size()) {
                orderCarriageTv.setText(Html.fromHtml("<small>￥</small>"
                        + orderDetailBean.getShop_delivery_fee()
                        + getString(R.string.without_discussing_freight)));
            }
        }
    }

    /**
     * Click
     *
     * @param v
     */
    @Override
    public void widgetClick(View v) {
        // The base class's widgetClick runs first, then this switch handles the two views bound
        // with click = true.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.truck_layout:     // 物流详情
                checkLogistics();
                break;
            case R.id.iv_chat: // 联系买商
                // uid from the info is the buyer id passed on to getUserInfo; without the detail
                // or a uid the tap does nothing.
                String acid = orderDetailBean != null ? orderDetailBean.getInfo().getUid() : null;
                if (orderDetailBean != null && !StringUtil.isEmpty(acid)) {
                    imOrderInfoBean = new ImOrderInfoBean();
                    // The chat card shows only the first item of order_list.
                    String goods_name = orderDetailBean.getOrder_list().get(0).getGoods_name();
                    String goods_image = orderDetailBean.getOrder_list().get(0).getGoods_img();
                    String goods_num = orderDetailBean.getInfo().getProduct_num();
                    String shop_amount = orderDetailBean.getShop_amount();
                    String receiver = orderDetailBean.getInfo().getReceiver_name();
                    String mobile = orderDetailBean.getInfo().getReceiver_mobile();
                    String address = orderDetailBean.getInfo().getAddress_info();

                    // Every empty field becomes "", so the bean never carries a null into the chat
                    // bundle.
                    imOrderInfoBean.setGoods_name(StringUtil.isEmpty(goods_name) ? "" : goods_name);
                    imOrderInfoBean.setGoods_image(StringUtil.isEmpty(goods_image) ? "" : goods_image);
                    imOrderInfoBean.setGoods_num(StringUtil.isEmpty(goods_num) ? "" : goods_num);
                    imOrderInfoBean.setGoods_price(StringUtil.isEmpty(shop_amount) ? "" : shop_amount);
                    imOrderInfoBean.setGoods_descp("");
                    imOrderInfoBean.setType("101");
                    imOrderInfoBean.setReceiver(StringUtil.isEmpty(receiver) ? "" : receiver);
                    imOrderInfoBean.setMobile(StringUtil.isEmpty(mobile) ? "" : mobile);
                    imOrderInfoBean.setAddress(StringUtil.isEmpty(address) ? "" : address);

                    // When the app session is logged in but IM is not, this tap only starts the IM
                    // login and opens no chat, so a second tap is needed. With no app session the
                    // tap does nothing.
                    if (UserSession.isLoggedIn())
                        if (!UserSession.isImLoggedIn()) {
                            LoginBusiness.loginIM();
                        } else {
                            // Inside widgetClick, this is the activity itself, so it is the
                            // context handed to getUserInfo.
                            getUserInfo(acid, this);
                        }
                }
                break;
        }
    }

    /**
     * Built in widgetClick just before getUserInfo runs, then read in its success callback to
     * attach the order card to the chat.
     */
    private ImOrderInfoBean imOrderInfoBean;

    /**
     * 请求用户信息
     *
     * @param shop_id shop_id转uid
     * @param context
     */
    private void getUserInfo(final String shop_id, final Context context) {
        String url = ApiEndpoints.timGetUserInfoUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        // uid is added only when non-empty, so an empty id sends the request with just the token.
        if (!StringUtil.isEmpty(shop_id)) {
            params.put("uid", shop_id);
        }
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                // The response is read as user info; a null data block leaves the screen as it is
                // and opens nothing.
                ImUserInfoBean imUserInfoBean = Gson2Java.getInstance().get(response, ImUserInfoBean.class);
                ImUserInfoBean.DataBean dataBean = imUserInfoBean.getData();
                if (dataBean != null) {
                    Intent intent = new Intent(SellerOrderDetailActivity.this, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("identify", dataBean.getUid());
                    bundle.putSerializable("type", TIMConversationType.C2C);
                    bundle.putString("faceUrl", dataBean.getFace_url());
                    bundle.putSerializable("orderDetail", imOrderInfoBean);
                    bundle.putString("shopName", dataBean.getNickname());
                    bundle.putString("shop_id", shop_id);
                    // All chat arguments travel inside one Bundle stored under the extra key
                    // "bundle", not as separate extras.
                    intent.putExtra("bundle", bundle);
                    // 保存到本地记录中
                    ConversationUtil.saveTimMsg(shop_id, dataBean.getNickname(), dataBean.getFace_url());
                    startActivity(intent);
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String response) {
                dismiss();
                errorToast(response);
            }
        });
    }

    //查看店铺
    private void goShopActivity() {
        String store_id = orderDetailBean.getInfo().getStore_id();
        String shop_state = orderDetailBean.getInfo().getShop_state();
        if (StringUtil.isEmpty(store_id)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.shop_info_is_not_full));
        } else if (!"2".equals(shop_state)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.shop_has_off));
        }
    }

    /**
     * 物流详情
     */
    private void checkLogistics() {
        Intent intent = new Intent(this, LogisticsDetailActivity.class);
        intent.putExtra("order_shop_sn", orderShopSn);
        // is_seller true is passed along with the order number to the logistics screen.
        intent.putExtra("is_seller", true);
        startActivity(intent);
    }

    private void initCancelOrderWindow() {
        // Cleared once here; the window and its listener are built once per activity and reused
        // for every cancel.
        reasonCancelOrder = "";

        // The choices shown to the seller come from the seller_reasons_to_cancel string array.
        String[] reasons = getResources().getStringArray(R.array.seller_reasons_to_cancel);
        cancelOrderReasonWindow = new CancelOrderWindow(this);
        cancelOrderReasonWindow.setReasons(reasons);
        cancelOrderReasonWindow.setOnReasonSelectedListener(new CancelOrderWindow.OnReasonSelectedListener() {
            @Override
            public void completed(String reason) {
                reasonCancelOrder = reason;
                // An empty reason is ignored, so closing the window without a choice sends no
                // request.
                if (!StringUtil.isEmpty(reasonCancelOrder)) {
                    // do cancel
                    doCancelOrder(orderShopSn, reasonCancelOrder);
                }
            }
        });
    }

    /**
     * cancel order
     */
    private void cancelOrder() {
        // The window is built in initData, so this check only fails if cancel runs before
        // initData.
        if (cancelOrderReasonWindow != null) {
            cancelOrderReasonWindow.show();
        }
    }

    /**
     * 调用取消订单接口
     *
     * @param order_shop_sn
     * @param reason
     */
    private void doCancelOrder(String order_shop_sn, String reason) {
        // Both the order number and the reason must be non-empty, or no request is sent and
        // nothing is shown.
        if (StringUtil.isEmpty(order_shop_sn) || StringUtil.isEmpty(reason)) {
            return;
        }

        String url = ApiEndpoints.sellerCancelUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("order_shop_sn", order_shop_sn);
        params.put("cancel_reason", reason);

        // The progress dialog shows the cancel_order label while the request runs.
        show(getString(R.string.cancel_order));
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                // After a successful cancel the detail is fetched again, so the status, buttons
                // and cancel reason are redrawn from the server.
                getOrderDetail();
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String response) {
                dismiss();
                errorToast(response);
            }
        });
    }

    private void deleteOrder() {
        // Deletion runs only from the dialog's confirm click; dismissing the dialog leaves the
        // order untouched.
        new DialogSureOrCancel(this).init(getString(R.string.prompt),
                getString(R.string.are_you_sure_to_delete_order),
                getString(R.string.will_not_be_restored_after_deletion),
                new DialogSureOrCancel.OnSureClickListener() {
                    @Override
                    public void click(View v) {
                        // Uses the order number stored in the loaded detail rather than
                        // orderShopSn.
                        operateOrder(ApiEndpoints.sellerDeleteUrl, orderDetailBean.getInfo().getOrder_shop_sn());
                    }
                });
    }

    /**
     * Posts the token and order number to the given endpoint. The url also picks the follow-up:
     * the delete endpoint closes the screen on success, and any other endpoint fetches the detail
     * again.
     */
    private void operateOrder(final String url, String order_shop_sn) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("order_shop_sn", order_shop_sn);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.successful_operation));
                // TextUtils.equals compares the string contents, so it matches any url equal to
                // sellerDeleteUrl.
                if (TextUtils.equals(url, ApiEndpoints.sellerDeleteUrl)) {
                    finish();
                } else {
                    getOrderDetail();
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String response) {
                dismiss();
                errorToast(response);
            }
        });
    }

    private void setOperatePower(String state) {
        // Reset on every call, so after a refetch the reason row only stays visible when the new
        // state is "2" or "3".
        cancelReasonLayout.setVisibility(View.GONE);

        switch (state) {
            case "0"://待付款
                // A non-empty coupon_id other than "0" hides the change-price button. Empty or "0"
                // shows it.
                String coupon_id = orderDetailBean.getInfo().getCoupon_id();
                if (!StringUtil.isEmpty(coupon_id) && !coupon_id.equals("0")) {
                    btChangePrice.setVisibility(View.GONE);
                } else {
                    btChangePrice.setVisibility(View.VISIBLE);
                }
                orderStatusTv.setText(getString(R.string.wait_to_pay));
                userinputTv.setText(getString(R.string.cancel_order));
                // The four flags are order, payment, delivery and receiving time. State "0" asks
                // for none of the later rows.
                setOrderTruckVisibility(false, false, false, false);
                break;
            case "1"://订单过期
                orderStatusTv.setText(getString(R.string.order_out_of_date));
                userinputTv.setText(getString(R.string.delete_order));
                setOrderTruckVisibility(false, false, false, false);
                break;
            // States "2" and "3" share the cancelled label, the visible reason and the delete
            // action.
            case "2":
            case "3"://已取消
                orderStatusTv.setText(getString(R.string.already_cancelled));
                cancelReasonLayout.setVisibility(View.VISIBLE);
                reasonTv.setText(orderDetailBean.getInfo().getCancel_reason());
                userinputTv.setText(getString(R.string.delete_order));
                setOrderTruckVisibility(false, false, false, false);
                break;
            case "4"://待发货
                orderStatusTv.setText(getString(R.string.wait_to_send_goods));
                userinputTv.setText(getString(R.string.send_out_goods));
                // Waiting to ship: only the payment row and pay type are added to the create-time
                // row.
                setOrderTruckVisibility(false, true, false, false);
                break;
            case "5"://待收货
                orderStatusTv.setText(getString(R.string.wait_to_receive_goods));
                // 自提不需要物流
                if (isSelfLift) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    userinputTv.setText(getString(R.string.check_logistics));
                }
                // Waiting for receipt shows payment and ship times. Self-pickup orders hide the
                // bottom bar, and other orders relabel the button to check logistics.
                setOrderTruckVisibility(true, true, true, false);
                break;
            case "6"://已完成
                orderStatusTv.setText(getString(R.string.already_completed));
                // 自提不需要物流
                if (isSelfLift) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    userinputTv.setText(getString(R.string.check_logistics));
                }
                // Completed orders show all four time rows.
                setOrderTruckVisibility(true, true, true, true);
                break;

            // An unknown state changes nothing else: the label, the button and the time rows keep
            // their previous values.
            default:
                break;
        }
    }

    /**
     * 按订单状态显示各时间节点
     *
     * @param order_time
     * @param payment_time
     * @param deliver_time
     * @param receiving_time
     */
    private void setOrderTruckVisibility(boolean order_time, boolean payment_time, boolean deliver_time, boolean receiving_time) {
        //显示订单时间
        createtimeLayout.setVisibility(View.VISIBLE);
        truckLayout.setVisibility(View.GONE); // 物流图无需显示
        paytimeLayout.setVisibility(View.GONE);
        deliveryTimeLayout.setVisibility(View.GONE);
        receiveTimeLayout.setVisibility(View.GONE);

        // Only the create-time text is set here; the order_time flag itself is not read.
        if (isAttachStatus(orderDetailBean.getInfo().getCreate_at())) {
            // The server value is in seconds and is multiplied by 1000 for milliseconds; for
            // example "1000" becomes 1000000 ms before formatting. A non-numeric value would make
            // Long.parseLong throw.
            String order_info_time = DateUtil.formatDate(Long.parseLong(orderDetailBean.getInfo().getCreate_at()) * 1000, "yyyy/MM/dd HH:mm");
            orderCreatetimeTv.setText(order_info_time);
        }

        if (payment_time) {  //支付时间
            paytimeLayout.setVisibility(View.VISIBLE);
            if (isAttachStatus(orderDetailBean.getInfo().getPayment_time())) {
                String payment_info_time = DateUtil.formatDate(Long.parseLong(orderDetailBean.getInfo().getPayment_time()) * 1000, "yyyy/MM/dd HH:mm");
                orderPaytimeTv.setText(payment_info_time);
            }
            //显示支付方式
            if (!StringUtil.isEmpty(orderDetailBean.getInfo().getPay_type())) {
                paymentLayout.setVisibility(View.VISIBLE);
                // Codes "0" to "3" map to the four payment labels. Any other code leaves the row
                // visible with its previous text.
                switch (orderDetailBean.getInfo().getPay_type()) {
                    case "0":
                        payTypeTv.setText(getString(R.string.alipay));
                        break;
                    case "1":
                        payTypeTv.setText(getString(R.string.wechat_payment));
                        break;
                    case "2":
                        payTypeTv.setText(getString(R.string.construction_bank_payment));
                        break;
                    case "3":
                        payTypeTv.setText(getString(R.string.balance_payment));
                        break;

                    default:
                        break;
                }
            }
        }
        if (deliver_time) {  //发货时间
            deliveryTimeLayout.setVisibility(View.VISIBLE);
            if (isAttachStatus(orderDetailBean.getInfo().getSend_time())) {
                String deliver_info_time = DateUtil.formatDate(Long.parseLong(orderDetailBean.getInfo().getSend_time()) * 1000, "yyyy/MM/dd HH:mm");
                orderDeliveryTimeTv.setText(deliver_info_time);
            }
        }
        if (receiving_time) {  //收货时间
            receiveTimeLayout.setVisibility(View.VISIBLE);
            if (isAttachStatus(orderDetailBean.getInfo().getFinish_time())) {
                String receive_info_time = DateUtil.formatDate(Long.parseLong(orderDetailBean.getInfo().getFinish_time()) * 1000, "yyyy/MM/dd HH:mm");
                orderReceiveTimeTv.setText(receive_info_time);
            }
        }
    }

    //是否有时间属性
    private boolean isAttachStatus(String time) {
        // Treats empty and "0" as no time, so a row can be visible while its text keeps the layout
        // default.
        return !StringUtil.isEmpty(time) && !TextUtils.equals("0", time);
    }

    /**
     * 用户操作
     *
     * @param view
     */
    public void userInput(View view) {
        if (orderDetailBean == null || orderDetailBean.getInfo() == null) {
            return;
        }

        // Switches on state_str from the info and does nothing when it is empty.
        String state = orderDetailBean.getInfo().getState_str();
        if (!TextUtils.isEmpty(state)) {
            switch (state) {
                case "0": // 订单未付款
                    cancelOrder();
                    break;
                case "1":
                case "2":
                case "3":
                    deleteOrder();
                    break;
                case "4":
                    //发货
                    Intent intent = new Intent(SellerOrderDetailActivity.this, SendDeliveryActivity.class);
                    intent.putExtra("order_shop_sn", orderShopSn);
                    startActivity(intent);
                    // This screen is closed right after opening the shipping screen, unlike the
                    // other actions, which leave it open.
                    finish();
                    break;
                case "5": // 物流详情
                case "6":
                    checkLogistics();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 修改价格
     *
     * @param view
     */
    public void goChangePrice(View view) {
        if (orderDetailBean == null || orderDetailBean.getInfo() == null) {
            return;
        }

        String state = orderDetailBean.getInfo().getState_str();
        if (!TextUtils.isEmpty(state)) {
            switch (state) {
                // Only state "0" opens the change-price screen. This screen does not refetch
                // afterwards, so a changed price shows only after the next fetch.
                case "0": //修改价格
                    Intent changePriceIntent = new Intent(this, ChangeOrderPriceActivity.class);
                    changePriceIntent.putExtra("order_shop_sn", orderShopSn);
                    startActivity(changePriceIntent);
                    break;
                default:
                    break;
            }
        }
    }
}
