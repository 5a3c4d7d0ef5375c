/*
 * Shows the application-under-review page and decides whether the pay button and coupon notice are
 * visible. onInit reads the userType extra once. Every onResume then re-requests the pay state and
 * the coupon data, so both are refreshed after returning from another screen. The two responses
 * fill payState, shop_coupon, msg and coupon_type, which displayByShopCoupon and payServiceCharge
 * read. Both responses can change btn_pay's visibility independently.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.shop.ShopCoupnBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.shop.ShopInfoActicity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class ReviewingActicity extends BaseHttpActivity {

    @BindView(id = R.id.tv_coupon_notice)
    private TextView tv_coupon_notice;

    @BindView(id = R.id.btn_pay)
    private Button btn_pay;

    /**
     * Starts empty until the coupon response arrives. payServiceCharge treats empty the same as
     * "0" or "2" and sends userType instead of coupon_type.
     */
    private String shop_coupon = "";
    private String msg = "";
    private String coupon_type = "";

    /**
     * Set to -1 when the caller gives no "userType" extra.
     */
    private int userType;
    /**
     * Null until the state response parses. displayByShopCoupon counts null as unpaid.
     */
    private String payState;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_settled_review_ing);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        userType = intent.getIntExtra("userType", -1);
        // userType 2 hides the pay button; displayByShopCoupon keeps it hidden.
        if (-1 != userType && 2 == userType) {
            btn_pay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only getShopState calls show(), but both requests call dismiss() in every callback.
        // Whichever finishes first closes the dialog.
        getShopState();
        getShopCoupon();
    }

    /**
     * Any shop_coupon other than "0", including empty, shows the notice and forces the pay button
     * visible unless pay_state is "1" or userType is 2, whichever response arrives last.
     */
    private void displayByShopCoupon() {

        if ("0".equals(shop_coupon)) {
            tv_coupon_notice.setVisibility(View.GONE);
        } else {
            tv_coupon_notice.setVisibility(View.VISIBLE);
            if (!"1".equals(payState) && 2 != userType) {
                btn_pay.setVisibility(View.VISIBLE);
            }
            tv_coupon_notice.setText(msg);
        }
    }

    private void getShopCoupon() {
        String url = ApiEndpoints.shopCouponUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);

        this.doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                ShopCoupnBean shopCoupnBean = Gson2Java.getInstance().get(t, ShopCoupnBean.class);
                if (null != shopCoupnBean) {
                    if (null != shopCoupnBean.getData()) {
                        shop_coupon = shopCoupnBean.getData().getShop_coupon();
                        msg = shopCoupnBean.getData().getMsg();
                        coupon_type = shopCoupnBean.getData().getCoupon_type();
                        displayByShopCoupon();
                    }
                }
            }

            @Override
            public void successState0(String t) {
                dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String message) {
                dismiss();
                errorToast(message);
            }
        });
    }

    private void getShopState() {
        String url = ApiEndpoints.userShopStateUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);

        show();
        this.doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String t) {
                try {
                    dismiss();
                    // Expects a "data" object holding "pay_state". If either key is missing, a
                    // JSONException is thrown and caught, payState keeps its previous value, and
                    // the dialog is dismissed in the catch block.
                    JSONObject json = new JSONObject(t).getJSONObject("data");
                    payState = json.getString("pay_state");
                    // Only "1" hides the button here. Other values do not re-show it; only
                    // displayByShopCoupon does that.
                    if ("1".equals(payState)) {
                        btn_pay.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String t) {
                stateOToast(t);
                dismiss();
            }

            @Override
            public void failure(String message) {
                errorToast(message);
                dismiss();
            }
        });
    }

    /**
     * Opens the shop info screen without a "type" extra and keeps this activity alive.
     */
    public void viewShopInfo(View view) {
        Intent intent = new Intent();
        intent.setClass(ReviewingActicity.this, ShopInfoActicity.class);
        startActivity(intent);
    }

    public void payServiceCharge(View view) {
        Intent intent = new Intent();
        intent.setClass(ReviewingActicity.this, PayServiceChargeActivity.class);

        // Chooses which extra the payment screen receives. For example, shop_coupon "1" sends
        // coupon_type. Values "0", "2" or empty send "type" as the string form of userType, such
        // as "-1" when no extra was given.
        if (!TextUtils.isEmpty(shop_coupon)
                && !"0".equals(shop_coupon)
                && !"2".equals(shop_coupon)) {
            intent.putExtra("coupon_type", coupon_type);
        } else {
            intent.putExtra("type", "" + userType);
        }
        startActivity(intent);
    }
}
