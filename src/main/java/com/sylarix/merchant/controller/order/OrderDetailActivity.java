/*
 * Shows one buyer order, fetched by its shop order number, and drives the follow-up actions on it.
 * initData reads the intent and starts the detail request. A successful reply stores the shared
 * orderDetailBean, and initView fills in the prices, the address or pick-up account and the item
 * list, then calls setOperatePower. That method maps the order_state string to a status label, the
 * visible timestamp rows and the footer buttons. Taps arrive in widgetClick. Cancel and confirm
 * post to the server and reload the detail, delete closes the screen on success, and pay and chat
 * fetch data and then open other screens. isDistributor and isSelfLift change which labels and
 * buttons appear.
 */
package com.sylarix.merchant.controller.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.OrderInfoListAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.order.buyer.BuyerOrderDetailBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.controller.pay.PayCenterActivity;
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
import com.tencent.imsdk.TIMConversationType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseHttpActivity {

    /**
     * Views bound with click = true are the ones widgetClick handles in its switch; every such id
     * there has a case except the shop layout. The remaining bound views are display targets
     * filled by initView, setOperatePower and the two visibility helpers.
     */
    @BindView(id = R.id.bottom_layout)
    private LinearLayout bottomLayout;//底部有订单操作的父布局
    @BindView(id = R.id.shop_rl_layout, click = true)
    private RelativeLayout shopLayout;//店铺父布局
    @BindView(id = R.id.order_status_tv)
    private TextView orderStatusTv;//订单状态
    @BindView(id = R.id.reason_tv)
    private TextView reasonTv;//取消原因
    @BindView(id = R.id.truck_layout, click = true)
    private LinearLayout truckLayout;//物流父布局
    @BindView(id = R.id.order_address_nickname)
    private TextView nicknameTv;//自提账号
    @BindView(id = R.id.receiver_name_tv)
    private TextView receiverNameTv;//收货人姓名
    @BindView(id = R.id.receiver_phone_tv)
    private TextView receiverPhoneTv;//收货人电话
    @BindView(id = R.id.receiver_address_tv)
    private TextView receiverAddressTv;//收货人地址
    @BindView(id = R.id.order_no_tv)
    private TextView orderNoTv;//订单编号
    @BindView(id = R.id.order_shop_name_tv)
    private TextView orderShopNameTv;//店铺名称
    @BindView(id = R.id.order_info_lv)
    private MyListView orderLV;//商品列表
    @BindView(id = R.id.order_discount_tv)
    private TextView orderDiscountTv;//优惠
    @BindView(id = R.id.order_carriage_tv)
    private TextView orderCarriageTv;//配送费
    @BindView(id = R.id.order_price_actual_tv)
    private TextView orderPriceActualTv;//实付款
    @BindView(id = R.id.order_price_sum_tv)
    private TextView orderPriceSumTv;//金额总计
    @BindView(id = R.id.remark_tv)
    private TextView remarkTv;//备注
    @BindView(id = R.id.payment_layout)
    private LinearLayout paymentLayout;//付款方式父布局
    @BindView(id = R.id.pay_type_tv)
    private TextView payTypeTv;//付款方式Num
    @BindView(id = R.id.order_createtime_tv)
    private TextView orderCreatetimeTv;//下单时间
    @BindView(id = R.id.paytime_layout)
    private RelativeLayout paytimeLayout;//付款时间父布局
    @BindView(id = R.id.order_paytime_tv)
    private TextView orderPaytimeTv;//支付时间
    @BindView(id = R.id.createtime_layout)
    private RelativeLayout createtimeLayout;//下单时间
    @BindView(id = R.id.delivery_time_layout)
    private RelativeLayout deliveryTimeLayout;//发货时间
    @BindView(id = R.id.order_delivery_time_tv)
    private TextView orderDeliveryTimeTv;//发货时间Num
    @BindView(id = R.id.receive_time_layout)
    private RelativeLayout receiveTimeLayout;//收货时间
    @BindView(id = R.id.order_receive_time_tv)
    private TextView orderReceiveTimeTv;//收货时间Num
    @BindView(id = R.id.cancel_reason_layout)
    private RelativeLayout cancelReasonLayout;//取消原因
    @BindView(id = R.id.bt_cancel_order, click = true)
    private TextView cancelOrderBtn;//取消
    @BindView(id = R.id.bt_immediate_payment, click = true)
    private TextView immediatePaymentBtn;//即可支付
    @BindView(id = R.id.bt_check_logistics, click = true)
    private TextView checkLogisticsBtn;//查看物流
    @BindView(id = R.id.bt_confirm_receipt, click = true)
    private TextView confirmReceiptBtn;//确认收货
    @BindView(id = R.id.bt_delete_order, click = true)
    private TextView deleteOrderBtn;//删除订单
    @BindView(id = R.id.bt_buy_again, click = true)
    private TextView buyAgainBtn;//再次购买
    @BindView(id = R.id.order_address_ll)
    private LinearLayout addressLl;
    @BindView(id = R.id.order_address_selflift_ll)
    private LinearLayout addressSelfLiftLl;
    @BindView(id = R.id.integral_ll)
    private RelativeLayout integralLl;
    @BindView(id = R.id.integral_tv)
    private TextView integralTv;
    /**
     * Set to true by initView when delivery_type is "3". setButtonVisibility reads it to keep the
     * pay-now and logistics buttons hidden even when a state asks for them. Nothing in this class
     * sets it back to false.
     */
    private boolean isSelfLift = false;
    @BindView(id = R.id.buyer_order_detail_service, click = true)
    private ImageView orderServiceIv;//客服

    /**
     * Data of the last accepted detail response. It stays null until getOrderDetail's callback
     * gets a reply with data, info and order list all present, and each later reload replaces it.
     * Most handlers read it without a null check, so they depend on a load having finished.
     */
    private BuyerOrderDetailBean.DataBean orderDetailBean;
    private CancelOrderWindow cancelOrderReasonWindow;
    /**
     * Last reason picked in the cancel window. It is reset to empty when the window is built and
     * is only forwarded to the server when it is not empty.
     */
    private String reasonCancelOrder;
    /**
     * Taken from the "order_shop_sn" extra. It keys the detail request, the cancel request and the
     * logistics screen. Confirm, delete and pay instead read the order number from the loaded
     * info.
     */
    private String orderShopSn;//订单编号
    /**
     * Read from the "is_distributor" extra, false when absent. It chooses the cancel-reason array,
     * replaces the store name with a fixed mall name, and switches the expired, cancelled and
     * completed footers to show buy-again.
     */
    private boolean isDistributor;
    /**
     * Filled on a customer-service tap and read later inside getUserInfo's success callback, which
     * puts it into the chat bundle. It must therefore be set before getUserInfo is called, as
     * widgetClick does.
     */
    private ImOrderInfoBean imOrderInfoBean;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.order_detail));
    }

    @Override
    public void initData() {
        // initIntent must run before initCancelOrderWindow because the window picks its reason
        // array from isDistributor, which initIntent sets. In the other order, the buyer reasons
        // would always be loaded. The detail request started in initIntent is asynchronous, so the
        // views are filled later, in its callback.
        super.initData();

        orderLV.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
        // The list divider is 1 dp, converted to pixels for the device density.
        orderLV.setDividerHeight(ScreenUtil.dip2px(OrderDetailActivity.this, 1));

        //获取跳转意图传递的数据
        initIntent();

        //控件监听
        initListener();

        //初始化取消原因Window
        initCancelOrderWindow();

    }

    private void initListener() {

    }

    /*--------------------------数据初始化----------------------------*/

    private void initIntent() {
        Intent intent = getIntent();
        // With no intent, or an empty order number, no request is made. The screen then keeps its
        // layout defaults and orderDetailBean stays null.
        if (intent != null) {
            if (!StringUtil.isEmpty(intent.getStringExtra("order_shop_sn"))) {
                orderShopSn = intent.getStringExtra("order_shop_sn");

                isDistributor = intent.getBooleanExtra("is_distributor", false);

                //获取详情
                getOrderDetail();

            }
        }
    }

    private void initCancelOrderWindow() {
        // Cleared each time the window is built so a reason from an earlier choice is not reused.
        reasonCancelOrder = "";

        String[] strings;
        if (isDistributor) {
            strings = getResources().getStringArray(R.array.distributor_reasons_to_cancel);
        } else {
            strings = getResources().getStringArray(R.array.buyer_reasons_to_cancel);
        }

        cancelOrderReasonWindow = new CancelOrderWindow(OrderDetailActivity.this);
        cancelOrderReasonWindow.setReasons(strings);
        // The window reports the chosen reason here. An empty choice does nothing; a non-empty one
        // cancels orderShopSn at once through doCancelOrder, with no further dialog in this class.
        cancelOrderReasonWindow.setOnReasonSelectedListener(new CancelOrderWindow.OnReasonSelectedListener() {
            @Override
            public void completed(String reason) {
                reasonCancelOrder = reason;
                if (!StringUtil.isEmpty(reasonCancelOrder)) {
                    doCancelOrder(orderShopSn, reasonCancelOrder);
                }
            }
        });
    }

    private void getOrderDetail(){

        // Posts the access token and order number to the buyer detail endpoint while a loading
        // dialog shows. Every callback dismisses that dialog first. State 0 and transport failure
        // are reported through the base class toast helpers, and the screen keeps what it showed
        // before.
        String url = ApiEndpoints.buyerDetailUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("order_shop_sn", orderShopSn);

        show(getString(R.string.loading));
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();

                BuyerOrderDetailBean orderDetailResponse = Gson2Java.getInstance().get(response, BuyerOrderDetailBean.class);
                // All four levels must be present before the bean is replaced. A reply missing
                // data, info or the order list leaves the previous bean and views untouched, with
                // no toast.
                if (orderDetailResponse != null) {
                    if (orderDetailResponse.getData() != null) {
                        if (orderDetailResponse.getData().getInfo() != null) {
                            if (orderDetailResponse.getData().getOrder_list() != null) {
                                orderDetailBean = orderDetailResponse.getData();

                                /*--------------订单详情div----------*/
                                initView();
                            }
                        }
                    }
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String errorResponse) {
                dismiss();
                errorToast(errorResponse);
            }
        });
    }

    /**
     * 初始化页面显示
     */
    private void initView() {
        //配送费
        String shop_delivery_fee;
        // An empty fee is shown as "0.00" and that default also feeds the total below. The small
        // yen sign is rendered through Html.fromHtml.
        if (StringUtil.isEmpty(orderDetailBean.getShop_delivery_fee())) {
            shop_delivery_fee = "0.00";
        } else {
            shop_delivery_fee = orderDetailBean.getShop_delivery_fee();
        }
        orderCarriageTv.setText(Html.fromHtml("<small>¥</small>" + shop_delivery_fee));


        //收货地址信息/自提信息
        String delivery_type = orderDetailBean.getInfo().getDelivery_type();
        // Type "3" takes the pick-up branch: the address block is hidden and the buyer nickname is
        // shown instead. Any other type, or an empty one, fills the receiver name, phone and
        // address.
        if (!StringUtil.isEmpty(delivery_type) && delivery_type.equals("3")) {
            isSelfLift = true;
            addressLl.setVisibility(View.GONE);
            addressSelfLiftLl.setVisibility(View.VISIBLE);
            nicknameTv.setText(orderDetailBean.getInfo().getNickname());
        } else {
            receiverNameTv.setText(orderDetailBean.getInfo().getReceiver_name());
            receiverPhoneTv.setText(orderDetailBean.getInfo().getReceiver_mobile());
            receiverAddressTv.setText(orderDetailBean.getInfo().getAddress_info());
        }

        //订单编号
        orderNoTv.setText(orderDetailBean.getInfo().getOrder_shop_sn());

        //所属商店
        orderShopNameTv.setText((isDistributor ? "示例商城" : orderDetailBean.getInfo().getStore_name()));

        // The discount string is parsed with Double.valueOf, which throws on non-numeric text. It
        // is then rounded half-up to two places for display; for example, "1.238" shows as 1.24.
        double orderDiscountPrice;
        if (StringUtil.isEmpty(orderDetailBean.getDiscount_amount())) {
            orderDiscountPrice = 0.00;
        } else {
            orderDiscountPrice = Double.valueOf(orderDetailBean.getDiscount_amount());
        }
        BigDecimal bdOrderDiscountPrice = new BigDecimal(orderDiscountPrice);
        double dOrderDiscountPrice = bdOrderDiscountPrice.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        //设置优惠
        orderDiscountTv.setText(Html.fromHtml("<small>¥</small>" + StringUtil.keep2Decimal(dOrderDiscountPrice)));

        //实付款
        orderPriceActualTv.setText(Html.fromHtml("<small>¥</small>" + orderDetailBean.getShop_amount()));

        //积分
        if (isAttachStatus(orderDetailBean.getInfo().getIntegral())) {
            String productNum = orderDetailBean.getInfo().getProduct_num();
            String integral = orderDetailBean.getInfo().getIntegral();
            // The shown deduction is product count times per-unit integral. Example: product_num
            // "3" and integral "20" give "-60". Both must be integer strings, or parseInt throws.
            // A null or empty integral takes the hidden branch, as does the exact "0".
            String value = Integer.parseInt(productNum) * Integer.parseInt(integral) + "";
            integralLl.setVisibility(View.VISIBLE);
            integralTv.setText("-" + value);
        } else {
            integralLl.setVisibility(View.GONE);
        }
        //备注
        if (StringUtil.isEmpty(orderDetailBean.getInfo().getRemark())) {
            remarkTv.setText("无");
        } else {
            remarkTv.setText(orderDetailBean.getInfo().getRemark());
        }

        // The goods total is rebuilt as paid amount minus delivery fee plus discount. For example,
        // "95.00" paid, "10.00" fee and a "5.00" discount give 95 − 10 + 5 = 90.00. The check
        // reads the raw fee getter, so when the fee is empty this row is skipped and keeps its
        // previous text. The discount added here is the unrounded parsed value.
        if (!StringUtil.isEmpty(orderDetailBean.getShop_amount()) && !StringUtil.isEmpty(orderDetailBean.getShop_delivery_fee())) {
            double orderSumPrice = Double.valueOf(orderDetailBean.getShop_amount()) - Double.valueOf(shop_delivery_fee) + Double.valueOf(orderDiscountPrice);
            BigDecimal bdOrderSumPrice = new BigDecimal(orderSumPrice);
            double dOrderSumPrice = bdOrderSumPrice.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            orderPriceSumTv.setText(Html.fromHtml("<small>¥</small>" + StringUtil.keep2Decimal(dOrderSumPrice)));
        }

        /*--------------------订单操作div----------------*/
        if (!StringUtil.isEmpty(orderDetailBean.getInfo().getOrder_state()))
            setOperatePower(orderDetailBean.getInfo().getOrder_state());

        //订单列表列表
        final OrderInfoListAdapter<BuyerOrderDetailBean.DataBean.OrderListBean> adapter = new OrderInfoListAdapter<>(this);
        adapter.setViewType(2);
        orderLV.setAdapter(adapter);

        if (orderDetailBean.getOrder_list() != null && orderDetailBean.getOrder_list().size() > 0) {
            //订单列表
            adapter.setData(orderDetailBean.getOrder_list());

        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Counts the items whose delivery_type is "2" and picks the fee text from that count. None
     * gives the fee with a yen sign, all give the discussing string, and some give the fee
     * followed by the without-discussing-freight string. For example, three items with one "2"
     * take the third branch. A null or empty list leaves the row unchanged.
     */
    private void initDeliveryFee() {
        if (orderDetailBean.getOrder_list()!=null&&orderDetailBean.getOrder_list().size()>0){
            int i = 0;
            for (int x=0;x<orderDetailBean.getOrder_list().size();x++){
                if (TextUtils.equals("2",orderDetailBean.getOrder_list().get(x).getDelivery_type())){
                    i++;
                }
            }
            if (i == 0){
                orderCarriageTv.setText(Html.fromHtml("<small>￥</small>"+orderDetailBean.getShop_delivery_fee()));
            }else if (i == orderDetailBean.getOrder_list().size()){
                orderCarriageTv.setText(getString(R.string.discussing));
            }else if (i < orderDetailBean.getOrder_list().size()){
                orderCarriageTv.setText(Html.fromHtml("<small>￥</small>"+orderDetailBean.getShop_delivery_fee()+getString(R.string.without_discussing_freight)));
            }
        }
    }


    @Override
    public void widgetClick(View v) {
        // The truck layout and the logistics button both lead to the same logistics screen.
        super.widgetClick(v);
        switch (v.getId()) {
            //跳转物流详情
            case R.id.truck_layout:
                checkLogistics();
                break;
            case R.id.buyer_order_detail_service:
                //商家id为空时,不进行跳转
                String store_id = orderDetailBean != null ? orderDetailBean.getInfo().getStore_id() : null;
                if (orderDetailBean != null && !StringUtil.isEmpty(store_id)) {
                    imOrderInfoBean = new ImOrderInfoBean();
                    //商品名称
                    String goods_name = orderDetailBean.getOrder_list().get(0).getGoods_name();
                    //商品图片
                    String goods_image = orderDetailBean.getOrder_list().get(0).getGoods_img();
                    //商品数量
                    String goods_num = orderDetailBean.getInfo().getProduct_num();
                    //商品价格
                    String goods_price = orderDetailBean.getShop_amount();
                    //收货人姓名
                    String user_name = orderDetailBean.getInfo().getReceiver_name();
                    //收货人电话
                    String mobile = orderDetailBean.getInfo().getReceiver_mobile();
                    //收货人地址
                    String address_info = orderDetailBean.getInfo().getAddress_info();

                    // Each missing field becomes "" so the card never carries an empty value
                    // through to the chat screen. The type is always the fixed string "101" and
                    // the description is always empty.
                    imOrderInfoBean.setGoods_name(StringUtil.isEmpty(goods_name) ? "" : goods_name);
                    imOrderInfoBean.setGoods_image(StringUtil.isEmpty(goods_image) ? "" : goods_image);
                    imOrderInfoBean.setGoods_num(StringUtil.isEmpty(goods_num) ? "" : goods_num);
                    imOrderInfoBean.setGoods_price(StringUtil.isEmpty(goods_price) ? "" : goods_price);
                    imOrderInfoBean.setGoods_descp("");
                    imOrderInfoBean.setType("101");
                    imOrderInfoBean.setReceiver(StringUtil.isEmpty(user_name) ? "" : user_name);
                    imOrderInfoBean.setMobile(StringUtil.isEmpty(mobile) ? "" : mobile);
                    imOrderInfoBean.setAddress(StringUtil.isEmpty(address_info) ? "" : address_info);


                    // Without an app login nothing happens. Without an IM login this branch only
                    // calls loginIM and does not request the store's chat profile, so no chat
                    // screen is opened from this tap.
                    if (UserSession.isLoggedIn()) {
                        //IM登录:
                        if (UserSession.isImLoggedIn()) {
                            //获取好友信息
                            getUserInfo(store_id, this);

                        } else {
                            //登录
                            LoginBusiness.loginIM();
                        }

                    }

                }
                break;
            //取消订单
            case R.id.bt_cancel_order:
                cancelOrder();
                break;
            //查看物流
            case R.id.bt_check_logistics:
                checkLogistics();
                break;
            //确认收货
            case R.id.bt_confirm_receipt:
                confirmReceipt();
                break;
            //立即支付
            case R.id.bt_immediate_payment:
                immediatePayment();
                break;
            //删除订单
            case R.id.bt_delete_order:
                deleteOrder();
                break;
            //再次购买
            case R.id.bt_buy_again:
                buyAgain();
                break;
        }
    }

    /*--------------------------接口调用------------------------------*/

    //获取好友信息
    private void getUserInfo(String shop_id, Context context) {
        // The shop id is left out of the request when empty. The shown caller only reaches this
        // with a non-empty store id.
        String url = ApiEndpoints.timGetUserInfoUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        if (!StringUtil.isEmpty(shop_id)){
            map.put("shop_id",shop_id);
        }

        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                // The chat screen opens only when the reply has a data object. Its extras are
                // wrapped in one bundle under the "bundle" key: the store's uid as identify, a C2C
                // conversation type, fromType 3, the face URL, the order card and the store
                // nickname.
                ImUserInfoBean imUserInfoBean = Gson2Java.getInstance().get(response, ImUserInfoBean.class);
                ImUserInfoBean.DataBean dataBean = imUserInfoBean.getData();
                if (dataBean != null) {
                    Intent intent = new Intent(OrderDetailActivity.this, ChatActivity.class);
                    Bundle bundle = new Bundle();

                    //把u_id传给另一个页面。
                    bundle.putString("identify", dataBean.getUid());
                    //C2C
                    bundle.putSerializable("type", TIMConversationType.C2C);
                    bundle.putInt("fromType", 3);
                    bundle.putString("faceUrl", dataBean.getFace_url());
                    bundle.putSerializable("orderDetail", imOrderInfoBean);
                    bundle.putString("shopName", dataBean.getNickname());
                    bundle.putString("shop_id", shop_id);

                    intent.putExtra("bundle", bundle);

                    // The store's nickname and face are saved through ConversationUtil before the
                    // chat activity starts.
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
            public void failure(String errorResponse) {
                dismiss();
                errorToast(errorResponse);
            }
        });

    }

    /**
     * 跳轉物流详情
     */
    private void checkLogistics() {
        // Passes orderShopSn with is_seller false, marking the request as not coming from the
        // seller side.
        Intent intent = new Intent(OrderDetailActivity.this, LogisticsDetailActivity.class);
        intent.putExtra("order_shop_sn", orderShopSn);
        intent.putExtra("is_seller", false);
        startActivity(intent);
    }

    /**
     * 立即支付
     */
    private void immediatePayment() {
        // Asks the pay endpoint to prepare payment for the loaded order number. On state 1 it
        // reads total_amount, pay_sn and is_ccb from the top level of the reply and opens the pay
        // center.
        String url = ApiEndpoints.buyerPayUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("order_shop_sn", orderDetailBean.getInfo().getOrder_shop_sn());
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                // A missing key makes getString throw JSONException, which is only printed. In
                // that case no screen opens and no toast is shown.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String total_amount = jsonObject.getString("total_amount");
                    String pay_sn = jsonObject.getString("pay_sn");
                    String is_ccb = jsonObject.getString("is_ccb");
                    Intent intent = new Intent(OrderDetailActivity.this, PayCenterActivity.class);
                    intent.putExtra("total_amount", total_amount);
                    intent.putExtra("pay_sn", pay_sn);
                    // The flag is passed under the key "Is_ccb" with a capital I; the receiving
                    // screen must read that exact key.
                    intent.putExtra("Is_ccb", is_ccb);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String errorResponse) {
                dismiss();
                errorToast(errorResponse);
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirmReceipt() {
        // Nothing is sent until the dialog's confirm button is tapped. operateOrder then posts to
        // the confirm endpoint and, on success, reloads the detail.
        new DialogSureOrCancel(this).init(getString(R.string.prompt), getString(R.string.are_you_sure_to_receipt),
                getString(R.string.confirm_receipt_money_will_be_sold_to_the_seller), new
                        DialogSureOrCancel.OnSureClickListener() {
                            @Override
                            public void click(View v) {
                                operateOrder(ApiEndpoints.buyerConfirmUrl, orderDetailBean.getInfo().getOrder_shop_sn());
                            }
                        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // This only opens the reason picker. The request itself starts from the window's listener
        // set in initCancelOrderWindow.
        if (cancelOrderReasonWindow != null)
            cancelOrderReasonWindow.show();
    }

    private void doCancelOrder(String order_shop_sn, String reason) {
        // Sends the order number and the chosen reason. On success the detail is reloaded, so
        // setOperatePower re-renders from whatever state the server now reports.
        String url = ApiEndpoints.buyerCancelUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("order_shop_sn", order_shop_sn);
        map.put("cancel_reason", reason);

        show(getString(R.string.cancel_order));
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                //刷新详情
                getOrderDetail();
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String errorResponse) {
                dismiss();
                errorToast(errorResponse);
            }
        });
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        // After confirmation, operateOrder posts to the delete endpoint. That path finishes the
        // activity on success because there is nothing left to reload.
        new DialogSureOrCancel(this).init(getString(R.string.prompt), getString(R.string.are_you_sure_to_delete_order),
                getString(R.string.will_not_be_restored_after_deletion), new
                        DialogSureOrCancel.OnSureClickListener() {
                            @Override
                            public void click(View v) {
                                operateOrder(ApiEndpoints.buyerDeleteUrl, orderDetailBean.getInfo().getOrder_shop_sn());
                            }
                        });
    }

    /**
     * 再次购买
     */
    private void buyAgain() {
        // Only the first ordered item is offered for rebuying. It must have product_state "1" and
        // is_del "0"; "0".equals tolerates a null is_del. The goods screen always gets
        // is_distributor 1 as an int. Any other item state shows an invalid-goods toast instead.
        if (orderDetailBean != null) {
            List<BuyerOrderDetailBean.DataBean.OrderListBean> orderListBeen = orderDetailBean.getOrder_list();
            if (orderListBeen != null && orderListBeen.size() > 0) {
                Intent intent = new Intent(this, GoodsInfoActivity.class);
                if (orderListBeen.get(0).getProduct_state().equals("1") && "0".equals(orderListBeen.get(0).getIs_del())) {
                    intent.putExtra("goods_id", orderListBeen.get(0).getGoods_id());
                    //是够是分销的商品（1是，0不是）
                    intent.putExtra("is_distributor", 1);
                    startActivity(intent);
                } else {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.footprint_goods_is_uneffective));
                }

            }

        }
    }

    /**
     * 状态操作
     *
     * @param url
     * @param order_shop_sn
     */
    private void operateOrder(final String url, String order_shop_sn) {
        // Shared poster for confirm and delete. url is final so the callback can compare it by
        // string equality with the delete endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("order_shop_sn", order_shop_sn);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.successful_operation));

                //更新数据
                if (TextUtils.equals(url, ApiEndpoints.buyerDeleteUrl)) {
                    finish();
                } else
                    getOrderDetail();
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String errorResponse) {
                dismiss();
                errorToast(errorResponse);
            }
        });
    }


    /*--------------------------------功能-------------------------------*/


    /**
     * 用户权利逻辑操作
     * <p>
     * 0-待付款
     * 1-已过期
     * 2-已取消
     * 3-已取消
     * 4-待发货
     * 5-待收货
     * 6-已完成
     *
     * @param order_state
     */
    private void setOperatePower(String order_state) {
        // The footer is made visible first, and only state "4" hides it again. A state outside "0"
        // to "6" changes nothing else, so labels, rows and buttons keep whatever they showed
        // before.
        bottomLayout.setVisibility(View.VISIBLE);
        switch (order_state) {
            // State "0" shows only pay-now and cancel, with pay-now highlighted. No time rows are
            // shown beyond the creation time.
            case "0":
                orderStatusTv.setText(getString(R.string.wait_to_pay));

                cancelOrderBtn.setTextColor(getResources().getColor(R.color.text_black_777777));
                cancelOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_777);

                immediatePaymentBtn.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
                immediatePaymentBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                setButtonVisibility(false, true, false, false, true, false, false);
                setOrderTruckVisibility(false, false, false, false);
                break;

            case "1":
                orderStatusTv.setText(getString(R.string.order_out_of_date));
                setOrderTruckVisibility(false, false, false, false);

                // In states "1", "2"/"3" and "6", non-distributor orders highlight delete or
                // logistics. Distributor orders grey those and highlight buy-again.
                if (!isDistributor) {
                    deleteOrderBtn.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
                    deleteOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);
                    setButtonVisibility(false, false, false, false, false, true, false);
                } else {
                    deleteOrderBtn.setTextColor(getResources().getColor(R.color.text_black_777777));
                    deleteOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_777);

                    buyAgainBtn.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
                    buyAgainBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                    //假,假,假,假,假,真,真
                    setButtonVisibility(false, false, false, false, false, true, true);
                }
                break;
            // "2" has no break and runs the "3" body, so both codes show as cancelled with the
            // cancel-reason row and the reason text.
            case "2":

            case "3":
                cancelReasonLayout.setVisibility(View.VISIBLE);
                setOrderTruckVisibility(false, false, false, false);
                reasonTv.setText(orderDetailBean.getInfo().getCancel_reason());

                orderStatusTv.setText(getString(R.string.already_cancelled));

                if (!isDistributor) {
                    deleteOrderBtn.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
                    deleteOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);
                    //假,假,假,假,假,真,假
                    setButtonVisibility(false, false, false, false, false, true, false);
                } else {
                    deleteOrderBtn.setTextColor(getResources().getColor(R.color.text_black_777777));
                    deleteOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_777);

                    buyAgainBtn.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
                    buyAgainBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                    //假,假,假,假,假,真,真
                    setButtonVisibility(false, false, false, false, false, true, true);
                }
                break;

            // State "4" hides the whole footer. It still calls setButtonVisibility with the first
            // flag true so the pay-type row is filled, and it shows the payment time row.
            case "4":
                orderStatusTv.setText(getString(R.string.wait_to_send_goods));

                bottomLayout.setVisibility(View.GONE);
                //真
                setButtonVisibility(true, false, false, false, false, false, false);
                //假,真,假,假
                setOrderTruckVisibility(false, true, false, false);
                break;
            // State "5" shows the pay type, logistics and confirm receipt, with confirm
            // highlighted. It shows the payment and delivery time rows but not the receive time.
            case "5":
                orderStatusTv.setText(getString(R.string.wait_to_receive_goods));

                checkLogisticsBtn.setTextColor(getResources().getColor(R.color.text_black_777777));
                checkLogisticsBtn.setBackgroundResource(R.drawable.shape_rectangle_777);

                confirmReceiptBtn.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
                confirmReceiptBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);
                //真,假,真,真
                setButtonVisibility(true, false, true, true, false, false, false);
                //真,真,真,假
                setOrderTruckVisibility(true, true, true, false);
                break;
            // State "6" asks for every time row: payment, delivery and receive.
            case "6":
                orderStatusTv.setText(getString(R.string.already_completed));
                //真,真,真,真
                setOrderTruckVisibility(true, true, true, true);

                if (!isDistributor) {
                    checkLogisticsBtn.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
                    checkLogisticsBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                    deleteOrderBtn.setTextColor(getResources().getColor(R.color.text_black_777777));
                    deleteOrderBtn.setBackgroundResource(R.drawable.shape_rectangle_777);

                    //真,假,真,假,假,真
                    setButtonVisibility(true, false, true, false, false, true, false);

                } else {
                    checkLogisticsBtn.setTextColor(getResources().getColor(R.color.text_black_777777));
                    checkLogisticsBtn.setBackgroundResource(R.drawable.shape_rectangle_777);

                    buyAgainBtn.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
                    buyAgainBtn.setBackgroundResource(R.drawable.shape_rectangle_fc9e09);

                    //真,假,真,假,假,假,真
                    setButtonVisibility(true, false, true, false, false, false, true);
                }
                break;
        }
    }

    /**
     * 设置订单时间视图
     *
     * @param isShowTruck     未使用
     * @param isPayMent       支付
     * @param isSendGoods     发货
     * @param isReceiveGoods  收货
     */
    private void setOrderTruckVisibility(boolean isShowTruck, boolean
            isPayMent, boolean isSendGoods, boolean isReceiveGoods) {
        // Each call first resets the rows: creation time visible, the truck layout always hidden,
        // the other three hidden. It then shows only the requested rows, so a re-render never
        // leaves stale rows from an earlier state.
        createtimeLayout.setVisibility(View.VISIBLE);
        truckLayout.setVisibility(View.GONE);
        paytimeLayout.setVisibility(View.GONE);
        deliveryTimeLayout.setVisibility(View.GONE);
        receiveTimeLayout.setVisibility(View.GONE);

        // Timestamps are treated as seconds and multiplied by 1000 to milliseconds before
        // formatting; for example, "90" becomes 90000 ms. Long.parseLong throws on non-numeric
        // text. An empty or exactly "0" value skips the formatting, and a shown row keeps its
        // earlier text.
        if (isAttachStatus(orderDetailBean.getInfo().getCreate_at())) {
            String dateStr = DateUtil.formatDate(Long.parseLong(orderDetailBean.getInfo().getCreate_at()) * 1000, "yyyy/MM/dd HH:mm");
            orderCreatetimeTv.setText(dateStr);
        }

        if (isPayMent) {
            paytimeLayout.setVisibility(View.VISIBLE);
            if (isAttachStatus(orderDetailBean.getInfo().getPayment_time())) {
                String dateStr = DateUtil.formatDate(Long.parseLong(orderDetailBean.getInfo().getPayment_time()) * 1000, "yyyy/MM/dd HH:mm");
                orderPaytimeTv.setText(dateStr);
            }
        }

        if (isSendGoods) {
            deliveryTimeLayout.setVisibility(View.VISIBLE);
            if (isAttachStatus(orderDetailBean.getInfo().getSend_time())) {
                String dateStr = DateUtil.formatDate(Long.parseLong(orderDetailBean.getInfo().getSend_time()) * 1000, "yyyy/MM/dd HH:mm");
                orderDeliveryTimeTv.setText(dateStr);
            }
        }

        if (isReceiveGoods) {
            receiveTimeLayout.setVisibility(View.VISIBLE);
            if (isAttachStatus(orderDetailBean.getInfo().getFinish_time())) {
                String dateStr = DateUtil.formatDate(Long.parseLong(orderDetailBean.getInfo().getFinish_time()) * 1000, "yyyy/MM/dd HH:mm");
                orderReceiveTimeTv.setText(dateStr);
            }
        }
    }


    /**
     * 设置底部功能按钮
     *
     * @param isPayMent           支付方式父布局
     * @param isImmediatePayment  立即支付
     * @param isCheckLogistics    查看物流
     * @param isConfirmReceipt    确认收货
     * @param isCancel            取消订单
     * @param isDelete            删除按钮
     * @param isBuyAgain          再次购买
     */
    private void setButtonVisibility(boolean isPayMent, boolean isImmediatePayment, boolean isCheckLogistics,
                                     boolean isConfirmReceipt, boolean isCancel, boolean isDelete, boolean isBuyAgain) {
        // All seven footer views are hidden first, so each call fully decides which of them
        // appear.
        paymentLayout.setVisibility(View.GONE);
        immediatePaymentBtn.setVisibility(View.GONE);
        checkLogisticsBtn.setVisibility(View.GONE);
        confirmReceiptBtn.setVisibility(View.GONE);
        cancelOrderBtn.setVisibility(View.GONE);
        deleteOrderBtn.setVisibility(View.GONE);
        buyAgainBtn.setVisibility(View.GONE);

        // The pay-type row shows only when the state requests it and pay_type is not empty. Codes
        // "0" to "4" map to their labels. Any other code leaves the row visible with its earlier
        // text.
        if (isPayMent) {
            if (!StringUtil.isEmpty(orderDetailBean.getInfo().getPay_type())) {
                paymentLayout.setVisibility(View.VISIBLE);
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
                        payTypeTv.setText("余额支付");
                        break;
                    case "4":
                        payTypeTv.setText("积分换购");
                        break;


                }
            }
        }

        // For pick-up orders, pay-now and logistics stay hidden even when the state requests them.
        if (isImmediatePayment) {
            if (!isSelfLift)
                immediatePaymentBtn.setVisibility(View.VISIBLE);
        }

        if (isCheckLogistics) {
            if (!isSelfLift)
                checkLogisticsBtn.setVisibility(View.VISIBLE);
        }

        if (isConfirmReceipt) {
            confirmReceiptBtn.setVisibility(View.VISIBLE);
        }

        if (isCancel) {
            cancelOrderBtn.setVisibility(View.VISIBLE);
        }

        if (isDelete) {
            deleteOrderBtn.setVisibility(View.VISIBLE);
        }

        if (isBuyAgain) {
            buyAgainBtn.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Returns false for anything StringUtil.isEmpty accepts and for exactly "0", and true for all
     * other text, including "00" or "0.0". It gates the integral row and the four timestamp texts,
     * so a zero placeholder hides or skips them.
     */
    private boolean isAttachStatus(String status) {
        if (StringUtil.isEmpty(status))
            return false;

        return !TextUtils.equals("0", status);
    }


}
