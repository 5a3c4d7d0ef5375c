/*
 * Shows the service-charge status page, choosing its layout from the "state" string extra
 * (fee_style) rather than from the server's state. The server's state still controls where tv_left
 * and tv_right lead. onInit reads the extra, registers the three clickable views, and requests the
 * shop state once. initView fills fields and views from that response. Both the title-bar back and
 * the hardware back key go to the index on a cleared task.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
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

public class ServiceActivity extends BaseHttpActivity {

    /**
     * Server status code as a string. It stays null until a non-null response reaches initView,
     * and each tv_left and tv_right branch checks for that.
     */
    private String state;
    private String store_type;
    private String time;
    private String message;
    private String content;
    private String memo;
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
     * Defaults to "0" and is parsed as an int in initView. Only 0, 1 and 2 change the layout.
     */
    private String fee_style = "0";

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_service);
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
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            // getStringExtra returns null when "state" is missing; the "0" default is kept then.
            String style = intent.getStringExtra("state");
            if (null != style) {
                fee_style = style;
            }
        }
    }

    private void initListener() {
        tv_look.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    private void initView(UserShopStateBean.DataBean data) {

        state = data.getState();
        store_type = data.getStore_type();
        time = data.getTime();
        message = data.getMessage();
        content = data.getContent();
        memo = data.getMemo();
        text = data.getText();
        coupon_type = data.getCoupon_type();

        tv_state.setText(message);
        tv_notice.setText(content);

        // The layout follows fee_style, not state. For example, fee_style "1" writes store_state
        // "5" to the "user" preferences, shows background state_5 and the time, and hides the
        // coupon.
        switch (Integer.parseInt(fee_style)) {
            // "0" renders the unpaid look: pay button on the right, coupon text shown, time and
            // left button hidden.
            case 0:
                rl_state_bg.setBackgroundResource(R.mipmap.settle_shop_state_2);
                tv_time.setVisibility(View.GONE);
                tv_left.setVisibility(View.GONE);
                tv_right.setText(R.string.shop_info_review_pay_service_charge);
                tv_coupon.setText(text);
                break;
            case 1:
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "store_state", "5");
                rl_state_bg.setBackgroundResource(R.mipmap.settle_shop_state_5);
                tv_coupon.setVisibility(View.GONE);
                tv_time.setText(time);
                break;
            // "2" matches "1" but keeps the coupon view and skips the preference write.
            case 2:
                rl_state_bg.setBackgroundResource(R.mipmap.settle_shop_state_5);
                tv_time.setText(time);
                break;
        }
    }

    private void getUserShopState() {
        String url = ApiEndpoints.shopStateUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);

        // Opens the progress dialog; every callback below closes it.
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

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // tv_look needs no state and works even before the response arrives.
            case R.id.tv_look:
                goShopInfoActivity();
                break;
            case R.id.tv_left:
                // Each button branch checks state itself, so a null state only skips that branch.
                if (null == state) {
                    break;
                }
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
                if (null == state) {
                    break;
                }
                // Same routing as ReviewNewActicity except state 6, which always goes to
                // publishing here because no paid or unpaid distinction is tracked.
                switch (Integer.parseInt(state)){
                    case 1:
                        goPayServiceChargeActicity();
                        break;
                    case 6:
                        goPublishGoodsActivity();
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
        intent.setClass(ServiceActivity.this, SellerPublishGoodsOneActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * go to index, clearing the task
     */
    private void goIndexActivity() {
        Intent intent = new Intent();
        // NEW_TASK with CLEAR_TASK empties the back stack so the index becomes the root activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(ServiceActivity.this, IndexActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * go to see pay service charge
     */
    private void goPayServiceChargeActicity() {
        Intent intent = new Intent();
        intent.setClass(ServiceActivity.this, PayServiceChargeActivity.class);
        // store_type and coupon_type are null if this runs before the shop-state response.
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
        intent.setClass(ServiceActivity.this, SettledDetailActivity.class);
        intent.putExtra("type", "1");//修改入驻资料
        startActivity(intent);
        finish();
    }

    /**
     * go to see shop info
     */
    private void goShopInfoActivity() {
        Intent intent = new Intent();
        intent.setClass(ServiceActivity.this, ShopInfoActicity.class);
        // Sends "type" = "0"; the edit path above sends "1".
        intent.putExtra("type", "0");
        startActivity(intent);
        finish();
    }

    @Override
    public void back(View v) {
        super.back(v);
        // super.back(v) runs first, then the index replaces the whole task.
        goIndexActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key starts the index on a cleared task, but the event is still passed to
        // super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//如果是返回键
            goIndexActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
