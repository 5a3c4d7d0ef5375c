/*
 * Second step of creating a coupon: takes the CouponAddBean built on an earlier screen from the
 * "coupon_data" extra, shows its recommend flag and share description for editing, then either
 * hands the edits back or submits the whole coupon. initData fills the checkbox and text field
 * from the bean. doLastStep returns the two values as a result and sends nothing. doAddFinish
 * writes them into the bean and calls doSubmit, which posts every bean field to the save endpoint
 * and, on success, closes this screen and CouponAddActivity.
 */
package com.sylarix.merchant.controller.marketing.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.coupon.CouponAddBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import org.kymjs.kjframe.ui.BindView;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建优惠券二
 */

public class CouponAddTwoActivity extends BaseHttpActivity {


    @BindView(id = R.id.show_in_goodsinfo_cb)
    private CheckBox showInCb;

    @BindView(id = R.id.share_desc_et)
    private EditText shareDescEt;

    /**
     * Set only in initData from the launching intent and stays null when that extra is absent,
     * which doAddFinish checks before submitting.
     */
    private CouponAddBean couponBean = null;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_coupon_add_two);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.add_coupon));
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        couponBean = (CouponAddBean) intent.getSerializableExtra("coupon_data");
        if (couponBean != null) {
            String is_recommend = couponBean.getIs_recommend();    // 是否在商品详情右上显示  0：不显示，1：显示
            String share_description = couponBean.getShare_description();
            // Only an exact "0" unchecks the box; null, empty or any other value, such as "1",
            // leaves it checked.
            if (!StringUtil.isEmpty(is_recommend) && is_recommend.equals("0")) {
                showInCb.setChecked(false);
            } else {
                showInCb.setChecked(true);
            }
            shareDescEt.setText(share_description);
        }
    }

    /**
     * Returns the current checkbox and description to the caller with RESULT_OK and closes,
     * leaving the bean unchanged and sending no request; the extra keys must match what the
     * receiving screen reads.
     */
    public void doLastStep(View view) {
        Intent intent = new Intent();
        intent.putExtra("is_recommand", showInCb.isChecked() ? "1" : "0");
        intent.putExtra("share_desctibtion", shareDescEt.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    public void doAddFinish(View view) {
        // Without the bean from the first step there is nothing to submit, so only an error toast
        // is shown.
        if (couponBean == null) {
            Toaster.show(BaseApplication.getInstance(), "数据异常");
            return;
        }
        String desc = shareDescEt.getText().toString().trim();
        // A blank or whitespace-only description is replaced by the share_desc_default string, so
        // the request never carries an empty description from this path.
        if (StringUtil.isEmpty(desc)) {
            desc = getString(R.string.share_desc_default);
        }

        // The edits go into the bean before doSubmit because doSubmit builds every parameter from
        // the bean, not from the views.
        couponBean.setIs_recommend(showInCb.isChecked() ? "1" : "0");
        couponBean.setShare_description(desc);

        doSubmit();
    }

    /**
     * 提交
     */
    private void doSubmit() {
        String url = ApiEndpoints.couponSaveUrl;
        // All values come from the bean as they are; any field the earlier step left null is put
        // into the map as null.
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("coupon_name", couponBean.getCoupon_name());
        params.put("coupon_amount", couponBean.getCoupon_amount());
        params.put("minus_amount", couponBean.getMinus_amount());
        params.put("total_num", couponBean.getTotal_num());
        params.put("limit_num", couponBean.getLimit_num());
        params.put("is_continue", couponBean.getIs_continue());
        params.put("is_recommend", couponBean.getIs_recommend());
        params.put("start_time", couponBean.getStart_time());
        params.put("end_time", couponBean.getEnd_time());
        params.put("range_type", couponBean.getRange_type());
        params.put("product_ids", couponBean.getProduct_ids());
        params.put("share_description", couponBean.getShare_description());

        // The progress dialog opened here is closed by each of the three callbacks.
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.add_success));
                // The earlier coupon screen is finished through the activity stack as well, so
                // both creation steps close together after a successful save.
                ActivityStackManager.getInstance().finishActivity(CouponAddActivity.class);
                finish();
            }

            @Override
            public void successState0(String response) {
                dismiss();
                // On a state-0 reply the raw response is passed to stateOToast and the screen
                // stays open, so the user can correct and resubmit.
                stateOToast(response);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });

    }
}
