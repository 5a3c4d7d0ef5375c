/*
 * Shows the fee a merchant pays to settle in, lets the user pick a payment channel, and starts the
 * payment. The screen is filled in one of two ways. Without a coupon type in the Intent, a fixed
 * fee is chosen from the shop type. With a coupon type, a coupon section is shown and the amounts
 * are loaded from the server. Those server values, the intent extras and the chosen payType are
 * kept in fields. getPaySn reads these fields to request a pay serial number, then hands it to
 * goPay or, if none came back, to the success page.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.pay.CouponPayInfoBean;
import com.sylarix.merchant.bean.pay.DargonPayBean;
import com.sylarix.merchant.controller.pay.AliPayResultActivity;
import com.sylarix.merchant.controller.pay.DargonPayResultActicity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.third.alipay.AliPayHelper;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.wxapi.WeChatPayHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 商户入驻服务费用支付
 */
public class PayServiceChargeActivity extends BaseHttpActivity {

    /**
     * Sent to the Alipay or WeChat helper, or to the bank-card request, after the pay-order
     * response overwrites it with its pay_sn value.
     */
    private String paySn = "201708041433536551002";
    /**
     * Sent as total_amount. It stays empty until either the shop-type branch or the coupon
     * response fills it, and getPaySn refuses to pay while it is empty.
     */
    private String settlementFee = "";
    private String shopType;//0个人，1企业
    private boolean isPayDeposit;//是否点击保证金跳转
    /**
     * The three click handlers and setChargeDisplay change this value. It is read only when
     * building the pay-order request.
     */
    private String payType = "0";//0:支付宝支付，1:微信支付，2:银行卡支付, 4:全免
    /**
     * Each BindView field is populated from the view with the given id in the layout set in
     * setRootView.
     */
    @BindView(id = R.id.rl_charge)
    private RelativeLayout rl_charge;
    @BindView(id = R.id.rl_charge_by_coupon)
    private RelativeLayout rl_charge_by_coupon;

    @BindView(id = R.id.rl_alipay)
    private RelativeLayout rl_alipay;
    @BindView(id = R.id.rl_wxpay)
    private RelativeLayout rl_wxpay;
    @BindView(id = R.id.rl_bankcardpay)
    private RelativeLayout rl_bankcardpay;

    @BindView(id = R.id.cb_alipay)
    private CheckBox alipayCb;
    @BindView(id = R.id.cb_wxpay)
    private CheckBox wxPayCb;
    @BindView(id = R.id.cb_bankcardpay)
    private CheckBox dargonPayCb;//银行卡支付
    @BindView(id = R.id.tv_pay_money)
    private TextView tv_pay_money;
    @BindView(id = R.id.tv_coupon_type)
    private TextView tv_coupon_type;//优惠券类型
    @BindView(id = R.id.tv_amount)
    private TextView tv_amount;//应支付费用
    @BindView(id = R.id.tv_discount_amount)
    private TextView tv_discount_amount;//优惠券已优惠金额
    @BindView(id = R.id.tv_need_amount)
    private TextView tv_need_amount;//还需支付金额
    @BindView(id = R.id.tv_total_amount)
    private TextView tv_total_amount;//合计
    /**
     * All of these except coupon_type are filled only by the coupon-info response. Each starts as
     * an empty string, so in the no-coupon path getPaySn leaves out the optional parameters.
     */
    private String coupon_type = "";//优惠券类型
    private String amount = "";//应支付
    private String discount_amount = "";//允许优惠
    private String coupon_id = "";//优惠券id
    private String fee_style = "";//费用类型
    private String discount = "";//件折类型优惠信息

    /**
     * Created in onInit after initIntent. They are used only when a payment is dispatched, so the
     * display setup does not need them.
     */
    private AliPayHelper aliPay;
    private WeChatPayHelper wxPay;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_settlement_fee_pay);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onInit() {
        super.onInit();

        // Reading the intent also decides which fee section is shown, so the layout must already
        // be set by this point.
        initIntent();

        aliPay = new AliPayHelper(this);
        wxPay = new WeChatPayHelper(this);
    }

    /**
     * 设置支付信息显示位置
     */
    private void setChargeDisplay() {
        // An empty or absent coupon_type selects the fixed-fee section. Any other value selects
        // the coupon section and fetches its amounts from the server.
        if (TextUtils.isEmpty(coupon_type)) {
            rl_charge.setVisibility(View.VISIBLE);
            rl_charge_by_coupon.setVisibility(View.GONE);
            displayChargeNotFromIndexTop();
        } else {
            rl_charge.setVisibility(View.GONE);
            rl_charge_by_coupon.setVisibility(View.VISIBLE);
            mCenterTitle.setText(getString(R.string.pay_service_charge));
            setPayModeDisplay();
            getCouponPayInfo();
            // Coupon type "2" is paid with payType "4". setPayModeDisplay has already hidden every
            // channel row for this type.
            if ("2".equals(coupon_type))
                payType = "4";
        }
    }

    /**
     * 从非首页跳转显示
     */
    private void displayChargeNotFromIndexTop() {
        // The deposit flag is saved under the "user" preferences with key "is_pay_deposit" each
        // time this branch runs, whether it is true or false.
        PreferenceHelper.write(PayServiceChargeActivity.this, "user", "is_pay_deposit",
                isPayDeposit);
        if (isPayDeposit) {
            mCenterTitle.setText(getString(R.string.pay_deposit));
        } else {
            mCenterTitle.setText(getString(R.string.pay_service_charge));
        }

        // With shopType "1" the label reads "¥2000.00". A shopType other than "0" or "1" leaves
        // settlementFee empty and the label shows just "¥". Paying would then show the shop-info
        // error toast.
        if (!StringUtil.isEmpty(shopType)) {
            if (shopType.equals("0")) {// 个人
                settlementFee = "1000.00";
            } else if (shopType.equals("1")) {// 企业
                settlementFee = "2000.00";
            }
            tv_pay_money.setText("¥" + settlementFee);
        }
    }

    /**
     * 从首页跳转显示
     */
    private void displayChargeFromIndexTop() {
        // String.replace swaps every occurrence of the literal in the text currently shown. For
        // example, if the text contains "2000" and amount is "1800.00", each "2000" becomes
        // "1800.00". If the literal is absent, the text is left unchanged.
        tv_amount.setText(tv_amount.getText().toString().replace("2000", amount));
        tv_discount_amount.setText(tv_discount_amount.getText().toString().replace("1000",
                discount_amount));
        tv_need_amount.setText(tv_need_amount.getText().toString().replace("550", settlementFee));
        tv_total_amount.setText(tv_total_amount.getText().toString().replace("550", settlementFee));
        // The label is set for coupon types "2" and "1" only. For type "1" with discount "9" it
        // reads "已优惠(9折券):".
        if ("2".equals(coupon_type))
            tv_coupon_type.setText("已优惠(免单券):");
        if ("1".equals(coupon_type))
            tv_coupon_type.setText("已优惠(" + discount + "折券):");//九折券

    }

    private void initIntent() {
        Intent intent = getIntent();
        // With no Intent, no display branch runs and every field keeps its initial value.
        if (intent != null) {
            shopType = intent.getStringExtra("type");
            isPayDeposit = intent.getBooleanExtra("is_pay_deposit", false);
            coupon_type = intent.getStringExtra("coupon_type");

            setChargeDisplay();
        }
    }

    /**
     * The three handlers keep at most one checkbox checked and set the matching payType. Their
     * View argument is not used.
     */
    public void clickAlipay(View v) {
        alipayCb.setChecked(true);
        wxPayCb.setChecked(false);
        dargonPayCb.setChecked(false);
        payType = "0";
    }

    public void clickWxPAy(View view) {
        alipayCb.setChecked(false);
        dargonPayCb.setChecked(false);
        wxPayCb.setChecked(true);
        payType = "1";
    }

    public void clickBankCardPAy(View v) {
        dargonPayCb.setChecked(true);
        alipayCb.setChecked(false);
        wxPayCb.setChecked(false);
        payType = "2";
    }

    /**
     * 支付
     */
    public void pay(View v) {
        // Payment always starts by asking the server for a pay serial number. The channel is
        // picked only after it returns.
        getPaySn();
    }

    private void goPay() {
        // The checkboxes are checked in order: Alipay, then WeChat. Any other state, including
        // none checked, goes to the bank-card request, which shows the progress dialog first.
        if (alipayCb.isChecked()) {
            aliPay.requestSignAndPay(paySn);
        } else if (wxPayCb.isChecked()) {
            wxPay.pay(paySn, "1");
        } else {
            show();
            dargonPay();
        }
    }

    /**
     * 获取paySn
     */
    private void getPaySn() {
        // In the coupon path this branch is hit if the user pays before the coupon-info response
        // has set settlementFee.
        if (StringUtil.isEmpty(settlementFee)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.settled_shop_info_error));
        } else {
            String url = ApiEndpoints.userShopPayUrl;
            Map<String, String> paramter = new HashMap<>();
            paramter.put("user_token", UserSession.accessToken);
            paramter.put("type", shopType);
            paramter.put("pay_type", payType);
            paramter.put("valid_year", "1");//默认1年
            // The server's fee_style from the coupon response takes priority. Otherwise the
            // deposit flag picks "3" and a normal charge picks "0".
            if (TextUtils.isEmpty(fee_style))
                paramter.put("fee_style", isPayDeposit ? "3" : "0");
            else
                paramter.put("fee_style", fee_style);
            paramter.put("total_amount", settlementFee);
            // The coupon id and discount are sent only when the coupon response supplied them.
            if (!TextUtils.isEmpty(coupon_id))
                paramter.put("gc_ids", coupon_id);
            if (!TextUtils.isEmpty(discount_amount))
                paramter.put("discount_amount", discount_amount);
            doPost(url, paramter, new StateCallback() {
                @Override
                public void successState1(String state1Entry) {
                    try {
                        JSONObject tempEntry = new JSONObject(state1Entry);
                        // When the response has no pay_sn key, paySn keeps its earlier value.
                        if (tempEntry.has("pay_sn")) {
                            paySn = tempEntry.getString("pay_sn");
                        }

                        // An empty serial number skips every channel and goes straight to the
                        // success page.
                        if(!StringUtil.isEmpty(paySn)){
                            goPay();
                        }else {
                            goPaySuccessPage();
                        }

                    } catch (JSONException e) {
                        // If the response is not valid JSON, the trace is printed and neither a
                        // payment nor the success page follows.
                        e.printStackTrace();
                    }
                }

                @Override
                public void successState0(String state0Entry) {
                    stateOToast(state0Entry);
                }

                @Override
                public void failure(String msg) {
                    errorToast(msg);
                }

            });
        }
    }

    private void goPaySuccessPage(){
        Toaster.show(BaseApplication.getInstance(), "支付成功");
        // Opens the result screen with pay_state 0 and closes this screen, so Back does not return
        // to payment.
        Intent intent = new Intent(this, AliPayResultActivity.class);
        intent.putExtra("pay_state", 0);
        startActivity(intent);
        finish();
    }
    /**
     * 银行卡完成支付
     */
    private void dargonPay() {
        String url = ApiEndpoints.ccbShopUrl;
        Map<String, String> paramter = new HashMap<>();
        paramter.put("user_token", UserSession.accessToken);
        paramter.put("pay_sn", paySn);
        doPost(url, paramter, new StateCallback() {
            @Override
            public void successState1(String state1Entry) {
                // Each of the three callbacks dismisses the dialog that goPay showed before this
                // request.
                dismiss();
                DargonPayBean ccbShopBean = Gson2Java.getInstance().get(state1Entry, DargonPayBean.class);
                // If the response cannot be parsed into the bean, the dialog is dismissed and the
                // user stays on this screen with no message.
                if (ccbShopBean != null) {
                    String urlWap = ccbShopBean.getUrl();
                    Intent intent = new Intent();
                    intent.setClass(PayServiceChargeActivity.this, DargonPayResultActicity.class);
                    intent.putExtra("url", urlWap);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void successState0(String state0Entry) {
                dismiss();
                try {
                    JSONObject tmpEntry = new JSONObject(state0Entry);
                    //10303返回码不提示
                    if (!"10303".equals(tmpEntry.getString("errcode"))) {
                        stateOToast(state0Entry);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
                // Unlike the other requests, a network failure here only closes the dialog and
                // shows no message.
                dismiss();
            }
        });
    }

    /**
     * 设置支付方式显示
     */
    private void setPayModeDisplay() {
        // Coupon types "0" and "1" offer Alipay and WeChat only. Any other type, such as "2",
        // hides all three channel rows.
        if ("1".equals(coupon_type) || "0".equals(coupon_type)) {//件折券,无券
            rl_alipay.setVisibility(View.VISIBLE);
            rl_wxpay.setVisibility(View.VISIBLE);
            rl_bankcardpay.setVisibility(View.GONE);
        } else {//免单券
            rl_alipay.setVisibility(View.GONE);
            rl_wxpay.setVisibility(View.GONE);
            rl_bankcardpay.setVisibility(View.GONE);
        }
    }

    /**
     * 获取加盟商户相关信息支付费用支付相关信息
     */
    private void getCouponPayInfo() {
        String url = ApiEndpoints.couponPayUrl;
        Map<String, String> paramter = new HashMap<>();
        paramter.put("user_token", UserSession.accessToken);
        // Besides the token, the device serial, uuid and unionid from UserSession are sent.
        paramter.put("device_sn", UserSession.netDeviceSn);
        paramter.put("uuid", UserSession.netUuid);
        paramter.put("unionid", UserSession.netUnionId);
        doPost(url, paramter, new StateCallback() {
            @Override
            public void successState1(String state1Entry) {
                dismiss();
                CouponPayInfoBean couponPayInfoBean = Gson2Java.getInstance().get(state1Entry, CouponPayInfoBean.class);
                // On success the fields that getPaySn reads are replaced, including shopType,
                // which overrides the Intent's "type" extra.
                if (couponPayInfoBean != null && couponPayInfoBean.getData() != null) {
                    amount = couponPayInfoBean.getData().getAmount();
                    discount_amount = couponPayInfoBean.getData().getDiscount_amount();
                    settlementFee = couponPayInfoBean.getData().getTotal_amount();
                    shopType = couponPayInfoBean.getData().getType();
                    coupon_id = couponPayInfoBean.getData().getCoupon_id();
                    fee_style = couponPayInfoBean.getData().getFee_style();
                    discount = couponPayInfoBean.getData().getDiscount();
                    // The coupon texts are rewritten only after the server values are stored, so
                    // the replaced placeholders show the fetched amounts.
                    displayChargeFromIndexTop();
                }
            }

            @Override
            public void successState0(String state0Entry) {
                dismiss();
                // A state-0 reply or a failure leaves settlementFee empty, so a later pay attempt
                // shows the shop-info error toast.
                stateOToast(state0Entry);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }
}
