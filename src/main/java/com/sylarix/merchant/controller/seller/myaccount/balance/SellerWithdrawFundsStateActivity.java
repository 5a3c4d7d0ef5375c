/*
 * Displays the outcome of a withdrawal request, built from a WithdrawResultBean that arrives
 * serialized under the "withdraw_result" extra, plus an int "reward_type" extra. onInit calls
 * initIntent, which reads both extras and, only when a bean is present, calls initView to fill the
 * detail fields; initView in turn calls initState to pick the status icon, text and failure
 * reason. The two clickable texts lead out of the page and finish it: one returns to the reward or
 * balance screen, the other reopens the matching withdraw form with the previous amount.
 */
package com.sylarix.merchant.controller.seller.myaccount.balance;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.withdraw.WithdrawResultBean;
import com.sylarix.merchant.controller.seller.myaccount.SellerRewardActivity;
import com.sylarix.merchant.utils.DateUtil;
import com.sylarix.merchant.utils.StringUtil;

import org.kymjs.kjframe.ui.BindView;

/**
 * @Title: SellerWithdrawFundsStateActivity.java 
 * @Description: 提现详情页
 */
public class SellerWithdrawFundsStateActivity extends BaseHttpActivity {
    @BindView(id = R.id.withdraw_result_detail_sn_tv)
    private TextView detailSnTv;                     //提现单号
    @BindView(id = R.id.withdraw_result_time_tv)
    private TextView timeTv;                         //时间
    @BindView(id = R.id.withdraw_result_account_tv)
    private TextView accountTv;                      //提现账号

    @BindView(id = R.id.withdraw_result_amount_tv)
    private TextView amountTv;                       //提现金额
    @BindView(id = R.id.withdraw_result_service_amount_tv)
    private TextView serviceAmountTv;                //手续费
    @BindView(id = R.id.withdraw_result_real_amount_tv)
    private TextView realAmountTv;                   //实际到账

    @BindView(id = R.id.withdraw_state_iv)
    private ImageView stateIv;                       //审核状态图标
    @BindView(id = R.id.withdraw_state_tv)
    private TextView stateTv;                        //审核状态text
    @BindView(id = R.id.withdraw_state_fail_reason_tv)
    private TextView failTv;                         //审核失败原因
    @BindView(id = R.id.withdraw_state_check_tv,click = true)
    private TextView checkTv;                        //返回查看
    @BindView(id = R.id.withdraw_state_apply_tv,click = true)
    private TextView applyTv;                        //再次申请

    /**
     * Read from the intent with default 0; the value 1 routes both buttons to the reward screens,
     * and any other value routes them to the balance screens.
     */
    private int reward_type;
    /***审核状态1:成功;0或者3:审核中;其他:审核失败*/
    private String state = "2";
    /**提现结果*/
    private WithdrawResultBean withdrawResultBean;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_withdraw_funds_state);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(R.string.withdraw_detail);
    }

    @Override
    public void onInit() {
        super.onInit();
        initIntent();
    }

    private void initIntent(){
        Intent intent = getIntent();
        if(intent!=null){
            reward_type = intent.getIntExtra("reward_type",0);
            // SellerWithdrawToActivity.goWithdrawDetailActivity writes this key; without a bean no
            // view is filled and the layout defaults stay on screen.
            withdrawResultBean = (WithdrawResultBean) intent.getExtras().getSerializable("withdraw_result");
            if(withdrawResultBean!=null){
                initView();
            }
        }
    }

    /**
     * @Title: initView
     * @Description: 初始化控件
     */
    private void initView(){
        state = withdrawResultBean.getState();
        // An empty state skips both the status block and every detail field, not just the status.
        if(!StringUtil.isEmpty(state)){
            initState();
            detailSnTv.setText(StringUtil.isEmpty(withdrawResultBean.getDetail_sn())?"":withdrawResultBean.getDetail_sn());
            // An empty add_time gives a blank; otherwise the raw value goes through
            // DateUtil.formatDateLong with this pattern.
            timeTv.setText(StringUtil.isEmpty(withdrawResultBean.getAdd_time())?"":DateUtil.formatDateLong(withdrawResultBean.getAdd_time(),"yyyy-MM-dd HH:mm:ss"));
            // The card number is masked by StringUtil.encryptAccount; when it is empty the account
            // text is left untouched rather than cleared.
            if(!StringUtil.isEmpty(withdrawResultBean.getCard_sn())){
                accountTv.setText(StringUtil.encryptAccount(withdrawResultBean.getCard_sn()));
            }
            // Amounts get a yuan sign in front, e.g. "100.00" shows as "¥100.00", while an empty
            // amount shows blank with no sign.
            amountTv.setText(StringUtil.isEmpty(withdrawResultBean.getAmount())?"":"¥"+withdrawResultBean.getAmount());
            serviceAmountTv.setText(StringUtil.isEmpty(withdrawResultBean.getService_amount())?"":"¥"+withdrawResultBean.getService_amount());
            realAmountTv.setText(StringUtil.isEmpty(withdrawResultBean.getReal_amount())?"":"¥"+withdrawResultBean.getReal_amount());
        }
    }

    /**
     * @Title: initState
     * @Description: 初始化提现状态显示
     */
    private void initState(){
        // "1" means success, "0" or "3" means under review, and any other non-empty value, such as
        // "2", is treated as failed.
        if(state.equals("1")){
            stateIv.setImageResource(R.mipmap.pay_success);
            stateTv.setText(getString(R.string.withdraw_state_success));
            failTv.setVisibility(View.GONE);
        }else if(state.equals("0")||state.equals("3")){
            stateIv.setImageResource(R.mipmap.icon_wait);
            stateTv.setText(getString(R.string.withdraw_state_checking));
            failTv.setVisibility(View.GONE);
        }else{
            stateIv.setImageResource(R.mipmap.icon_fail);
            stateTv.setText(getString(R.string.withdraw_state_fail));
            failTv.setVisibility(View.VISIBLE);
            // Only the failed branch shows the re-apply button and the reason line.
            applyTv.setVisibility(View.VISIBLE);
            // The reason is prefixed with the fail_reason string; an empty reason leaves the line
            // blank but still visible.
            failTv.setText(StringUtil.isEmpty(withdrawResultBean.getReject_reason())?"":getString(R.string.fail_reason)+withdrawResultBean.getReject_reason());
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.withdraw_state_check_tv:  //返回查看
                // The target screen is opened fresh and this page is finished, so back does not
                // return here.
                if(reward_type==1){
                    startActivity(new Intent(this, SellerRewardActivity.class));
                }else{
                    startActivity(new Intent(this, SellerBalanceActivity.class));
                }
                finish();
                break;
            case R.id.withdraw_state_apply_tv:  //再次申请
                // The form gets is_from_withdraw_result=true and the earlier amount from the bean,
                // so the user can retry with the same figure.
                if(reward_type==1){
                    Intent rewardWithdraw = new Intent(this,SellerRewardWithdrawActivity.class);
                    rewardWithdraw.putExtra("is_from_withdraw_result", true);
                    rewardWithdraw.putExtra("amount",withdrawResultBean.getAmount());
                    startActivity(rewardWithdraw);
                }else{
                    Intent withdraw = new Intent(this,SellerWithdrawActivity.class);
                    withdraw.putExtra("is_from_withdraw_result", true);
                    withdraw.putExtra("amount",withdrawResultBean.getAmount());
                    startActivity(withdraw);
                }
                finish();
                break;
            default:
                break;
        }
    }
}
