/*
 * Confirmation step of a withdrawal: it receives the amount, account type, account id and reward
 * flag, asks the server for a preview, sends an SMS code, and submits the confirmed withdrawal.
 * onInit reads the intent, then posts a preview request to the cash endpoint or, when reward_type
 * is 1, to the bonus endpoint; the response fills the amount, fee and real-amount fields and
 * stores the mobile number. The code button sends that stored mobile to the code endpoint, so it
 * depends on the preview having returned. The confirm button validates the typed code, posts to
 * the matching confirm endpoint, parses the result's "data" object into a WithdrawResultBean, and
 * hands it to SellerWithdrawFundsStateActivity before finishing.
 */
package com.sylarix.merchant.controller.seller.myaccount.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.withdraw.WithdrawConfirmBean;
import com.sylarix.merchant.bean.seller.withdraw.WithdrawResultBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.TimerCount;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * @Title: SellerWithdrawToActivity.java
 * @Description: 提现-确认信息页
 */
public class SellerWithdrawToActivity extends BaseHttpActivity {
    @BindView(id = R.id.real_withdraw_amount_tv)
    private TextView realAmountTv;                                  //实际到账
    @BindView(id = R.id.withdraw_amount_tv)
    private TextView amountTv;                                      //提现金额
    @BindView(id = R.id.withdraw_platform_service_tv)
    private TextView serviceAmountTv;                               //平台服务费用

    @BindView(id = R.id.withdraw_to_bank_rl)  //银行账号
    private RelativeLayout bankRl;
    @BindView(id = R.id.withdraw_to_bankcard_iv)
    private ImageView bankcardIv;
    @BindView(id = R.id.withdraw_to_bankcard_name)
    private TextView bankcardName;
    @BindView(id = R.id.withdraw_to_bankcard_sn)
    private TextView bankcardSn;

    @BindView(id = R.id.withdraw_to_mobile)
    private TextView mobileTv;                                      //手机号
    @BindView(id = R.id.bind_code_et)
    private EditText bindCodeEt;                                    //验证码
    @BindView(id = R.id.bind_get_code_btn,click = true)
    private Button getCodeBtn;                                      //获取验证码
    @BindView(id = R.id.withdraw_to_sure_tv,click = true)
    private TextView sureTv;                                        //确认提现

    @BindView(id = R.id.withdraw_to_alipay_rl)
    private RelativeLayout alipayRl;
    @BindView(id = R.id.withdraw_to_alipay_name)
    private TextView alipayName;
    @BindView(id = R.id.withdraw_to_alipay_account)
    private TextView alipayAccount;

    @BindView(id = R.id.withdraw_to_balance_rl)
    private RelativeLayout balanceRl;
    /**
     * Created in onInit with a 60000 ms span and 1000 ms step on the code button; started only
     * after a code request succeeds.
     */
    private TimerCount timerCount;
    /**提现的金额*/
    private String amount;
    /**提现结果*/
    private WithdrawResultBean withdrawResultBean;
    /**手机号、提现到的账号id*/
    private String mobile,cardId;
    /**提现的账号类型  银行卡：0 支付宝：1 钱包：2*/
    private int type;
    /**
     * The value 1 selects the bonus endpoints for preview and confirm, and is passed on to the
     * result page.
     */
    private int reward_type;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_withdraw_to);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.withdraw));
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must run before the requests below, since they read amount, type and cardId set here.
        initIntent();
        if(reward_type==1){
            getRewardData();
        }else{
            getData();
        }
        timerCount = new TimerCount(60000,1000,getCodeBtn);
    }

    private void initIntent(){
        Intent intent = getIntent();
        if(intent!=null){
            amount = intent.getStringExtra("withdraw_amount");
            type = intent.getIntExtra("withdraw_type",-1);
            reward_type = intent.getIntExtra("reward_type",0);
            // Exactly one of the three account blocks is made visible; any other type shows a
            // toast and leaves the blocks as the layout defines them.
            if(type==0){//银行卡
                bankRl.setVisibility(View.VISIBLE);
                alipayRl.setVisibility(View.GONE);
                balanceRl.setVisibility(View.GONE);
            }else if(type==1){//支付宝
                bankRl.setVisibility(View.GONE);
                alipayRl.setVisibility(View.VISIBLE);
                balanceRl.setVisibility(View.GONE);
            }else if(type==2){//钱包
                bankRl.setVisibility(View.GONE);
                alipayRl.setVisibility(View.GONE);
                balanceRl.setVisibility(View.VISIBLE);
            }else{
                Toaster.show(BaseApplication.getInstance(),getString(R.string.page_has_wrong));
            }
            // Read for every type, including the wallet, even though the reward requests drop it
            // for type 2.
            cardId = intent.getStringExtra("card_id");
        }
    }

    private void getData(){
        String url = ApiEndpoints.cashOneDataUrl;
        HashMap<String,String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("card_id", cardId);
        params.put("amount", amount);
        show();
        // Each callback dismisses the loading shown by show(); status 1 fills the views, status 0
        // toasts the server response, and failure toasts the error message.
        doPost(url,params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                WithdrawConfirmBean withdrawConfirmBean = Gson2Java.getInstance().get(response, WithdrawConfirmBean.class);
                WithdrawConfirmBean.DataBean dataBean = withdrawConfirmBean.getData();
                initView(dataBean);
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String errorMessage) {
                dismiss();
                errorToast(errorMessage);
            }
        });
    }

    private void getRewardData(){
        String url = ApiEndpoints.bonusOneDataUrl;
        HashMap<String,String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        // A wallet withdrawal (type 2) has no card, so card_id is left out of the reward preview.
        if(type!=2){
            params.put("card_id", cardId);
        }
        params.put("amount", amount);
        show();
        doPost(url,params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                WithdrawConfirmBean withdrawConfirmBean = Gson2Java.getInstance().get(response, WithdrawConfirmBean.class);
                WithdrawConfirmBean.DataBean dataBean = withdrawConfirmBean.getData();
                // The wallet preview uses initBalanceView, which sets the amounts and mobile but
                // fills no account block.
                if(type!=2){
                    initView(dataBean);
                }else{
                    initBalanceView(dataBean);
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
                errorToast(errorMessage);
            }
        });
    }

    /**
     * @Title: initView
     * @Description: 初始化控件
     */
    private void initView(WithdrawConfirmBean.DataBean dataBean){
        // Kept for getCode; only a masked form from StringUtil.encryptMobile is shown.
        mobile = dataBean.getMobile();
        mobileTv.setText(StringUtil.encryptMobile(mobile));
        // A missing amount shows as "¥0.00" here, unlike the result page, which shows blank.
        amountTv.setText("¥"+(StringUtil.isEmpty(dataBean.getAmount())?"0.00":dataBean.getAmount()));
        serviceAmountTv.setText("¥"+(StringUtil.isEmpty(dataBean.getService_amount())?"0.00":dataBean.getService_amount()));
        realAmountTv.setText("¥"+(StringUtil.isEmpty(dataBean.getReal_amount())?"0.00":dataBean.getReal_amount()));
        if(type == 0){
            LoadImage.load(bankcardIv, dataBean.getBank_logo(), false, true);
            bankcardName.setText(StringUtil.isEmpty(dataBean.getBank_name())?"":dataBean.getBank_name());
            String card_sn = dataBean.getCard_sn();
            // Only numbers longer than four characters get a label, e.g. "6222020200112233"
            // becomes "尾号2233储蓄卡"; shorter ones leave the text unchanged.
            if(!StringUtil.isEmpty(card_sn)&&card_sn.length()>4){
                bankcardSn.setText("尾号"+card_sn.substring(card_sn.length()-4)+"储蓄卡");
            }
        }else{
            // Any type other than 0 fills the Alipay block with the account name and a masked
            // account.
            alipayName.setText(StringUtil.isEmpty(dataBean.getCard_name())?"":dataBean.getCard_name());
            alipayAccount.setText(StringUtil.encryptAccount(dataBean.getCard_sn()));
        }

    }

    /**
     * @Title: initBalanceView
     * @Description: 初始化控件
     */
    private void initBalanceView(WithdrawConfirmBean.DataBean dataBean){
        // The mobile is stored for the code request even though this view has no mobile text to
        // show it in.
        mobile = dataBean.getMobile();
        amountTv.setText("¥"+(StringUtil.isEmpty(dataBean.getAmount())?"0.00":dataBean.getAmount()));
        serviceAmountTv.setText("¥"+(StringUtil.isEmpty(dataBean.getService_amount())?"0.00":dataBean.getService_amount()));
        realAmountTv.setText("¥"+(StringUtil.isEmpty(dataBean.getReal_amount())?"0.00":dataBean.getReal_amount()));
    }

    /**
     * @Title: setStatusActive
     * @Description: 设置获取验证码按钮的激活状态
     * @param statusActive 是否激活
     */
    private void setStatusActive(boolean statusActive){
        // Only the background changes; the button's enabled state is not touched here.
        if (statusActive){
            getCodeBtn.setBackgroundResource(R.drawable.shape_rectangle_green);
        }else{
            getCodeBtn.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bind_get_code_btn:
                // The button is greyed before the request; status 0 or failure restores it, and on
                // success the timer takes over the button.
                setStatusActive(false);
                getCode();
                break;
            case R.id.withdraw_to_sure_tv:
                if(reward_type==1){
                    doRewardSubmit();
                }else{
                    doSubmit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String url = ApiEndpoints.cashGetCodeUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("mobile", mobile);
        // Type 0 sends "card"; every other type, the wallet included, sends "ali_card".
        params.put("type", type==0?"card":"ali_card");
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                timerCount.start();
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
                setStatusActive(true);
            }

            @Override
            public void failure(String errorMessage) {
                dismiss();
                errorToast(errorMessage);
                setStatusActive(true);
            }
        });
    }

    /**
     * 提交提现事项
     */
    private void doSubmit() {
        String bindCode = bindCodeEt.getText().toString().trim();
        // The trimmed code must be non-empty and pass StringUtil.isConfirmCode; otherwise a toast
        // is shown and no request is made.
        if (StringUtil.isEmpty(bindCode)||!StringUtil.isConfirmCode(bindCode)) {
            Toaster.show(BaseApplication.getInstance(),getString(R.string.code_verification_code_error));
            return;
        }
        String url = ApiEndpoints.cashConfirmUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("bind_code", bindCode);
        params.put("amount",amount);
        params.put("card_id",cardId);
        show(getString(R.string.submiting));
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the "data" object is handed to Gson; if the JSON cannot be read, the
                    // exception is printed and the page stays open.
                    String data = jsonObject.getJSONObject("data").toString();
                    withdrawResultBean = Gson2Java.getInstance().get(data, WithdrawResultBean.class);
                    goWithdrawDetailActivity();
                } catch (JSONException e) {
                    e.printStackTrace();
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
                errorToast(errorMessage);
            }
        });
    }

    /**
     * 提交奖励提现事项
     */
    private void doRewardSubmit() {
        String bindCode = bindCodeEt.getText().toString().trim();
        // Same code check as doSubmit, applied before the bonus confirm request.
        if (StringUtil.isEmpty(bindCode)||!StringUtil.isConfirmCode(bindCode)) {
            Toaster.show(BaseApplication.getInstance(),getString(R.string.code_verification_code_error));
            return;
        }
        String url = ApiEndpoints.bonusConfirmUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("bind_code", bindCode);
        params.put("amount",amount);
        // As in the reward preview, the wallet path sends no card_id.
        if(type!=2){
            params.put("card_id",cardId);
        }
        show(getString(R.string.submiting));
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getJSONObject("data").toString();
                    withdrawResultBean = Gson2Java.getInstance().get(data, WithdrawResultBean.class);
                    goWithdrawDetailActivity();
                } catch (JSONException e) {
                    e.printStackTrace();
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
                errorToast(errorMessage);
            }
        });
    }

    private void goWithdrawDetailActivity() {
        Intent intent = new Intent(this, SellerWithdrawFundsStateActivity.class);
        Bundle bundle = new Bundle();
        // The keys "withdraw_result" and "reward_type" are the ones the result page reads;
        // finishing here keeps the confirm page off the back stack.
        bundle.putSerializable("withdraw_result", withdrawResultBean);
        intent.putExtra("reward_type",reward_type);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
