/*
 * Shows the same deposit refund result layout as ReturnResultActivity, but its finish button only
 * closes this screen. The user returns to whatever activity lies beneath it, rather than to a task
 * rebuilt around the home screen. The button click arrives through widgetClick, with this activity
 * as the listener.
 */
package com.sylarix.merchant.controller.seller.deposit;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;

/**
 * 押金退款提现结果反馈，点击完成直接关闭
 */
public class ReturnResultIndexActivity extends BaseHttpActivity {
    @BindView(R.id.tv_finish)
    TextView tv_finish;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_return_result);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.return_deposit_nomark));;
    }


    @Override
    public void onInit() {
        super.onInit();
        initListener();
    }


    private void initListener() {
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_finish:
                finish();
                break;
        }
    }
}
