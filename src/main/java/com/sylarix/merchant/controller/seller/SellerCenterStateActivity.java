/*
 * Shows a seller the review status of a shop entry application, choosing which layout and message
 * to show from the "shop_state" and "store_type" intent extras. onInit reads both extras, and when
 * an intent is present initView switches on the shop state. It then fills the wording for the
 * store type through initBottomTv, initPromptInfo or initCancelInfo. Store types "0" and "1"
 * differ only in the fee amount they show, while "2" gets a message without an amount or has the
 * fee line hidden.
 */
package com.sylarix.merchant.controller.seller;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;

import org.kymjs.kjframe.ui.BindView;

public class SellerCenterStateActivity extends BaseHttpActivity {

    @BindView(id = R.id.shop_info_submit_success_layout)
    private LinearLayout shopInfoSubmitSuccessLayout;

    @BindView(id = R.id.success_tv1)
    private TextView successTv1;

    @BindView(id = R.id.success_tv2)
    private TextView successTv2;

    /**
     * 底部layout
     */
    @BindView(id = R.id.bottom_layout)
    private LinearLayout bottomLayout;

    /**
     * 底部提示text
     */
    @BindView(id = R.id.bottom_tv)
    private TextView bottomTv;

    @BindView(id = R.id.shop_info_not_pass_layout)
    private LinearLayout shopInfoNotPassLayout;
    @BindView(id = R.id.not_pass_tv1)
    private TextView notPassTv1;
    @BindView(id = R.id.not_pass_tv2)
    private TextView notPassTv2;

    /**
     * 审核通过待缴纳费用layout
     */
    @BindView(id = R.id.verify_success_nopay_layout)
    private LinearLayout verifySuccessNopayLayout;

    /**
     * 审核通过待缴纳费用text
     */
    @BindView(id = R.id.verify_success_nopay_tv)
    private TextView verifySuccessNopayTv;

    /**
     * 店铺已关闭layout
     */
    @BindView(id = R.id.shop_off_layout)
    private LinearLayout shopOffLayout;


    /**
     * 取消入驻不退费layout
     */
    @BindView(id = R.id.shop_cancel_not_refund_layout)
    private LinearLayout shopCancelNotRefundLayout;

    /**
     * 取消入驻不退费text
     */
    @BindView(id = R.id.cancel_price_tv)
    private TextView cancelPriceTv;

    /**
     * Status code from the "shop_state" extra; it picks the branch in initView.
     */
    private String shopState;
    /**
     * Store type from the "store_type" extra; it picks the fee wording.
     */
    private String storeType;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_seller_center_state);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.seller_center));
    }

    @Override
    public void onInit() {
        super.onInit();

        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Without an intent, no status layout is made visible.
        if (intent != null) {
            shopState = intent.getStringExtra("shop_state");
            storeType = intent.getStringExtra("store_type");
            initView();
        }
    }

    /**
     * 底部提示
     */
    private void initBottomTv() {
        // Types "0" and "1" show the fee line with the amount in a different color from the
        // surrounding text; "2" clears and hides it; other values leave the line as the layout
        // sets it.
        switch (storeType) {
            case "0":
                bottomTv.setText(Html.fromHtml("<font color=\"#777777\">您还需缴纳</font><font color=\"#10961c\">1000</font><font color=\"#777777\">元入驻服务费，请登录电脑示例商城-卖家中心缴纳费用</font>"));
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case "1":
                bottomTv.setText(Html.fromHtml("<font color=\"#777777\">您还需缴纳</font><font color=\"#10961c\">2000</font><font color=\"#777777\">元入驻服务费，请登录电脑示例商城-卖家中心缴纳费用</font>"));
                bottomLayout.setVisibility(View.VISIBLE);
                break;
            case "2":
                bottomTv.setText("");
                bottomLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Each state turns on one block: "0" and "1" the submitted block with different text, "2"
        // and "3" the not-passed block, "4" the pay prompt, "6" the closed shop and "8" the
        // cancellation; "5" closes the screen, and other values change nothing.
        switch (shopState) {
            case "0":
                // For store type "2" the first success text is replaced by a message about
                // follow-up contact.
                if (TextUtils.equals(storeType, "2")) {
                    successTv1.setText("入驻信息已成功提交，稍后会有客服同您联系加盟认证、加盟费用等问题");
                }
                successTv1.setVisibility(View.VISIBLE);
                successTv2.setVisibility(View.GONE);
                shopInfoSubmitSuccessLayout.setVisibility(View.VISIBLE);

                // Only the submitted state "0" and the not-passed state "2" show the fee line.
                initBottomTv();
                break;
            case "1":
                successTv1.setVisibility(View.GONE);
                successTv2.setVisibility(View.VISIBLE);
                shopInfoSubmitSuccessLayout.setVisibility(View.VISIBLE);
                break;
            case "2":
                notPassTv2.setVisibility(View.GONE);
                notPassTv1.setVisibility(View.VISIBLE);
                shopInfoNotPassLayout.setVisibility(View.VISIBLE);

                initBottomTv();
                break;
            case "3":
                notPassTv2.setVisibility(View.VISIBLE);
                notPassTv1.setVisibility(View.GONE);
                shopInfoNotPassLayout.setVisibility(View.VISIBLE);
                break;
            case "4":
                initPromptInfo();
                verifySuccessNopayLayout.setVisibility(View.VISIBLE);
                break;
            case "5":
                finish();
                break;
            case "6":
                shopOffLayout.setVisibility(View.VISIBLE);
                break;
            case "8":
                initCancelInfo();
                shopCancelNotRefundLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void initPromptInfo() {
        // Cleared first so that an unknown store type shows an empty prompt.
        verifySuccessNopayTv.setText("");
        switch (storeType) {
            case "0":
                verifySuccessNopayTv.setText("请登录电脑端“示例商城-卖家中心”缴纳1000元入驻服务费，缴纳成功后自动开通店铺！");
                break;
            case "1":
                verifySuccessNopayTv.setText("请登录电脑端“示例商城-卖家中心”缴纳2000元入驻服务费，缴纳成功后自动开通店铺！");
                break;
            case "2":
                verifySuccessNopayTv.setText("入驻信息已成功提交，稍后会有客服同您联系加盟认证、加盟费用等问题");
                break;
            default:
                break;
        }
    }

    private void initCancelInfo() {
        // Cleared first so that an unknown store type shows no cancellation text.
        cancelPriceTv.setText("");
        switch (storeType) {
            case "0":
                cancelPriceTv.setText("您已取消入驻示例商城平台，请联系客服商量入驻服务费（¥1000）的退款事宜！");
                break;
            case "1":
                cancelPriceTv.setText("您已取消入驻示例商城平台，请联系客服商量入驻服务费（¥2000）的退款事宜！");
                break;
            case "2":
                cancelPriceTv.setText("您已取消入驻示例商城平台，请联系客服商量入驻服务费的退款事宜！");
                break;
            default:
                break;
        }

    }
}
