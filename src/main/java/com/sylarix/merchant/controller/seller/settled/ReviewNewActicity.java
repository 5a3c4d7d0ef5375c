/*
 * Shows the merchant's shop-application status and routes the user to the next step. onInit reads
 * the boolean "state" extra into isPayService, registers the three clickable text views, then
 * sends two independent POST requests. The first returns the user's shop state, which initView
 * stores in fields and uses to pick the background, texts and visible buttons. The second stores
 * shop_state and store_division in the "user" preferences. widgetClick later routes tv_left and
 * tv_right by the same numeric state, so those two buttons do nothing until the first response has
 * arrived. Each navigation helper starts its target and finishes this screen.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.goodsmanager.StoreStateBean;
import com.sylarix.merchant.bean.shop.UserShopStateBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsOneActivity;
import com.sylarix.merchant.controller.shop.ShopInfoActicity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class ReviewNewActicity extends BaseHttpActivity {

    /**
     * Numeric status code kept as a string from the shop-state response. It stays null until
     * successState1 passes non-null data to initView, and widgetClick relies on that null to
     * ignore early clicks.
     */
    private String state;
    /**
     * Forwarded as the "type" extra by goPayServiceChargeActicity, together with coupon_type
     * below.
     */
    private String store_type;
    private String time;
    private String message;
    private String content;
    private String memo;
    /**
     * Coupon text shown in tv_coupon for states 1 and 3, and for state 6 when the service charge
     * is unpaid.
     */
    private String text;
    private String coupon_type;

    @BindView(id = R.id.rl_state_bg)
    private RelativeLayout rl_state_bg;

    @BindView(id = R.id.tv_state)
    private TextView tv_state;

    @BindView(id = R.id.tv_notice)
    private TextView tv_notice;

    @BindView(id = R.id.tv_coupon)
    private TextView tv_coupon;

    @BindView(id = R.id.tv_look)
    private TextView tv_look;

    @BindView(id = R.id.tv_time)
    private TextView tv_time;

    @BindView(id = R.id.tv_left)
    private TextView tv_left;

    @BindView(id = R.id.tv_right)
    private TextView tv_right;

    /**
     * Defaults to true when the extra is absent. It is read only for state 6, in both initView and
     * widgetClick, so the two must stay consistent.
     */
    private boolean isPayService = true;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_settled_review_new);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(R.string.settled_new);
    }

    @Override
    public void onInit() {
        super.onInit();
        getIntentData();
        initListener();
        getUserShopState();
        getStoreState();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            // getBooleanExtra returns the default true when the caller did not put "state", so a
            // plain launch treats the service charge as paid.
            isPayService = intent.getBooleanExtra("state", true);
        }
    }

    private void initListener() {
        tv_look.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    /**
     * Copies every response field first, because widgetClick and goPayServiceChargeActicity later
     * read state, store_type and coupon_type from these fields.
     */
    private void initView(UserShopStateBean.DataBean data) {

        state = data.getState();
        store_type = data.getStore_type();
        time = data.getTime();
        message = data.getMessage();
        content = data.getContent();
        memo = data.getMemo();
        text = data.getText();
        coupon_type = data.getCoupon_type();

        // The server's message and content fill the header by default. The unpaid branch of state
        // 6 overwrites both with local strings.
        tv_state.setText(message);
        tv_notice.setText(content);

        // Each case only hides views or sets texts, starting from the layout defaults. States 4
        // and 5 render identically, and codes outside 1–8 leave the layout as inflated. For
        // example, state "3" shows background state_1, the coupon text, "publish goods" on the
        // left, "pay service charge" on the right, and hides the time.
        switch (Integer.parseInt(state)){
            case 1:
                rl_state_bg.setBackgroundResource(R.mipmap.settle_shop_state_2);
                tv_time.setVisibility(View.GONE);
                tv_left.setVisibility(View.GONE);
                tv_right.setText(R.string.shop_info_review_pay_service_charge);
                tv_coupon.setText(text);
                break;

            case 2:
                rl_state_bg.setBackgroundResource(R.mipmap.settle_shop_state_6);
                tv_time.setVisibility(View.GONE);
                tv_left.setVisibility(View.GONE);
                tv_coupon.setVisibility(View.GONE);
                tv_right.setText(R.string.publish_goods);
                break;

            case 3:
                rl_state_bg.setBackgroundResource(R.mipmap.settle_shop_state_1);
                tv_coupon.setText(text);
                tv_left.setText(R.string.publish_goods);
                tv_right.setText(R.string.shop_info_review_pay_service_charge);
                tv_time.setVisibility(View.GONE);
                break;

            case 4:
                rl_state_bg.setBackgroundResource(R.mipmap.settle_shop_state_3);
                tv_coupon.setVisibility(View.GONE);
                tv_left.setVisibility(View.GONE);
                tv_look.setVisibility(View.GONE);
                tv_right.setText(R.string.modify_apply_info);
                tv_time.setText(memo);
                break;
            case 5:
                rl_state_bg.setBackgroundResource(R.mipmap.settle_shop_state_3);
                tv_coupon.setVisibility(View.GONE);
                tv_left.setVisibility(View.GONE);
                tv_look.setVisibility(View.GONE);
                tv_right.setText(R.string.modify_apply_info);
                tv_time.setText(memo);
                break;

            case 6:
                // Runs before the isPayService check, so state 6 marks has_shop as "2" in the
                // "user" preferences whether or not the service charge is paid.
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "has_shop", "2");
                // When paid, the screen shows the time and keeps both buttons. When unpaid, it
                // reuses the state-1 look with local texts, and widgetClick sends tv_right to
                // payment instead of publishing.
                if (isPayService) {
                    rl_state_bg.setBackgroundResource(R.mipmap.settle_shop_state_5);
                    tv_coupon.setVisibility(View.GONE);
                    tv_time.setText(time);
                } else {
                    rl_state_bg.setBackgroundResource(R.mipmap.settle_shop_state_2);
                    tv_time.setVisibility(View.GONE);
                    tv_left.setVisibility(View.GONE);
                    tv_right.setText(R.string.shop_info_review_pay_service_charge);
                    tv_state.setText(R.string.shop_info_review_pay_service_charge_state);
                    tv_notice.setText(R.string.shop_info_review_pay_service_charge_notice);
                    tv_coupon.setText(text);
                }
                break;

            case 7:
                rl_state_bg.setBackgroundResource(R.mipmap.settle_shop_state_4);
                tv_time.setText(memo);
                tv_coupon.setVisibility(View.GONE);
                tv_left.setVisibility(View.GONE);
                tv_look.setVisibility(View.GONE);
                tv_right.setText(R.string.activation_shop);
                break;

            case 8:
                rl_state_bg.setBackgroundResource(R.mipmap.settle_shop_state_5);
                tv_time.setText(time);
                break;
        }
    }

    private void getUserShopState() {
        String url = ApiEndpoints.shopStateUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);

        // Only this request opens the progress dialog; every callback below closes it.
        show();
        this.doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                // analyze data
                UserShopStateBean.DataBean data = Gson2Java.getInstance().get(t, UserShopStateBean.class).getData();
                if (null != data) {
                    initView(data);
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
     * 获取店铺状态并保存
     */
    private void getStoreState() {
        String url = ApiEndpoints.microshopStoreStateUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);

        // Runs without show() or dismiss(), so it neither opens nor closes the progress dialog
        // shared with getUserShopState.
        this.doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String t) {
                StoreStateBean stateBean = Gson2Java.getInstance().get(t, StoreStateBean.class);
                if (null != stateBean) {
                    String shop_state = stateBean.getShop_state();// 店铺状态
                    String store_division = stateBean.getStore_division();// 店铺分成比例
                    // Stores both values under the "user" preference file, keyed store_state and
                    // store_division.
                    PreferenceHelper.write(BaseApplication.getInstance(), "user", "store_state", shop_state);
                    PreferenceHelper.write(BaseApplication.getInstance(), "user", "store_division", store_division);
                }
            }

            @Override
            public void successState0(String t) {
                stateOToast(t);
            }

            @Override
            public void failure(String message) {
                errorToast(message);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Until state is known, only tv_look acts; tv_left and tv_right clicks return early.
        if (null == state && v.getId() != R.id.tv_look) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_look:
                goShopInfoActivity();
                break;
            case R.id.tv_left:
                // tv_left acts only for states 3, 6 and 8: state 3 goes to publishing, while 6 and
                // 8 return to the index. Any other state makes the click a no-op.
                switch (Integer.parseInt(state)){
                    case 6:
                        goIndexActivity();
                        break;
                    case 3:
                        goPublishGoodsActivity();
                        break;
                    case 8:
                        goIndexActivity();
                        break;
                }
                break;
            case R.id.tv_right:
                // Routing for tv_right: states 1 and 3 go to payment, 2 and 8 go to publishing,
                // and 4, 5 and 7 go to editing the application. State 6 depends on isPayService,
                // matching the two layouts initView chose.
                switch (Integer.parseInt(state)){
                    case 1:
                        goPayServiceChargeActicity();
                        break;
                    case 6:
                        if (isPayService) {
                            goPublishGoodsActivity();
                        } else {
                            goPayServiceChargeActicity();
                        }
                        break;
                    case 2:
                        goPublishGoodsActivity();
                        break;
                    case 8:
                        goPublishGoodsActivity();
                        break;
                    case 3:
                        goPayServiceChargeActicity();
                        break;
                    case 7:
                        goShopInfoEditActivity();
                        break;
                    case 4:
                        goShopInfoEditActivity();
                        break;
                    case 5:
                        goShopInfoEditActivity();
                        break;
                }
                break;
        }
    }
    /**
     * go to see Publish Goods Activity
     */
    private void goPublishGoodsActivity() {
        Intent intent = new Intent();
        intent.setClass(ReviewNewActicity.this, SellerPublishGoodsOneActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * go to index, clearing the task
     */
    private void goIndexActivity() {
        Intent intent = new Intent();
        // NEW_TASK combined with CLEAR_TASK discards the existing back stack, so the index becomes
        // the only activity and back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(ReviewNewActicity.this, IndexActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * go to see pay service charge
     */
    private void goPayServiceChargeActicity() {
        Intent intent = new Intent();
        intent.setClass(ReviewNewActicity.this, PayServiceChargeActivity.class);
        // Both values come from the last shop-state response, so they are null if payment is
        // reached before data arrived.
        intent.putExtra("type", store_type);
        intent.putExtra("coupon_type", coupon_type);
        startActivity(intent);
        finish();
    }

    /**
     * go to edit settled info
     */
    private void goShopInfoEditActivity() {
        Intent intent = new Intent();
        intent.setClass(ReviewNewActicity.this, SettledDetailActivity.class);
        intent.putExtra("type", "1");//修改入驻资料
        startActivity(intent);
        finish();
    }

    /**
     * go to see shop info
     */
    private void goShopInfoActivity() {
        Intent intent = new Intent();
        intent.setClass(ReviewNewActicity.this, ShopInfoActicity.class);
        // Sends "type" = "0", unlike the edit path, which sends "1".
        intent.putExtra("type", "0");
        startActivity(intent);
        finish();
    }
}
