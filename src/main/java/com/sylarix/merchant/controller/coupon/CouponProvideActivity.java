/*
 * Hosts the coupon screen. onInit sets the title, wires the help banner and the add button, and
 * then adds a CouponProvideFragmentContainer into R.id.container. Tapping the close icon hides the
 * help banner, tapping the banner opens the coupon rules page, and the add button opens
 * CouponAddActivity.
 */
package com.sylarix.merchant.controller.coupon;

import android.content.Intent;
import android.view.View;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseFragmentActivity;
import com.sylarix.merchant.controller.marketing.coupon.CouponAddActivity;

/**
 * 优惠券界面
 */
public class CouponProvideActivity extends BaseFragmentActivity {

    /**
     * Container created in replaceContent; it stays null until onInit has run.
     */
    public CouponProvideFragmentContainer couponCenterFragment;

    /**
     * Description: 设置根布局
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_coupon_provide);
    }

    /**
     * Description:初始化 标题栏
     */
    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.coupon));
    }

    @Override
    public void onInit() {
        super.onInit();
        initTitle();
        initListener();
        replaceContent();
    }

    private void replaceContent() {
        couponCenterFragment = new CouponProvideFragmentContainer();
        // Uses add rather than replace, so each call puts another container into R.id.container;
        // onInit calls it once.
        getSupportFragmentManager().beginTransaction().add(R.id.container, couponCenterFragment).commit();
    }

    private void initListener() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the banner for this screen; nothing here shows it again.
                findViewById(R.id.rl_help).setVisibility(View.GONE);
            }
        });
        findViewById(R.id.rl_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CouponProvideActivity.this, CouponRuleActivity.class));
            }
        });
        findViewById(R.id.btn_coupon_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CouponProvideActivity.this, CouponAddActivity.class));
            }
        });
    }
}
