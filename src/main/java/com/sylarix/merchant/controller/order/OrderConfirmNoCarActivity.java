/*
 * Runs the confirmation screen for buying one product directly, identified by goods_id and
 * goods_num from the launching Intent. Once a delivery address is known, getOrderData fetches the
 * order totals, handleData fills the product and amount views and the balance flags, setMoneyData
 * splits the payment between balance and what is still owed, and getOrderCouponList checks for
 * usable coupons. Address, coupon, pay-password input and pay-password setup results return
 * through onActivityResult on request codes 100, 200, 300 and 400. Each result rewrites shared
 * string amount fields and then reruns getOrderData or setMoneyData. submitOrder sends the order
 * straight away, or after a pay-password check when balance is used; doSubmitOrder then opens the
 * pay center or the order list.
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
import android.widget.Toast;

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
import com.sylarix.merchant.bean.order.buyer.OrderDataBean;
import com.sylarix.merchant.bean.order.buyer.OrderErrorBean;
import com.sylarix.merchant.controller.coupon.CouponCanUseActivity;
import com.sylarix.merchant.controller.coupon.CouponCanUseExtActivity;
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

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class OrderConfirmNoCarActivity extends BaseHttpActivity {

    @BindView(id = R.id.sure_order_lv)
    private MyListView sureOrderLv;// 有效商品
    @BindView(id = R.id.lose_efficacy_lv)
    private MyListView loseGoodsLv;// 失效商品

    @BindView(id = R.id.order_money)
    private MoneyText totalMoneyTv;// 总金额
    @BindView(id = R.id.receiver_name_tv)
    private TextView nameTv;// 收货人名称
    @BindView(id = R.id.receiver_phone_tv)
    private TextView phoneTv;// 收货人手机号
    @BindView(id = R.id.receiver_address_tv)
    private TextView addressTv;// 收货人地址
    @BindView(id = R.id.sure_order_lose_tv)
    private TextView loseTv;


    /**
     * Taken from the add-order response and forwarded to PayCenterActivity as "pay_sn".
     */
    String pay_sn;
    /**
     * Sent as "cart_ids" by getOrderAmount.
     */
    private String ids;
    @BindView(id = R.id.car_money)
    private MoneyText car_money;
    private String cartIds = "";

    /**
     * Decimal string that setAmountData rewrites after every coupon amount response, and that the
     * coupon-clearing paths reset from total_amount_oraniger; setMoneyData parses it with
     * Double.parseDouble.
     */
    private String total_amount = "";//订单总金额--减优惠金额
    private String profit = "";//优惠金额
    /**
     * Sent as "total_amount" by doSubmitOrder; setMoneyData sets it to "0" whenever balance is
     * chosen to cover the order.
     */
    private String total_amount_temp = "";//继续支付应付的总金额（有尾款 or 无尾款时）
    private String total_amount_no_coupon = "";//继续支付应付的总金额（无优惠券时）
    private String deliveryFee = "";//运费
    private String deliveryType = "";// 配送类型
    private String remarks = "";// 留言
    private String area_id = "";// 区域编号
    private String id = "";// 地址编号
    private String receiverName;// 收货人姓名
    private String receiverMobile;// 收货人手机
    private String orderAddress;// 订单收货地址
    private String addressInfo;
    /**
     * Only compared with "nomal_goods" in doSubmitOrder; the is_distributor extra is added only
     * when the value differs and isDistributor is true.
     */
    private String goodsType = "nomal_goods";//商品类型 nomal_goods=普通
    private boolean isDistributor = false;// 是否分销商(默认不是)
    private boolean isPromotion = false;// 是否促销(默认不是)
    private AddressSingleBean.AddressBean singleAddress;//单个地址实体Bean
    /**
     * Created on first use by showPayPassSetDialog and reused for later dialogs.
     */
    private PopupWindowHelper popWindow;

    /**
     * Derived from the "type" extra; it picks the coupon picker activity and the "type" parameter
     * ("1" or "2") sent to the coupon endpoints.
     */
    private boolean isOurGoods = true;
    private String goods_id;
    private String goods_num;

    @BindView(id = R.id.tv_order_logistics)
    private TextView tv_order_logistics;
    @BindView(id = R.id.tv_order_logistics_money)
    private MoneyText tv_order_logistics_money;
    private List<Integer> shopGoodsNumList;

    @BindView(id = R.id.ll_distribution_commodity)
    private LinearLayout ll_distribution_commodity;
    @BindView(id = R.id.rl_balance)
    private RelativeLayout rl_balance;
    @BindView(id = R.id.rl_coupon)
    private RelativeLayout rl_coupon;
    /**
     * click = true sends taps on this box to widgetClick, which keeps isUseBalance in step with
     * it.
     */
    @BindView(id = R.id.cb_balance, click = true)
    private CheckBox cb_balance;

    @BindView(id = R.id.iv_goods_icon)
    private ImageView iv_goods_icon;
    @BindView(id = R.id.tv_shop_name)
    private TextView tv_shop_name;
    @BindView(id = R.id.tv_goods_name)
    private TextView tv_goods_name;
    @BindView(id = R.id.tv_goods_spec)
    private TextView tv_goods_spec;
    @BindView(id = R.id.tv_goods_count)
    private TextView tv_goods_count;
    @BindView(id = R.id.tv_product_price)
    private TextView tv_product_price;
    @BindView(id = R.id.rl_activity)
    private RelativeLayout rl_activity;
    @BindView(id = R.id.tv_activity)
    TextView tv_activity;
    /**
     * "0" sets isOurGoods false and "1" sets it true; any other value leaves the default true.
     */
    private String type;
    @BindView(id = R.id.iv_right)
    private ImageView iv_right;
    @BindView(id = R.id.tv_coupon_can_use)
    private TextView tv_coupon_can_use;
    @BindView(id = R.id.tv_trans)
    private TextView tv_trans;
    @BindView(id = R.id.tv_balance_cost)
    private TextView tv_balance_cost;
    @BindView(id = R.id.tv_coupon_cost)
    private TextView tv_coupon_cost;
    @BindView(id = R.id.et_order_buyer_words)
    private ForbidEmojiEditText et_order_buyer_words;
    private Map<Integer, String> remarksMap;
    private List<String> remarksList;

    @BindView(id = R.id.rl_coupon_cost)
    private RelativeLayout rl_coupon_cost;

    @BindView(id = R.id.rl_balance_cost)
    private RelativeLayout rl_balance_cost;

    @BindView(id = R.id.tv_balance_money)
    private TextView tv_balance_money;
    @BindView(id = R.id.coupon_line)
    private View coupon_line;
    @BindView(id = R.id.rl_profit)
    private RelativeLayout rl_profit;
    @BindView(id = R.id.tv_profit)
    private TextView tv_profit;
    @BindView(id = R.id.rl_all_cost)
    private RelativeLayout rl_all_cost;
    @BindView(id = R.id.tv_product_type)
    private TextView tv_product_type;
    /**
     * Defaults to 1. The value 5 marks a gift purchase: it sends gift_flag, skips the coupon
     * lookup and turns balance payment off.
     */
    private int state;
    String total_available_amount = "";//可用余额
    String cash_amount = "";//需要付款金额
    /**
     * setMoneyData parses this in its balance branch, so it must hold a number first; handleData
     * sets it from the order data.
     */
    String delivery_fee = "";//运费
    /**
     * Snapshot of the server's total_amount, restored into total_amount when a coupon is removed.
     */
    private String total_amount_oraniger = "";//支付不使用优惠券  商品金额减优惠


    @Override
    public void setRootView() {
        super.setRootView();
        // The base class runs first, then this screen's layout replaces the content view.
        setContentView(R.layout.activity_order_comfirm_no_car);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(R.string.order_confirm);
    }


    @Override
    public void onInit() {
        // initIntent can start network requests, but their callbacks arrive later on the UI
        // thread, after the collections below exist.
        super.onInit();
        //获取传递过来的参数
        initIntent();
        remarksMap = new HashMap<>();
        remarksList = new ArrayList<>();
        shopGoodsNumList = new ArrayList<>();
    }

    /**
     * 获取传递过来的参数
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            goods_id = intent.getStringExtra("goods_id");
            goods_num = intent.getStringExtra("goods_num");
            type = intent.getStringExtra("type");//是否是自营
            // Defaults to 1 when the extra is missing, which keeps the normal (non-gift) path.
            state = intent.getIntExtra("state", 1);//订单状态
            if (type.equals("0")) {
                isOurGoods = false;
            } else if (type.equals("1")) {
                isOurGoods = true;
            }
        }
        // An address handed over under "address_single" skips the lookup; otherwise the first
        // address the server returns is used.
        singleAddress = (AddressSingleBean.AddressBean) Bridge.getIt().getByOneOff("address_single");
        if (singleAddress != null) {
            //已有传入的收货地址，直接初始化
            initReceiverAddress();
        } else {
            getReceiverAddress();
        }
    }

    /**
     * 初始化收货地址数据
     */
    private void initReceiverAddress() {
        // Every address path ends here or in onActivityResult code 100, and both rerun
        // getOrderData, so the totals always match the current area_id.
        nameTv.setText(singleAddress.getReceiver_name());
        phoneTv.setText(singleAddress.getReceiver_mobile());
        addressTv.setText(singleAddress.getAddress_info());
        area_id = singleAddress.getArea_id();
        id = singleAddress.getId();
        receiverName = singleAddress.getReceiver_name();
        receiverMobile = singleAddress.getReceiver_mobile();
        orderAddress = singleAddress.getAddress_info();
        getOrderData();
    }

    /**
     * 获取单个地址
     */
    private void getReceiverAddress() {
        // Posts only the user token; the server picks which address to return as the single one.
        String url = ApiEndpoints.orderAddressUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);

        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                AddressSingleBean bean = Gson2Java.getInstance().get(response, AddressSingleBean.class);
                // An empty address list closes the screen, since no order can be placed without a
                // delivery address.
                if (bean.getData() != null && !(bean.getData().size() == 0)) {
                    singleAddress = bean.getData().get(0);
                    area_id = singleAddress.getArea_id();
                    id = singleAddress.getId();
                    initReceiverAddress();
                } else {
                    finish();
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                // Status 0 shows the server message; status failure shows a generic error toast.
                OrderConfirmNoCarActivity.this.stateOToast(response);
            }

            @Override
            public void failure(String s) {
                dismiss();
                OrderConfirmNoCarActivity.this.errorToast(s);
            }
        });
    }

    /**
     * 获取订单数据接口
     */
    private void getOrderData() {

        // area_id is optional here; it is sent only once an address has supplied it, so delivery
        // fees can depend on it.
        String url = ApiEndpoints.orderShopTotalUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("goods_id", goods_id);
        map.put("goods_num", goods_num);
        if (!StringUtil.isEmpty(area_id)) {
            map.put("area_id", area_id);
        }

        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                OrderDataBean orderDataBean = Gson2Java.getInstance().get(response, OrderDataBean.class);
                if (orderDataBean != null) {
                    // A null parse result skips the view update but still runs setMoneyData and
                    // the coupon lookup, which then work with the previous field values.
                    handleData(orderDataBean);
                }
                // Order matters: handleData sets total, delivery_fee, balance and hasBalance
                // before setMoneyData reads them.
                setMoneyData();
                getOrderCouponList();
            }

            @Override
            public void successState0(String response) {
                dismiss();
                // Error replies carry their message in data.msg, not in a top-level field, so they
                // are parsed with OrderErrorBean.
                OrderErrorBean bean = Gson2Java.getInstance().get(response, OrderErrorBean.class);
                if (bean != null) {
                    if (bean.getData() != null) {
                        Toaster.show(BaseApplication.getInstance(), bean.getData().getMsg());
                    }
                }
            }

            @Override
            public void failure(String s) {
                dismiss();
                errorToast(s);
            }
        });
    }

    /**
     * Product total as a number, copied from the server total_amount in handleData; setMoneyData
     * compares it plus the delivery fee with the balance.
     */
    private double total = 0.00;

    private String couponFee = "";//优惠券可以抵扣的金额
    private String cash_amount_coupon = "";//现金需支付的金额
    private String total_amount_coupon = "";//优惠券减免后的总额
    /**
     * Total after the coupon, set from the coupon amount response and reset to 0 when the coupon
     * is removed; setMoneyData checks it against the balance.
     */
    private double coupon_total = 0.00;

    /**
     * 处理拿到的数据
     */
    private void handleData(OrderDataBean orderDataBean) {
        OrderDataBean.DataBean data = orderDataBean.getData();
        if (UserSession.isSellerLoggedIn()) {
            // A seller login shows the distributor name instead of the shop name.
            tv_shop_name.setText("" + data.getDistributor_name());
        } else {
            tv_shop_name.setText("" + data.getShop_name());
        }
        LoadImage.load(iv_goods_icon, data.getProduct_img());
        tv_goods_name.setText(data.getProduct_name());
        tv_goods_spec.setText(data.getProduct_spec());
        car_money.setMoney(data.getCurrent_price());
        car_money.setTextColor(Color.parseColor("#9c9c9c"));
        tv_goods_count.setText("x" + data.getProduct_num());
        tv_order_logistics_money.setMoney(data.getDelivery_fee());
        total_available_amount = data.getTotal_available_amount();
        tv_balance_money.setText("(可用余额：人民币" + total_available_amount + ")");

        // The discount is kept as profit so that setAmountData and setMoneyData can subtract it
        // from later totals.
        tv_profit.setText("-" + getString(R.string.renminbi) + data.getDiscount_amount());
        profit = data.getDiscount_amount();
        total_amount = data.getTotal_amount();
        total_amount_oraniger = data.getTotal_amount();
        tv_product_price.setText(getString(R.string.renminbi) + total_amount);
        // Double.valueOf throws NumberFormatException if the server sends a non-numeric total.
        total = Double.valueOf(total_amount);
        tv_trans.setText(getString(R.string.renminbi) + data.getDelivery_fee());
        delivery_fee = data.getDelivery_fee();
        // The pay amount is kept three times: shown on screen, sent on submit (total_amount_temp),
        // and kept as the value restored when a coupon is cleared.
        totalMoneyTv.setMoney(data.getTotal_pay_amount());
        total_amount_temp = data.getTotal_pay_amount();
        total_amount_no_coupon = data.getTotal_pay_amount();

        // Sets hasBalance, isUseBalance and hasPayPass, which setMoneyData and submitOrder need
        // next.
        initBalanceDataByUseCoupon(data.getTotal_available_amount(), data.getHas_pay_pass());
    }

    private String total_amount_balance = "";

    /**
     * 提交订单
     */
    private void doSubmitOrder() {
        // Uses the latest total_amount_temp and cash_amount, so setMoneyData must have run after
        // the last amount change.
        String url = ApiEndpoints.addOrderUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("total_amount", total_amount_temp);
        map.put("product_id", goods_id);
        map.put("product_num", goods_num);
        // id is filled by the address lookup, the address picker result or the address passed in
        // through Bridge.
        map.put("address_id", id);

        // Gift purchases (state 5) are flagged to the server.
        if (state == 5) {
            map.put("gift_flag", "1");//礼品购买
        }
        if (!StringUtil.isEmpty(coupon_id)) {
            map.put("coupon_id", coupon_id);
        }
        // couponFee is the discount from the coupon amount response; it is blank when no coupon is
        // used.
        if (!StringUtil.isEmpty(couponFee)) {
            map.put("coupon_fee", couponFee);
        }
        // The balance deduction is sent only after checkPayPass succeeds; without it the server
        // gets no cash_amount.
        if (!StringUtil.isEmpty(cash_amount) && payPassCheckSuc) {
            map.put("cash_amount", cash_amount);//现金支付余额字段
        }
        if (!StringUtil.isEmpty(et_order_buyer_words.getText().toString())) {
            map.put("remark", et_order_buyer_words.getText().toString());//备注
        }
        show(getString(R.string.submiting));
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    pay_sn = jsonObject.getString("pay_sn");
                    String is_cash_pay = jsonObject.getString("is_cash_pay");//为0时进入支付中心
                    // "0" opens the pay center with the server's total; any other value means the
                    // order was settled already and the order list is shown.
                    if ("0".equals(is_cash_pay)) {
                        Toaster.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.submit_success));
                        Intent intent = new Intent(OrderConfirmNoCarActivity.this, PayCenterActivity.class);
                        // Both conditions must hold for the is_distributor extra to be added.
                        if (!"nomal_goods".equals(goodsType)) {
                            if (isDistributor) {
                                // 代表是分销商品
                                intent.putExtra("is_distributor", true);
                            }
                        }
                        intent.putExtra("total_amount", jsonObject.getString("total_amount"));
                        intent.putExtra("pay_sn", pay_sn);
                        // Passes the coupon picker's Is_ccb flag on, so the pay center knows the
                        // coupon type.
                        intent.putExtra("Is_ccb", isccb);
                        intent.putExtra("state", state);

                        startActivity(intent);
                        finish();
                    } else {
                        Toaster.show(getApplicationContext(), BaseApplication.getInstance().getString(R.string.pay_success));
                        goOrderListPage();//已支付完成
                    }

                } catch (JSONException e) {
                    // A malformed reply is only logged; the dialog is already dismissed and the
                    // user stays on this screen.
                    e.printStackTrace();
                }


            }

            @Override
            public void successState0(String response) {
                dismiss();
                OrderConfirmNoCarActivity.this.stateOToast(response);
            }

            @Override
            public void failure(String s) {
                dismiss();
                OrderConfirmNoCarActivity.this.errorToast(s);
            }
        });
    }

    /**
     * 跳转到订单列表页
     */
    private void goOrderListPage() {
        // 跳转到订单列表，并关闭除首页外的其他页面
        Intent intent = new Intent();
        // Opens the order list on its first tab (index 0).
        intent.setClass(this, SellerOrderListNewActivity.class);
        goOrderActivity(intent, 0);

        // Finishes every stacked activity except the index page, this page included, so Back from
        // the order list returns home.
        for (WeakReference<Activity> weakReference : ActivityStackManager.getInstance().getActivityStack()) {
            Activity activity = weakReference.get();
            if (activity != null && !TextUtils.equals(activity.getClass().getName(),
                    IndexActivity.class.getName())) {
                activity.finish();
            }
        }
    }

    /**
     * 跳转至订单列表页面
     *
     * @param intent   意图
     * @param location 选中的标签页索引
     */
    private void goOrderActivity(Intent intent, int location) {
        // select_tab_index picks the tab shown on opening, and is_vdian is always sent as true.
        intent.putExtra("select_tab_index", location);
        intent.putExtra("is_vdian", true);
        startActivity(intent);
    }

    /**
     * 设置支付密码提示框
     */
    private void showPayPassSetDialog() {
        // The layout is inflated fresh on each call, while the popup helper is reused.
        if (popWindow == null) {
            popWindow = new PopupWindowHelper(this);
        }
        // Taps on the dimmed outer layout dismiss the popup.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.dialog_unset_paypass, null);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        layout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        // The content area gets this activity's click listener, so taps inside it are consumed and
        // don't reach the outer layout's dismiss listener.
        layout.findViewById(R.id.root_content).setOnClickListener(this);
        layout.findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(OrderConfirmNoCarActivity.this, PayPasswordSetActivity.class);
                intent.putExtra("pay_pwd_forget", "pay_pwd_forget");
                // Request code 400 comes back to onActivityResult, which sets hasPayPass on
                // success.
                OrderConfirmNoCarActivity.this.startActivityForResult(intent, 400);
                popWindow.dismiss();
            }
        });
        popWindow.show(layout);
    }

    /**
     * Three outcomes: with no usable balance it submits at once; with the balance row visible and
     * checked it asks for the pay password, or offers to set one; otherwise it submits without
     * balance.
     */
    public void submitOrder(View view) {
        if (!hasBalance) {
            //无余额直接下单
            doSubmitOrder();

        } else {
            // The row must also be visible. setMoneyData hides it when the balance can't cover the
            // order, and then the order is submitted without balance even if the box is checked.
            if (cb_balance.isChecked() && rl_balance.getVisibility() == View.VISIBLE) {
                //有余额，且选择余额支付
                if (hasPayPass) {
                    // 已设置支付密码，弹出输入框，网络请求验证
                    Intent intent = new Intent();
                    intent.setClass(OrderConfirmNoCarActivity.this, PayPasswordInputActivity.class);
                    // A password entered there returns on request code 300 and goes to
                    // checkPayPass.
                    startActivityForResult(intent, 300);
                } else {
                    // 没有设置支付密码
                    showPayPassSetDialog();
                }
            } else {
                //有余额，不选择余额支付
                doSubmitOrder();
            }


        }
    }

    public void choseAddress(View view) {
        Intent intent = new Intent(OrderConfirmNoCarActivity.this, AddressListActivity.class);
        intent.putExtra("need_address", true);
        // The picked address comes back on request code 100 as extras id, area_id, receiver_name,
        // receiver_mobile and order_address.
        startActivityForResult(intent, 100);
    }

    /**
     * 点击使用优惠券
     */
    public void clickUseCoupon(View view) {
        // hasCouponCanUse is set only by getOrderCouponList on a non-empty list; gift purchases
        // never set it.
        if (hasCouponCanUse) {//有优惠券可以使用
            Intent intent = new Intent();
            if (isOurGoods) {
                intent.setClass(OrderConfirmNoCarActivity.this, CouponCanUseActivity.class);
            } else {
                intent.setClass(OrderConfirmNoCarActivity.this, CouponCanUseExtActivity.class);
            }
            intent.putExtra("goods_id", goods_id);
            intent.putExtra("goods_num", goods_num);
            intent.putExtra("area_id", area_id);
            // goods_id, goods_num and area_id let the picker ask for coupons valid for this exact
            // order; its result comes back on request code 200.
            startActivityForResult(intent, 200);
        } else {
            Toaster.show(getApplicationContext(), getString(R.string.coupon_no_can_use_toast));
        }
    }

    /**
     * 获取优惠券可以抵扣的金额
     */
    private void getOrderAmountByUseCoupon(String coupon_id) {
        show();
        String url = ApiEndpoints.couponWtAmountUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("product_id", goods_id);
        map.put("product_num", goods_num);
        map.put("area_id", area_id);
        if (!TextUtils.isEmpty(coupon_id)) {
            map.put("coupon_id", coupon_id);
        }
        if (!isOurGoods) {
            map.put("type", "2");
        }
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String s) {
                dismiss();
                // Set before the reply is parsed, so setMoneyData treats a coupon as used even if
                // the body can't be read.
                hasUseCoupon = true;
                bean = Gson2Java.getInstance().get(s, CouponAmountBean.class);
                if (bean != null && bean.getData() != null) {
                    CouponAmountBean.DataBean data = bean.getData();
                    couponFee = data.getDiscount_amount();
                    // setAmountData subtracts profit from the coupon total and copies the result
                    // into total_amount_temp, which setMoneyData may then overwrite.
                    setAmountData(data.getProducts_amount() + "", data.getShop_fee_total() + "", data.getDiscount_amount(), data.getTotal_amount());
                    cash_amount_coupon = data.getCash_amount();
                    total_amount_coupon = data.getTotal_amount();
                    // Throws NumberFormatException on a non-numeric total.
                    coupon_total = Double.valueOf(total_amount_coupon);
                    setMoneyData();
                    if (!isOurGoods) {
                        tv_coupon_can_use.setText("优惠" + data.getDiscount_amount() + "元");
                    }
                }
            }

            @Override
            public void successState0(String s) {
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String errcode = jsonObject.getString("errcode");
                    // Error code 10303 is dropped without a toast; any other error code shows the
                    // server message.
                    if (!"10303".equals(errcode)) {
                        stateOToast(s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                // Network failures only close the dialog, so the earlier amounts stay on screen.
                dismiss();
            }
        });
    }

    private boolean hasBalance = false;//是否有剩余余额
    private boolean isUseBalance = false;//是否使用余额支付
    private boolean hasUseCoupon = false;//是否使用了优惠券
    /**
     * Set only by checkPayPass: true after the server accepts the password, false on rejection or
     * failure. It decides whether doSubmitOrder sends cash_amount.
     */
    private boolean payPassCheckSuc = false;

    /**
     * 初始化余额数据
     */
    private void initBalanceData(CouponAmountBean.DataBean data) {
        total_available_amount = data.getTotal_available_amount();
        balance = Double.valueOf(total_available_amount);
        // Balance is scaled to cents and tested for a leading "0" digit. Example: 0.005 gives
        // "0.5" and counts as no balance; 0 gives "0.0" and counts as none; 0.5 gives "50.0" and
        // counts as usable.
        if (("" + balance * 100).startsWith("0")) {
            //小于1分钱，不能使用余额支付
            hasBalance = false;
            isUseBalance = false;
            cb_balance.setChecked(false);
        } else {
            hasBalance = true;
            isUseBalance = true;
            cb_balance.setChecked(true);
        }
        if ("0".equals(data.getHas_pay_pass())) {
            hasPayPass = false;//未设置支付密码
        } else {
            hasPayPass = true;
        }
    }

    //下单 更新余额数据
    private void initBalanceDataByUseCoupon(String total_available_amount, String has_pay_pass) {
        balance = Double.valueOf(total_available_amount);
        if (("" + balance * 100).startsWith("0")) {
            //小于1分钱，不能使用余额支付
            hasBalance = false;
            isUseBalance = false;
            cb_balance.setChecked(false);
        } else {
            // A gift purchase never uses balance, however large it is.
            if (state == 5) {
                //礼品不可用余额
                hasBalance = false;
                isUseBalance = false;
                cb_balance.setChecked(false);
            } else {
                hasBalance = true;
                cb_balance.setChecked(true);
                // The box was checked on the line above, so on this path isUseBalance always ends
                // up true.
                if (cb_balance.isChecked()) {
                    isUseBalance = true;
                } else {
                    isUseBalance = false;
                }
            }

        }
        if ("0".equals(has_pay_pass)) {
            hasPayPass = false;//未设置支付密码
        } else {
            hasPayPass = true;
        }
        // The discount (profit) row is shown only to a logged-in seller.
        if (UserSession.isSellerLoggedIn()) {
            rl_profit.setVisibility(View.VISIBLE);
        } else {
            rl_profit.setVisibility(View.GONE);
        }
    }

    /**
     * 获取订单数据
     *
     * @param isOurGoods 是否自营商品
     */
    private void getOrderAmount(boolean isOurGoods) {
        String url = isOurGoods ? ApiEndpoints.orderOurAmountUrl : ApiEndpoints.orderIndexAmountUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("cart_ids", ids);
        map.put("area_id", area_id);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String s) {
                bean = Gson2Java.getInstance().get(s, CouponAmountBean.class);
                if (bean != null && bean.getData() != null) {
                    CouponAmountBean.DataBean data = bean.getData();
                    total_amount = data.getTotal_amount();
                    discount_amount = data.getDiscount_amount();
                    activity_amount = data.getTotal_amount();
                    Logger.e("discount_amount", "discount_amount:" + discount_amount);
                    // The discount is compared as a string with three spellings of zero. A
                    // non-zero value such as "5.00" hides the coupon row and shows the activity
                    // row with "¥5.00".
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
                    setAmountData(data.getProducts_amount(), data.getShop_fee_total(), data.getDiscount_amount(), data.getTotal_amount());
                    // These two fields are set only here.
                    total_amount_balance = data.getTotal_amount();
                    cash_amount_balance = data.getCash_amount();
                    initBalanceData(data);
                    setMoneyData();
                }
                // The loading dialog is dismissed after processing, also when the body couldn't be
                // parsed.
                dismiss();
            }

            @Override
            public void successState0(String s) {
                dismiss();
                OrderConfirmNoCarActivity.this.stateOToast(s);
            }

            @Override
            public void failure(String s) {
                dismiss();
                OrderConfirmNoCarActivity.this.errorToast(s);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.cb_balance:
                // While a coupon with Is_ccb "1" is chosen, the box is forced back to unchecked.
                if ("1".equals(isccb)) {
                    cb_balance.setChecked(false);
                    Toaster.show(getApplicationContext(), "该券为龙支付专享");
                } else {
                    // The new state comes from isUseBalance, not from the box, so the two can't
                    // drift apart. Example: with isUseBalance true, a tap leaves the box unchecked
                    // and isUseBalance false, then setMoneyData moves the amount back into
                    // total_amount_temp.
                    cb_balance.setChecked(!isUseBalance);//切换是否使用余额支付
                    isUseBalance = !isUseBalance;
                    setMoneyData();
                }

                break;
        }
    }


    private String cash_amount_balance = "";//尾款金额
    private double balance = 0.00;//可用余额
    private String discount_amount = "";//优惠金额(没券时)
    private String activity_amount = "";

    /**
     * Converts an amount in yuan to cents: it multiplies by 100, removes ".0" from the text and
     * parses the rest. Example: 12.34 gives 1234.0, then "1234", then 1234.
     */
    private int doulue2String2Int(double d) {

        d = d * 100;
        String s = d + "";
        String old = ".0";
        String newString = "";
        s = s.replace(old, newString);
        int i = Integer.parseInt(s);
        return i;
    }


    /**
     * 设置金额相关逻辑
     */
    private void setMoneyData() {
        //根据是否有余额、是否使用优惠券及是否选择余额支付，计算余额抵扣金额与应付金额
        if (!hasBalance) {
            //无余额
            rl_balance.setVisibility(View.GONE);
            rl_balance_cost.setVisibility(View.GONE);

        } else {
            // Example: total 100 plus delivery fee 10 against balance 50 gives 110 > 50, so
            // balance can be offered only through the coupon check below.
            if (total + Double.parseDouble(delivery_fee) > balance) {
                //商品金额+运费大于可用余额
                if (balance >= coupon_total && hasUseCoupon) {
                    //使用了优惠券，且可用余额不小于优惠券减免后的总额
                    rl_balance.setVisibility(View.VISIBLE);
                    rl_balance_cost.setVisibility(View.VISIBLE);
                    if (isUseBalance) {
                        total_amount_temp = "0";//余额支付时
                        // With balance chosen, the whole coupon-reduced cash amount from the
                        // coupon response moves to the balance and nothing is left to pay.
                        cash_amount = cash_amount_coupon;//实际支付的钱
                    } else {
                        total_amount_temp = total_amount_coupon;//优惠券支付待支付金额
                        cash_amount = "0";
                    }
                    tv_balance_money.setText("(可用余额：人民币" + total_available_amount + ")");
                    tv_balance_cost.setText("-" + getString(R.string.renminbi) + cash_amount);
                    totalMoneyTv.setMoney(total_amount_temp);
                } else {
                    //不显示余额相关内容
                    rl_balance.setVisibility(View.GONE);
                    rl_balance_cost.setVisibility(View.GONE);
                }
            } else {
                //商品金额+运费不大于可用余额
                rl_balance.setVisibility(View.VISIBLE);
                rl_balance_cost.setVisibility(View.VISIBLE);
                if (hasUseCoupon) {
                    //使用优惠券
                    if (isUseBalance) {
                        total_amount_temp = "0";
                        // On the coupon path total_amount already holds the coupon total minus
                        // profit (see setAmountData), so no delivery fee is added here.
                        cash_amount = (Double.parseDouble(total_amount) + "");
                        cash_amount = (new BigDecimal(cash_amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "");
                    } else {
                        total_amount_temp = (Double.parseDouble(total_amount) + "");
                        total_amount_temp = new BigDecimal(total_amount_temp).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
                        cash_amount = "0";
                    }

                } else {
                    //不使用优惠券
                    if (isUseBalance) {
                        total_amount_temp = "0";
                        // Without a coupon the amount is rebuilt from the server total. Example:
                        // total 100, profit 5, delivery 10 gives 105.0 taken from balance, and
                        // total_amount_temp is "0".
                        cash_amount = (Double.parseDouble(total_amount) - Double.parseDouble(profit) + Double.parseDouble(delivery_fee)) + "";
                        cash_amount = (new BigDecimal(cash_amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "");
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

    }

    /**
     * "1" means the chosen coupon forbids balance payment; it is passed to the pay center as
     * Is_ccb.
     */
    private String isccb = "";
    private String coupon_id = "";
    /**
     * Set from the coupon picker result and reset to "0" when the coupon is removed.
     */
    private String user_coupon_id = "0";
    /**
     * Last parsed coupon amount response, shared by getOrderAmount and getOrderAmountByUseCoupon.
     */
    private CouponAmountBean bean;


    private CareSureOrderAdapter carAdapter;
    private List<CarItemInfoBean> carList;

    /**
     * 获取优惠券接口，判断是否有优惠券可以使用
     */
    private void getOrderCouponList() {
        // Gift purchases skip the lookup, so hasCouponCanUse stays false and clickUseCoupon only
        // shows a toast.
        if (state != 5) {//非礼品购买
            String url = ApiEndpoints.couponWtOrderUrl;
            Map<String, String> map = new HashMap<>();
            map.put("user_token", UserSession.accessToken);
            map.put("product_id", goods_id);
            map.put("product_num", goods_num);
            if (isOurGoods) {
                map.put("type", "1");
            } else {
                map.put("type", "2");
            }
            show();
            doPost(url, map, new StateCallback() {
                @Override
                public void successState1(String s) {
                    CouponExtBean couponBean = Gson2Java.getInstance().get(s, CouponExtBean.class);
                    // Only a non-empty list turns on the coupon rows and arrow; an empty or
                    // unreadable list leaves the layout as it was.
                    if (couponBean != null && couponBean.getData() != null && couponBean.getData().size() > 0) {
                        hasCouponCanUse = true;
                        iv_right.setVisibility(View.VISIBLE);
                        tv_coupon_can_use.setText(getString(R.string.coupon_can_use_notice));
                        tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                        coupon_line.setVisibility(View.VISIBLE);
                        rl_coupon_cost.setVisibility(View.VISIBLE);
                        rl_coupon.setVisibility(View.VISIBLE);
                        // The coupon discount starts at zero until a coupon is picked.
                        tv_coupon_cost.setText("-" + getString(R.string.renminbi) + "0");
                    }
                    dismiss();
                }

                @Override
                public void successState0(String s) {
                    dismiss();
                    OrderConfirmNoCarActivity.this.stateOToast(s);
                }

                @Override
                public void failure(String s) {
                    dismiss();
                    OrderConfirmNoCarActivity.this.errorToast(s);
                }
            });

        }
    }

    private boolean hasCouponCanUse = false;

    /**
     * Writes the product, delivery and discount texts, then sets total_amount to act_amount minus
     * profit, rounded HALF_UP to 2 places. Example: 120.00 and 5.00 give "115.0", which is shown
     * and also copied to total_amount_temp. profit must already hold a number from handleData.
     */
    private void setAmountData(String product_amount, String trans_amount, String dis_amount, String act_amount) {
        tv_product_price.setText(getString(R.string.renminbi) + product_amount);
        tv_trans.setText(getString(R.string.renminbi) + trans_amount);
        tv_coupon_cost.setText("-" + getString(R.string.renminbi) + dis_amount);
        total_amount = (Double.parseDouble(act_amount) - Double.parseDouble(profit)) + "";
        total_amount = new BigDecimal(total_amount).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "";
        totalMoneyTv.setMoney(total_amount);
        total_amount_temp = total_amount;
    }

    private boolean hasPayPass = false;//是否设置了支付密码

    /**
     * 验证支付密码
     */
    private void checkPayPass(String pay_pwd) {
        // This is the only place that submits an order with balance: success sets payPassCheckSuc
        // and calls doSubmitOrder at once.
        String url = ApiEndpoints.checkPayPassUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("pay_pwd", pay_pwd);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String s) {
                dismiss();
                payPassCheckSuc = true;
                doSubmitOrder();
            }

            @Override
            public void successState0(String s) {
                dismiss();
                payPassCheckSuc = false;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A rejected password shows the server's "msg"; the user must press submit
                    // again to retry.
                    String msg = jsonObject.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        Toaster.show(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String s) {
                dismiss();
                payPassCheckSuc = false;
                OrderConfirmNoCarActivity.this.errorToast(s);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            //收货地址
            if (data != null) {
                id = data.getStringExtra("id");
                area_id = data.getStringExtra("area_id");
                receiverName = data.getStringExtra("receiver_name");
                receiverMobile = data.getStringExtra("receiver_mobile");
                orderAddress = data.getStringExtra("order_address");
                nameTv.setText(receiverName);
                phoneTv.setText(receiverMobile);
                addressTv.setText(orderAddress);//修改地址之后更新数据
                // New address extras replace the fields, and the totals are fetched again for the
                // new area.
                getOrderData();
            } else {
                getReceiverAddress();
            }
        }
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            //优惠券
            coupon_id = data.getStringExtra("coupon_id");
            isccb = data.getStringExtra("Is_ccb");
            if ("1".equals(isccb)) {
                //龙支付专享券，不使用余额支付
                cb_balance.setChecked(false);
                isUseBalance = false;

            } else {
                // For any other coupon the box is checked again; setMoneyData still hides the row
                // if there is no usable balance.
                cb_balance.setChecked(true);
                isUseBalance = true;
            }
            user_coupon_id = data.getStringExtra("user_coupon_id");
            CouponManagerBean.DataBean couponBean = (CouponManagerBean.DataBean) data.getSerializableExtra("coupon");
            if (couponBean != null) {
                String coupon_amount = couponBean.getCoupon_amount();
                // Trailing zero decimals are cut for display. Example: "100.00" becomes "100", and
                // "99.50" stays as it is.
                if (coupon_amount.contains(".") && (coupon_amount.endsWith(".0") || coupon_amount.endsWith(".00"))) {
                    coupon_amount = coupon_amount.substring(0, coupon_amount.indexOf("."));
                }

                String rule = couponBean.getRule();
                // Rule "0" is an amount-off coupon. Example: coupon_amount "100" and minus_amount
                // "10.00" show as 满100减10元.
                if ("0".equals(rule)) {
                    String minus_amount = couponBean.getMinus_amount();
                    if (minus_amount.endsWith(".0") || minus_amount.endsWith(".00")) {
                        minus_amount = minus_amount.substring(0, minus_amount.indexOf("."));
                    }
                    tv_coupon_can_use.setText("满" + coupon_amount + "减" + minus_amount + "元");
                    tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                }
                if ("1".equals(rule)) {
                    String discount = couponBean.getDiscount();
                    // The first two characters are dropped from the discount rate. For example
                    // "0.85" becomes "85", shown as 8.5; "0.80" becomes "80", and removing zeros
                    // shows 8; "0.8" becomes "8", shown as it is. Strings shorter than two
                    // characters throw.
                    discount = discount.substring(2);
                    // Two-digit rates with a final zero lose their zeros ("80" becomes "8"). Other
                    // rates get a dot after each digit and lose the last dot: "85" becomes "8.5.",
                    // then "8.5".
                    if (discount.length() > 1) {
                        if (discount.endsWith("0")) {
                            discount = discount.replace("0", "");
                            tv_coupon_can_use.setText("满" + coupon_amount + "打" + discount + "折");
                            tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                        } else {
                            StringBuffer sb =  new StringBuffer();
                            for (int i=0;i<discount.length();i++){
                                char c = discount.charAt(i);
                                sb.append(c+".");
                            }
                            tv_coupon_can_use.setText("满" + coupon_amount + "打" + sb.toString().substring(0, sb.toString().length()-1) + "折");
                            tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                        }
                    } else {
                        // A one-digit rate such as "8" (from "0.8") is shown as it is.
                        tv_coupon_can_use.setText("满" + coupon_amount + "打" + discount + "折");
                        tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
                    }
                }
            }

            // An empty coupon id with RESULT_OK clears the coupon state as if none had been
            // chosen. Like the cancel path, it restores total_amount_temp before setMoneyData.
            if (!StringUtil.isEmpty(coupon_id)) {
                // The coupon id is non-empty, so the discounted amounts are fetched; that reply
                // sets hasUseCoupon and reruns setMoneyData.
                getOrderAmountByUseCoupon(coupon_id);
            } else {
                coupon_id = "";
                couponFee = "";
                user_coupon_id = "0";
                hasUseCoupon = false;
                isccb = "";
                tv_coupon_cost.setText("-" + getString(R.string.renminbi) + "0");
                total_amount = total_amount_oraniger;
                total_amount_temp = total_amount_no_coupon;
                totalMoneyTv.setMoney(total_amount_temp);
                coupon_total = 0.00;
                setMoneyData();
                tv_coupon_can_use.setText(getString(R.string.coupon_can_use_notice));
                tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
            }
        }
        // 0 is RESULT_CANCELED, so a cancelled picker result also drops any chosen coupon and
        // restores the no-coupon totals before setMoneyData runs.
        if (requestCode == 200 && resultCode == 0) {
            //不使用优惠券
            coupon_id = "";
            couponFee = "";
            user_coupon_id = "0";
            hasUseCoupon = false;
            isccb = "";
            tv_coupon_cost.setText("-" + getString(R.string.renminbi) + "0");
            total_amount = total_amount_oraniger;
            total_amount_temp = total_amount_no_coupon;
            totalMoneyTv.setMoney(total_amount_temp);
            coupon_total = 0.00;
            setMoneyData();
            tv_coupon_can_use.setText(getString(R.string.coupon_can_use_notice));
            tv_coupon_can_use.setTextColor(getResources().getColor(R.color.text_red_ff5757));
        }
        // -1 is RESULT_OK; the entered password is checked on the server before any order is sent.
        if (requestCode == 300 && resultCode == -1) {
            //正确输入支付密码，发起网络请求验证
            String pay_pwd = data.getStringExtra("pay_pwd");
            checkPayPass(pay_pwd);

        }
        // Only the flag changes; the user must press submit again, and then submitOrder opens the
        // password input instead of this dialog.
        if (requestCode == 400 && resultCode == RESULT_OK) {
            //设置支付密码成功
            hasPayPass = true;
            Toaster.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.password_setting_suc));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both coupon pickers keep their selections in static lists, which outlive this screen;
        // emptying them here means the next order starts with no earlier picks.
        clearCouponMemory();
    }

    private void clearCouponMemory() {
        if (CouponCanUseActivity.choiceList.size() > 0) {
            CouponCanUseActivity.choiceList.clear();
        }
        if (CouponCanUseExtActivity.choiceList.size() > 0) {
            CouponCanUseExtActivity.choiceList.clear();
        }
    }
}
