/*
 * Runs the deposit refund withdrawal. It reads the amount, account type, auth type and reason from
 * the launching intent, then posts to cashOneUrl for the user's real-name data and payout
 * accounts, and shows the first bank card and the Alipay account. Two checkboxes keep at most one
 * payout target selected. The card selector and the Alipay bind and edit screens report back
 * through onActivityResult, which updates the shown accounts and their ids. On submit, the chosen
 * account id and the refund reason are posted to feeRefundUrl, and success opens
 * ReturnResultActivity.
 */
package com.sylarix.merchant.controller.seller.deposit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.bankcard.BankCardListBean;
import com.sylarix.merchant.bean.seller.withdraw.WithdrawBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.seller.myaccount.balance.SellerBindAlipayActivity;
import com.sylarix.merchant.controller.seller.myaccount.bankcard.BankCardSelectActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import org.kymjs.kjframe.ui.BindView;

import java.util.HashMap;
import java.util.List;

/**
 * 押金退款提现界面
 */
public class DepositWithdrawActivity extends BaseHttpActivity {
    /**
     * Fields are bound by id through the framework annotation; those marked click = true also
     * appear to be wired to widgetClick.
     */
    @BindView(id = R.id.balance_total_amount_tv)
    private TextView balance_total_amount_tv;

    /**
     * Holds the bound Alipay account. Its visibility, paired with unbindAliRl, decides whether
     * Alipay can be preselected in initView.
     */
    @BindView(id = R.id.has_binded_alipay_ll)
    private LinearLayout bindAliLl;
    @BindView(id = R.id.withdraw_alipay_cb)
    private CheckBox alipayCb;
    @BindView(id = R.id.withdraw_alipay_name)
    private TextView alipayName;
    @BindView(id = R.id.withdraw_alipay_account)
    private TextView alipayAccount;
    @BindView(id = R.id.iv_alipay_edit, click = true)
    private ImageView iv_alipay_edit;
    @BindView(id = R.id.unbind_alipay_rl, click = true)
    private RelativeLayout unbindAliRl;
    /**
     * Visible only while a bank card is shown. initView and onActivityResult read this visibility
     * to decide which checkbox to tick.
     */
    @BindView(id = R.id.chosen_bankcard_ll)
    private LinearLayout chosenBankRl;
    @BindView(id = R.id.unchose_bankcard_rl, click = true)
    private RelativeLayout unchoseBankRl;
    @BindView(id = R.id.withdraw_bankcard_cb)
    private CheckBox bankCb;
    @BindView(id = R.id.withdraw_bankcard_iv)
    private ImageView bankcardIv;
    @BindView(id = R.id.withdraw_bankcard_sn)
    private TextView bankcardSn;
    @BindView(id = R.id.withdraw_bankcard_name)
    private TextView bankcardName;
    @BindView(id = R.id.withdraw_bankcard_rl, click = true)
    private RelativeLayout bankRl;

    private boolean hasSoftKeyboardOpen = false;
    @BindView(id = R.id.withdraw_sure_tv, click = true)
    private TextView sureTv;
    private boolean isFromBindAli = false;

    /**
     * The three request codes let onActivityResult tell card selection, first Alipay binding and
     * Alipay editing apart.
     */
    private static final int CODE_GO_BANKCARD_LIST = 100;
    private static final int CODE_GO_BIND_ALI = 101;
    private static final int CODE_GO_EDIT_ALI = 102;
    /**
     * Both are set from each bind or edit result, and aliAccount is shown masked in the Alipay
     * row.
     */
    private String cardId;
    private String aliAccount;

    /**
     * Server ids of the current Alipay account and bank card. goWithdraw sends whichever one
     * matches the ticked checkbox.
     */
    private String alipayId;
    private String bankcardId;

    private String realName;
    private String realMobile;
    private String ali_card_name = "";
    private String ali_card_sn = "";
    /**
     * Alipay account id passed to the edit screen. goWithdraw also overwrites it with the
     * submitted account id, so after a bank card submit it holds bankcardId.
     */
    private String id = "";
    private String withdraw_account_type = "";
    private String amount;
    private String return_reason;//退款原因(押金退款需要)
    private String auth_type;

    private static final double LOWEST_LIMIT = 100;//最低提现金额
    private static final double TODAY_UPPER_LIMIT = 5000;//今日提现上限
    private String today_cash;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_deposit_withdraw);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.return_deposit_nomark));
    }

    @Override
    public void onInit() {
        super.onInit();
        // initIntent must run first because getWithdrawData puts auth_type and
        // withdraw_account_type, both read from the intent, into its request.
        initIntent();
        getWithdrawData();
        initCheckBox();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The amount text is shown exactly as received. A missing extra passes null to
            // setText, which leaves the view empty.
            String amount = intent.getStringExtra("amount");
            balance_total_amount_tv.setText(amount);
            withdraw_account_type = intent.getStringExtra("withdraw_account_type");//提现账户类型
            auth_type = intent.getStringExtra("auth_type");//押金认证状态
            return_reason = intent.getStringExtra("result");//退款原因
        }
    }

    /**
     * 获取提现界面数据(个人信息，提现账户信息)
     */
    private void getWithdrawData() {
        String url = ApiEndpoints.cashOneUrl;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_token", UserSession.accessToken);
        paramsMap.put("auth_type", auth_type);
        // The account type is sent only when present. Its values 0 and 1 match WITHDRAW_BANK_TYPE
        // and WITHDRAW_ALIPAY_TYPE at the end of the class.
        if (!StringUtil.isEmpty(withdraw_account_type)) {
            paramsMap.put("withdraw_account_type", withdraw_account_type);//提现账户类型,0提现到银行卡1提现到支付宝
        }
        // Shows the progress indicator, and each of the three callbacks dismisses it before
        // handling the response.
        show();

        doPost(url, paramsMap, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();

                // The whole response is parsed into WithdrawBean, whose real info, cash info list
                // and Alipay info feed initView.
                WithdrawBean withdrawBean = Gson2Java.getInstance().get(response, WithdrawBean.class);

                initView(withdrawBean);
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String response) {
                dismiss();
                errorToast(response);
            }
        });
    }

    /**
     * Fills the screen from the loaded data and preselects a payout target. getReal_info must be
     * non-null, since its getters are called directly. When a bank card and Alipay are both
     * present, the card is ticked. With only Alipay, Alipay is ticked. With neither, both stay
     * unticked and submit asks the user to choose.
     */
    private void initView(WithdrawBean withdrawBean) {
        WithdrawBean.RealInfoBean real_info = withdrawBean.getReal_info();
        realName = real_info.getReal_name();
        realMobile = real_info.getReal_mobile();

        if(StringUtil.isEmpty(real_info.getCash_amount())) {
        }
        // An empty today_cash becomes "0.00" before it is parsed. A non-numeric value makes
        // Double.valueOf throw NumberFormatException.
        today_cash = real_info.getToday_cash();
        today_cash = StringUtil.isEmpty(today_cash)? "0.00":today_cash;
        today_cash = StringUtil.keep2Decimal(Double.valueOf(today_cash));
        //提现账户列表
        List<BankCardListBean.DataBean> cashInfos = withdrawBean.getCash_info();
        // Only the first card in the list is shown; another can be picked through
        // BankCardSelectActivity.
        if (cashInfos != null && cashInfos.size() > 0) {
            //默认选中第一个银行卡
            setBankcardInfo(cashInfos.get(0));
        } else {//未添加银行卡
            unchoseBankRl.setVisibility(View.VISIBLE);
            chosenBankRl.setVisibility(View.GONE);
        }
        setAlipayInfo(withdrawBean.getAli_info());
        if (chosenBankRl.getVisibility() == View.VISIBLE) {//银行卡信息默认选中，优先选中
            bankCb.setChecked(true);
        }
        if (chosenBankRl.getVisibility() == View.GONE && bindAliLl.getVisibility() == View.VISIBLE) {
            alipayCb.setChecked(true);
        }
    }

    /**
     * Shows the bound Alipay row with the name and a masked account, or the bind prompt when
     * ali_info is null. The name and account are also kept in ali_card_name and ali_card_sn so
     * goEditAliPay can prefill the edit screen. Empty values leave the views' current text
     * unchanged.
     */
    private void setAlipayInfo(WithdrawBean.AliInfoBean ali_info) {
        if (ali_info != null) {
            unbindAliRl.setVisibility(View.GONE);
            bindAliLl.setVisibility(View.VISIBLE);
            alipayId = ali_info.getId();
            ali_card_name = ali_info.getCard_name();//真实姓名
            ali_card_sn = ali_info.getCard_sn();//支付宝账号
            id = ali_info.getId();//支付宝账户id
            if (!StringUtil.isEmpty(ali_info.getCard_name())) {
                alipayName.setText(ali_info.getCard_name());
            }
            String card_sn = ali_info.getCard_sn();
            if (!StringUtil.isEmpty(card_sn)) {
                alipayAccount.setText(StringUtil.encryptAccount(card_sn));
            }
        } else {
            unbindAliRl.setVisibility(View.VISIBLE);
            bindAliLl.setVisibility(View.GONE);
        }
    }

    /**
     * 设置银行卡账户信息
     */
    private void setBankcardInfo(BankCardListBean.DataBean bankCardListBean) {
        // A null card, as from a selection result without bankcard_info, swaps the row back to the
        // prompt for choosing a card.
        if (bankCardListBean != null) {
            unchoseBankRl.setVisibility(View.GONE);
            chosenBankRl.setVisibility(View.VISIBLE);
            LoadImage.load(bankcardIv, bankCardListBean.getBank_logo(), false, true);
            String bankName = bankCardListBean.getBank_name();
            bankcardId = bankCardListBean.getId();
            bankcardName.setText(bankName);
            String cardSn = bankCardListBean.getCard_sn();
            if (!StringUtil.isEmpty(cardSn)) {
                // Only the last four digits are shown between fixed text, so a number ending in
                // 6789 shows 6789. A number of four digits or fewer leaves the previous text in
                // place.
                if (cardSn.length() > 4) {
                    bankcardSn.setText("尾号" + cardSn.substring(cardSn.length() - 4) + "储蓄卡");
                }
            }
        } else {
            unchoseBankRl.setVisibility(View.VISIBLE);
            chosenBankRl.setVisibility(View.GONE);
        }
    }

    /**
     * Ticking either box unticks the other. Unticking does not tick the other, so both can end up
     * unchecked, which doSubmit rejects.
     */
    private void initCheckBox() {
        bankCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alipayCb.setChecked(false);
                }
            }
        });
        alipayCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    bankCb.setChecked(false);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // The shown card row and the prompt for choosing a card open the same selector, and
            // its result is handled under CODE_GO_BANKCARD_LIST.
            case R.id.withdraw_bankcard_rl://选择提现银行卡
            case R.id.unchose_bankcard_rl:
                Intent intent = new Intent(DepositWithdrawActivity.this, BankCardSelectActivity.class);
                intent.putExtra("is_from_withdraw", true);
                intent.putExtra("auth_type", auth_type);
                intent.putExtra("withdraw_account_type", withdraw_account_type);
                startActivityForResult(intent, CODE_GO_BANKCARD_LIST);
                break;
            case R.id.iv_alipay_edit://编辑支付宝
                goEditAliPay();
                break;
            case R.id.unbind_alipay_rl://去绑定支付宝
                // Binding needs the real name and mobile loaded by getWithdrawData. Before that
                // response arrives, or when the server sent neither, the toast is shown instead.
                if (StringUtil.isEmpty(realName) || StringUtil.isEmpty(realMobile)) {
                    Toaster.show(BaseApplication.getInstance(), "个人信息有误");
                } else {
                    Intent intent3 = new Intent(DepositWithdrawActivity.this, SellerBindAlipayActivity.class);
                    intent3.putExtra("real_name", realName);
                    intent3.putExtra("real_mobile", realMobile);
                    if (!StringUtil.isEmpty(withdraw_account_type)) {
                        intent3.putExtra("withdraw_account_type", withdraw_account_type);
                    }
                    startActivityForResult(intent3, CODE_GO_BIND_ALI);
                }
                break;
            case R.id.withdraw_sure_tv:
                doSubmit();
                break;
        }
    }

    /**
     * Opens the Alipay screen prefilled with the current account values and id. Its result is
     * handled under CODE_GO_EDIT_ALI.
     */
    private void goEditAliPay() {
        Intent intent = new Intent();
        intent.setClass(DepositWithdrawActivity.this, SellerBindAlipayActivity.class);
        intent.putExtra("ali_card_name", ali_card_name);
        intent.putExtra("ali_card_sn", ali_card_sn);
        intent.putExtra("real_name", realName);
        intent.putExtra("real_mobile", realMobile);
        intent.putExtra("id", id);
        if (!StringUtil.isEmpty(withdraw_account_type)) {
            intent.putExtra("withdraw_account_type", withdraw_account_type);
        }
        startActivityForResult(intent, CODE_GO_EDIT_ALI);
    }

    private boolean checkAmountForm() {
        return true;
    }

    private void doSubmit() {
        // Submission needs one ticked box; with neither ticked, a toast asks the user to choose.
        if ((!bankCb.isChecked() && !alipayCb.isChecked())) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_choose_the_way_to_withdraw));
        } else {
            if (checkAmountForm())
                goWithdraw();
        }
    }


    /**
     * 提交提现
     */
    private void goWithdraw() {
        String url = ApiEndpoints.feeRefundUrl;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("user_token", UserSession.accessToken);
        // The bank card takes precedence in the if-order, and doSubmit has already ensured that at
        // least one box is ticked.
        if (bankCb.isChecked()) {
            id = bankcardId;
        } else if (alipayCb.isChecked()) {
            id = alipayId;
        }
        // card_id holds either a bank card id or an Alipay id, depending on the ticked box; no
        // separate account type is sent with it.
        paramsMap.put("card_id", id);
        // The refund reason from the intent is added only when present.
        if (!StringUtil.isEmpty(return_reason)) {
            paramsMap.put("refund_cause", return_reason);//押金退款需要
        }
        doPost(url, paramsMap, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                // The result screen starts without finishing this one, and ReturnResultActivity
                // clears the task when it leaves.
                Intent intent = new Intent(DepositWithdrawActivity.this, ReturnResultActivity.class);
                startActivity(intent);
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String response) {
                dismiss();
                errorToast(response);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results without data, are ignored and leave the screen as it was.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GO_BANKCARD_LIST:
                    Bundle extras = data.getExtras();
                    // Expects the selector to return the card as a Serializable under
                    // bankcard_info. getExtras must be non-null here.
                    BankCardListBean.DataBean bankcard_info = (BankCardListBean.DataBean) extras.getSerializable("bankcard_info");
                    setBankcardInfo(bankcard_info);
                    break;
                case CODE_GO_BIND_ALI:
                    isFromBindAli = data.getBooleanExtra("is_first_bind_ali", false);
                    // cardId is stored and, when the bind result is complete, also becomes
                    // alipayId, so a later submit with Alipay sends the newly bound account.
                    cardId = data.getStringExtra("card_id");
                    aliAccount = data.getStringExtra("account");
                    if (!StringUtil.isEmpty(cardId) && !StringUtil.isEmpty(aliAccount)) {
                        alipayId = cardId;
                        bindAliLl.setVisibility(View.VISIBLE);
                        unbindAliRl.setVisibility(View.GONE);
                        alipayName.setText(realName);
                        alipayAccount.setText(StringUtil.encryptAccount(aliAccount));
                        // Ticking Alipay also runs the listener from initCheckBox, which unticks
                        // the bank card.
                        alipayCb.setChecked(true);
                        if (chosenBankRl.getVisibility() == View.VISIBLE) {
                            bankCb.setChecked(false);
                        }
                    }
                    break;
                // Updates only the shown name, the masked account and the tick. alipayId is not
                // changed in this branch, so submit sends the id that was loaded or bound before.
                case CODE_GO_EDIT_ALI:
                    isFromBindAli = data.getBooleanExtra("is_first_bind_ali", false);
                    cardId = data.getStringExtra("card_id");
                    aliAccount = data.getStringExtra("account");
                    if (!StringUtil.isEmpty(cardId) && !StringUtil.isEmpty(aliAccount)) {
                        bindAliLl.setVisibility(View.VISIBLE);
                        unbindAliRl.setVisibility(View.GONE);
                        alipayName.setText(realName);
                        alipayAccount.setText(StringUtil.encryptAccount(aliAccount));
                        alipayCb.setChecked(true);
                        if (chosenBankRl.getVisibility() == View.VISIBLE) {
                            bankCb.setChecked(false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 提现到银行卡
     */
    public static final int WITHDRAW_BANK_TYPE = 0;
    /**
     * 提现到支付宝
     */
    public static final int WITHDRAW_ALIPAY_TYPE = 1;
}
