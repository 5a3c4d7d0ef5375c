/*
 * Loads the seller's withdrawal account data through a chain of three doPost requests, then sends
 * taps on the corporate and personal account rows either to an authentication screen or to
 * DepositWithdrawActivity. onInit starts the chain with getShopType; its success calls getDeposit,
 * whose success calls getBalance, which hands the data to initAccountinfo to store shop_type,
 * shop_state and auth_state and set the row labels. widgetClick reads those same three fields, so
 * until the chain finishes they are empty strings and a tap on the personal row does nothing. The
 * refund reason received from DepositReasonActivity is passed on to the withdrawal screen.
 */
package com.sylarix.merchant.controller.seller.deposit;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.cash.CashAutoBean;
import com.sylarix.merchant.bean.seller.balance.BalanceBean;
import com.sylarix.merchant.bean.seller.balance.DepositBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.authentication.ToEnterpriseActivity;
import com.sylarix.merchant.controller.authentication.ToPersonalActivity;
import com.sylarix.merchant.controller.seller.myaccount.balance.SellerWithdrawActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.sylarix.merchant.widgets.RealNameConfirmWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.ui.BindView;

/*卖家提交退押金申请*/
public class DepositRefundActivity extends BaseHttpActivity {

    private PopupWindowHelper dialogWindow;
    //账户余额
    @BindView(id = R.id.balance_total_amount_tv)
    private TextView totalAmountTv;
    //待入账
    @BindView(id = R.id.balance_wait_amount_tv)
    private TextView waitAmountTv;
    // 可提现
    @BindView(id = R.id.balance_withdraw_able_tv)
    private TextView withdrawableTv;
    // 可提现view
    @BindView(id = R.id.withdrawable_amount_title_tv)
    private TextView withdrawableTitleTv;
    // 提现中
    @BindView(id = R.id.balance_withdrawing_tv)
    private TextView withdrawingTv;
    // 提现中布局
    @BindView(id = R.id.balance_withdrawing_ll)
    private RelativeLayout withdrawingLl;

    /**
     * The corporate and personal rows are the only views registered for clicks, and
     * initAccountinfo shows or hides them according to shop_type.
     */
    @BindView(id = R.id.ll_public)
    private LinearLayout ll_public;
    @BindView(id = R.id.ll_private)
    private LinearLayout ll_private;

    @BindView(id = R.id.tv_public_state)
    private TextView tv_public_state;
    @BindView(id = R.id.tv_private_state)
    private TextView tv_private_state;
    /**
     * Personal row title: it is greyed for a corporate account when neither state is 1, and
     * replaced by the withdraw string for a personal account.
     */
    @BindView(id = R.id.tv_private)
    private TextView tv_private;
    @BindView(id = R.id.rl_private_notice)
    private RelativeLayout rl_private_notice;

    /**
     * These stay empty until getBalance returns; widgetClick treats an empty state as not yet
     * submitted and an empty shop_type as matching no branch.
     */
    private String shop_type="";         // 账户类型
    /**
     * widgetClick sets this to 2 for the corporate row or 1 for the personal row before any
     * navigation, and both goToPersonalActivity and goSellerWithdrawActivity forward it.
     */
    private String auth_type="";         // 授权类型
    private String shop_state="";        // 账户状态
    private String auth_state="";        // 授权状态

    private View convertView;
    /**
     * Account type from getShopType; only the value 3 changes the layout there.
     */
    private String type;//提现账户类型
    private String state;
    private RealNameConfirmWindow mPopWindow;
    /**
     * Reason codes from DepositReasonActivity's "result" extra, passed unchanged to the withdrawal
     * screen.
     */
    private String return_reason;
    //店铺id
    private String store_id;
    @Override
    public void setRootView(){
        super.setRootView();
        // No binding call follows; the fields above carry the kjframe BindView annotation, not
        // ButterKnife's.
        setContentView(R.layout.activity_deposit_refund);

    }
    @Override
    public void initTitle(){
        mCenterTitle.setText(getString(R.string.return_deposit_nomark));
    }

    @Override
    public void onInit(){
        super.onInit();
        // getIntentData runs first so return_reason and store_id are set before any request or tap
        // can use them; getShopType then starts the request chain.
        getIntentData();
        getShopType();
        initWindow();
        initListener();
    }
    private void getIntentData(){
        Intent intent = getIntent();
        if(intent!=null){
            // 退押金原因
            return_reason = intent.getStringExtra("result");
            // store_id comes from saved preferences rather than from the intent, and is read only
            // when an intent exists; goToEnterpriseActivity forwards it.
            store_id = PreferenceHelper.readString(BaseApplication.getInstance(),
            "store_info", "store_id");
        }
    }

    private void initListener(){
        ll_public.setOnClickListener(this);
        ll_private.setOnClickListener(this);
    }
    /**
     * 获取卖家提现账户类型
     */
    private void getShopType() {
        String url = ApiEndpoints.cashShopTypeUrl;

        Map<String, String> mParams = new HashMap<>();
        mParams.put("user_token", UserSession.accessToken);

        // Each callback below dismisses this dialog; in successState1 the finally block dismisses
        // it even when parsing throws.
        show();
        doPost(url, mParams, new StateCallback() {

                    @Override
                    public void successState1(String result) {
                        try {
                            JSONObject jsonObj = new JSONObject(result);
                            // getJSONObject throws JSONException when data is missing; that lands
                            // in the catch below and nothing further is loaded.
                            JSONObject dataObj = jsonObj.getJSONObject("data");
                            if (dataObj.has("type")) {
                                type = dataObj.getString("type");
                                // Any non-empty type continues the chain with getDeposit; a
                                // missing or empty type stops here, so the rows are never
                                // configured and the state fields stay empty.
                                if (!StringUtil.isEmpty(type)) {
                                    // Type 3 hides the in-progress withdrawal row and retitles the
                                    // withdrawable amount before the deposit is fetched.
                                    if (type.equals("3")) {
                                        //企业账户
                                        withdrawingLl.setVisibility(View.GONE);
                                        withdrawableTitleTv.setText(getString(R.string.withdraw_completed_yuan));
                                    }
                                    getDeposit();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            dismiss();
                        }
                    }

                    @Override
                    public void successState0(String result) {
                        dismiss();

                        stateOToast(result);

                    }


                    @Override
                    public void failure(String result) {
                        dismiss();

                        errorToast(result);
                    }
                }

        );
    }

    /**
     * 获取押金金额
     */
    private void getDeposit() {
        // The dialog opened here is closed by this request's handlers.
        show();
        String url = ApiEndpoints.cashDepositUrl;
        Map<String, String> mParams = new HashMap<>();
        mParams.put("user_token", UserSession.accessToken);

        doPost(url, mParams, new StateCallback() {

                    @Override
                    public void successState1(String result) {
                        dismiss();
                        DepositBean bean = Gson2Java.getInstance().get(
                                result, DepositBean.class);
                        // Only a parsed bean with data fills the amount and goes on to getBalance;
                        // otherwise the chain ends after the dialog is closed.
                        if (bean != null && bean.getData() != null) {
                            // Example: a total_amount of 12.50 is shown as "￥ 12.50", the form
                            // that goSellerWithdrawActivity strips back down for its zero check.
                            totalAmountTv.setText("￥ " + bean.getData().getTotal_amount());
                            getBalance();
                        }
                    }

                    @Override
                    public void successState0(String result) {
                        dismiss();

                        stateOToast(result);

                    }


                    @Override
                    public void failure(String result) {
                        dismiss();

                        errorToast(result);
                    }
                }

        );
    }

    /**
     * 获取钱包余额
     */
    private void getBalance() {

        // Runs only from getDeposit's success, and shows no dialog of its own before posting.
        String url = ApiEndpoints.cashBalanceUrl;
        Map<String, String> mParams = new HashMap<>();
        mParams.put("user_token", UserSession.accessToken);
        doPost(url, mParams, new StateCallback() {

                    @Override
                    public void successState1(String result) {
                        dismiss();

                        BalanceBean balanceBean = Gson2Java.getInstance().get(
                                result, BalanceBean.class);
                        BalanceBean.DataBean data = balanceBean.getData();
                        // The parsed data carries shop_type, shop_state and auth_state, which
                        // drive both the row labels and the later click routing.
                        initAccountinfo(data);
                    }

                    @Override
                    public void successState0(String result) {
                        dismiss();

                        stateOToast(result);

                    }


                    @Override
                    public void failure(String result) {
                        dismiss();

                        errorToast(result);
                    }
                }

        );
    }

    /**
     * 初始化弹窗
     */
    private void initWindow() {
        mPopWindow = new RealNameConfirmWindow(this);
    }

    /**
     * 去企业认证
     */
    private void goToEnterpriseActivity(String type) {
        Intent intent = new Intent(this, ToEnterpriseActivity.class);
        // type is either the current shop_state or 100, which is the value widgetClick passes when
        // shop_state is empty.
        intent.putExtra("type", type);
        intent.putExtra("store_id", store_id);
        startActivity(intent);
    }

    /**
     * 去个人认证
     */
    private void goToPersonalActivity(String shop_type, String auth_state) {
        Intent intent = new Intent(this, ToPersonalActivity.class);
        // shop_type here is the parameter, shadowing the field, though callers pass the field
        // itself; auth_type is the field set by the click that led here, and auth_state is either
        // the real state or 100 when it was empty.
        intent.putExtra("shop_type", shop_type);
        intent.putExtra("auth_state", auth_state);
        intent.putExtra("auth_type", auth_type);
        startActivity(intent);
    }
    @Override
    public void widgetClick(View v){
        super.widgetClick(v);
        // The switch routes only the two account rows; any other id falls to default and does
        // nothing here.
        switch (v.getId()){
            // The corporate row sets auth_type to 2 before branching, so the enterprise and
            // withdrawal screens receive 2; an empty shop_state opens the enterprise screen with
            // 100.
            case R.id.ll_public:
            /*对公*/
                // 当前授权类型
                auth_type = "2";
                // 账户状态未设置
                if (StringUtil.isEmpty(shop_state)) {
				/*跳转步骤一*/
                    goToEnterpriseActivity("100");


                    // 账户类型为企业且在审核中，不能提现
                } else if ("0".equals(shop_state)) {

                    goToEnterpriseActivity(shop_state);

                } else if ("1".equals(shop_state)) {
                    // Only an approved corporate account (shop_state 1) reaches withdrawal from
                    // this row, with account type 1; shop_state 0 or any other value reopens the
                    // enterprise screen with that value.
                    goSellerWithdrawActivity("1");
                } else if ("2".equals("2")) {
                    goToEnterpriseActivity(shop_state);

                }
                break;
            case R.id.ll_private:
                auth_type = "1";
                // The personal row depends on shop_type: 1 is a corporate account that needs
                // corporate approval first, and 0 a personal account gated only on shop_state. Any
                // other shop_type, including the empty value before loading finishes, falls
                // through with only auth_type changed.
                if ("1".equals(shop_type)) {
                	/*如果shop_type为1，并且对公认证未通过，都不能提现操作*/
                    // 企业账户企业认证未提交不能提现
                    if (StringUtil.isEmpty(shop_state)) {
                        Toaster.show(getApplicationContext(), "请先进行企业认证");
                    } else if ("2".equals(shop_state)) {  // 企业认证未通过，不能提现
                        Toaster.show(getApplicationContext(), "请先进行企业认证");

                    } else if ("0".equals(shop_state)) {

                        // While the corporate review is pending (shop_state 0), an approved
                        // personal authorisation (auth_state 1) is still refused; each other
                        // listed auth_state opens the personal screen, with empty sent as 100.
                        if (StringUtil.isEmpty(auth_state)) {
                            goToPersonalActivity(shop_type, "100");
                        } else if ("0".equals(auth_state)) {
                            goToPersonalActivity(shop_type, auth_state);
                        }else if ("1".equals(auth_state)) {
                            Toaster.show(getApplicationContext(), "企业认证通过才可提现到个人账户");
                        }else if ("2".equals(auth_state)) {
                            goToPersonalActivity(shop_type, auth_state);
                        } else if ("3".equals(auth_state)) {
                            goToPersonalActivity(shop_type, auth_state);
                        }

                    } else if ("1".equals(shop_state)) {
                        // With corporate approval, auth_state 1 leads to withdrawal with account
                        // type 0 and the other listed states reopen the personal screen; for
                        // example shop_state 1 with auth_state 2 opens ToPersonalActivity with
                        // auth_state 2.
                        if (StringUtil.isEmpty(auth_state)) {
                            goToPersonalActivity(shop_type, "100");
                        } else if ("0".equals(auth_state)) {
                            goToPersonalActivity(shop_type, auth_state);
                        }else if ("1".equals(auth_state)) {
                            goSellerWithdrawActivity("0");
                        }else if ("2".equals(auth_state)) {
                            goToPersonalActivity(shop_type, auth_state);
                        } else if ("3".equals(auth_state)) {
                            goToPersonalActivity(shop_type, auth_state);
                        }
                    }
                } else if ("0".equals(shop_type)) {
                    // For a personal account the personal screen receives shop_state itself, or
                    // 100 when it is empty; only shop_state 1 goes on to withdrawal.
                    if (StringUtil.isEmpty(shop_state)) {

                        goToPersonalActivity(shop_type, "100");
                    } else if ("2".equals(shop_state)) {
                        // 实名认证未通过
                        goToPersonalActivity(shop_type, "2");
                    } else if ("0".equals(shop_state)) {
                        // 实名认证审核中
                        goToPersonalActivity(shop_type, "0");
                    } else if ("1".equals(shop_state)) {
                        goSellerWithdrawActivity("0");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void goSellerWithdrawActivity(String type) {
        // The "￥ " prefix is removed only for the comparison with "0.00"; the withdrawal screen
        // gets the text as shown.
        String amount = totalAmountTv.getText().toString().trim();
        // Example: "￥ 0.00" becomes "0.00" after the sign is removed and the text trimmed, so the
        // toast shows and no screen starts.
        if ("0.00".equals(amount.replace("￥", "").trim())) {
            Toaster.show(getApplicationContext(), getString(R.string.withdraw_can_not));
        } else {
            // Besides the amount, the withdrawal screen receives the two types set by the click
            // and the reason codes from DepositReasonActivity.
            Intent intent = new Intent();
            intent.putExtra("shop_type", shop_type);
            intent.putExtra("withdraw_account_type", type);
            intent.putExtra("auth_type", auth_type);
            intent.putExtra("result", return_reason);
            intent.putExtra("amount", amount);
            intent.setClass(this,DepositWithdrawActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 根据账户类型和状态更新界面显示
     */
    private void initAccountinfo(BalanceBean.DataBean data) {
        // These are stored first so that widgetClick sees the same values the labels below were
        // set from.
        shop_type = data.getShop_type();
        shop_state = data.getShop_state();
        auth_state = data.getAuth_state();

        // Corporate account: both rows are shown and each gets its own status label; a state value
        // outside the listed ones leaves that label as it was.
        if ("1".equals(shop_type)) {
            ll_public.setVisibility(View.VISIBLE);
            ll_private.setVisibility(View.VISIBLE);
            // 企业认证
            if (StringUtil.isEmpty(shop_state)) {
                tv_public_state.setText("还未企业认证");
            } else {
                if ("0".equals(shop_state)) {
                    tv_public_state.setText("审核中");
                }
                if ("1".equals(shop_state)) {
                    tv_public_state.setText("审核通过");
                }
                if ("2".equals(shop_state)) {
                    tv_public_state.setText("实名未通过");
                }
            }

            // 个人授权
            if (StringUtil.isEmpty(auth_state)) {
                tv_private_state.setText("还未授权");

            } else {
                if ("0".equals(auth_state)) {
                    tv_private_state.setText("授权审核中");
                }
                if ("1".equals(auth_state)) {
                    tv_private_state.setText("");
                }
                if ("2".equals(auth_state)) {
                    tv_private_state.setText("授权未通过");
                }
                if ("3".equals(auth_state)) {
                    tv_private_state.setText("授权未完善");
                }
            }

            // Example: shop_state 0 with auth_state 2 greys the personal title; if either is 1 the
            // colour is left unchanged.
            if (!"1".equals(shop_state) && !"1".equals(auth_state)) {
                tv_private.setTextColor(getResources().getColor(R.color.color_999999));
            }

        }

        // Personal account: only the personal row is shown, with its notice hidden, and the
        // real-name status comes from shop_state rather than auth_state. Any other shop_type
        // changes no view.
        if ("0".equals(shop_type)) {
            ll_public.setVisibility(View.GONE);
            ll_private.setVisibility(View.VISIBLE);
            tv_private.setText(R.string.withdraw);
            rl_private_notice.setVisibility(View.GONE);

            if (StringUtil.isEmpty(shop_state)) {
                tv_private_state.setText("未实名");
            } else {
                if ("0".equals(shop_state)) {
                    tv_private_state.setText("审核中");
                }
                if ("1".equals(shop_state)) {
                    tv_private_state.setText("");
                }
                if ("2".equals(shop_state)) {
                    tv_private_state.setText("实名未通过");
                }
            }
        }
    }

    private void isAutoConfirmed() {
        String url = ApiEndpoints.cashAuthUrl;
        Map<String, String> mParams = new HashMap<>();
        mParams.put("user_token", UserSession.accessToken);
        doPost(url, mParams,
                new StateCallback() {
                    @Override
                    public void successState1(String result) {
                        CashAutoBean cashAutoBean = Gson2Java.getInstance().get(
                                result, CashAutoBean.class);

                        // 获取实名认证状态
                        state = cashAutoBean.getData().getState();
                        if (!StringUtil.isEmpty(state)) {
                            if (state.equals("1")) {
                                // 去提现页面
                                startActivity(new Intent(DepositRefundActivity.this,
                                        SellerWithdrawActivity.class));
                            } else if (state.equals("2") || state.equals("4")) {
                                String web_url = cashAutoBean.getData().getWeb_url();
                                String webPortUrl = StringUtil.isEmpty(web_url) ? getString(R.string.web_port_real_name_confirm) : web_url;
                                mPopWindow.updateWebPortLink(webPortUrl);
                                mPopWindow.show();
                            } else if (state.equals("3")) {
                                // 实名认证审核中
                                Toaster.show(BaseApplication.getInstance(),
                                        getString(R.string.real_name_confirm_checking_and_wait), 3000);

                            }
                        }
                    }

                    @Override
                    public void successState0(String result) {
                        dismiss();
                        stateOToast(result);
                    }

                    @Override
                    public void failure(String result) {
                        dismiss();
                        errorToast(result);
                    }
                });
    }

}
