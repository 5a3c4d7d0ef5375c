/*
 * Shows the outcome of a payment. The launching intent's pay_state, state and is_goods_order
 * extras choose a title and one of three result fragments, which is placed into
 * pay_result_container. The same pay_state later decides where back navigation goes. After
 * success, both the title bar back button and the back key clear the task and restart at
 * IndexActivity; after failure they only finish this screen, so the previous one reappears.
 */
package com.sylarix.merchant.controller.pay;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.controller.index.IndexActivity;

public class AliPayResultActivity extends BaseHttpActivity {

    public static final String RESULT_STATUS = "result_status";
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAILURE = 1;

    /**
     * Extra key read in initTitle; its value is expected to be PAY_SUCCESS or PAY_FAILURE.
     */
    public static final String PAY_STATE = "pay_state";

    private int pay_state;
    private int state;
    private boolean isGoodsOrder;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_ali_pay_result);
    }

    @Override
    public void initTitle() {
        Intent intent = getIntent();
        // A missing extra counts as failure. state defaults to 1, so only an explicit 5 selects
        // the gift screen.
        pay_state = intent.getIntExtra(PAY_STATE,PAY_FAILURE);
        state = intent.getIntExtra("state",1);
        isGoodsOrder = intent.getBooleanExtra("is_goods_order",
                false);

        // Values other than PAY_SUCCESS and PAY_FAILURE match no case, which leaves the title
        // unset and the container empty.
        switch (pay_state){

            case PAY_SUCCESS:
                if (isGoodsOrder){

                    // Example: pay_state 0, is_goods_order true and state 5 give the gift title
                    // and GiftPayResultFragment; state 1 with the same flags falls through to
                    // GoodsPaySuccessFragment.
                    if (state == 5){
                        mCenterTitle.setText(R.string.gift_pay_success);
                        getFragmentManager().beginTransaction().add(R.id.pay_result_container,
                                new GiftPayResultFragment()).commit();
                    }else{
                        mCenterTitle.setText(R.string.pay_success);
                        getFragmentManager().beginTransaction().add(R.id.pay_result_container,
                                new GoodsPaySuccessFragment()).commit();
                    }

                }else{
                    mCenterTitle.setText(R.string.pay_success);
                    getFragmentManager().beginTransaction().add(R.id.pay_result_container,
                            new GoodsPaySuccessFragment()).commit();
                }
                break;
            case PAY_FAILURE:
                mCenterTitle.setText(R.string.pay_failed);
                getFragmentManager().beginTransaction().add(R.id.pay_result_container,
                        new PayFailureFragment()).commit();
                break;
        }
    }

    /**
     * Click handler bound from the layout. Finishing returns to the activity below, so the user
     * can try again from there.
     */
    public void continuePay(View view){
        finish();
    }

    public void goodsBackIndex(View view){
        goIndexActivity();
    }

    @Override
    public void back(View view) {
        super.back(view);
        if (pay_state == PAY_SUCCESS){
            goIndexActivity();
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (pay_state == PAY_SUCCESS){
                goIndexActivity();
            }else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK together with NEW_TASK removes the task's existing activities
     * before IndexActivity starts, so back from the index cannot return to payment screens.
     * finish() closes this screen as well.
     */
    private void goIndexActivity(){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(AliPayResultActivity.this, IndexActivity.class);
        startActivity(intent);
        finish();
    }

}
