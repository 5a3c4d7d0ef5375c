/*
 * Screen for adding a bank card, built from three inputs: the owner name passed in by the
 * launching intent, a bank picked in BankCardListActivity, and a typed card number. initTitle
 * reads the intent first, which turns withdraw_account_type into card_type, and then shows the
 * owner name. chooseBank opens the bank list for a result, and onActivityResult stores the
 * returned bank in bankData. nextStep checks that all three inputs are present before addBankCard
 * posts them with the session token. On success the screen finishes and returns to the card list.
 */
package com.sylarix.merchant.controller.seller.myaccount.bankcard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.bankcard.BankListBean;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * @TODO 添加银行卡
 * @Descr 商家App - 卖家频道
 */
public class BankCardAddActivity extends BaseHttpActivity {

    /**
     * Request code that onActivityResult matches to recognise the reply from the bank chooser.
     */
    private static final int REQ_CHOOSE_BANK = 0x01;

    @BindView(id = R.id.rl_bank)
    private RelativeLayout rl_bank;
    @BindView(id = R.id.iv_bank_name)
    private ImageView iv_bank_name;
    @BindView(id = R.id.tv_bank_name)
    private TextView tv_bank_name;
    @BindView(id = R.id.tv_cardowner_name)
    private TextView tv_cardowner_name;
    @BindView(id = R.id.et_cardnumber_num)
    private ForbidEmojiEditText et_cardnumber_num;
    @BindView(id = R.id.btn_next)
    private Button btn_next;

    /**
     * Stays null until onActivityResult receives a bank, and nextStep refuses to submit while it
     * is null.
     */
    private BankListBean.DataBean bankData = null;
    private String withdraw_account_type = "";
    /**
     * Set in initIntent: "0" gives "1", "1" gives "2", and any other value leaves it null.
     */
    private String card_type;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_seller_acount_bankcard_add);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.bankcard_add));
        // Runs in initTitle, so card_type is fixed before the user can press next.
        initIntent();
        setContent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            withdraw_account_type = intent.getStringExtra("withdraw_account_type");
            if (!StringUtil.isEmpty(withdraw_account_type)) {
                if (withdraw_account_type.equals("0")) {
                    card_type = "1";
                } else if (withdraw_account_type.equals("1")) {
                    card_type = "2";
                }
            }
        }
    }

    private void setContent() {
        // BankCardSelectActivity fills this extra with the real name from its real-name check; the
        // user does not type it here.
        String realName = getIntent().getStringExtra("realName");
        tv_cardowner_name.setText(realName);
    }

    /**
     * The chosen bank does not come back from this call but later, through onActivityResult under
     * REQ_CHOOSE_BANK.
     */
    public void chooseBank(View v) {
        Intent intent = new Intent();
        intent.setClass(this, BankCardListActivity.class);
        startActivityForResult(intent, REQ_CHOOSE_BANK);
    }

    /**
     * The checks run in order (bank, then owner, then card number), and only the first failing one
     * shows its toast. The owner name comes from the intent, so it is empty only when the launcher
     * passed none.
     */
    public void nextStep(View v) {
        String card_owner_name = tv_cardowner_name.getText().toString().trim();
        String et_cardnumber = et_cardnumber_num.getText().toString().trim();
        if (bankData == null) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.bank_null), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(card_owner_name)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.card_owner_input), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(et_cardnumber)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.card_number_input), Toast.LENGTH_SHORT);
        } else {
            addBankCard();
        }
    }

    /**
     * The card number is read and trimmed again here, the same way nextStep validated it.
     */
    private void addBankCard() {
        String url = ApiEndpoints.cashAddUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("bank_id", bankData.getId());
        // card_type is sent only when an account type was passed in.
        if (!StringUtil.isEmpty(withdraw_account_type)) {
            map.put("card_type", card_type);
        }
        map.put("card_sn", et_cardnumber_num.getText().toString().trim());
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.add_success));
                // Finishing returns to BankCardSelectActivity, whose onResume reloads the card
                // list, so the new card shows up there.
                finish();
            }

            @Override
            public void successState0(String result) {
                dismiss();
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws JSONException when errcode is missing; the catch only logs
                    // it, so no toast appears.
                    String errcode = json.getString("errcode");
                    // errcode 10303 gets no toast here
                    if (!"10303".equals(errcode)) {
                        // 10204 gets a dedicated parameter-error message, and every other code
                        // except 10303 goes to stateOToast.
                        if ("10204".equals(errcode)) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.add_bank_card_parameter_error), Toast.LENGTH_SHORT);
                        } else {
                            stateOToast(result);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String result) {
                dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the bank request with a payload updates the screen, so cancelling
        // the chooser keeps any earlier choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CHOOSE_BANK) {
                if (data != null) {
                    // The key "bank" must match the one BankCardListActivity puts in its result
                    // bundle.
                    bankData = (BankListBean.DataBean) data.getSerializableExtra("bank");
                    if (bankData != null) {
                        // The label colour changes to color_333 only once a real bank name is
                        // shown.
                        tv_bank_name.setTextColor(getResources().getColor(R.color.color_333));
                        tv_bank_name.setText(bankData.getBank_name());
                        LoadImage.load(iv_bank_name, bankData.getBank_logo(), false, true);
                        iv_bank_name.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
