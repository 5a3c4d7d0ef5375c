/*
 * Shows the deposit screen with two actions. The return button opens DepositReasonActivity and
 * closes this screen, and the back button only closes it. Views are bound in setRootView, and
 * onInit then sends both clicks to widgetClick.
 */
package com.sylarix.merchant.controller.seller.deposit;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;

public class DepositReturnActivity extends BaseHttpActivity {
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_return_deposit)
    TextView tv_return_deposit;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_deposit_return);
        // Binding must come after setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.deposit));
    }


    @Override
    public void onInit() {
        super.onInit();
        initListener();
    }


    private void initListener() {
        tv_back.setOnClickListener(this);
        tv_return_deposit.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_return_deposit:
                startActivity(new Intent(DepositReturnActivity.this, DepositReasonActivity.class));
                // Finishing removes this screen from the back stack, so backing out of the reason
                // screen does not return here.
                finish();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }
}
