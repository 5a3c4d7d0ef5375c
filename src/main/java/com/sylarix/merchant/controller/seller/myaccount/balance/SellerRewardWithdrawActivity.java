/*
 * Lets the seller withdraw reward money. onInit reads the intent, makes the three destination
 * check boxes exclusive, then posts to bonusOneUrl to fill in the available amount, the first bank
 * card and the bound Alipay account. The chosen destination lives in the check boxes together with
 * bankcardId or alipayId. The card-select and Alipay-binding screens can replace those through
 * onActivityResult. On confirm, doSubmit resolves the destination, validates the amount against
 * availableAmount, hands amount, type and card id to SellerWithdrawToActivity, and closes this
 * page.
 */
package com.sylarix.merchant.controller.seller.myaccount.balance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.bankcard.BankCardListBean;
import com.sylarix.merchant.bean.seller.withdraw.WithdrawBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.seller.myaccount.bankcard.BankCardSelectActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 奖励提现：选择提现金额与去向（银行卡、支付宝、钱包），确认在 SellerWithdrawToActivity 完成
 */
public class SellerRewardWithdrawActivity extends BaseHttpActivity {

    @BindView(id = R.id.reward_withdraw_available_tv)
    private TextView availableTv;                                   //可提现奖励
    @BindView(id = R.id.reward_withdraw_amount_et)
    private EditText amountEt;                                      //提现金额

    /**
     * click = true sends taps on the row layouts to widgetClick, where each row selects or sets up
     * its destination.
     */
    @BindView(id = R.id.reward_withdraw_bankcard_rl, click = true)
    private RelativeLayout bankRl;
    @BindView(id = R.id.reward_withdraw_bankcard_tv)
    private TextView bankcardTv;
    @BindView(id = R.id.reward_withdraw_bankcard_cb)
    private CheckBox bankCb;

    @BindView(id = R.id.reward_withdraw_alipay_rl, click = true)
    private RelativeLayout alipayRl;
    @BindView(id = R.id.reward_withdraw_alipay_tv)
    private TextView alipayTv;
    @BindView(id = R.id.reward_withdraw_alipay_cb)
    private CheckBox alipayCb;

    @BindView(id = R.id.reward_withdraw_balance_rl, click = true)
    private RelativeLayout balanceRl;
    @BindView(id = R.id.reward_withdraw_balance_cb)
    private CheckBox balanceCb;

    @BindView(id = R.id.reward_withdraw_sure_tv, click = true)
    private TextView sureTv;

    /** 提现的账号类型，与 SellerWithdrawToActivity 一致：银行卡 0 支付宝 1 钱包 2 */
    private static final int WITHDRAW_BANK_TYPE = 0;
    private static final int WITHDRAW_ALIPAY_TYPE = 1;
    private static final int WITHDRAW_BALANCE_TYPE = 2;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to tell which
     * screen returned.
     */
    private static final int CODE_GO_BANKCARD_LIST = 100;
    private static final int CODE_GO_BIND_ALI = 101;

    /**
     * Both are read from the launching intent and forwarded unchanged to bonusOneUrl and to the
     * card-select and Alipay-binding screens. withdraw_account_type is left out of the request and
     * the binding intent when empty, but the card-select screen always receives it.
     */
    private String withdraw_account_type;
    private String auth_type;
    /** 可提现奖励 */
    private String availableAmount;
    /**
     * Set by checkAmountForm from the trimmed input and read only by doSubmit after a passing
     * check, so the confirm page gets exactly the text that was validated.
     */
    private String amount;
    /**
     * Ids of the shown card and bound Alipay account; while one is empty, doSubmit ignores that
     * check box even if it is checked.
     */
    private String bankcardId;
    private String alipayId;
    /**
     * Filled from real_info in the withdraw data; the Alipay-binding screen is opened only when
     * both are present.
     */
    private String realName, realMobile;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_seller_reward_withdraw);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.withdraw));
    }

    @Override
    public void onInit() {
        super.onInit();
        // initIntent has to run first so auth_type and withdraw_account_type are set before
        // getWithdrawData builds its request. initCheckBox comes before the request so that the
        // automatic selection in initView already clears the other boxes.
        initIntent();
        initCheckBox();
        getWithdrawData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // "再次申请" on the result page comes back here with the previous amount.
            String lastAmount = intent.getStringExtra("amount");
            // The previous amount is restored only when the result-page flag is set; the type
            // extras are read on every entry.
            if (intent.getBooleanExtra("is_from_withdraw_result", false) && !StringUtil.isEmpty(lastAmount)) {
                amountEt.setText(lastAmount);
            }
            withdraw_account_type = intent.getStringExtra("withdraw_account_type");
            auth_type = intent.getStringExtra("auth_type");
        }
    }

    /**
     * 三种去向只能选一种
     */
    private void initCheckBox() {
        // One listener is shared by all three boxes: when any box becomes checked, it unchecks the
        // other two. Those uncheck calls re-enter the listener with isChecked false, which does
        // nothing, so there is no loop. A box being unchecked changes nothing else, so all three
        // can end up unchecked.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (buttonView != bankCb) {
                        bankCb.setChecked(false);
                    }
                    if (buttonView != alipayCb) {
                        alipayCb.setChecked(false);
                    }
                    if (buttonView != balanceCb) {
                        balanceCb.setChecked(false);
                    }
                }
            }
        };
        bankCb.setOnCheckedChangeListener(listener);
        alipayCb.setOnCheckedChangeListener(listener);
        balanceCb.setOnCheckedChangeListener(listener);
    }

    /**
     * 获取奖励提现数据（可提现金额、银行卡、支付宝）
     */
    private void getWithdrawData() {
        // The reply is read by initView for its real_info, cash_info and ali_info parts.
        String url = ApiEndpoints.bonusOneUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("auth_type", auth_type);
        if (!StringUtil.isEmpty(withdraw_account_type)) {
            map.put("withdraw_account_type", withdraw_account_type);
        }
        // show() puts up the loading indicator; every callback branch calls dismiss() first so it
        // never stays up.
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                // A null parse result skips initView, so availableAmount, both ids and the labels
                // keep their earlier values.
                WithdrawBean withdrawBean = Gson2Java.getInstance().get(json, WithdrawBean.class);
                if (withdrawBean != null) {
                    initView(withdrawBean);
                }
            }

            @Override
            public void successState0(String json) {
                dismiss();
                stateOToast(json);
            }

            @Override
            public void failure(String json) {
                dismiss();
                errorToast(json);
            }
        });
    }

    private void initView(WithdrawBean withdrawBean) {
        WithdrawBean.RealInfoBean realInfoBean = withdrawBean.getReal_info();
        if (realInfoBean != null) {
            realName = realInfoBean.getReal_name();
            realMobile = realInfoBean.getReal_mobile();
            availableAmount = realInfoBean.getCash_amount();
        }
        // A missing or empty cash amount is shown and checked as "0.00", so any positive amount
        // then fails the upper bound in checkAmountForm; e.g. entering 5 gives 5.0 > 0.0 and is
        // rejected.
        if (StringUtil.isEmpty(availableAmount)) {
            availableAmount = "0.00";
        }
        availableTv.setText(String.format(getString(R.string.reward_withdraw_available), availableAmount));

        List<BankCardListBean.DataBean> cashInfo = withdrawBean.getCash_info();
        // Only the first card in cash_info is shown; the user can pick another one through
        // BankCardSelectActivity.
        if (cashInfo != null && cashInfo.size() > 0) {
            setBankcardInfo(cashInfo.get(0));
        }

        WithdrawBean.AliInfoBean aliInfoBean = withdrawBean.getAli_info();
        if (aliInfoBean != null) {
            alipayId = aliInfoBean.getId();
            // The account passes through StringUtil.encryptAccount before display, just as the
            // newly bound account does in onActivityResult.
            alipayTv.setText(StringUtil.encryptAccount(aliInfoBean.getCard_sn()));
        }

        // The card is preferred, then Alipay; with neither the user picks one, the wallet included.
        if (!StringUtil.isEmpty(bankcardId)) {
            // setChecked fires the shared listener, which clears the other boxes.
            bankCb.setChecked(true);
        } else if (!StringUtil.isEmpty(alipayId)) {
            alipayCb.setChecked(true);
        }
    }

    /**
     * Used both for the first card from the server and for the card returned by the picker. The
     * label is the bank name followed by the last four characters of card_sn; e.g. bank name "X"
     * with card_sn "123456789" gives "X 尾号6789". A card_sn of four characters or fewer adds no
     * suffix.
     */
    private void setBankcardInfo(BankCardListBean.DataBean data) {
        if (data == null) {
            return;
        }
        bankcardId = data.getId();
        String card_sn = data.getCard_sn();
        String text = StringUtil.isEmpty(data.getBank_name()) ? "" : data.getBank_name();
        if (!StringUtil.isEmpty(card_sn) && card_sn.length() > 4) {
            text += " 尾号" + card_sn.substring(card_sn.length() - 4);
        }
        bankcardTv.setText(text);
    }

    /**
     * 检测输入的提现金额是否合法
     */
    private boolean checkAmountForm() {
        // Empty, non-numeric and zero or negative input all get the same prompt. For example, "0"
        // parses to 0.0 and fails value <= 0, and "12.5" with availableAmount "10.00" fails the
        // upper bound.
        amount = amountEt.getText().toString().trim();
        if (StringUtil.isEmpty(amount)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_withdraw_amount));
            return false;
        }
        double value;
        try {
            value = Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_withdraw_amount));
            return false;
        }
        if (value <= 0) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_withdraw_amount));
            return false;
        }
        // Equality passes, so withdrawing exactly the available amount is allowed.
        if (StringUtil.isEmpty(availableAmount) || value > Double.parseDouble(availableAmount)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.withdraw_amount_cant_bigger_than_available_amount));
            return false;
        }
        return true;
    }

    /**
     * 进入提现确认页
     */
    private void doSubmit() {
        // The destination is resolved before the amount is checked, so a missing destination is
        // reported first. A checked bank or Alipay box counts only if its id is set; otherwise the
        // next branch is tried. The wallet needs no id and leaves cardId as "".
        int type;
        String cardId = "";
        if (bankCb.isChecked() && !StringUtil.isEmpty(bankcardId)) {
            type = WITHDRAW_BANK_TYPE;
            cardId = bankcardId;
        } else if (alipayCb.isChecked() && !StringUtil.isEmpty(alipayId)) {
            type = WITHDRAW_ALIPAY_TYPE;
            cardId = alipayId;
        } else if (balanceCb.isChecked()) {
            type = WITHDRAW_BALANCE_TYPE;
        } else {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_choose_the_way_to_withdraw));
            return;
        }
        if (!checkAmountForm()) {
            return;
        }
        // finish() removes this page after starting the confirm page, so going back from there
        // does not return here.
        Intent intent = new Intent(this, SellerWithdrawToActivity.class);
        intent.putExtra("withdraw_amount", amount);
        intent.putExtra("withdraw_type", type);
        intent.putExtra("card_id", cardId);
        // reward_type 1 makes the confirm page use the bonus endpoints.
        intent.putExtra("reward_type", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.reward_withdraw_bankcard_rl:
                // The picker receives the same auth_type and withdraw_account_type; its choice
                // comes back as bankcard_info under CODE_GO_BANKCARD_LIST.
                intent = new Intent(this, BankCardSelectActivity.class);
                intent.putExtra("is_from_withdraw", true);
                intent.putExtra("auth_type", auth_type);
                intent.putExtra("withdraw_account_type", withdraw_account_type);
                startActivityForResult(intent, CODE_GO_BANKCARD_LIST);
                break;
            case R.id.reward_withdraw_alipay_rl:
                // With an account already bound, tapping the row only selects it; the binding
                // screen is offered only while alipayId is empty.
                if (!StringUtil.isEmpty(alipayId)) {
                    alipayCb.setChecked(true);
                    break;
                }
                // Binding needs the real name and mobile from the withdraw data.
                if (StringUtil.isEmpty(realName) || StringUtil.isEmpty(realMobile)) {
                    Toaster.show(BaseApplication.getInstance(), "个人信息有误");
                    break;
                }
                // The binding screen is expected to return card_id and account, which are handled
                // under CODE_GO_BIND_ALI.
                intent = new Intent(this, SellerBindAlipayActivity.class);
                intent.putExtra("real_name", realName);
                intent.putExtra("real_mobile", realMobile);
                if (!StringUtil.isEmpty(withdraw_account_type)) {
                    intent.putExtra("withdraw_account_type", withdraw_account_type);
                }
                startActivityForResult(intent, CODE_GO_BIND_ALI);
                break;
            case R.id.reward_withdraw_balance_rl:
                // Only checks the wallet box; the shared listener clears the other two.
                balanceCb.setChecked(true);
                break;
            case R.id.reward_withdraw_sure_tv:
                doSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results are ignored, keeping the current selection and ids.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CODE_GO_BANKCARD_LIST:
                BankCardListBean.DataBean dataBean = (BankCardListBean.DataBean) data.getSerializableExtra("bankcard_info");
                // A null card leaves the current card and selection unchanged; otherwise the new
                // card replaces bankcardId and is selected.
                if (dataBean != null) {
                    setBankcardInfo(dataBean);
                    bankCb.setChecked(true);
                }
                break;
            case CODE_GO_BIND_ALI:
                String cardId = data.getStringExtra("card_id");
                String account = data.getStringExtra("account");
                // Both extras must be non-empty; otherwise alipayId and its label stay as they
                // were.
                if (!StringUtil.isEmpty(cardId) && !StringUtil.isEmpty(account)) {
                    alipayId = cardId;
                    alipayTv.setText(StringUtil.encryptAccount(account));
                    alipayCb.setChecked(true);
                }
                break;
        }
    }
}
