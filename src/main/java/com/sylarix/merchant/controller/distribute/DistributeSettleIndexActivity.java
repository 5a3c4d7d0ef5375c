/*
 * Shows the distribution deposit and lets the user pay it. onInit requests the deposit details.
 * The reply fills the amount text, records storeType and disables the pay button once paid. A tap
 * on the pay button opens the payment screen with storeType and a deposit flag, then closes this
 * screen. storeType is null until the reply arrives, and whatever it holds at tap time is what the
 * payment screen receives.
 */
package com.sylarix.merchant.controller.distribute;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.seller.settled.PayServiceChargeActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 分销入驻：缴纳保证金后开通微店分销（微店主帮卖）功能
 */
public class DistributeSettleIndexActivity extends BaseHttpActivity {

    @BindView(id = R.id.distribute_deposit_amount_tv)
    private TextView amountTv;                                      //保证金金额
    /**
     * click = true routes taps on this view to widgetClick.
     */
    @BindView(id = R.id.distribute_pay_tv, click = true)
    private TextView payTv;                                         //缴纳保证金

    /** 店铺类型 0个人 1企业，支付页按此定费用 */
    private String storeType;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_distribute_settle_index);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.distribute_settle_title));
    }

    @Override
    public void onInit() {
        super.onInit();
        getBail();
    }

    /**
     * 获取店铺保证金详情
     */
    private void getBail() {
        String url = ApiEndpoints.shopBailUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                try {
                    // Non-JSON text or a missing data object throws JSONException, which is caught
                    // below. The amount and button then stay as the layout set them.
                    JSONObject data = new JSONObject(response).getJSONObject("data");
                    // optString returns an empty string for a missing key, so the check below
                    // shows "0.00" in that case.
                    String totalAmount = data.optString("total_amount");
                    amountTv.setText(String.format(getString(R.string.distribute_deposit_amount),
                            StringUtil.isEmpty(totalAmount) ? "0.00" : totalAmount));
                    // A missing store_type becomes an empty string here rather than null, and that
                    // value is what goPayDeposit passes on.
                    storeType = data.optString("store_type");
                    // An already paid deposit needs no second payment.
                    if ("1".equals(data.optString("pay_state"))) {
                        payTv.setText(getString(R.string.distribute_deposit_paid));
                        // A disabled view receives no clicks, so widgetClick and goPayDeposit
                        // cannot run for a paid deposit.
                        payTv.setEnabled(false);
                    }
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
            public void failure(String errorMessage) {
                dismiss();
                errorToast(errorMessage);
            }
        });
    }

    /**
     * 去缴纳保证金：支付页以 is_pay_deposit 区分保证金与服务费
     */
    private void goPayDeposit() {
        Intent intent = new Intent(this, PayServiceChargeActivity.class);
        // The payment screen chooses its fee from this type, so it carries the value from the last
        // reply.
        intent.putExtra("type", storeType);
        intent.putExtra("is_pay_deposit", true);
        startActivity(intent);
        // finish takes this screen off the back stack, so pressing back from payment does not
        // return to it with the old paid state.
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Only the pay button is bound with click = true, so any other id falls to default.
        switch (v.getId()) {
            case R.id.distribute_pay_tv:
                goPayDeposit();
                break;
            default:
                break;
        }
    }
}
