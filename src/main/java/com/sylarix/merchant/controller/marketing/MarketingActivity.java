/*
 * Marketing hub: initData picks one of three layouts from the session's shop state, wires the two
 * buttons and requests the group member count and sales total. Views are bound through kjframe's
 * BindView annotation, and taps on click-flagged views reach widgetClick, which opens the coupon,
 * shop-manager or group screens. getShopState reads the shop status from the server and hands it
 * to goReviewState, which saves it to preferences, opens the matching review or index screen and
 * finishes this one. checkHasPayDeposit opens shop management or the deposit page depending on
 * deposit_state.
 */
package com.sylarix.merchant.controller.marketing;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.controller.coupon.CouponProvideActivity;
import com.sylarix.merchant.controller.distribute.DistributeSettleIndexActivity;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.ShopManagerActivity;
import com.sylarix.merchant.controller.seller.settled.ReviewFailActicity;
import com.sylarix.merchant.controller.seller.settled.ReviewNewActicity;
import com.sylarix.merchant.controller.seller.settled.ReviewingActicity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.controller.seller.settled.ShopHasClosedActicity;
import com.sylarix.merchant.http.StateCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Desc: 营销活动
 */
public class MarketingActivity extends BaseHttpActivity {

    /**
     * click = true seems to register the view for clicks handled in widgetClick; the views
     * without it get listeners in initListener or none.
     */
    @BindView(id = R.id.coupon_ll, click = true)
    private LinearLayout couponLl;
    @BindView(id = R.id.microshop_distribute_ll, click = true)
    private LinearLayout distributeLl;
    @BindView(id = R.id.group_member_ll, click = true)
    private LinearLayout groupMemberLl;
    @BindView(id = R.id.group_sale_ll, click = true)
    private LinearLayout groupSaleLl;

    @BindView(id = R.id.apply_settled_btn)
    private Button applySettleBtn; //入驻申请
    @BindView(id = R.id.go_see_shop_state_btn)
    private Button goStateBtn; //查看审核进度
    @BindView(id = R.id.shop_login_ll)
    private LinearLayout unemptyLl;
    /**
     * These two panels are only ever made visible, by initData, for the no-shop branch and for the
     * branch where isShopValid is true.
     */
    @BindView(id = R.id.rl_no_store)
    View rl_no_store;//无店
    @BindView(id = R.id.rl_unusual_store)
    View rl_unusual_store;//异常店

    /**
     * The four coupon and tool rows are always switched together by showEmptyView.
     */
    @BindView(id = R.id.ll_coupon)
    private LinearLayout ll_coupon;
    @BindView(id = R.id.ll_coupon_go)
    private LinearLayout ll_coupon_go;
    @BindView(id = R.id.ll_tool)
    private LinearLayout ll_tool;
    @BindView(id = R.id.ll_tool_go)
    private LinearLayout ll_tool_go;



    /**
     * Both labels are filled only by the getGroupInfo callback.
     */
    @BindView(id = R.id.tv_group_member)
    private TextView tv_group_member; //我的小组人数
    @BindView(id = R.id.tv_group_sale)
    private TextView tv_group_sale; //我的小组销售额


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_marketing);
    }

    @Override
    public void initTitle() {
        // mCenterTitle is a title view supplied by the base activity.
        mCenterTitle.setText(getString(R.string.marketing));
    }

    @Override
    public void initData() {
        super.initData();
        // 无店、异常店、正常店
        if (UserSession.hasShop()) {
            if (UserSession.isShopValid()) {
                showEmptyView(true);
                unemptyLl.setVisibility(View.GONE);
                rl_unusual_store.setVisibility(View.VISIBLE);
            } else {
                showEmptyView(false);
                unemptyLl.setVisibility(View.VISIBLE);
            }
        } else {
            showEmptyView(true);
            unemptyLl.setVisibility(View.GONE);
            rl_no_store.setVisibility(View.VISIBLE);
        }

        // Listeners are set in every branch, even when their buttons sit in a panel that stays
        // hidden.
        initListener();

        //获取社群用户和销售额
        getGroupInfo();
    }

    private void initListener() {
        applySettleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after starting the settle flow removes this screen from the back
                // stack.
                Intent intent = new Intent(MarketingActivity.this, SettledMainActivity.class);
                MarketingActivity.this.startActivity(intent);
                MarketingActivity.this.finish();
            }
        });

        goStateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShopReviewActivity();
            }
        });
    }

    /**
     * Unlike the settle button, this opens ReviewNewActicity and leaves this screen open.
     */
    private void goShopReviewActivity() {
        Intent intent = new Intent();
        intent.setClass(this, ReviewNewActicity.class);
        startActivity(intent);
    }


    //获取首页的用户和销售额
    private void getGroupInfo() {
        String url = ApiEndpoints.marketingIndexUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);

        show();
        // The dialog opened above is dismissed in each callback, including the parse-error path.
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                try {
                    dismiss();
                    JSONObject response = new JSONObject(data);
                    JSONObject object = response.getJSONObject("data");
                    // Both values are read as strings and only decorated: a total of "12" and
                    // amount "35.50" show as "12人" and "¥35.50".
                    String total = object.getString("total"); //人数
                    String amount = object.getString("amount"); //销售额

                    tv_group_member.setText(total + "人");
                    tv_group_sale.setText("¥"+amount);



                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
            @Override
            public void successState0(String data) {
                stateOToast(data);
                dismiss();
            }
            @Override
            public void failure(String msg) {
                errorToast(msg);
                dismiss();
            }
        });
    }

    /**
     * 店铺状态
     */
    private void getShopState() {
        String url = ApiEndpoints.userShopStateUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);

        show();
        // Success hands the parsed fields to goReviewState, which navigates away from this screen.
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                try {
                    dismiss();
                    JSONObject response = new JSONObject(data);
                    JSONObject object = response.getJSONObject("data");
                    String shopState = object.getString("shop_state"); //店铺状态
                    String userType = object.getString("type");
                    String microshopState = object.getString("microshop_state"); //微商城店铺状态

                    // Missing shop_state, type or microshop_state throws before this call, so no
                    // preferences are written and no screen opens.
                    goReviewState(shopState, userType, microshopState);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }
            @Override
            public void successState0(String data) {
                stateOToast(data);
                dismiss();
            }
            @Override
            public void failure(String msg) {
                errorToast(msg);
                dismiss();
            }
        });
    }

    //进入审核页面 0 正在审核
    private void goReviewState(String shopState, String userType, String microshopState) {
        // The states are saved under the "user" preferences before navigating, so the next screen
        // can read has_shop and MICROSHOP_STATE.
        PreferenceHelper.write(this, "user", "has_shop", shopState);
        PreferenceHelper.write(this, "user", "MICROSHOP_STATE", microshopState);

        Intent intent = new Intent();
        // "0" opens the reviewing screen with userType parsed to an int, "1" the rejected screen,
        // "3" the closed screen; any other value, including an empty one, goes to the index.
        if ("0".equals(shopState)) {
            intent.putExtra("userType", Integer.valueOf(userType));
            intent.setClass(this, ReviewingActicity.class);
        } else if ("1".equals(shopState)) {
            intent.setClass(this, ReviewFailActicity.class);
        } else if ("3".equals(shopState)) {  // 已关闭
            intent.setClass(this, ShopHasClosedActicity.class);
        } else { //首页进入主页
            // CLEAR_TOP removes any activities above an existing IndexActivity instance in the
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, IndexActivity.class);
        }
        // This activity finishes in every branch once the next screen starts.
        startActivity(intent);
        finish();
    }

    /**
     * true hides the four coupon and tool rows and false shows them; no other views are touched.
     */
    private void showEmptyView(boolean show) {
        if (show) {
            ll_coupon.setVisibility(View.GONE);
            ll_coupon_go.setVisibility(View.GONE);
            ll_tool.setVisibility(View.GONE);
            ll_tool_go.setVisibility(View.GONE);
        } else {
            ll_coupon.setVisibility(View.VISIBLE);
            ll_coupon_go.setVisibility(View.VISIBLE);
            ll_tool.setVisibility(View.VISIBLE);
            ll_tool_go.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only views declared with click = true reach this switch; the two buttons use their own
        // listeners.
        switch (v.getId()) {
            case R.id.coupon_ll:  //优惠券管理
                startActivity(new Intent(this, CouponProvideActivity.class));
                break;
            case R.id.microshop_distribute_ll:  //微商城分销
                startActivity(new Intent(this, ShopManagerActivity.class));
                break;
            case R.id.group_member_ll:  //我的小组成员
                startActivity(new Intent(this, GroupActivity.class));
                break;
            // Both group rows open the same GroupActivity with no extras, so it shows the same
            // content either way.
            case R.id.group_sale_ll:  //我的小组销售额

                startActivity(new Intent(this, GroupActivity.class));
                break;
        }
    }


    //查询保证金的接口
    private void checkHasPayDeposit() {
        String url = ApiEndpoints.cashIndexUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);

        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                // Dismissed before parsing so the dialog closes even when a JSONException follows.
                dismiss();

                try {
                    JSONObject response = new JSONObject(data);
                    JSONObject diaryObject = response.getJSONObject("data");

                    // Without deposit_state nothing opens; "1" opens shop management and any other
                    // value opens the deposit page.
                    if (diaryObject.has("deposit_state")) {
                        if (diaryObject.getString("deposit_state").equals("1")) {
                            //已支付保证金
                            startActivity(new Intent(MarketingActivity.this, ShopManagerActivity.class));

                        } else {
                            //跳转保证金支付页面
                            startActivity(new Intent(MarketingActivity.this, DistributeSettleIndexActivity.class));

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String data) {
                // A state-0 reply only closes the dialog and shows a toast; no screen opens.
                dismiss();
                stateOToast(data);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }
}
