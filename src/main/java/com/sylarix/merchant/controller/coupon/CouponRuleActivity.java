/*
 * Shows the coupon rules in a list. onInit attaches the adapter to ruleList and then requests the
 * rules, and the success callback refills that same list and notifies the adapter. The list is
 * cleared and refilled in place, never reassigned, because it is the instance given to the
 * adapter. show() comes before the request, and each of the three callbacks calls dismiss() first,
 * so the progress indicator is always closed.
 */
package com.sylarix.merchant.controller.coupon;

import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.CouponRuleAdapter;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.coupon.CouponRuleListBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 优惠券规则说明
 */
public class CouponRuleActivity extends BaseHttpActivity {

    @BindView(id = R.id.coupon_rule_lv)
    private ListView ruleLv;

    /**
     * Created once and handed to the adapter; change its contents only, never the reference.
     */
    private List<CouponRuleListBean.DataBean> ruleList = new ArrayList<>();
    private CouponRuleAdapter adapter;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_coupon_rule);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.coupon_rule_title));
    }

    @Override
    public void onInit() {
        super.onInit();
        // The adapter must exist before getRuleList runs, because the success callback calls
        // notifyDataSetChanged on it.
        adapter = new CouponRuleAdapter(this, ruleList);
        ruleLv.setAdapter(adapter);
        getRuleList();
    }

    /**
     * 获取优惠券规则列表
     */
    private void getRuleList() {
        String url = ApiEndpoints.couponRulesListUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                CouponRuleListBean bean = Gson2Java.getInstance().get(response, CouponRuleListBean.class);
                // A null bean or null data leaves the current list as it is, so an unusable reply
                // shows nothing new instead of failing.
                if (bean != null && bean.getData() != null) {
                    // Clearing first keeps rows from doubling if the rules are loaded again.
                    ruleList.clear();
                    ruleList.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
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
                // Every failure path still dismissed the indicator above before showing the
                // message.
                errorToast(errorMessage);
            }
        });
    }
}
