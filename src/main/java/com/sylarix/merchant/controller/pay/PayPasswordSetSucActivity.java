/*
 * Shows the pay-password success screen and returns RESULT_OK to its caller when the navigation
 * text at the top left is tapped. The title bar hides its back arrow and shows that text instead.
 * The status line switches to the reset-success message only when the launching intent carries
 * "pay_pwd_reset" with that same value.
 */
package com.sylarix.merchant.controller.pay;

import android.view.View;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;

import org.kymjs.kjframe.ui.BindView;

public class PayPasswordSetSucActivity extends BaseHttpActivity  {

    @BindView(id = R.id.pay_state_tv)
    private TextView pay_state_tv;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_paypassword_setting_suc);
    }

    @Override
    public void initTitle() {
        setTitleLeft();
        setTopLeftListener();
    }

    @Override
    public void onInit() {
        super.onInit();
        initIntent();
    }

    private void setTitleLeft() {
        mLeftBack.setVisibility(View.GONE);
        tv_common_navigation_back.setVisibility(View.VISIBLE);
    }

    /**
     * Only this tap sets RESULT_OK. Leaving any other way keeps the default cancelled result.
     */
    private void setTopLeftListener() {
        tv_common_navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    private void initIntent() {
        if (getIntent() != null) {
            String pay_pwd_reset = getIntent().getStringExtra("pay_pwd_reset");

            if ("pay_pwd_reset".equals(pay_pwd_reset)) {
                //代表重置成功
                pay_state_tv.setText(getResources().getString(R.string.password_setting_new_suc));
            }
        }
    }
}
