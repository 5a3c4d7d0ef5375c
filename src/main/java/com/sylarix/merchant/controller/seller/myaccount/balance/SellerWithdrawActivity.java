/*
 * Runs the seller's withdrawal screen, which moves balance to either a bound bank card or a bound
 * Alipay account. On start it reads the launching intent and posts to the cash-info endpoint. The
 * reply fills in the real-name details, the amounts shown, the first bank card and the Alipay
 * binding, and pre-selects one of two mutually exclusive checkboxes. The amount field is reshaped
 * as the user types and is checked when the soft keyboard closes. Submitting either posts straight
 * to the confirm endpoint, after a first Alipay bind, or hands the amount, type and card id to the
 * withdraw-destination screen. Results from the card picker and the Alipay bind/edit screens
 * update the shared fields that submission reads.
 */
package com.sylarix.merchant.controller.seller.myaccount.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.seller.bankcard.BankCardListBean;
import com.sylarix.merchant.bean.seller.withdraw.WithdrawBean;
import com.sylarix.merchant.bean.seller.withdraw.WithdrawResultBean;
import com.sylarix.merchant.controller.seller.myaccount.bankcard.BankCardSelectActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.LoadImage;
import com.sylarix.merchant.utils.SoftKeyboardStateHelper;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 商家提现
 */
public class SellerWithdrawActivity extends BaseHttpActivity {

    /** 提现到银行卡 */
    public static final int WITHDRAW_BANK_TYPE = 0;
    /** 提现到支付宝 */
    public static final int WITHDRAW_ALIPAY_TYPE = 1;

    /** 每笔最低限额 */
    private static final double LOWEST_LIMIT = 100;
    /** 当日提现上限 */
    private static final double TODAY_UPPER_LIMIT = 5000;

    /**
     * Amount input; its text is reshaped by the watcher in initEdittext and validated by
     * checkAmountForm, which also copies it into amount.
     */
    @BindView(id = R.id.seller_withdraw_balance_et)
    private EditText balanceEt;

    @BindView(id = R.id.withdraw_cash_amount_tv)
    private TextView cashAmountTv;
    @BindView(id = R.id.withdraw_today_cash_tv)
    private TextView todayCashTv;

    /**
     * Its visibility acts as the "a bank card is shown" flag that initView and onActivityResult
     * read when choosing which checkbox to tick.
     */
    @BindView(id = R.id.chosen_bankcard_ll)
    private LinearLayout chosenBankRl;

    /**
     * Views bound with click = true are exactly the ids handled by the switch in widgetClick.
     */
    @BindView(id = R.id.withdraw_bankcard_rl, click = true)
    private RelativeLayout bankRl;

    @BindView(id = R.id.withdraw_bankcard_iv)
    private ImageView bankcardIv;
    @BindView(id = R.id.withdraw_bankcard_name)
    private TextView bankcardName;
    @BindView(id = R.id.withdraw_bankcard_sn)
    private TextView bankcardSn;

    @BindView(id = R.id.unchose_bankcard_rl, click = true)
    private RelativeLayout unchoseBankRl;

    /**
     * Visible when an Alipay account is bound; unbindAliRl is shown instead when none is.
     */
    @BindView(id = R.id.has_binded_alipay_ll)
    private LinearLayout bindAliLl;

    @BindView(id = R.id.unbind_alipay_rl, click = true)
    private RelativeLayout unbindAliRl;

    @BindView(id = R.id.withdraw_alipay_name)
    private TextView alipayName;

    @BindView(id = R.id.withdraw_alipay_account)
    private TextView alipayAccount;

    /**
     * bankCb and alipayCb are kept mutually exclusive by initCheckBox; at most one is checked when
     * doSubmit runs.
     */
    @BindView(id = R.id.withdraw_bankcard_cb)
    private CheckBox bankCb;
    @BindView(id = R.id.withdraw_alipay_cb)
    private CheckBox alipayCb;

    @BindView(id = R.id.withdraw_sure_tv, click = true)
    private TextView sureTv;

    @BindView(id = R.id.iv_alipay_edit, click = true)
    private ImageView iv_alipay_edit;

    /** 剩余可提现金额 */
    private String today_cash;
    /**
     * Written by every checkAmountForm call and read afterwards by doSubmit and goWithdraw, so
     * validation must run before either uses it.
     */
    private String amount;
    /**
     * Only assigned in doSubmit just before it is passed on as withdraw_type.
     */
    private int type = WITHDRAW_BANK_TYPE;

    /**
     * Makes onSoftKeyboardClosed validate only when a matching open was seen first.
     */
    private boolean hasSoftKeyboardOpen = false;

    // 用来判断是否是第一次绑定支付宝的标识符
    private boolean isFromBindAli = false;
    /**
     * Read only by goWithdraw as card_id; set from the bind or edit result.
     */
    private String cardId; // 第一次绑支付宝,返回的数据里的card_id
    private String aliAccount; // 第一次绑支付宝,返回的数据里的支付宝账户

    /**
     * ali_card_name, ali_card_sn and id are filled by setAlipayInfo and stay empty strings until
     * Alipay info arrives; goEditAliPay forwards them.
     */
    private String ali_card_name = ""; // 编辑支付宝时,传给绑定支付宝界面的参数

    private String ali_card_sn = ""; // 编辑支付宝时,传给绑定支付宝界面的参数

    /**
     * realName and realMobile come from initView; the bind-Alipay click refuses to proceed while
     * either is empty.
     */
    private String realName; // 传给绑定支付宝界面的参数

    private String realMobile; // 传给绑定支付宝界面的参数

    private String id = ""; // 传给绑定支付宝界面的参数

    /**
     * Comes from getStringExtra, so it is null when the extra is absent; callers check it with
     * isEmpty before forwarding.
     */
    private String withdraw_account_type = ""; // 账号矩阵传过来的参数

    /**
     * Put into request maps and intents as is, including when null.
     */
    private String auth_type; //账号矩阵传过来的参数

    /**
     * The three request codes let onActivityResult tell the card picker apart from the Alipay bind
     * and edit screens.
     */
    private static final int CODE_GO_BANKCARD_LIST = 100;

    private static final int CODE_GO_BIND_ALI = 101;

    private static final int CODE_GO_EDIT_ALI = 102;

    /**
     * Set by setAlipayInfo and sent as card_id when doSubmit finds alipayCb checked.
     */
    private String alipayId; // 提现账号id
    /**
     * Set by setBankcardInfo, from either the server's first card or the card picked in the list.
     */
    private String bankcardId; // 银行卡id

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_seller_withdraw);
    }

    @Override
    public void initTitle() {
        // Title comes from a string resource rather than the layout.
        mCenterTitle.setText(getString(R.string.withdraw));
    }

    @Override
    public void onInit() {
        super.onInit();
        // Must run before getWithdrawData, which reads auth_type and withdraw_account_type into
        // its request.
        initIntent();

        getWithdrawData();
        initCheckBox();
        initEdittext();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // When this screen is reopened from the result screen with a non-empty amount, the
            // previous amount is restored into the field.
            boolean isFromWithdrawResult = intent.getBooleanExtra("is_from_withdraw_result", false);
            String amount = intent.getStringExtra("amount");
            if (isFromWithdrawResult && !StringUtil.isEmpty(amount)) {
                balanceEt.setText(amount);
            }
            withdraw_account_type = intent.getStringExtra("withdraw_account_type");
            auth_type = intent.getStringExtra("auth_type");
        }
    }

    private void initEdittext() {
        // Each setText below fires this watcher again; the second pass finds nothing left to
        // change, so it settles.
        balanceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Cuts input to two decimals: for "12.345" the dot is at 2 and 6-1-2=3 > 2, so
                    // the text becomes substring(0,5) = "12.34" and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        // s is reassigned so the checks below see the truncated text.
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        balanceEt.setText(s);
                        balanceEt.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches only a lone "."; it
                // becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    balanceEt.setText(s);
                    balanceEt.setSelection(2);
                }

                // Rejects a leading zero followed by anything but a dot: typing "05" resets the
                // field to "0", while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        balanceEt.setText(s.subSequence(0, 1));
                        balanceEt.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The helper watches the activity's root layout to detect the keyboard showing and hiding.
        SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(findViewById(R.id.activity_seller_withdraw));
        softKeyboardStateHelper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                hasSoftKeyboardOpen = true;
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Closing the keyboard after editing runs the full amount check; if it fails, the
                // toast is shown and the field is cleared.
                if (hasSoftKeyboardOpen) {
                    if (!checkAmountForm()) {
                        balanceEt.setText("");
                    }
                }
                // Reset so a later close without a new open does not validate again.
                hasSoftKeyboardOpen = false;
            }
        });
    }

    private void getWithdrawData() {
        String url = ApiEndpoints.cashOneUrl;
        HashMap<String, String> map = new HashMap<>();
        // Request carries the session token and auth_type; withdraw_account_type is added only
        // when non-empty.
        map.put("user_token", UserSession.accessToken);
        map.put("auth_type", auth_type);
        if (!StringUtil.isEmpty(withdraw_account_type)) {
            map.put("withdraw_account_type", withdraw_account_type);
        }
        // Progress is shown here and dismissed in each of the three callbacks.
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                // A success reply is parsed into WithdrawBean and drives every view update in
                // initView.
                WithdrawBean withdrawBean = Gson2Java.getInstance().get(json, WithdrawBean.class);
                initView(withdrawBean);
            }

            @Override
            public void successState0(String json) {
                dismiss();
                // A state-0 reply shows the server's message; the screen stays unfilled.
                stateOToast(json);
            }

            @Override
            public void failure(String json) {
                dismiss();
                errorToast(json);
            }
        });
    }

    /**
     * 根据返回的数据,初始化view
     *
     * @param withdrawBean
     */
    private void initView(WithdrawBean withdrawBean) {
        WithdrawBean.RealInfoBean realInfoBean = withdrawBean.getReal_info();
        realName = realInfoBean.getReal_name();
        realMobile = realInfoBean.getReal_mobile();
        String cash_amount = realInfoBean.getCash_amount();
        // A missing cash amount is displayed as "0.00".
        if (StringUtil.isEmpty(cash_amount)) {
            cash_amount = "0.00";
        }
        cashAmountTv.setText("¥" + cash_amount);
        today_cash = realInfoBean.getToday_cash();
        // today_cash defaults to "0.00" and is normalised to two decimals. checkAmountForm later
        // compares input against it, so with the default every amount is rejected as above the
        // available sum.
        if (StringUtil.isEmpty(today_cash)) {
            today_cash = "0.00";
        }
        today_cash = StringUtil.keep2Decimal(Double.valueOf(today_cash));
        todayCashTv.setText("¥" + today_cash);

        List<BankCardListBean.DataBean> cashInfo = withdrawBean.getCash_info();
        // Only the first entry of cash_info is shown; a null or empty list shows the "choose a
        // card" row instead.
        if (cashInfo != null && cashInfo.size() > 0) {
            setBankcardInfo(cashInfo.get(0)); // 银行卡信息
        } else {
            unchoseBankRl.setVisibility(View.VISIBLE);
            chosenBankRl.setVisibility(View.GONE);
        }

        setAlipayInfo(withdrawBean.getAli_info()); // 支付宝信息

        // Pre-selection: a shown bank card wins. Alipay is ticked only when no card is shown and
        // Alipay is bound. With neither, both stay unchecked and doSubmit asks the user to choose.
        if (chosenBankRl.getVisibility() == View.VISIBLE) {
            bankCb.setChecked(true);
        }
        if (chosenBankRl.getVisibility() == View.GONE && bindAliLl.getVisibility() == View.VISIBLE) {
            alipayCb.setChecked(true);
        }
    }

    // 设置支付宝view的信息
    private void setAlipayInfo(WithdrawBean.AliInfoBean aliInfoBean) {
        // A non-null Alipay object means an account is bound.
        if (aliInfoBean != null) { // 已经绑定

            unbindAliRl.setVisibility(View.GONE);
            bindAliLl.setVisibility(View.VISIBLE);

            // alipayId and id receive the same server id; one is used for submission, the other
            // for the edit screen.
            alipayId = aliInfoBean.getId(); // 提现到支付宝时作为card_id传给提现去向界面

            ali_card_name = aliInfoBean.getCard_name();
            ali_card_sn = aliInfoBean.getCard_sn();
            id = aliInfoBean.getId();

            // Name and account are written only when non-empty, so otherwise the views keep their
            // layout text; the account is masked by encryptAccount.
            String card_name = aliInfoBean.getCard_name();
            if (!StringUtil.isEmpty(card_name)) {
                alipayName.setText(card_name); // 支付宝名字
            }

            String card_sn = aliInfoBean.getCard_sn();
            if (!StringUtil.isEmpty(card_sn)) {
                alipayAccount.setText(StringUtil.encryptAccount(card_sn)); // 账户ID
            }
        } else { // 未绑定

            unbindAliRl.setVisibility(View.VISIBLE);
            bindAliLl.setVisibility(View.GONE);
        }
    }

    //设置银行卡的信息
    private void setBankcardInfo(BankCardListBean.DataBean data) {
        // Also reached with null from onActivityResult when the picker returns no card, which
        // switches back to the "choose a card" row.
        if (data != null) {

            unchoseBankRl.setVisibility(View.GONE);
            chosenBankRl.setVisibility(View.VISIBLE);

            String url = data.getBank_logo();
            LoadImage.load(bankcardIv, url, false, true);
            String bank_name = data.getBank_name();
            // Kept for doSubmit, which sends it as card_id for bank withdrawals.
            bankcardId = data.getId();
            bankcardName.setText(bank_name); // 银行名字

            String card_sn = data.getCard_sn();
            if (!StringUtil.isEmpty(card_sn)) {
                // Only numbers longer than four digits get a label. For "6222020012345678" the
                // label shows the last four, "5678". Shorter numbers leave bankcardSn unchanged.
                if (card_sn.length() > 4) {
                    bankcardSn.setText("尾号" + card_sn.substring(card_sn.length() - 4) + "储蓄卡");
                }
            }
        } else {
            unchoseBankRl.setVisibility(View.VISIBLE);
            chosenBankRl.setVisibility(View.GONE);
        }
    }

    private void initCheckBox() {
        // Checking either box unchecks the other. Unchecking never checks the other, so both can
        // end up unchecked. The inner setChecked(false) reaches the other listener with false,
        // which does nothing, so there is no loop.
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
        Intent intent;
        switch (v.getId()) {

            // 进入银行卡列表界面
            case R.id.withdraw_bankcard_rl:
            case R.id.unchose_bankcard_rl:
                // Both the card row and the empty-card row open the card picker; its result comes
                // back under CODE_GO_BANKCARD_LIST.
                intent = new Intent(this, BankCardSelectActivity.class);
                intent.putExtra("is_from_withdraw", true);
                intent.putExtra("auth_type", auth_type);
                intent.putExtra("withdraw_account_type", withdraw_account_type);
                startActivityForResult(intent, CODE_GO_BANKCARD_LIST);
                break;

            // 编辑支付宝
            case R.id.iv_alipay_edit:

                goEditAliPay();

                break;

            // 绑定支付宝
            case R.id.unbind_alipay_rl:
                // realName and realMobile are only known after the cash-info reply; until then, or
                // if the server omits them, binding is refused with a toast.
                if (StringUtil.isEmpty(realName) || StringUtil.isEmpty(realMobile)) {
                    Toaster.show(BaseApplication.getInstance(), "个人信息有误");
                    return;
                }
                // Opened for a result so onActivityResult can show the newly bound account and
                // record whether this was a first bind.
                intent = new Intent(this, SellerBindAlipayActivity.class);
                intent.putExtra("real_name", realName);
                intent.putExtra("real_mobile", realMobile);
                if (!StringUtil.isEmpty(withdraw_account_type)) {
                    intent.putExtra("withdraw_account_type", withdraw_account_type);
                }
                startActivityForResult(intent, CODE_GO_BIND_ALI);
                break;

            case R.id.withdraw_sure_tv:
                // All validation and routing of the withdrawal happens in doSubmit.
                doSubmit();
                break;

            default:
                break;
        }
    }

    /**
     * 进入支付宝编辑界面
     */
    private void goEditAliPay() {
        // Edit opens the same bind screen prefilled with the current account and its id; its
        // result is handled exactly like a new bind.
        Intent intent = new Intent();
        intent.setClass(this, SellerBindAlipayActivity.class);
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

    /**
     * 检测输入的提现金额是否合法
     */
    private boolean checkAmountForm() {
        // Trimmed input is stored in amount so callers can send it after a successful check.
        amount = balanceEt.getText().toString().trim();

        if(StringUtil.isEmpty(amount)) { // 输入值为空
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_withdraw_amount), 2000);
            return false;
        }

        // Inputs such as "12." or "0." parse normally, giving 12.0 and 0.0.
        Double AmountValue = Double.valueOf(amount);
        // Checks run in order: available amount, then the 100 minimum, then the 5000 daily cap.
        // With today_cash 3000, 4000 fails the first check and 50 fails the second. With
        // today_cash 8000, 6000 fails the third. An empty today_cash rejects every amount.
        if (StringUtil.isEmpty(today_cash) || AmountValue > Double.valueOf(today_cash)) { // 输入值大于剩余提现金额
            Toaster.show(BaseApplication.getInstance(), getString(R.string.withdraw_amount_cant_bigger_than_available_amount), 2000);
            return false;
        } else if (AmountValue < LOWEST_LIMIT) { // 输入值小于限制的最低值
            Toaster.show(BaseApplication.getInstance(), getString(R.string.withdraw_amount_cant_smaller_than_lowest_amount), 2000);
            return false;
        } else if (AmountValue > TODAY_UPPER_LIMIT) { // 输入值大于限制的当日的最高值
            Toaster.show(BaseApplication.getInstance(), getString(R.string.withdraw_amount_cant_bigger_than_highest_amount), 2000);
            return false;
        }
        return true;
    }

    /** 点击提交按钮的具体逻辑 */
    private void doSubmit() {
        // 没有选择银行卡和支付宝
        if(!bankCb.isChecked() && !alipayCb.isChecked()) {
            // Reached when pre-selection found nothing and the user ticked neither box.
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_choose_the_way_to_withdraw));
            return;
        }

        // 若是第一次绑定支付宝,走下面的请求提现接口
        if (isFromBindAli) {

            // After a first Alipay bind or edit that reported is_first_bind_ali, the amount is
            // validated and posted directly, skipping the destination screen.
            if(checkAmountForm()) {
                goWithdraw();
            }

            return;
        }

        // 无论是绑定的是支付宝,还是银行卡,都走以下的流程,进入提现去向界面,进行提现
        Intent intent = new Intent(this, SellerWithdrawToActivity.class);
        if(checkAmountForm()){
            intent.putExtra("withdraw_amount", amount);

            String card_id = "";
            // Bank takes precedence; the passed card_id is the id of whichever account is checked.
            if (bankCb.isChecked()) {  // 提现到银行
                type = WITHDRAW_BANK_TYPE;
                card_id = this.bankcardId;
            } else if (alipayCb.isChecked()) {  //提现到支付宝
                type = WITHDRAW_ALIPAY_TYPE;
                card_id = this.alipayId;
            }

            intent.putExtra("withdraw_type", type);
            intent.putExtra("card_id", card_id);
            startActivity(intent);
            // This screen closes once the destination screen takes over.
            finish();
        }
    }

    /**
     * 请求提现接口
     */
    private void goWithdraw() {
        String url = ApiEndpoints.cashConfirmUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // amount holds the value checkAmountForm just accepted; cardId comes from the bind result
        // and "ali" is sent as "first".
        map.put("amount", amount);
        map.put("card_id", cardId);
        map.put("ali", "first");

        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                try {
                    // The reply's "data" object is re-serialised and parsed into
                    // WithdrawResultBean, then passed as a Serializable to the funds-state screen.
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject dataJson = jsonObject.getJSONObject("data");
                    String dataInfo = dataJson.toString();
                    WithdrawResultBean withdrawResultBean = Gson2Java.getInstance().get(dataInfo, WithdrawResultBean.class);
                    Intent intent = new Intent(SellerWithdrawActivity.this, SellerWithdrawFundsStateActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("withdraw_result", withdrawResultBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    // A reply without a "data" object only logs the exception; this screen stays
                    // open.
                    e.printStackTrace();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without an intent leave every field unchanged.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // 从银行卡列表传递来的银行卡数据
            case CODE_GO_BANKCARD_LIST:
                // The picker returns the chosen card as a Serializable "bankcard_info" extra,
                // which refreshes the card row and bankcardId.
                BankCardListBean.DataBean dataBean = (BankCardListBean.DataBean) data.getExtras().getSerializable("bankcard_info");
                setBankcardInfo(dataBean);
                break;

            // 绑定支付宝接口,返回的数据
            case CODE_GO_BIND_ALI:
                // isFromBindAli is recorded even when the ids below are empty, and it alone
                // decides whether doSubmit uses goWithdraw.
                isFromBindAli = data.getBooleanExtra("is_first_bind_ali", false); //是否是第一次绑定支付宝
                cardId = data.getStringExtra("card_id"); //支付宝地址id
                aliAccount = data.getStringExtra("account"); //支付宝账户名
                // Views change only when both card id and account are present. The name shown is
                // realName, not a returned value. Ticking alipayCb already unchecks bankCb through
                // its listener.
                if (!StringUtil.isEmpty(cardId) && !StringUtil.isEmpty(aliAccount)) {
                    bindAliLl.setVisibility(View.VISIBLE);
                    unbindAliRl.setVisibility(View.GONE);
                    alipayName.setText(realName);
                    alipayAccount.setText(StringUtil.encryptAccount(aliAccount));
                    alipayCb.setChecked(true);
                    if(chosenBankRl.getVisibility() == View.VISIBLE) { // 银行卡显示和支付宝都是表示选中,那么取消选中银行卡
                        bankCb.setChecked(false);
                    }
                }
                break;

            // 编辑支付宝,返回的数据
            case CODE_GO_EDIT_ALI:
                // Edit results are handled identically to bind results, including the first-bind
                // flag that routes submission through goWithdraw.
                isFromBindAli = data.getBooleanExtra("is_first_bind_ali", false); //是否是第一次绑定支付宝
                cardId = data.getStringExtra("card_id"); //支付宝地址id
                aliAccount = data.getStringExtra("account"); //支付宝账户名
                if (!StringUtil.isEmpty(cardId) && !StringUtil.isEmpty(aliAccount)) {
                    bindAliLl.setVisibility(View.VISIBLE);
                    unbindAliRl.setVisibility(View.GONE);
                    alipayName.setText(realName);
                    alipayAccount.setText(StringUtil.encryptAccount(aliAccount));
                    alipayCb.setChecked(true);
                    if(chosenBankRl.getVisibility() == View.VISIBLE) {// 银行卡显示和支付宝都是表示选中,那么取消选中银行卡
                        bankCb.setChecked(false);
                    }
                }
                break;
        }
    }
}
