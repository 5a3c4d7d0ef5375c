/*
 * Shows the deposit refund result and sends the user home. The finish button, the title back arrow
 * and the hardware back key all call goIndexActivity. It starts IndexActivity in a cleared task,
 * so none of the refund screens stay behind it.
 */
package com.sylarix.merchant.controller.seller.deposit;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.controller.index.IndexActivity;

/**
 * 押金退款提现结果反馈
 */
public class ReturnResultActivity extends BaseHttpActivity {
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
        mCenterTitle.setText( getString(R.string.return_deposit_nomark));;
        /**自定义返回方法,回到主页**/
        mLeftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goIndexActivity();
            }
        });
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
                goIndexActivity();
                break;
        }
    }

    /**
     * 回到主页中
     */
    private void goIndexActivity() {
        Intent intent = new Intent();
        // CLEAR_TASK takes effect only together with NEW_TASK, and together they drop every
        // activity in the task before IndexActivity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this, IndexActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goIndexActivity();
            // super.onKeyDown is not reached for the back key, so the default back handling does
            // not run; all other keys still go to super.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
