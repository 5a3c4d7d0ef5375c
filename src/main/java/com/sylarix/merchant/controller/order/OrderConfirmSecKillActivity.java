/*
 * Runs the confirmation screen for a single flash-sale order: it settles a delivery address, loads
 * the order summary for that address, and lets the user add a coupon and pay part of the order
 * from account balance before submitting. The address comes either from a one-off Bridge hand-over
 * or from a default-address request, and either path ends in getOrderData. After that, coupon
 * choices go back to the server through getOrderAmountByUseCoupon, while the balance checkbox is
 * recalculated locally in setMoneyData. All amounts live in shared string and double fields that
 * these methods overwrite in turn. A balance payment must pass checkPayPass before doSubmitOrder
 * posts it, and the result opens either the pay center or the order list.
 */
package com.sylarix.merchant.controller.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.adapter.CareSureOrderAdapter;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.car.CarItemInfoBean;
import com.sylarix.merchant.bean.coupon.CouponAmountBean;
import com.sylarix.merchant.bean.coupon.CouponExtBean;
import com.sylarix.merchant.bean.coupon.CouponManagerBean;
import com.sylarix.merchant.bean.mine.address.AddressSingleBean;
import com.sylarix.merchant.bean.mine.address.AddressSingleBean.AddressBean;
import com.sylarix.merchant.bean.order.buyer.OrderErrorBean;
import com.sylarix.merchant.bean.order.buyer.OrderSecKillBean;
import com.sylarix.merchant.controller.coupon.CouponCanUseExtSeckillActivity;
import com.sylarix.merchant.controller.coupon.CouponCanUseSeckillActivity;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.pay.PayCenterActivity;
import com.sylarix.merchant.controller.pay.PayPasswordInputActivity;
import com.sylarix.merchant.controller.pay.PayPasswordSetActivity;
import com.sylarix.merchant.controller.setting.address.AddressListActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.Bridge;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;
import com.sylarix.merchant.widgets.MoneyText;
import com.sylarix.merchant.widgets.MyListView;
import com.sylarix.merchant.widgets.PopupWindowHelper;

import org.kymjs.kjframe.ui.BindView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Summary：秒杀订单确认
 */
public class OrderConfirmSecKillActivity extends BaseHttpActivity {
    /**
     * Read directly at submit time, and posted as remark only when the text is non-empty.
     */
    @BindView(id = R.id.et_order_buyer_words)
    private ForbidEmojiEditText et_order_buyer_words;//留言内容
    @BindView(id = R.id.receiver_address_tv)
    private TextView addressTv;//收货地址
    @BindView(id = R.id.receiver_name_tv)
    private TextView nameTv;//收货人姓名
    @BindView(id = R.id.receiver_phone_tv)
    private TextView phoneTv;//收货人手机号
    @BindView(id = R.id.sure_order_lv)
    private MyListView sureOrderLv;//ListView
    @BindView(id = R.id.tv_goods_name)
    private TextView tv_goods_name;//商品名
    @BindView(id = R.id.tv_goods_spec)
    private TextView tv_goods_spec;//商品规格
    @BindView(id = R.id.car_money)
    private MoneyText car_money;//商品价格
    @BindView(id = R.id.tv_goods_count)
    private TextView tv_goods_count;//商品数量
    @BindView(id = R.id.tv_product_type)
    private TextView tv_product_type;//商品类型
    @BindView(id = R.id.order_money)
    private MoneyText totalMoneyTv;//总金额
    @BindView(id = R.id.iv_goods_icon)
    private ImageView iv_goods_icon;//商品图片

    @BindView(id = R.id.tv_shop_name)
    private TextView tv_shop_name;//商家名字
    @BindView(id = R.id.tv_profit)
    private TextView tv_profit;//优惠金额
    @BindView(id = R.id.tv_product_price)
    private TextView tv_product_price;//商品总金额
    @BindView(id = R.id.tv_trans)
    private TextView tv_trans;//物流费
    @BindView(id = R.id.tv_order_logistics)
    private TextView tv_order_logistics;//物流方式提示
    @BindView(id = R.id.tv_order_logistics_money)
    private MoneyText tv_order_logistics_money;//物流费金额

    /**
     * Filled in by handleData and again by setMoneyData with the available balance string sent by
     * the server.
     */
    @BindView(id = R.id.tv_balance_money)
    private TextView tv_balance_money;//可用余额

    /**
     * With click = true, taps reach widgetClick, which flips isUseBalance and recalculates.
     * submitOrder reads this box's checked state together with rl_balance visibility to decide
     * whether a pay password is needed.
     */
    @BindView(id = R.id.cb_balance, click = true)
    private CheckBox cb_balance;//是否使用余额

    /**
     * Made visible only once getOrderCouponList finds at least one usable coupon.
     */
    @BindView(id = R.id.iv_right)
    private ImageView iv_right;//右侧箭头

    @BindView(id = R.id.lose_efficacy_lv)
    private MyListView loseGoodsLv;//失效的商品
    @BindView(id = R.id.sure_order_lose_tv)
    private TextView loseTv;//失效提示标题

    private CareSureOrderAdapter carAdapter;
    private List<CarItemInfoBean> carList;//未失效的购物车商品列表
    private List<String> remarksList;
    private Map<Integer, String> remarksMap;
    private String receiverName;//收货人姓名 当前地址
    private String receiverMobile;//收货人手机号 当前地址
    private String orderAddress;//收货地址 当前地址
    private String addressInfo;

    /**
     * Either the address handed over through Bridge or the first entry of the default-address
     * response. Its id and area_id feed the order requests.
     */
    private AddressBean singleAddress;//单个地址

    private String cartIds = "";//购物车id
    private String ids;//购物车id列表
    /**
     * Starts as the goods total from handleData, and setAmountData then replaces it with the
     * coupon-adjusted value. When the balance covers the order, setMoneyData derives the cash or
     * payable amount from it.
     */
    private String total_amount = "";//商品总金额
    /**
     * The discount from the order summary. setAmountData subtracts it from the server total, and
     * setMoneyData subtracts it again on its no-coupon path.
     */
    private String profit = "";//优惠金额
    /**
     * Posted as total_amount by doSubmitOrder and shown in the total field. setMoneyData sets it
     * to "0" whenever the balance is used, so the whole payable sum then travels in cash_amount.
     */
    private String total_amount_temp = "";//应付总金额
    /**
     * A copy of total_pay_amount taken in handleData, written back when a coupon is cleared or the
     * coupon screen is cancelled.
     */
    private String total_amount_no_coupon = "";//无优惠券时 应付总金额
    private String deliveryFee = "";//运费
    private String deliveryType = "";//配送类型

    private String remarks = "";//留言
    private String area_id = "";//地区id
    /**
     * Posted as address_id. It is set from the address bean or from the address list result with
     * request code 100.
     */
    private String id = ""; //收货地址id

    private String goodsType = "nomal_goods";//商品类型 nomal_goods ,goods
    private boolean isDistributor = false;//是否是分销商
    private boolean isPromotion = false;//是否促销
    private PopupWindowHelper popWindow;
    private List<Integer> shopGoodsNumList;
    private boolean isOurGoods = true;

    /**
     * Written by handleData. getOrderData asks for the coupon list only when this equals "1".
     */
    private String is_coupon = "0";// 是否有优惠券可用 0否 1是
    String total_available_amount = "";//可用余额金额
    /**
     * Sent as cash_amount on submit, but only after a pay password has been verified.
     */
    String cash_amount = "";//还需支付现金余额
    String delivery_fee = "";//运费金额
    private String total_amount_oraniger = "";
    /**
     * The parsed goods total. setMoneyData compares total plus the delivery fee against balance to
     * choose its branch.
     */
    private double total = 0;//商品总价
    /**
     * The coupon-adjusted total from getOrderAmountByUseCoupon, reset to 0 when the coupon is
     * cleared. In the insufficient-balance branch, the balance can be used only if it is at least
     * this amount.
     */
    private double coupon_total = 0;//优惠券订单总价
    private String couponFee = "";//优惠券金额
    /**
     * The cash portion the coupon-amount response reports. setMoneyData copies it into cash_amount
     * when the balance pays a coupon order that the plain total would exceed.
     */
    private String cash_amount_coupon = "";//可用优惠券 cash_amount
    private String total_amount_coupon = "";//使用优惠券时同时使用余额需要的  total_amount
    /**
     * Parsed from total_available_amount by initBalanceDataByUseCoupon and compared in
     * setMoneyData.
     */
    private double balance = 0;//可用余额
    private String total_amount_balance = "";//使用余额时同时使用优惠券需要的  total_amount
    private String cash_amount_balance = "";//使用余额时同时使用优惠券需要的  cash_amount
    private String discount_amount = "";//满减
    private String type;//商品类型 0=不是our商品，1=our商品

    @BindView(id = R.id.rl_activity)
    private RelativeLayout rl_activity;//满减显示一行
    @BindView(id = R.id.tv_activity)
    TextView tv_activity;//满减
    private String activity_amount = "";
    /**
     * Set only by getOrderCouponList on a non-empty list. While false, clickUseCoupon shows a
     * toast instead of opening a coupon screen.
     */
    private boolean hasCouponCanUse = false;//是否有可用优惠券
    /**
     * Chooses between the password input screen and the set-password popup in submitOrder. It
     * becomes true once request 400 returns OK.
     */
    private boolean hasPayPass = false;//是否设置支付密码
    /**
     * When false, submitOrder goes straight to doSubmitOrder and setMoneyData hides both balance
     * rows.
     */
    private boolean hasBalance = false;//是否有余额可用
    private boolean isUseBalance = false;//是否使用余额
    /**
     * Set true as soon as a coupon-amount request succeeds, and false again when the coupon is
     * cleared. setMoneyData uses it to choose between coupon totals and plain totals.
     */
    private boolean hasUseCoupon = false;//是否使用优惠券
    /**
     * Gate for posting cash_amount. Only a successful checkPayPass sets it true, and any check
     * failure sets it false.
     */
    private boolean payPassCheckSuc = false;//是否输入正确支付密码

    /**
     * "1" marks a long-pay coupon. While it is set, widgetClick keeps the balance box unchecked.
     * doSubmitOrder passes it to PayCenterActivity as Is_ccb.
     */
    private String isccb = "";//是否龙支付
    /**
     * Empty means no coupon. doSubmitOrder posts coupon_id and coupon_fee only when they are
     * non-empty.
     */
    private String coupon_id = "";//有可用优惠券选择的id
    private String user_coupon_id = "0";//有可用优惠券选择的id

    String pay_sn;
    @BindView(id = R.id.rl_all_cost)
    private RelativeLayout rl_all_cost;
    @BindView(id = R.id.rl_coupon_cost)
    private RelativeLayout rl_coupon_cost;//使用优惠券时显示优惠金额
    @BindView(id = R.id.tv_coupon_cost)
    private TextView tv_coupon_cost;//使用优惠券显示的金额
    @BindView(id = R.id.coupon_line)
    private View coupon_line;
    @BindView(id = R.id.rl_coupon)
    private RelativeLayout rl_coupon;
    @BindView(id = R.id.tv_coupon_can_use)
    private TextView tv_coupon_can_use;//用户优惠券
    /**
     * Holds the most recent coupon-amount response.
     */
    private CouponAmountBean bean;

    /**
     * Its visibility is part of submitOrder's test for paying by balance. When setMoneyData hides
     * it, the order is submitted without the password step even if the box is checked.
     */
    @BindView(id = R.id.rl_balance)
    private RelativeLayout rl_balance;//余额显示区域
    @BindView(id = R.id.rl_balance_cost)
    private RelativeLayout rl_balance_cost;//使用优惠券时显示余额使用金额
    @BindView(id = R.id.tv_balance_cost)
    private TextView tv_balance_cost;//余额支付显示的金额
    @BindView(id = R.id.ll_distribution_commodity)
    private LinearLayout ll_distribution_commodity;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_order_comfirm_no_car);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(R.string.order_confirm);
    }

    private String goods_id;

    @Override
    public void onInit() {
        super.onInit();
        // Must run first, because it sets goods_id and may already start the address and order
        // requests that use it.
        initIntent();
        //初始化留言信息
        remarksMap = new HashMap<>();
        remarksList = new ArrayList<>();
        shopGoodsNumList = new ArrayList<>();
    }

    private void initIntent() {
        Intent i = getIntent();
        // Without an intent, goods_id stays null and isOurGoods keeps its default of true.
        if (i != null) {
            goods_id = i.getStringExtra("goods_id");
            type = i.getStringExtra("type");
            // "0" marks non-own goods, which switches the coupon screen to the Ext variant and
            // adds type 2 to coupon requests. A "1" keeps the default of true.
            if (type.equals("0")) {
                isOurGoods = false;
            } else if (type.equals("1")) {
                isOurGoods = true;
            }
        }

        //已选地址
        singleAddress = (AddressBean) Bridge.getIt().getByOneOff("address_single");
        // A handed-over address goes straight to initReceiverAddress. Otherwise the default
        // address is fetched first, and its callback calls initReceiverAddress itself.
        if (singleAddress != null) {
            initReceiverAddress();
        } else {
            getReceiverAddress();
        }
    }

    //初始化收货地址
    private void initReceiverAddress() {
        nameTv.setText(singleAddress.getReceiver_name());
        phoneTv.setText(singleAddress.getReceiver_mobile());
        addressTv.setText(singleAddress.getAddress_info());
        area_id = singleAddress.getArea_id();
        id = singleAddress.getId();
        //保存
        receiverName = singleAddress.getReceiver_name();
        receiverMobile = singleAddress.getReceiver_mobile();
        orderAddress = singleAddress.getAddress_info();
        // Called last, so the summary request carries this address's area_id.
        getOrderData();
    }


    //获取收货地址
    private void getReceiverAddress() {
        String url = ApiEndpoints.orderAddressUrl;
        HashMap<String, String> map = new HashMap<>();
        // Only the user token is sent. The server returns the default address list.
        map.put("user_token", UserSession.accessToken);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                AddressSingleBean bean = Gson2Java.getInstance().get(data, AddressSingleBean.class);

                //默认地址中有值
                if (bean.getData() != null && bean.getData().size() != 0) {
                    // Only the first entry of the list is used.
                    singleAddress = bean.getData().get(0);
                    area_id = singleAddress.getArea_id();
                    id = singleAddress.getId();
                    initReceiverAddress();
                } else {//无默认地址时关闭页面
                    // With no address the order cannot carry an address_id, so the screen closes.
                    finish();
                }
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }

    /**
     * 获取秒杀订单信息
     */
    private void getOrderData() {
        String url = ApiEndpoints.seckillShopUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("id", goods_id);

        // An empty area_id is left out of the request rather than sent blank.
        if (!StringUtil.isEmpty(area_id)) {
            params.put("area_id", area_id);
        }

        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                OrderSecKillBean bean = Gson2Java.getInstance().get(data, OrderSecKillBean.class);

                // A null bean skips handleData, but setMoneyData still runs on whatever amounts
                // the fields already hold.
                if (bean != null) {
                    handleData(bean);
                }
                setMoneyData();
                // Checked after handleData, which is where is_coupon is refreshed from the
                // summary.
                if (is_coupon.equals("1")) {
                    //查询已选商品订单是否有可用优惠券
                    getOrderCouponList();
                }
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                // On a non-success state the body is parsed as OrderErrorBean, and its nested data
                // message is shown.
                OrderErrorBean orderErrorBean = Gson2Java.getInstance().get(msg, OrderErrorBean.class);
                if (orderErrorBean != null) {
                    Toaster.show(BaseApplication.getInstance(), orderErrorBean.getData().getMsg());
                }
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }

   /*处理订单最终数据*/

    private void handleData(OrderSecKillBean orderBean) {
        // Fills every summary view and seeds the amount fields that the coupon and balance logic
        // later overwrite. It must run before setMoneyData, which reads total, delivery_fee,
        // profit and balance.
        OrderSecKillBean.DataBean data = orderBean.getData();
        tv_shop_name.setText("" + data.getDistributor_name());
        LoadImage.load(iv_goods_icon, data.getProduct_img());//商品图片
        tv_goods_name.setText(data.getProduct_name());
        tv_goods_spec.setText(data.getProduct_spec());
        car_money.setMoney(data.getCurrent_price());
        car_money.setTextColor(Color.parseColor("#9c9c9c"));
        tv_goods_count.setText("x" + data.getProduct_num());

        tv_order_logistics_money.setMoney(data.getDelivery_fee());
        //可用余额金额
        total_available_amount = data.getTotal_available_amount();
        tv_balance_money.setText("(可用余额：人民币" + total_available_amount + ")");
        //优惠金额
        tv_profit.setText("-" + getString(R.string.renminbi) + data.getDiscount_amount());
        profit = data.getDiscount_amount();
        total_amount = data.getTotal_amount();
        // An untouched copy of the total, restored by onActivityResult when the coupon is cleared.
        total_amount_oraniger = data.getTotal_amount();
        //商品总金额
        tv_product_price.setText(getString(R.string.renminbi) + total_amount);
        // A plain parse of the server string. For example, "128.00" gives 128.0 for the comparison
        // in setMoneyData.
        total = Double.valueOf(total_amount);
        //配送费
        tv_trans.setText(getString(R.string.renminbi) + data.getDelivery_fee());
        delivery_fee = data.getDelivery_fee();
        //总金额
        totalMoneyTv.setMoney(data.getTotal_pay_amount());

        total_amount_temp = data.getTotal_pay_amount();
        total_amount_no_coupon = data.getTotal_pay_amount();
        // Sets hasBalance, isUseBalance, the checkbox state and hasPayPass from this summary.
        initBalanceDataByUseCoupon(data.getTotal_available_amount(), data.getHas_pay_pass());//初始化余额信息
        is_coupon = data.getIs_coupon();//初始化优惠券信息
    }

    //提交订单
    private void doSubmitOrder() {
        //提交订单
        String orderUrl = ApiEndpoints.seckillOrderUrl;

        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);

        // When the balance is used, this is "0" and the payable amount goes in cash_amount
        // instead, as set by setMoneyData.
        params.put("total_amount", total_amount_temp);//金额
        params.put("id", goods_id);//商品id
        params.put("address_id", id);//地址id

        if (!StringUtil.isEmpty(coupon_id)) {
            params.put("coupon_id", coupon_id);//优惠券
        }
        if (!StringUtil.isEmpty(couponFee)) {
            params.put("coupon_fee", couponFee);//优惠券
        }
        // Because payPassCheckSuc is true only after checkPayPass succeeds, a balance amount is
        // posted only after a verified password.
        if (!StringUtil.isEmpty(cash_amount) && payPassCheckSuc) {
            params.put("cash_amount", cash_amount);//使用余额
        }

        if (!StringUtil.isEmpty(et_order_buyer_words.getText().toString())) {
            params.put("remark", et_order_buyer_words.getText().toString());//留言
        }

        show(getString(R.string.submiting));
        doPost(orderUrl, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();

                try {
                    JSONObject json = new JSONObject(data);
                    pay_sn = json.getString("pay_sn");
                    // An is_cash_pay of "0" opens the pay center with the server's total_amount
                    // and pay_sn. Any other value is treated as fully paid and leads to the order
                    // list.
                    if ("0".equals(json.getString("is_cash_pay"))) {//免现金支付
                        Toaster.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.submit_success));
                        Intent intent = new Intent(OrderConfirmSecKillActivity.this, PayCenterActivity.class);
                        if (!"nomal_goods".equals(goodsType) && isDistributor) {
                            intent.putExtra("is_distributor", true);//是否是分销商
                        }
                        intent.putExtra("total_amount", json.getString("total_amount"));
                        intent.putExtra("pay_sn", pay_sn);
                        intent.putExtra("Is_ccb", isccb);
                        startActivity(intent);
                        finish();
                    } else {
                        Toaster.show(getApplicationContext(), BaseApplication.getInstance().getString(R.string.pay_success));
                        goOrderListPage();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                String mainTitle = "";
                try {
                    JSONObject json = new JSONObject(msg);
                    // The error text is read from the data field. If that field is missing or
                    // empty, nothing is shown.
                    if (json.has("data")) {
                        mainTitle = json.getString("data");
                        if (!TextUtils.isEmpty(mainTitle)) {
                            Toaster.show(BaseApplication.getInstance(), mainTitle, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }

    //跳转到订单列表
    private void goOrderListPage() {
        Intent i = new Intent();
        i.setClass(this, SellerOrderListNewActivity.class);
        // Opens the order list on tab 0.
        goOrderActivity(i, 0);
        // Finishes every tracked activity except IndexActivity, so the back stack after payment
        // holds only the index and the new order list.
        for (WeakReference<Activity> activityWeakReference : ActivityStackManager.getInstance().getActivityStack()) {
            Activity activity = activityWeakReference.get();
            if (activity != null && !TextUtils.equals(activity.getClass().getName(), IndexActivity.class.getName()))
                activity.finish();
        }
    }

    /**
     * @param intent
     * @param tabIndex 选中的订单标签页
     */
    private void goOrderActivity(Intent intent, int tabIndex) {
        intent.putExtra("select_tab_index", tabIndex);
        // Marks the order list as opened from this flow, via the is_vdian flag.
        intent.putExtra("is_vdian", true);//插入标志 true:vdian false:非
        startActivity(intent);
    }

    /**
     * 弹出设置支付密码popwindow
     */
    private void showPayPassSetDialog() {
        // One PopupWindowHelper is created lazily and reused, while a fresh layout is inflated on
        // every call.
        if (null == popWindow) {
            popWindow = new PopupWindowHelper(this);
        }
        ViewGroup root = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dialog_unset_paypass, null);
        // A tap on the dimmed root or on the back view dismisses the popup.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        root.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // Giving the content area its own click listener consumes taps inside it, so they don't
        // reach the root's dismiss listener. widgetClick has no case for this id.
        root.findViewById(R.id.root_content).setOnClickListener(OrderConfirmSecKillActivity.this);
        root.findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//去设置支付密码
                Intent intent = new Intent();
                intent.setClass(OrderConfirmSecKillActivity.this, PayPasswordSetActivity.class);
                intent.putExtra("pay_pwd_forget", "pay_pwd_forget");
                // Request 400. A RESULT_OK reply marks hasPayPass true in onActivityResult.
                startActivityForResult(intent, 400);
                popWindow.dismiss();
            }
        });
        popWindow.show(root);
    }

    /**
     * 提交购物车信息
     *
     * @param v
     */
    public void submitOrder(View v) {
        // With no balance, the order is submitted at once and cash_amount stays out of the
        // request.
        if (!hasBalance) {//无余额情况下直接下单
            doSubmitOrder();
        } else if (cb_balance.isChecked() && rl_balance.getVisibility() == View.VISIBLE) {
            if (hasPayPass) {//使用余额下单
                Intent intent = new Intent();
                intent.setClass(OrderConfirmSecKillActivity.this, PayPasswordInputActivity.class);
                startActivityForResult(intent, 300);
            } else {
                showPayPassSetDialog();
            }
        } else {//可用不使用
            doSubmitOrder();
        }
    }

    /**
     * 选择收货地址
     *
     * @param v
     */
    public void choseAddress(View v) {
        // 跳转到收货地址
        Intent i = new Intent(this, AddressListActivity.class);
        i.putExtra("need_address", true);
        // Request 100. The address list result is read in onActivityResult, and a null result
        // triggers a reload of the default address.
        startActivityForResult(i, 100);
    }

    /**
     * 选择优惠券
     *
     * @param v
     */
    public void clickUseCoupon(View v) {
        if (hasCouponCanUse) {
            Intent intent = new Intent();
            // Own goods use CouponCanUseSeckillActivity and other goods use the Ext variant. Both
            // return through request 200.
            if (isOurGoods) {
                intent.setClass(OrderConfirmSecKillActivity.this, CouponCanUseSeckillActivity.class);
            } else {
                intent.setClass(OrderConfirmSecKillActivity.this, CouponCanUseExtSeckillActivity.class);
            }
            intent.putExtra("goods_id", goods_id);
            intent.putExtra("area_id", area_id);
            startActivityForResult(intent, 200);
        } else {
            Toaster.show(getApplicationContext(), getString(R.string.coupon_no_can_use_toast));
        }
    }

    /**
     * 使用优惠券后调用接口 显示订单数据
     */
    private void getOrderAmountByUseCoupon(String couponId) {
        // Asks the server for amounts with the chosen coupon applied, then rebuilds the display
        // through setAmountData and setMoneyData.
        show();
        String url = ApiEndpoints.seckillCouponAmountUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("id", goods_id);
        params.put("area_id", area_id);
        if (!TextUtils.isEmpty(couponId)) {
            params.put("coupon_id", couponId);
        }
        // Non-own goods are flagged with type 2, matching getOrderCouponList.
        if (!isOurGoods) {
            params.put("type", "2");
        }

        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                // Set before the body is parsed, so a null bean still leaves the coupon path
                // active in setMoneyData.
                hasUseCoupon = true;
                bean = Gson2Java.getInstance().get(data, CouponAmountBean.class);

                if (bean != null && bean.getData() != null) {
                    CouponAmountBean.DataBean data_bean = bean.getData();
                    couponFee = data_bean.getDiscount_amount();//优惠券金额
                    // Appending "" turns the amounts into strings. setAmountData then subtracts
                    // profit from the total and sets total_amount and total_amount_temp.
                    setAmountData(data_bean.getProducts_amount() + ""
                            , data_bean.getShop_fee_total() + ""
                            , data_bean.getDiscount_amount()
                            , data_bean.getTotal_amount());//订单几个参数显示

                    cash_amount_coupon = data_bean.getCash_amount();
                    total_amount_coupon = data_bean.getTotal_amount();
                    // For example, a total_amount of "90.50" gives a coupon_total of 90.5, which
                    // setMoneyData compares against the balance.
                    coupon_total = Double.valueOf(total_amount_coupon);
                    //上面余额
                    setMoneyData();
                    if (!isOurGoods) {
                        tv_coupon_can_use.setText("优惠" + data_bean.getDiscount_amount() + "元");//使用优惠券金额
                    }
                }
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                try {
                    JSONObject json = new JSONObject(msg);

                    // Any errcode other than "10303" is shown. That code is ignored silently.
                    if (!"10303".equals(json.getString("errcode"))) {
                        stateOToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
                // On failure the spinner is dismissed without any message, and the previous
                // amounts stay.
                dismiss();
            }
        });
    }


    /**
     * 设置余额使用状态
     */
    private void initBalanceData(CouponAmountBean.DataBean bean) {
        total_available_amount = bean.getTotal_available_amount();
        balance = Double.valueOf(total_available_amount);

        if (("" + (balance * 100)).startsWith("0")) {
            hasBalance = false;
            isUseBalance = false;
            cb_balance.setChecked(false);
        } else {
            hasBalance = true;
            isUseBalance = true;
            cb_balance.setChecked(true);//默认使用余额
        }

        if ("0".equals(bean.getHas_pay_pass())) {
            hasPayPass = false;
        } else {
            hasPayPass = true;
        }
    }

    /**
     * 设置余额使用状态
     */
    private void initBalanceDataByUseCoupon(String total_available_amount, String has_pay_pass) {
        // A balance is counted as present unless balance*100 prints starting with "0". For
        // example, 0.0 gives "0.0" (no balance), while 12.5 gives "1250.0" (has balance).
        balance = Double.valueOf(total_available_amount);
        if (("" + (balance * 100)).startsWith("0")) {
            hasBalance = false;
            isUseBalance = false;
            cb_balance.setChecked(false);
        } else {
            hasBalance = true;
            // The box is checked again on every summary load, so the following test always sets
            // isUseBalance true when a balance exists.
            cb_balance.setChecked(true);//默认使用余额
            if (cb_balance.isChecked()) {
                isUseBalance = true;
            } else {
                isUseBalance = false;
            }
        }

        // Any value other than "0", including null, counts as having a pay password.
        if ("0".equals(has_pay_pass)) {
            hasPayPass = false;
        } else {
            hasPayPass = true;
        }
    }

    /**
     * 根据订单信息从服务器计算价格
     */
    private void getOrderAmount(boolean isShop) {
        String url;
        if (isShop)
            url = ApiEndpoints.orderOurAmountUrl;
        else
            url = ApiEndpoints.orderIndexAmountUrl;

        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("cart_ids", ids);//购物车id列表
        params.put("area_id", area_id);
        show();

        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                bean = Gson2Java.getInstance().get(data, CouponAmountBean.class);

                if (bean != null && bean.getData() != null) {
                    CouponAmountBean.DataBean data_bean = bean.getData();
                    total_amount = data_bean.getTotal_amount();//最终总金额
                    discount_amount = data_bean.getDiscount_amount();//满减
                    activity_amount = data_bean.getTotal_amount();//活动
                    Logger.e("discount_amount", "discount_amount:" + discount_amount);

                    if (!"0.00".equals(discount_amount) && !"0".equals(discount_amount) && !"0.0".equals(discount_amount)) {
                        coupon_line.setVisibility(View.GONE);
                        rl_coupon.setVisibility(View.GONE);
                        rl_activity.setVisibility(View.VISIBLE);
                        tv_activity.setText("¥" + discount_amount);
                    } else {
                        coupon_line.setVisibility(View.VISIBLE);
                        rl_coupon.setVisibility(View.VISIBLE);
                        rl_activity.setVisibility(View.GONE);
                    }

                    setAmountData(data_bean.getProducts_amount()
                            , data_bean.getShop_fee_total()
                            , data_bean.getDiscount_amount()
                            , data_bean.getTotal_amount());//订单几个参数显示

                    total_amount_balance = data_bean.getTotal_amount();
                    cash_amount_balance = data_bean.getCash_amount();
                    initBalanceData(data_bean);//余额逻辑
                    //上面余额
                    setMoneyData();
                }
                dismiss();
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.cb_balance:
                // While a long-pay coupon is selected, the box is forced back off and a toast
                // explains why.
                if ("1".equals(isccb)) {
                    cb_balance.setChecked(false);
                    Toaster.show(getApplicationContext(), "该券为龙支付专享");
                } else {
                    // The box takes the negation of the old flag before the flag flips, so both
                    // end up with the same new value. For example, true becomes false and the box
                    // is unchecked.
                    cb_balance.setChecked(!isUseBalance);
                    isUseBalance = isUseBalance ? false : true;
                    setMoneyData();
                }
                break;
        }
    }

    /**
     * 对金额×100去除0.0
     */
    private int doulue2String2Int(double amount) {
        amount *= 100;
        String text = "" + amount;
        text = text.replace(".0", "");
        return Integer.parseInt(text);
    }

    /**
     * UI 设置金额
     */
    private void setMoneyData() {
        // Decides whether the balance rows show and sets total_amount_temp and cash_amount. With
        // no balance, both rows hide. If goods plus delivery exceed the balance, the balance can
        // only pay a coupon order whose coupon_total it covers. Otherwise the balance covers the
        // order. The values are rounded half-up to 2 places but printed by double, so "105"
        // becomes "105.0".
        if (!hasBalance) {//没有余额
            rl_balance.setVisibility(View.GONE);
            rl_balance_cost.setVisibility(View.GONE);

        } else if (total + Double.parseDouble(delivery_fee) > balance) {

            // For example, with total 100, delivery 10 and balance 95, a coupon total of 90 lets
            // the balance pay, while no coupon hides both balance rows.
            if (balance >= coupon_total && hasUseCoupon) {
                rl_balance.setVisibility(View.VISIBLE);
                rl_balance_cost.setVisibility(View.VISIBLE);

                if (isUseBalance) {//使用
                    // Here total_amount_temp, the payable amount sent on submit, is overwritten.
                    // total_amount keeps the coupon-adjusted total.
                    total_amount_temp = "0";//使用余额支付,cash_amount是现金金额,total_amount 是总金额
                    cash_amount = cash_amount_coupon;
                } else {
                    total_amount_temp = total_amount_coupon;
                    cash_amount = "0";
                }
                tv_balance_money.setText("(可用余额：人民币" + total_available_amount + ")");
                tv_balance_cost.setText("-" + getString(R.string.renminbi) + cash_amount);
                totalMoneyTv.setMoney(total_amount_temp);
            } else {
                rl_balance.setVisibility(View.GONE);
                rl_balance_cost.setVisibility(View.GONE);
            }
        } else {
            // Here the balance covers goods plus delivery. The amount is either charged to the
            // balance (cash_amount) or left payable (total_amount_temp), and the other is set to
            // "0".
            rl_balance.setVisibility(View.VISIBLE);
            rl_balance_cost.setVisibility(View.VISIBLE);
            if (hasUseCoupon) {
                if (isUseBalance) {//使用

                    total_amount_temp = "0";//使用余额支付,cash_amount是现金金额,total_amount 是总金额
                    // With a coupon, the coupon-adjusted total_amount is used as it stands, for
                    // example "90.5" becomes "90.5".
                    cash_amount = Double.parseDouble(total_amount) + "";
                    cash_amount = new BigDecimal(cash_amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                } else {
                    total_amount_temp = Double.parseDouble(total_amount) + "";
                    total_amount_temp = new BigDecimal(total_amount_temp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                    cash_amount = "0";
                }
            } else {
                if (isUseBalance) {//使用

                    total_amount_temp = "0";//使用余额支付,cash_amount是现金金额,total_amount 是总金额
                    // Without a coupon, the amount is goods minus discount plus delivery, for
                    // example 100 - 5 + 10 gives "105.0".
                    cash_amount = (Double.parseDouble(total_amount) - Double.parseDouble(profit) + Double.parseDouble(delivery_fee)) + "";
                    cash_amount = new BigDecimal(cash_amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                } else {
                    cash_amount = "0";
                    total_amount_temp = (Double.parseDouble(total_amount) - Double.parseDouble(profit) + Double.parseDouble(delivery_fee)) + "";
                    total_amount_temp = new BigDecimal(total_amount_temp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                }
            }
            tv_balance_money.setText("(可用余额：人民币" + total_available_amount + ")");
            tv_balance_cost.setText("-" + getString(R.string.renminbi) + cash_amount);
            totalMoneyTv.setMoney(total_amount_temp);
        }
    }

    private void getOrderCouponList() {
        String url = ApiEndpoints.couponSeckillOrderUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("id", goods_id);
        // Own goods query with type 1 and other goods with type 2.
        if (isOurGoods) {
            map.put("type", "1");
        } else {
            map.put("type", "2");
        }
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                CouponExtBean bean = Gson2Java.getInstance().get(data, CouponExtBean.class);

                // Only a non-empty list sets hasCouponCanUse and shows the coupon rows with a zero
                // discount. An empty list changes nothing.
                if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                    hasCouponCanUse = true;
                    iv_right.setVisibility(View.VISIBLE);
                    tv_coupon_can_use.setText(getString(R.string.coupon_can_use_notice));
                    tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                    coupon_line.setVisibility(View.VISIBLE);
                    rl_coupon_cost.setVisibility(View.VISIBLE);
                    rl_coupon.setVisibility(View.VISIBLE);
                    tv_coupon_cost.setText("-" + getString(R.string.renminbi) + 0);
                }
                dismiss();
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                stateOToast(msg);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }

    /**
     * 显示数据
     */
    private void setAmountData(String products_amount, String shop_fee_total, String discount_amount, String totalAmount) {
        // The displayed goods price, fee and coupon discount come straight from the arguments.
        tv_product_price.setText(getString(R.string.renminbi) + products_amount);//商品总价
        tv_trans.setText(getString(R.string.renminbi) + shop_fee_total);
        tv_coupon_cost.setText("-" + getString(R.string.renminbi) + discount_amount);

        // profit is subtracted from the server total. For example, "95.50" minus "5" gives 90.5,
        // which prints as "90.5".
        total_amount = (Double.parseDouble(totalAmount) - Double.parseDouble(profit)) + "";
        total_amount = new BigDecimal(total_amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
        totalMoneyTv.setMoney(total_amount);
        // The payable value is reset to the new total here, and setMoneyData may overwrite it
        // again afterwards.
        total_amount_temp = total_amount;
    }

    /**
     * 校验支付密码
     */
    private void checkPayPass(String pay_pwd) {
        String url = ApiEndpoints.checkPayPassUrl;

        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        // The password typed in PayPasswordInputActivity is sent as is for verification.
        params.put("pay_pwd", pay_pwd);

        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                payPassCheckSuc = true;
                // Submission follows directly on success, with payPassCheckSuc already true so
                // cash_amount is included.
                doSubmitOrder();
            }

            @Override
            public void successState0(String msg) {
                dismiss();
                payPassCheckSuc = false;

                try {
                    JSONObject json = new JSONObject(msg);
                    // The error text is read from msg. If it is empty, nothing is shown.
                    String mainTitle = json.getString("msg");
                    if (!TextUtils.isEmpty(mainTitle)) {
                        Toaster.show(BaseApplication.getInstance(), mainTitle, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
                dismiss();
                payPassCheckSuc = false;
                errorToast(msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 100 is the address list, 200 the coupon screen, 300 pay password input
        // and 400 pay password setup.
        super.onActivityResult(requestCode, resultCode, data);

        // A null result means the user came back without choosing, so the default address is
        // loaded again. A chosen address also updates id, sent as address_id.
        if (requestCode == 100) {//收货地址
            if (data != null) {
                // The chosen address replaces id and area_id, and the summary is reloaded for it
                // through getOrderData.
                id = data.getStringExtra("id");
                area_id = data.getStringExtra("area_id");
                receiverName = data.getStringExtra("receiver_name");
                receiverMobile = data.getStringExtra("receiver_mobile");
                orderAddress = data.getStringExtra("order_address");

                nameTv.setText(receiverName);
                phoneTv.setText(receiverMobile);
                addressTv.setText(orderAddress);
                getOrderData();
            } else {
                getReceiverAddress();//跳到地址列表页面 但没有选中地址
            }
        }
        if (requestCode == 200 && resultCode == Activity.RESULT_OK && data != null) {//优惠券
            coupon_id = data.getStringExtra("coupon_id");
            // The long-pay flag comes with the coupon and controls the balance box just below.
            isccb = data.getStringExtra("Is_ccb");
            // A long-pay coupon unchecks the balance and turns isUseBalance off. A normal
            // coupon turns the balance back on.
            if ("1".equals(isccb)) {
                cb_balance.setChecked(false);
                isUseBalance = false;
            } else {
                cb_balance.setChecked(true);
                isUseBalance = true;
            }
            user_coupon_id = data.getStringExtra("user_coupon_id");

            //优惠券展示
            CouponManagerBean.DataBean coupon = (CouponManagerBean.DataBean) data.getSerializableExtra("coupon");
            if (coupon != null) {
                String coupon_amount = coupon.getCoupon_amount();
                // Drops a zero fraction for display, so "100.00" becomes "100" while "99.50" stays
                // as it is.
                if (coupon_amount.contains(".") && (coupon_amount.endsWith(".0") || coupon_amount.endsWith(".00"))) {
                    coupon_amount = coupon_amount.substring(0, coupon_amount.indexOf("."));
                }

                String rule = coupon.getRule();
                if ("0".equals(rule)) {//满减
                    String minus_amount = coupon.getMinus_amount();
                    // The same trimming applies to the amount taken off.
                    if (minus_amount.endsWith(".0") || minus_amount.endsWith(".00")) {
                        minus_amount = minus_amount.substring(0, minus_amount.indexOf("."));
                    }
                    tv_coupon_can_use.setText("满" + coupon_amount + "减" + minus_amount + "元");
                    tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                }

                if ("1".equals(rule)) {//即时打折
                    String discount = coupon.getDiscount();
                    // Strips the first two characters and shows what remains as the rate. "0.85"
                    // becomes "85" and then "8.5". For "0.80", ends-with-0 removes every "0",
                    // giving "8". A single remaining digit, as from "0.8", is shown as it is.
                    discount = discount.substring(2);
                    if (discount.length() > 1) {
                        if (discount.endsWith("0")) {
                            discount = discount.replace("0", "");
                            tv_coupon_can_use.setText("满" + coupon_amount + "打" + discount + "折");
                            tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                        } else {
                            StringBuffer sb_discount = new StringBuffer();
                            for (int i = 0; i < discount.length(); i++) {
                                sb_discount.append(discount.charAt(i)).append(".");
                            }
                            tv_coupon_can_use.setText("满" + coupon_amount + "打" + sb_discount.toString().substring(0, sb_discount.toString().length() - 1) + "折");
                            tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                        }
                    } else {
                        tv_coupon_can_use.setText("满" + coupon_amount + "打" + discount + "折");
                        tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                    }
                }
            }
            // A coupon id leads to a server recalculation. An empty id means the user cleared the
            // coupon, and every coupon field goes back to the values taken in handleData.
            if (!StringUtil.isEmpty(coupon_id)) {
                getOrderAmountByUseCoupon(coupon_id);
            } else {
                coupon_id = "";
                couponFee = "";
                user_coupon_id = "0";
                hasUseCoupon = false;
                isccb = "";
                //使用优惠券提示模块
                tv_coupon_cost.setText("-" + getString(R.string.renminbi) + 0);
                total_amount = total_amount_oraniger;
                total_amount_temp = total_amount_no_coupon;
                totalMoneyTv.setMoney(total_amount_temp);
                coupon_total = 0;
                // Runs after the totals are restored, so balance use is recalculated against the
                // order without a coupon.
                setMoneyData();//余额
                tv_coupon_can_use.setText(getString(R.string.coupon_can_use_notice));
                tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
            }
        }
        // A resultCode of 0 is Activity.RESULT_CANCELED, and leaving the coupon screen that way
        // drops the coupon the same way.
        if (requestCode == 200 && resultCode == 0) {//优惠券
            coupon_id = "";
            couponFee = "";
            user_coupon_id = "0";
            hasUseCoupon = false;
            isccb = "";
            //使用优惠券提示模块
            tv_coupon_cost.setText("-" + getString(R.string.renminbi) + "0");
            total_amount = total_amount_oraniger;
            total_amount_temp = total_amount_no_coupon;
            totalMoneyTv.setMoney(total_amount_temp);
            coupon_total = 0;
            setMoneyData();//余额
            tv_coupon_can_use.setText(getString(R.string.coupon_can_use_notice));
            tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
        }
        // A verified password leads on to order submission inside checkPayPass.
        if (requestCode == 300 && resultCode == Activity.RESULT_OK) {
            String pay_pwd = data.getStringExtra("pay_pwd");
            checkPayPass(pay_pwd);
        }

        // Only updates the flag. The user still has to tap submit again to reach the password
        // input.
        if (requestCode == 400 && resultCode == RESULT_OK) {//已设置支付密码
            hasPayPass = true;
            Toaster.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.password_setting_suc));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the coupon screens' static selections so the next order starts with nothing
        // chosen.
        clearCouponMemory();
    }

    /**
     * 清理优惠券静态内存
     */
    private void clearCouponMemory() {//给优惠券和调起优惠券做的处理
        // The two static lists are cleared separately, because either screen may have been used.
        if (CouponCanUseSeckillActivity.choiceList.size() > 0) {
            CouponCanUseSeckillActivity.choiceList.clear();
        }
        if (CouponCanUseExtSeckillActivity.choiceList.size() > 0) {
            CouponCanUseExtSeckillActivity.choiceList.clear();
        }
    }
}
