/*
 * Drives the order confirmation screen: it loads the receiver address, the cart goods, delivery
 * fees, order totals and usable coupons from the server, shows them, and posts the order. Loading
 * runs as a chain: an address, handed over through Bridge or fetched, leads to initListView, which
 * picks the normal-goods or own-goods request by goods_type; that callback builds the cart id
 * list, requests delivery fees and requests the amounts, while the coupon list is fetched
 * alongside. Coupon choice, address change, pay password entry and password setup return through
 * onActivityResult under request codes 200, 100, 300 and 400, and most of them start a new server
 * request. Amounts are kept as strings in fields shared by these callbacks, and setMoneyData
 * recomputes the payable total and balance deduction from them after most changes. Submitting
 * posts straight away unless a checked balance first needs a verified pay password.
 */
package com.sylarix.merchant.controller.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.CareSureOrderAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.car.CarItemInfoBean;
import com.sylarix.merchant.bean.coupon.CouponAmountBean;
import com.sylarix.merchant.bean.coupon.CouponExtBean;
import com.sylarix.merchant.bean.coupon.CouponManagerBean;
import com.sylarix.merchant.bean.mine.address.AddressSingleBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.coupon.CouponCanUseActivity;
import com.sylarix.merchant.controller.coupon.CouponCanUseExtActivity;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.pay.PayCenterActivity;
import com.sylarix.merchant.controller.pay.PayPasswordInputActivity;
import com.sylarix.merchant.controller.pay.PayPasswordSetActivity;
import com.sylarix.merchant.controller.setting.address.AddressListActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.parser.CarItemParser;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.Bridge;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.ScreenUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.MoneyText;
import com.sylarix.merchant.widgets.MyListView;
import com.sylarix.merchant.widgets.PopupWindowHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 微店确认订单页面
 */

public class OrderConfirmActivity extends BaseHttpActivity {
    /**
     * Cart ids from the intent extra "cart_ids", sent with the load, amount and coupon requests;
     * doSubmitOrder removes a trailing comma from this field itself before posting.
     */
    private String ids;
    @BindView(id = R.id.sure_order_lv)
    private MyListView sureOrderLv;
    /**
     * Created in initListView and bound to sureOrderLv with carList; the load callbacks fill
     * carList and then call notifyDataSetChanged.
     */
    private CareSureOrderAdapter carAdapter;
    /**
     * One entry per shop; a shop's position here is the index used by remarksMap and
     * shopGoodsNumList and matched against the shop_fee_total array of the delivery-fee reply.
     */
    private List<CarItemInfoBean> carList;
    @BindView(id = R.id.order_money)
    private MoneyText totalMoneyTv;
    /**
     * Rebuilt by getCartIds from the loaded goods as a comma-joined list without a trailing comma.
     */
    private String cartIds = "";
    /**
     * Payable amount that is displayed and posted on submit; the amount, delivery-fee and coupon
     * callbacks and setMoneyData all overwrite it, so it holds whatever ran last.
     */
    private String total_amount = "";
    /**
     * Per-goods delivery fees gathered by setProductDeliveryFee as one comma-joined string with a
     * trailing comma, trimmed only when the order is submitted.
     */
    private String deliveryFee = "";
    /**
     * Per-goods fee_type codes across every shop, gathered the same way as deliveryFee and trimmed
     * on submit.
     */
    private String deliveryType = "";
    /**
     * Built by getRemarks right before submit, with one entry per goods item joined by "|".
     */
    private String remarks = "";
    /**
     * Area of the current address; the load requests send it as area_id and the submit request as
     * area_id3.
     */
    private String area_id = "";
    /**
     * Chooses the load path in initListView: "nomal_goods" takes the normal-goods request and any
     * other value, including null from a missing extra, the own-goods request; doSubmitOrder adds
     * type "1" only for "our_goods".
     */
    private String goodsType = "nomal_goods";
    /**
     * Set by the own-goods reply when a goods item of the first shop has is_distributor "1"; it
     * controls the channel label and the is_distributor extra sent to the pay center.
     */
    private boolean isDistributor = false;
    private boolean isPromotion = false;
    /**
     * Usable balance as the server's string, shown in the balance row and parsed into balance.
     */
    String total_available_amount = "";
    /**
     * Balance deduction chosen by setMoneyData; doSubmitOrder posts it only after checkPayPass has
     * succeeded.
     */
    String cash_amount = "";
    private String total_amount_oraniger = "";//初始页面的订单金额
    /**
     * Parsed from total_amount in the delivery-fee reply; setMoneyData compares it with balance to
     * decide whether the balance can cover the order without a coupon.
     */
    private double total = 0;//应付订单金额
    @BindView(id = R.id.ll_distribution_commodity)
    private LinearLayout ll_distribution_commodity;//销售渠道整体
    @BindView(id = R.id.tv_product_type)
    private TextView tv_product_type;//销售渠道名称说明
    @BindView(id = R.id.rl_coupon)
    private RelativeLayout rl_coupon;//优惠劵整体
    @BindView(id = R.id.rl_coupon_cost)
    private RelativeLayout rl_coupon_cost;//优惠劵金额整体
    @BindView(id = R.id.rl_activity)
    private RelativeLayout rl_activity;//活动整体
    @BindView(id = R.id.rl_all_cost)
    private RelativeLayout rl_all_cost;
    /**
     * Filled by getRemarks with one remark per goods item; the posted text is built alongside it
     * in remarks.
     */
    private List<String> remarksList;
    /**
     * Goods count of each shop that has goods, appended by getCartIds in carList order; getRemarks
     * repeats a shop's remark that many times.
     */
    private List<Integer> shopGoodsNumList;
    /**
     * Remark text keyed by shop index; getLogisticsMsg resets every index to an empty string and
     * setRemarks replaces one entry at a time.
     */
    private Map<Integer, String> remarksMap;
    /**
     * Created on first use and reused by showPayPassSetDialog.
     */
    private PopupWindowHelper popWindow;
    @BindView(id = R.id.receiver_name_tv)
    private TextView nameTv;
    @BindView(id = R.id.receiver_phone_tv)
    private TextView phoneTv;
    /**
     * Address taken from Bridge or from the first entry of the address reply; a later change from
     * the address list arrives as separate strings and does not update this bean.
     */
    private AddressSingleBean.AddressBean singleAddress;
    @BindView(id = R.id.receiver_address_tv)
    private TextView addressTv;
    private String addressInfo;
    /**
     * Receiver name, mobile and orderAddress are posted by doSubmitOrder; they come from
     * singleAddress and are replaced by the address list result under request 100.
     */
    private String receiverName;
    private String receiverMobile;
    private String orderAddress;
    @BindView(id = R.id.tv_product_price)
    private TextView tv_product_price;//商品总金额
    @BindView(id = R.id.tv_trans)
    private TextView tv_trans;//运费
    @BindView(id = R.id.tv_coupon_cost)
    private TextView tv_coupon_cost;//优惠劵金额
    @BindView(id = R.id.tv_coupon_can_use)
    private TextView tv_coupon_can_use;//可用优惠劵
    /**
     * Order pay number from the submit reply, passed to the pay center.
     */
    String pay_sn;
    private boolean hasCouponCanUse = false;//有优惠劵可以使用
    @BindView(id = R.id.lose_efficacy_lv)
    private MyListView loseGoodsLv;//失效商品列表
    @BindView(id = R.id.sure_order_lose_tv)
    private TextView loseTv;//失效商品说明

    @BindView(id = R.id.rl_balance)
    private RelativeLayout rl_balance;//余额整体
    @BindView(id = R.id.rl_balance_cost)
    private RelativeLayout rl_balance_cost;//余额金额整体
    @BindView(id = R.id.cb_balance, click = true)
    private CheckBox cb_balance;//是否勾选使用余额按钮
    private boolean hasPayPass = false;//是否设置了支付密码
    private boolean hasBalance = false;//是否有可用余额

    /**
     * Flipped by the balance check box in widgetClick and set by the balance initialisers;
     * setMoneyData uses it to choose between a zero payable amount with a deduction and the full
     * amount.
     */
    private boolean isUseBalance = false;//单独使用余额
    private boolean hasUseCoupon = false;//是否使用了优惠劵

    /**
     * Total after the coupon as a number; when the original total is larger than the balance,
     * setMoneyData shows the balance rows only if the balance reaches this value. Reset to 0 when
     * the coupon is removed.
     */
    private double coupon_total = 0;//优惠劵返回的金额
    private double balance = 0;//可用余额
    @BindView(id = R.id.tv_balance_cost)
    private TextView tv_balance_cost;//余额抵扣金额
    /**
     * Total and deduction from the plain amount reply, used by setMoneyData when no coupon is in
     * use.
     */
    private String total_amount_balance = "";
    private String cash_amount_balance = "";
    @BindView(id = R.id.tv_balance_money)
    private TextView tv_balance_money;//可用余额


    @BindView(id = R.id.iv_right)
    private ImageView iv_right;

    /**
     * Set by checkPayPass; doSubmitOrder includes cash_amount only while this is true.
     */
    private boolean payPassCheckSuc = false;//支付密码验证是否成功

    /**
     * Discount from the coupon amount reply, posted as coupon_fee; cleared when the coupon is
     * removed.
     */
    private String couponFee = "";
    private String cash_amount_coupon = "";//使用优惠劵时的余额抵扣金额
    private String total_amount_coupon = "";//订单总金额
    /**
     * Last amount reply, from getOrderAmount or getOrderAmountByUseCoupon; setProductDeliveryFee
     * applies it again so the shown amounts do not depend on which reply arrives first.
     */
    private CouponAmountBean bean;
    @BindView(id = R.id.tv_activity)
    TextView tv_activity;//活动优惠金额
    /**
     * Set from the coupon picker's Is_ccb extra; the value "1" forces the balance box off and
     * stops widgetClick from turning it on.
     */
    private String isccb = "";//优惠劵是否为ccb专享
    private String coupon_id = "";
    /**
     * Its default "0" is what doSubmitOrder posts when no coupon is chosen, and removing a coupon
     * restores it.
     */
    private String user_coupon_id = "0";//用户优惠卷ID
    private String discount_amount = "";//优惠劵金额
    /**
     * getOrderAmount fills this from the reply's total_amount; setMoneyData shows it as the
     * payable amount when an activity discount applies and balance is not used.
     */
    private String activity_amount = "";//活动总金额
    /**
     * Picks the amount URL, the coupon picker screen and whether type "2" is added to coupon
     * requests.
     */
    private boolean isOurGoods = true;//是否是自营商品列表

    /**
     * 设置页面显示
     */
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_order_confirm);
    }

    /**
     * 初始化标题
     */
    @Override
    public void initTitle() {
        mCenterTitle.setText(R.string.order_confirm);
    }

    /**
     * 初始化数据
     */
    @Override
    public void onInit() {
        super.onInit();
        // Starts the load chain; the address is applied at once when Bridge holds one, otherwise
        // after the address request returns.
        initIntent();
        remarksMap = new HashMap<>();
        remarksList = new ArrayList<>();
        shopGoodsNumList = new ArrayList<>();
    }

    /**
     * 初始化Intent参数
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            ids = intent.getStringExtra("cart_ids");
            goodsType = intent.getStringExtra("goods_type");
            isPromotion = intent.getBooleanExtra("is_promotion", false);
        }
        // An address chosen on an earlier screen is handed over through Bridge under
        // "address_single"; without one, the address list is requested and its first entry used.
        singleAddress = (AddressSingleBean.AddressBean) Bridge.getIt().getByOneOff("address_single");
        if (singleAddress != null) {
            initReceiverAddress();
        } else {
            getReceiverAddress();
        }
    }

    /**
     * 初始化收货地址数据
     */
    private void initReceiverAddress() {
        nameTv.setText(singleAddress.getReceiver_name());
        phoneTv.setText(singleAddress.getReceiver_mobile());
        addressTv.setText(singleAddress.getAddress_info());
        area_id = singleAddress.getArea_id();
        receiverName = singleAddress.getReceiver_name();
        receiverMobile = singleAddress.getReceiver_mobile();
        orderAddress = singleAddress.getAddress_info();
        // initListView is reached only from here, so no goods, fee or amount request is sent until
        // an address, and with it area_id, is known.
        initListView();
    }

    /**
     * 获取收货地址信息
     */
    private void getReceiverAddress() {
        String url = ApiEndpoints.orderAddressUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                dismiss();
                AddressSingleBean bean = Gson2Java.getInstance().get(info, AddressSingleBean.class);
                // An empty address list closes the screen without loading any goods.
                if (bean.getData() != null && bean.getData().size() != 0) {
                    singleAddress = bean.getData().get(0);
                    area_id = singleAddress.getArea_id();
                    initReceiverAddress();
                } else {
                    finish();
                }
            }

            @Override
            public void successState0(String info) {
                dismiss();
                stateOToast(info);
            }

            @Override
            public void failure(String info) {
                dismiss();
                errorToast(info);
            }
        });
    }

    /**
     * 一般商品获取控制
     */
    private void getOrderMsgForNomalGoods(String ids) {
        String url = ApiEndpoints.orderIndexUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("cart_ids", ids);
        params.put("area_id", area_id);
        show(getString(R.string.loading));
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                dismiss();
                // The reply is parsed into shops with their goods and appended to carList.
                List<CarItemInfoBean> list = CarItemParser.parseCarItems(info);
                if (list != null) {
                    carList.addAll(list);
                }
                // getCartIds and getLogisticsMsg read carList, so they run after it is filled;
                // getOrderAmount(false) selects the normal-goods amount URL.
                getCartIds();
                getLogisticsMsg();
                carAdapter.notifyDataSetChanged();
                getOrderAmount(false);
            }

            @Override
            public void successState0(String info) {
                dismiss();
            }

            @Override
            public void failure(String info) {
                dismiss();
            }
        });
    }

    /**
     * 自营商品获取参数
     */
    private void getOrderMsgForOurGoods(String ids) {
        String url = ApiEndpoints.orderOurUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("cart_ids", ids);
        params.put("area_id", area_id);
        show(getString(R.string.loading));
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                dismiss();
                // Clearing first keeps a repeated own-goods load from adding the shops twice.
                carList.clear();
                List<CarItemInfoBean> list = CarItemParser.parseSingleCarItem(info);
                if (list != null) {
                    carList.addAll(list);
                }
                // Only the first shop's goods are checked, and one goods item with is_distributor
                // "1" is enough to mark the order.
                if (list != null && list.size() > 0) {
                    List<CarItemInfoBean.CarGoodsInfo> goodsList = list.get(0).getCarGoodsInfoList();
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (goodsList.get(i).getIs_distributor().equals("1")) {
                            isDistributor = true;
                        }
                    }
                }
                getCartIds();
                getLogisticsMsg();
                carAdapter.notifyDataSetChanged();
                getOrderAmount(true);
                // Both flags together pick the combined label; otherwise at most one of the
                // single-flag branches below can run, and with neither flag the channel row keeps
                // its layout visibility.
                if (isDistributor && isPromotion) {
                    ll_distribution_commodity.setVisibility(View.VISIBLE);
                    tv_product_type.setText(OrderConfirmActivity.this.getString(R.string.coupon_promotion_distribution_commodity));
                } else {
                    if (isDistributor) {
                        ll_distribution_commodity.setVisibility(View.VISIBLE);
                        tv_product_type.setText(OrderConfirmActivity.this.getString(R.string.coupon_distribution_commodity));
                    }
                    if (isPromotion) {
                        ll_distribution_commodity.setVisibility(View.VISIBLE);
                        tv_product_type.setText(OrderConfirmActivity.this.getString(R.string.coupon_promotion_commodity));
                    }
                }
            }

            @Override
            public void successState0(String info) {
                dismiss();
            }

            @Override
            public void failure(String info) {
                dismiss();
            }
        });
    }

    /**
     * 获取购物车Ids
     */
    private void getCartIds() {
        // Example: shops holding cart ids 5, 7 and 9 give "5,7,9," and the trim below leaves
        // "5,7,9"; an empty carList leaves an empty string.
        cartIds = "";
        if (carList.size() > 0) {
            for (int a = 0; a < carList.size(); a++) {
                List<CarItemInfoBean.CarGoodsInfo> goodsInfoList = carList.get(a).getCarGoodsInfoList();
                if (goodsInfoList.size() > 0) {
                    // Records this shop's goods count so getRemarks can repeat the shop's remark
                    // once per goods item; shops without goods are skipped.
                    shopGoodsNumList.add(goodsInfoList.size());
                    for (int b = 0; b < goodsInfoList.size(); b++) {
                        String id = goodsInfoList.get(b).getCart_id();
                        cartIds = cartIds + id + ",";
                    }
                }
            }
            if (cartIds.contains(",")) {
                cartIds = cartIds.substring(0, cartIds.lastIndexOf(","));
            }
        }
    }

    /**
     * 获取订单物流信息
     */
    private void getLogisticsMsg() {
        // Every shop index starts with an empty remark, which wipes remarks entered before;
        // onActivityResult saves and restores them around this call.
        for (int b = 0; b < carList.size(); b++) {
            remarksMap.put(b, "");
        }
        String url = ApiEndpoints.deliveryFeeUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        if (!StringUtil.isEmpty(ids)) {
            params.put("cart_ids", ids);
        }
        // Without an area id a toast is shown, yet the request is still sent, only without
        // area_id.
        if (!StringUtil.isEmpty(area_id)) {
            params.put("area_id", area_id);
        } else {
            Toaster.show(BaseApplication.getInstance(), this.getString(R.string.area_id_is_empty));
        }
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                // The fees are written into the carList entries, so carList must hold the shops
                // when this reply is handled.
                setProductDeliveryFee(info);
            }

            @Override
            public void successState0(String info) {
                stateOToast(info);
            }

            @Override
            public void failure(String info) {
                errorToast(info);
            }
        });
    }

    /**
     * 设置商品物流信息
     */
    private void setProductDeliveryFee(String info) {
        // Both strings are rebuilt from nothing on every reply, so fees for a new address replace
        // the old ones instead of being appended.
        deliveryType = "";
        deliveryFee = "";
        try {
            JSONObject object1 = new JSONObject(info);
            JSONObject object = object1.getJSONObject("data");
            // total_amount from this reply becomes the original total that coupon removal and
            // setMoneyData fall back to; the whole block is skipped when carList is empty or the
            // field is missing.
            if (object != null && carList != null && carList.size() != 0 && object.has("total_amount")) {
                total_amount = object.getString("total_amount");
                total_amount_oraniger = total_amount;
                total = Double.valueOf(total_amount_oraniger);
                totalMoneyTv.setMoney(total_amount);
                // The lines above just replaced the shown total with the delivery-fee total, so
                // figures from an amount reply that came earlier are applied again.
                if (bean != null && bean.getData() != null) {
                    CouponAmountBean.DataBean dataBean = bean.getData();
                    setAmountData(dataBean.getProducts_amount(), dataBean.getShop_fee_total(), dataBean.getDiscount_amount(), dataBean.getTotal_amount());
                    total_amount_balance = dataBean.getTotal_amount();
                    cash_amount_balance = dataBean.getCash_amount();
                    initBalanceData(dataBean);
                    setMoneyData();
                }
                object.getString("total_num");
                // Entries match carList by position: entry a holds shop a's fee, and its fee_type
                // and product_fee arrays hold one entry per goods item in that shop's order.
                JSONArray array = object.getJSONArray("shop_fee_total");
                if (array != null && array.length() > 0) {
                    for (int a = 0; a < array.length(); a++) {
                        JSONObject object2 = array.getJSONObject(a);
                        CarItemInfoBean carItemInfoBean = carList.get(a);
                        if (object2.has("shop_fee")) {
                            String sale_price = object2.getString("shop_fee");
                            carItemInfoBean.setLogisticsMoney(sale_price);
                        }
                        List<CarItemInfoBean.CarGoodsInfo> list = carItemInfoBean.getCarGoodsInfoList();
                        if (object2.has("fee_type")) {
                            String deliverys = "";
                            JSONArray array1 = object2.getJSONArray("fee_type");
                            for (int b = 0; b < array1.length(); b++) {
                                CarItemInfoBean.CarGoodsInfo carGoodsInfo = list.get(b);
                                JSONObject object5 = array1.getJSONObject(b);
                                int delivery_name = object5.getInt("fee_type");
                                deliveryType = deliveryType + delivery_name + ",";
                                carGoodsInfo.setLogisticsType(delivery_name);
                                deliverys = deliverys + delivery_name + ",";
                            }
                            // A shop's combined type comes from its goods' codes. Example: "2,1,"
                            // gives 3, "2,2," gives 2 and "0,1," gives 0, since any code 2 mixed
                            // with 0 or 1 yields 3 and no code 2 yields 0.
                            if (deliverys.contains("2")) {
                                if (deliverys.contains("0") || deliverys.contains("1")) {
                                    carItemInfoBean.setLogisticsType(3);
                                } else {
                                    carItemInfoBean.setLogisticsType(2);
                                }
                            } else {
                                carItemInfoBean.setLogisticsType(0);
                            }
                        }
                        if (object2.has("product_fee")) {
                            JSONArray array2 = object2.getJSONArray("product_fee");
                            for (int c = 0; c < array2.length(); c++) {
                                CarItemInfoBean.CarGoodsInfo carGoodsInfo1 = list.get(c);
                                JSONObject object6 = array2.getJSONObject(c);
                                String productFee = object6.getString("product_fee");
                                // Fees from all shops are joined into one list, so submit posts
                                // them in shop order and, within a shop, goods order.
                                deliveryFee = deliveryFee + productFee + ",";
                                carGoodsInfo1.setLogisticsMoney(productFee + "");
                            }
                        }
                    }
                    carAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        carAdapter = new CareSureOrderAdapter(this);
        new ArrayList<>();
        carList = new ArrayList<>();
        // Normal goods hide the coupon row and own goods show it; the coupon list and amount
        // callbacks may change that visibility again, so its final state depends on which reply
        // runs last.
        if ("nomal_goods".equals(goodsType)) {
            getOrderMsgForNomalGoods(ids);
            rl_coupon.setVisibility(View.GONE);
            rl_all_cost.setVisibility(View.VISIBLE);
            isOurGoods = false;
        } else {
            getOrderMsgForOurGoods(ids);
            rl_coupon.setVisibility(View.VISIBLE);
            rl_all_cost.setVisibility(View.VISIBLE);
            isOurGoods = true;
        }
        // The load callbacks fill this same carList field and call notifyDataSetChanged to redraw
        // the list.
        carAdapter.setCarList(carList);
        sureOrderLv.setAdapter(carAdapter);
        sureOrderLv.setDivider(getResources().getDrawable(R.drawable.divider_recycle_view));
        sureOrderLv.setDividerHeight(ScreenUtil.dip2px(BaseApplication.getInstance(), 9));
        // The coupon list needs only the ids, so it is requested together with the goods rather
        // than after them.
        getOrderCouponList(isOurGoods);
    }

    /**
     * 在线提交订单
     */
    private void doSubmitOrder() {
        String url = ApiEndpoints.orderAddUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        if (!StringUtil.isEmpty(ids)) {
            // The trailing comma is removed from the field itself, so later requests also see the
            // trimmed value. Example: "5,7," becomes "5,7".
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            params.put("cart_ids", ids);
        }
        params.put("total_amount", total_amount);
        params.put("receiver_name", receiverName);
        params.put("receiver_mobile", receiverMobile);
        params.put("address_info", orderAddress);
        if (!StringUtil.isEmpty(area_id)) {
            // The area is posted under the key area_id3 here, unlike the area_id key of the other
            // requests.
            params.put("area_id3", area_id);
        }
        if ("our_goods".equals(goodsType)) {
            params.put("type", "1");
        }
        if (!StringUtil.isEmpty(deliveryFee)) {
            String fee = deliveryFee;
            // The check index > 0 trims only when the last comma follows some text. Example:
            // "8.00,0.00," is posted as "8.00,0.00".
            int index = fee.lastIndexOf(",");
            if (index > 0) {
                fee = fee.substring(0, index);
            }
            params.put("delivery_fee", fee);
        }
        if (!StringUtil.isEmpty(deliveryType) && deliveryType.contains(",")) {
            params.put("delivery_type", deliveryType.substring(0, deliveryType.lastIndexOf(",")));
        }
        if (!StringUtil.isEmpty(coupon_id)) {
            params.put("coupon_id", coupon_id);
        }
        if (!StringUtil.isEmpty(couponFee)) {
            params.put("coupon_fee", couponFee);
        }
        // The balance deduction is included only once checkPayPass has succeeded on this screen.
        if (!StringUtil.isEmpty(cash_amount) && payPassCheckSuc) {
            params.put("cash_amount", cash_amount);
        }
        // user_coupon_id is sent on every submit; it holds "0" by default and after a coupon is
        // removed.
        params.put("user_coupon_id", user_coupon_id);
        // getRemarks rebuilds remarks from remarksMap right before they are posted.
        getRemarks();
        params.put("remark", remarks);
        show(getString(R.string.submiting));
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                dismiss();
                try {
                    JSONObject object = new JSONObject(info);
                    pay_sn = object.getString("pay_sn");
                    String is_cash_pay = object.getString("is_cash_pay");
                    // With is_cash_pay "0" the submit-success toast shows and the pay center opens
                    // with pay_sn, the amount and the Is_ccb flag; any other value shows the
                    // payment-success toast and opens the order list.
                    if ("0".equals(is_cash_pay)) {
                        Toaster.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.submit_success));
                        Intent intent = new Intent(OrderConfirmActivity.this, PayCenterActivity.class);
                        // is_distributor is passed only for own goods and only when the flag was
                        // set by the own-goods reply.
                        if (!"nomal_goods".equals(goodsType)) {
                            if (isDistributor) {
                                intent.putExtra("is_distributor", true);
                            }
                        }
                        intent.putExtra("total_amount", total_amount);
                        intent.putExtra("pay_sn", pay_sn);
                        intent.putExtra("Is_ccb", isccb);
                        startActivity(intent);
                        // Finishing removes this screen from the back stack, so back from the pay
                        // center does not come back to the submitted order.
                        OrderConfirmActivity.this.finish();
                    } else {
                        Toaster.show(OrderConfirmActivity.this.getApplicationContext(), BaseApplication.getInstance().getString(R.string.pay_success));
                        goOrderListPage();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String info) {
                dismiss();
                stateOToast(info);
            }

            @Override
            public void failure(String info) {
                dismiss();
                errorToast(info);
            }
        });
    }

    /**
     * 进入订单列表页面去
     */
    private void goOrderListPage() {
        // goOrderActivity starts this intent.
        Intent intent = new Intent();
        intent.setClass(this, SellerOrderListNewActivity.class);
        goOrderActivity(intent, 0);
        // Finishes every stacked activity except IndexActivity, leaving the home screen under the
        // order list.
        for (WeakReference<Activity> activity : ActivityStackManager.getInstance().getActivityStack()) {
            Activity innerActivity = activity.get();
            if (innerActivity != null && !TextUtils.equals(innerActivity.getClass().getName(), IndexActivity.class.getName())) {
                innerActivity.finish();
            }
        }
    }

    /**
     * 进入订单页面
     *
     * @param intent
     * @param index  表示所处哪个tab
     */
    private void goOrderActivity(Intent intent, int index) {
        // The tab index comes from the caller; goOrderListPage passes 0.
        intent.putExtra("select_tab_index", index);
        intent.putExtra("is_vdian", true);
        startActivity(intent);
    }

    /**
     * 设置支付密码
     */
    private void showPayPassSetDialog() {
        // The popup helper is created once and reused, while a fresh content view is inflated on
        // each call.
        if (popWindow == null) {
            popWindow = new PopupWindowHelper(this);
        }
        final ViewGroup root = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.dialog_unset_paypass, null);
        // A tap on the root, outside the content area, dismisses the popup.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        //back
        root.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Content taps go to this activity's click handler; because the child consumes the click,
        // they do not reach the root's dismiss listener.
        root.findViewById(R.id.root_content).setOnClickListener(this);
        //btn_set
        root.findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OrderConfirmActivity.this, PayPasswordSetActivity.class);
                intent.putExtra("pay_pwd_forget", "pay_pwd_forget");
                // The result returns under request 400, where success sets hasPayPass so the next
                // submit asks for the password.
                startActivityForResult(intent, 400);
                popWindow.dismiss();
            }
        });
        popWindow.show(root);
    }

    /**
     * 提交订单
     *
     * @param view
     */
    public void submitOrder(View view) {
        // Three cases: no usable balance submits directly; a checked, visible balance row needs a
        // pay password first, entered through request 300 or, if none is set, created from the
        // setup popup; an unchecked or hidden balance row submits without a deduction.
        if (!hasBalance) {
            doSubmitOrder();
        } else if (cb_balance.isChecked() && rl_balance.getVisibility() == View.VISIBLE) {
            if (hasPayPass) {
                Intent intent = new Intent();
                intent.setClass(this, PayPasswordInputActivity.class);
                startActivityForResult(intent, 300);
            } else {
                showPayPassSetDialog();
            }
        } else {
            doSubmitOrder();
        }
    }

    /**
     * 设置订单备注
     *
     * @param map
     * @param resultId
     */
    public void setRemarks(Map<Integer, String> map, int resultId) {
        // Only the entry for resultId is read from map; other keys in map are ignored.
        remarksMap.remove(resultId);
        remarksMap.put(resultId, map.get(resultId));
    }

    /**
     * 获取订单备注
     */
    private void getRemarks() {
        // Example: two shops with 2 and 1 goods and remarks "a" and "" give "a|a||", which the
        // trim below turns into "a|a|".
        remarksList.clear();
        remarks = "";
        for (int a = 0; a < carList.size(); a++) {
            if (shopGoodsNumList.size() > a) {
                String remark = remarksMap.get(a);
                for (int b = 0; b < shopGoodsNumList.get(a); b++) {
                    remarksList.add(remark);
                    remarks = remarks + remark + "|";
                }
            }
        }
        // Removes the trailing "|". When no remark was added, which happens when carList or
        // shopGoodsNumList is empty, remarks stays empty.
        int index = remarks.lastIndexOf("|");
        if (index >= 0) {
            remarks = remarks.substring(0, index);
        }
    }

    /**
     * 选择收货地址
     *
     * @param view
     */
    public void choseAddress(View view) {
        // The result returns under request 100, where onActivityResult reads area_id,
        // receiver_name, receiver_mobile and order_address.
        Intent intent = new Intent(OrderConfirmActivity.this, AddressListActivity.class);
        intent.putExtra("need_address", true);
        startActivityForResult(intent, 100);
    }

    /**
     * 点击使用优惠劵
     *
     * @param view
     */
    public void clickUseCoupon(View view) {
        // The picker opens only after getOrderCouponList found coupons; own goods and normal goods
        // use different picker screens, and the choice returns under request 200.
        if (hasCouponCanUse) {
            Intent intent = new Intent();
            if (isOurGoods) {
                intent.setClass(this, CouponCanUseActivity.class);
            } else {
                intent.setClass(this, CouponCanUseExtActivity.class);
            }
            intent.putExtra("cart_ids", ids);
            intent.putExtra("area_id", area_id);
            startActivityForResult(intent, 200);
        } else {
            Toaster.show(getApplicationContext(), this.getString(R.string.coupon_no_can_use_toast));
        }

    }

    /**
     * 使用优惠劵 获取相关的使用金额
     *
     * @param couponId
     */
    private void getOrderAmountByUseCoupon(String couponId) {
        // An empty couponId sends the request without coupon_id; type "2" is added for normal
        // goods, as in getOrderCouponList.
        show();
        String url = ApiEndpoints.couponWtAmountUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("cart_ids", ids);
        params.put("area_id", area_id);
        if (!TextUtils.isEmpty(couponId)) {
            params.put("coupon_id", couponId);
        }
        if (!isOurGoods) {
            params.put("type", "2");
        }
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                dismiss();
                hasUseCoupon = true;
                bean = Gson2Java.getInstance().get(info, CouponAmountBean.class);
                if (bean != null && bean.getData() != null) {
                    CouponAmountBean.DataBean dataBean = bean.getData();
                    couponFee = dataBean.getDiscount_amount();
                    // The amounts shown switch to the coupon figures, and the coupon total and
                    // deduction are kept for setMoneyData.
                    setAmountData(dataBean.getProducts_amount() + "", dataBean.getShop_fee_total() + "", dataBean.getDiscount_amount(), dataBean.getTotal_amount());
                    cash_amount_coupon = dataBean.getCash_amount();
                    total_amount_coupon = dataBean.getTotal_amount();
                    coupon_total = Double.valueOf(total_amount_coupon);
                    // Unlike initBalanceData, this keeps the user's current check-box state when a
                    // balance exists instead of checking the box again.
                    initBalanceDataByUseCoupon(dataBean);
                    setMoneyData();
                    if (!isOurGoods) {
                        // For normal goods the coupon label is replaced by text built around the
                        // returned discount amount.
                        tv_coupon_can_use.setText("\u4f18\u60e0" + dataBean.getDiscount_amount() + "\u5143");
                    }
                }
            }

            @Override
            public void successState0(String info) {
                dismiss();
                try {
                    JSONObject object = new JSONObject(info);
                    String errcode = object.getString("errcode");
                    // A reply with errcode "10303" closes silently; any other error code is shown
                    // as a toast.
                    if (!"10303".equals(errcode)) {
                        stateOToast(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String info) {
                dismiss();
            }
        });
    }

    /**
     * A balance counts as present when the text of balance * 100 does not start with "0": 0 gives
     * "0.0" and counts as none, 12.5 gives "1250.0" and counts; any amount below 0.01 also reads
     * as none. A present balance checks the box and sets isUseBalance; has_pay_pass "0" means no
     * password, and any other value, null included, counts as set.
     */
    private void initBalanceData(CouponAmountBean.DataBean dataBean) {
        total_available_amount = dataBean.getTotal_available_amount();
        balance = Double.valueOf(total_available_amount);
        if ((balance * 100 + "").startsWith("0")) {
            hasBalance = false;
            isUseBalance = false;
            cb_balance.setChecked(false);
        } else {
            hasBalance = true;
            isUseBalance = true;
            cb_balance.setChecked(true);
        }
        if ("0".equals(dataBean.getHas_pay_pass())) {
            hasPayPass = false;
        } else {
            hasPayPass = true;
        }
    }

    /**
     * Same balance and password test as initBalanceData, but isUseBalance follows the check box as
     * it is, so a box the user cleared stays cleared after a coupon is applied.
     */
    private void initBalanceDataByUseCoupon(CouponAmountBean.DataBean dataBean) {
        total_available_amount = dataBean.getTotal_available_amount();
        balance = Double.valueOf(total_available_amount);
        if ((balance * 100 + "").startsWith("0")) {
            hasBalance = false;
            isUseBalance = false;
            cb_balance.setChecked(false);
        } else {
            hasBalance = true;
            if (cb_balance.isChecked()) {
                isUseBalance = true;
            } else {
                isUseBalance = false;
            }
        }
        if ("0".equals(dataBean.getHas_pay_pass())) {
            hasPayPass = false;
        } else {
            hasPayPass = true;
        }
    }

    /**
     * is_our picks the own-goods or normal-goods amount URL. The reply sets total_amount and
     * activity_amount to the same total and records discount_amount for setMoneyData.
     */
    private void getOrderAmount(boolean is_our) {
        String url;
        if (is_our) {
            url = ApiEndpoints.orderOurAmountUrl;
        } else {
            url = ApiEndpoints.orderIndexAmountUrl;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("cart_ids", ids);
        params.put("area_id", area_id);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                bean = Gson2Java.getInstance().get(info, CouponAmountBean.class);
                if (bean != null && bean.getData() != null) {
                    CouponAmountBean.DataBean dataBean = bean.getData();
                    total_amount = dataBean.getTotal_amount();
                    discount_amount = dataBean.getDiscount_amount();
                    activity_amount = dataBean.getTotal_amount();
                    Logger.e("discount_amount", "discount_amount:" + discount_amount);
                    // A discount written as "0", "0.0" or "0.00" counts as none and shows the
                    // coupon row; any other value, such as "5.00", hides the coupon row and shows
                    // the activity row with the amount after a currency sign.
                    if (!"0.00".equals(discount_amount) && !"0".equals(discount_amount) && !"0.0".equals(discount_amount)) {
                        rl_coupon.setVisibility(View.GONE);
                        rl_activity.setVisibility(View.VISIBLE);
                        tv_activity.setText("\u00A5" + discount_amount);
                    } else {
                        rl_coupon.setVisibility(View.VISIBLE);
                        rl_activity.setVisibility(View.GONE);
                    }
                    // Balance state is initialised before setMoneyData reads it, so the balance
                    // rows reflect this reply.
                    setAmountData(dataBean.getProducts_amount(), dataBean.getShop_fee_total(), dataBean.getDiscount_amount(), dataBean.getTotal_amount());
                    total_amount_balance = dataBean.getTotal_amount();
                    cash_amount_balance = dataBean.getCash_amount();
                    initBalanceData(dataBean);
                    setMoneyData();
                }
                // The progress dialog closes only after the amounts have been applied.
                dismiss();
            }

            @Override
            public void successState0(String info) {
                dismiss();
                stateOToast(info);
            }

            @Override
            public void failure(String info) {
                dismiss();
                errorToast(info);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.cb_balance:
                // With Is_ccb "1" the box is forced off and a fixed toast appears; otherwise the
                // box and isUseBalance flip together and the totals are recomputed.
                if ("1".equals(isccb)) {
                    cb_balance.setChecked(false);
                    Toaster.show(getApplicationContext(), "\u8be5\u5238\u4e3a\u9f99\u652f\u4ed8\u4e13\u4eab");
                } else {
                    // The box is set from the inverse of the old flag before the flag flips, so
                    // both end up equal.
                    cb_balance.setChecked(!isUseBalance);
                    isUseBalance = isUseBalance ? false : true;
                    setMoneyData();
                }
                break;
        }
    }

    /**
     * Converts an amount to hundredths through its text. Example: 12.5 gives 1250.0, the text
     * "1250.0" loses ".0" and parses as 1250; a product with a fractional part, such as 0.125
     * giving 12.5, leaves text that parseInt rejects with NumberFormatException.
     */
    private int doulue2String2Int(double amount) {
        double amountBy100 = amount * 100;
        String newLocalScale = amountBy100 + "";
        String dataForStrings = newLocalScale.replace(".0", "");
        return Integer.parseInt(dataForStrings);
    }

    /**
     * Sets the balance rows, the deduction and the payable amount from the flags and amounts
     * stored by the callbacks; it sends no request. Without a usable balance both balance rows are
     * hidden and the totals stay as they are.
     */
    private void setMoneyData() {
        if (!hasBalance) {
            rl_balance.setVisibility(View.GONE);
            rl_balance_cost.setVisibility(View.GONE);
        } else {
            // total is the original order total. Example: total 120 and balance 100 hide the rows
            // unless a coupon is in use whose total, such as 90, the balance reaches; then a
            // checked box pays 0 with cash_amount from the coupon reply, and an unchecked one pays
            // the coupon total.
            if (total > balance) {
                if (balance < coupon_total || !hasUseCoupon) {
                    rl_balance.setVisibility(View.GONE);
                    rl_balance_cost.setVisibility(View.GONE);
                } else {
                    rl_balance.setVisibility(View.VISIBLE);
                    rl_balance_cost.setVisibility(View.VISIBLE);
                    if (isUseBalance) {
                        total_amount = "0";
                        cash_amount = cash_amount_coupon;
                    } else {
                        total_amount = total_amount_coupon;
                        cash_amount = "0";
                    }
                    tv_balance_money.setText("(\u53ef\u7528\u4f59\u989d\uff1a\u4eba\u6c11\u5e01" + total_available_amount + ")");
                    tv_balance_cost.setText("-" + getString(R.string.renminbi) + cash_amount);
                    totalMoneyTv.setMoney(total_amount);
                }
            } else {
                // Here the balance reaches the original total, so the rows are shown in every
                // case.
                rl_balance.setVisibility(View.VISIBLE);
                rl_balance_cost.setVisibility(View.VISIBLE);
                // Coupon figures take precedence over the plain amount figures while a coupon is
                // in use.
                if (hasUseCoupon) {
                    if (isUseBalance) {
                        total_amount = "0";
                        cash_amount = cash_amount_coupon;
                    } else {
                        total_amount = total_amount_coupon;
                        cash_amount = "0";
                    }
                } else {
                    if (isUseBalance) {
                        total_amount = "0";
                        cash_amount = cash_amount_balance;
                    } else {
                        cash_amount = "0";
                        // Without balance and coupon, a discount of exactly "0.00" restores the
                        // original delivery-fee total; any other discount text, "0" included, uses
                        // the total from the amount reply.
                        if ("0.00".equals(discount_amount)) {
                            total_amount = total_amount_oraniger;
                        } else {
                            total_amount = activity_amount;
                        }
                    }
                }
                tv_balance_money.setText("(\u53ef\u7528\u4f59\u989d\uff1a\u4eba\u6c11\u5e01" + total_available_amount + ")");
                tv_balance_cost.setText("-" + getString(R.string.renminbi) + cash_amount);
                totalMoneyTv.setMoney(total_amount);
            }
        }
    }

    /**
     * Only a non-empty coupon list changes the screen: it enables clickUseCoupon, shows the arrow
     * and both coupon rows and sets the hint text; an empty list leaves the rows as they were.
     */
    private void getOrderCouponList(boolean our) {
        String url = ApiEndpoints.couponWtOrderUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("cart_ids", ids);
        if (!our) {
            params.put("type", "2");
        }
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                CouponExtBean bean = Gson2Java.getInstance().get(info, CouponExtBean.class);
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    hasCouponCanUse = true;
                    iv_right.setVisibility(View.VISIBLE);
                    tv_coupon_can_use.setText(OrderConfirmActivity.this.getString(R.string.coupon_can_use_notice));
                    tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                    rl_coupon_cost.setVisibility(View.VISIBLE);
                    rl_coupon.setVisibility(View.VISIBLE);
                }
                dismiss();
            }

            @Override
            public void successState0(String info) {
                dismiss();
                stateOToast(info);
            }

            @Override
            public void failure(String info) {
                dismiss();
                errorToast(info);
            }
        });
    }

    /**
     * 设置商品总金额、运费等数据
     *
     * @param productsAmount
     * @param totalAmount
     */
    private void setAmountData(String productsAmount, String shop_fee, String discount_amount, String totalAmount) {
        // Shows product price, shipping and discount after the currency string, the discount with
        // a leading minus, and makes totalAmount the payable amount.
        tv_product_price.setText(getString(R.string.renminbi) + productsAmount);
        tv_trans.setText(getString(R.string.renminbi) + shop_fee);
        tv_coupon_cost.setText("-" + getString(R.string.renminbi) + discount_amount);
        total_amount = totalAmount;
        totalMoneyTv.setMoney(total_amount);
    }

    /**
     * 检验支付密码是否可用
     */
    private void checkPayPass(String payPass) {
        // Success marks the password as checked and submits straight away; a state-0 reply shows
        // the server's msg field and a failure shows the error, both leaving payPassCheckSuc
        // false.
        String url = ApiEndpoints.checkPayPassUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("pay_pwd", payPass);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                dismiss();
                payPassCheckSuc = true;
                doSubmitOrder();
            }

            @Override
            public void successState0(String info) {
                dismiss();
                payPassCheckSuc = false;
                try {
                    JSONObject object = new JSONObject(info);
                    String msg = object.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        Toaster.show(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String info) {
                dismiss();
                payPassCheckSuc = false;
                errorToast(info);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {//切换收货地址回来的数据
            // A null result requests the address again, and its reply reruns initListView and with
            // it every load request.
            if (data != null) {
                area_id = data.getStringExtra("area_id");
                receiverName = data.getStringExtra("receiver_name");
                receiverMobile = data.getStringExtra("receiver_mobile");
                orderAddress = data.getStringExtra("order_address");
                nameTv.setText(receiverName);
                phoneTv.setText(receiverMobile);
                // Changing the address requests the delivery fees and totals again for the new
                // area, keeping the remarks already entered.
                addressTv.setText(orderAddress);
                if (carList != null) {
                    // getLogisticsMsg resets every shop's remark to an empty string, so a copy is
                    // taken before the call and written back after it.
                    Map<Integer, String> savedRemarks = new HashMap<>(remarksMap);
                    getLogisticsMsg();
                    remarksMap.putAll(savedRemarks);
                    // A coupon in use is priced again for the new area; otherwise the plain
                    // amounts are requested.
                    if (hasUseCoupon) {
                        getOrderAmountByUseCoupon(coupon_id);
                    } else {
                        getOrderAmount(isOurGoods);
                    }
                }
            } else {
                getReceiverAddress();
            }
        }
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null) {
                coupon_id = data.getStringExtra("coupon_id");
                isccb = data.getStringExtra("Is_ccb");
                // The Is_ccb flag sets the balance box before the amounts are requested again.
                if ("1".equals(isccb)) {
                    cb_balance.setChecked(false);
                } else {
                    cb_balance.setChecked(true);
                }
                user_coupon_id = data.getStringExtra("user_coupon_id");
                CouponManagerBean.DataBean bean = (CouponManagerBean.DataBean) data.getSerializableExtra("coupon");
                if (bean != null) {
                    String amount = bean.getCoupon_amount();
                    // A whole-number amount drops its decimals: "100.00" becomes "100", while
                    // "99.50" stays as it is.
                    if (amount.contains(".") && (amount.endsWith(".0") || amount.endsWith(".00"))) {
                        amount = amount.substring(0, amount.indexOf("."));
                    }
                    String rule = bean.getRule();
                    // With rule "0" the label is built from the amount and minus_amount, the
                    // latter trimmed the same way.
                    if ("0".equals(rule)) {
                        String minus_amount = bean.getMinus_amount();
                        if (minus_amount.endsWith(".0") || minus_amount.endsWith(".00")) {
                            minus_amount = minus_amount.substring(0, minus_amount.indexOf("."));
                        }
                        tv_coupon_can_use.setText("\u6ee1" + amount + "\u51cf" + minus_amount + "\u5143");
                        tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                    }
                    if ("1".equals(rule)) {
                        String discount = bean.getDiscount();
                        // Drops the first two characters of the discount string; with rule "1" a
                        // value such as "0.85" becomes "85", which is then shown as "8.5" below,
                        // and "0.80" becomes "80", which is shown as "8"; "0.8" becomes "8", shown
                        // as it is.
                        discount = discount.substring(2);
                        if (discount.length() > 1) {
                            if (discount.endsWith("0")) {
                                discount = discount.replace("0", "");
                                tv_coupon_can_use.setText("\u6ee1" + amount + "\u6253" + discount + "\u6298");
                                tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                            } else {
                                // Each digit is followed by a dot and the last dot is cut off, so
                                // three digits such as "855" become "8.5.5".
                                StringBuffer sb = new StringBuffer();
                                for (int a = 0; a < discount.length(); a++) {
                                    sb.append(discount.charAt(a)).append(".");
                                }
                                tv_coupon_can_use.setText("\u6ee1" + amount + "\u6253" + sb.toString().substring(0, sb.toString().length() - 1) + "\u6298");
                                tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                            }
                        } else {
                            tv_coupon_can_use.setText("\u6ee1" + amount + "\u6253" + discount + "\u6298");
                            tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                        }
                    }
                }
                // An empty coupon id from the picker means no coupon: every coupon field returns
                // to its default and the payable amount falls back to the original total before
                // setMoneyData runs.
                if (!StringUtil.isEmpty(coupon_id)) {
                    getOrderAmountByUseCoupon(coupon_id);
                } else {
                    coupon_id = "";
                    couponFee = "";
                    user_coupon_id = "0";
                    hasUseCoupon = false;
                    isccb = "";
                    tv_coupon_cost.setText("-" + getString(R.string.renminbi) + "0");
                    total_amount = total_amount_oraniger;
                    totalMoneyTv.setMoney(total_amount);
                    coupon_total = 0;
                    setMoneyData();
                    tv_coupon_can_use.setText(getString(R.string.coupon_can_use_notice));
                    tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                }
            }
        }
        // resultCode 0 is Activity.RESULT_CANCELED; leaving the picker that way clears the coupon
        // just as choosing none does.
        if (requestCode == 200 && resultCode == 0) {
            coupon_id = "";
            couponFee = "";
            user_coupon_id = "0";
            hasUseCoupon = false;
            isccb = "";
            tv_coupon_cost.setText("-" + getString(R.string.renminbi) + "0");
            total_amount = total_amount_oraniger;
            totalMoneyTv.setMoney(total_amount);
            coupon_total = 0;
            setMoneyData();
            tv_coupon_can_use.setText(getString(R.string.coupon_can_use_notice));
            tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
        }
        if (requestCode == 300 && resultCode == RESULT_OK) {
            // The entered password is verified on the server, and checkPayPass submits only when
            // it passes.
            String payPass = data.getStringExtra("pay_pwd");
            checkPayPass(payPass);
        }
        if (requestCode == 400 && resultCode == RESULT_OK) {
            // Setting a password does not submit; the next tap on submit goes through the password
            // input under request 300.
            hasPayPass = true;
            Toaster.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.password_setting_suc));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearCouponMemory();
    }

    /**
     * 清除优惠劵内存的数据
     */
    private void clearCouponMemory() {
        // choiceList is a static list on each picker screen; clearing it when this screen is
        // destroyed keeps a coupon selection from carrying over to the next order.
        if (CouponCanUseActivity.choiceList.size() > 0) {
            CouponCanUseActivity.choiceList.clear();
        }
        if (CouponCanUseExtActivity.choiceList.size() > 0) {
            CouponCanUseExtActivity.choiceList.clear();
        }
    }
}
