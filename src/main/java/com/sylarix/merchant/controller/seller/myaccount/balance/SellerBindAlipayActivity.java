/*
 * Binds or edits the seller's Alipay withdrawal account. It requests an SMS code for the mobile
 * number passed in, validates the typed account and code, posts them to the bind endpoint and
 * returns the new card id to the calling screen. The launching intent decides the mode: with no
 * existing account name the screen binds, otherwise it edits, and this flag drives the title and
 * the button text. Intent data, form values and the returned card id are kept in fields shared by
 * the click handler, the validation and the two request callbacks.
 */
package com.sylarix.merchant.controller.seller.myaccount.balance;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.TimerCount;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class SellerBindAlipayActivity extends BaseHttpActivity {
    @BindView(id = R.id.bind_alipay_account_et)
    private EditText accountEt;
    @BindView(id = R.id.real_name_tv)
    private TextView realNameTv;
    @BindView(id = R.id.real_mobile_tv)
    private TextView realMobileTv;
    @BindView(id = R.id.bind_code_et)
    private EditText codeEt;
    @BindView(id = R.id.bind_get_code_btn,click = true)
    private Button getCodeBtn;
    @BindView(id = R.id.bind_next_step_btn,click = true)
    private TextView nextStep;

    /**
     * account and code are filled by checkForm and then read when the bind request is built.
     */
    private String account;
    private String code;
    private String realMobile;
    private String realName;
    private String cardId;
    private String card_type;
    private String withdraw_account_type;
    private TimerCount timerCount;
    private String ali_card_name = "";
    private String ali_card_sn = "";
    private String id = "";
    /**
     * Mode flag, replaced in initIntent before setTitle and setSubmit read it: true to bind a new
     * account, false to edit one.
     */
    private boolean isBind=true;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_seller_bind_alipay);
    }

    @Override
    public void initTitle() {
        // initIntent must come first because it sets isBind, which the title and the button text
        // depend on.
        initIntent();
        setTitle();
        setSubmit();
        // A 60-second countdown that ticks each second on the code button; it is started only
        // after the code request succeeds.
        timerCount = new TimerCount(60000,1000,getCodeBtn);
    }

    private void setTitle(){
        if(isBind){
            mCenterTitle.setText(getString(R.string.bind_alipay));
        }else {
            mCenterTitle.setText(getString(R.string.edit_alipay));
        }
    }

    private void setSubmit(){
        if(isBind){
            nextStep.setText(getString(R.string.bind));
        }else {
            nextStep.setText(getString(R.string.chat_save));
        }
    }

    //如果为空，则可绑定支付宝
    private boolean isBindOrEditAliPay(){
        return StringUtil.isEmpty(ali_card_name);
    }
    private void initIntent() {
        Intent intent = getIntent();
        if(intent!=null){
            realName  = intent.getStringExtra("real_name");
            realMobile = intent.getStringExtra("real_mobile");
            if(!StringUtil.isEmpty(realName)){
                realNameTv.setText(realName);
            }
            if(!StringUtil.isEmpty(realMobile)){
                realMobileTv.setText(realMobile);
            }
            ali_card_name = intent.getStringExtra("ali_card_name");
            ali_card_sn = intent.getStringExtra("ali_card_sn");
            id = intent.getStringExtra("id");
            // Any existing account number prefills the field, so an edit starts from the current
            // value.
            accountEt.setText(ali_card_sn);
            withdraw_account_type = intent.getStringExtra("withdraw_account_type");
            //将提现账号类型转换为绑定接口的card_type
            if(!StringUtil.isEmpty(withdraw_account_type)){
                // Withdraw account type "0" becomes card type "1" and "1" becomes "2"; any other
                // value leaves card_type unset.
                if(withdraw_account_type.equals("0")){
                    card_type = "1";
                }else if(withdraw_account_type.equals("1")){
                    card_type = "2";
                }
            }
        }
        isBind = isBindOrEditAliPay();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.bind_get_code_btn:
                // The code button is greyed out before the request goes out.
                setStatusActive(false);
                getCode();
                break;
            case R.id.bind_next_step_btn:
                dosubmit();
                break;
        }
    }
    private void setStatusActive(boolean active){
        if(active){
            getCodeBtn.setBackgroundResource(R.drawable.shape_rectangle_green);
        }else {
            getCodeBtn.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }
    private void getCode(){
        String url = ApiEndpoints.cashGetCodeUrl;
        HashMap<String,String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("type","ali_card");
        // The code goes to the mobile number passed in by the caller, not to the typed account.
        map.put("mobile",realMobile);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                timerCount.start();
            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }
    private void dosubmit(){
        // checkForm also reads the two input fields into account and code, so it has to run before
        // the request map is built.
        if(checkForm()){
            String url = ApiEndpoints.cashBindAliUrl;
            HashMap<String,String> map = new HashMap<>();
            map.put("user_token", UserSession.accessToken);
            map.put("card_sn",account);
            map.put("bind_code",code);
            if(!StringUtil.isEmpty(id)){
                //修改支付宝时带上传过来的id
                map.put("card_id",id);
            }
            // card_type is sent whenever the caller supplied a withdraw account type.
            if(!StringUtil.isEmpty(withdraw_account_type)){
                map.put("card_type",card_type);
            }
            show();
            doPost(url, map, new StateCallback() {
                @Override
                public void successState1(String data) {
                    dismiss();
                    try {
                        // The new card id is read from the data object. The screen closes with
                        // RESULT_OK and hands back card_id, the typed account and
                        // is_first_bind_ali only when that id is present and non-empty; otherwise
                        // it stays open with no message.
                        JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                        if (jsonObject.has("card_id")) {
                            cardId = jsonObject.getString("card_id");
                            if (!StringUtil.isEmpty(cardId)) {
                                Intent intent = new Intent(SellerBindAlipayActivity.this, SellerWithdrawActivity.class);
                                intent.putExtra("is_first_bind_ali",true);
                                intent.putExtra("card_id",cardId);
                                intent.putExtra("account",account);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed response body is only logged, and the screen stays open.
                        e.printStackTrace();
                    }
                }

                @Override
                public void successState0(String data) {
                    dismiss();
                    stateOToast(data);
                }

                @Override
                public void failure(String error) {
                    dismiss();
                    errorToast(error);
                }
            });
        }
    }
    /**
     * Checks run in order and only the first failure is shown as a toast: an empty account, then
     * an account that is neither a mobile number nor an email, then a missing or badly formed
     * code. Returns true only when all of them pass.
     */
    private boolean checkForm(){
        boolean isOk = false;
        account = accountEt.getText().toString().trim();
        code = codeEt.getText().toString().trim();

        if(StringUtil.isEmpty(account)){
            Toaster.show(BaseApplication.getInstance(),getString(R.string.please_input_alipay_account));
        }else if(!StringUtil.isMobile(account) && !StringUtil.isEmail((account))){
            Toaster.show(BaseApplication.getInstance(),getString(R.string.alipay_account_has_wrong));
        }else if(StringUtil.isEmpty(code) || !StringUtil.isConfirmCode(code)){
            Toaster.show(BaseApplication.getInstance(),getString(R.string.code_verification_code_error));
        }else {
            isOk = true;
        }
        return isOk;
    }
}
