/*
 * Shows a seller's reward balances and decides where each withdrawal tap leads, based on the
 * account type and its verification states. On init it posts the session token to the shop-type
 * endpoint. Only when that returns a non-empty "type" does it request the reward balance, so the
 * two requests always run in sequence. The balance response fills the amount fields and stores
 * shop_type, shop_state and auth_state. Those fields, plus auth_type set on each tap, drive
 * widgetClick, which opens a verification screen, shows a toast or opens the reward withdrawal
 * screen.
 */
package com.sylarix.merchant.controller.seller.myaccount;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.cash.CashAutoBean;
import com.sylarix.merchant.bean.seller.balance.RewardBean;
import com.sylarix.merchant.controller.authentication.ToEnterpriseActivity;
import com.sylarix.merchant.controller.authentication.ToPersonalActivity;
import com.sylarix.merchant.controller.seller.myaccount.balance.SellerRewardDetailActivity;
import com.sylarix.merchant.controller.seller.myaccount.balance.SellerRewardWithdrawActivity;
import com.sylarix.merchant.controller.seller.myaccount.balance.SellerWithdrawActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.sylarix.merchant.widgets.RealNameConfirmWindow;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

/**
 * 功能描述:我的账户--我的奖励
 */

public class SellerRewardActivity extends BaseHttpActivity {

    /**
     * Besides being shown, this text is read by goSellerWithdrawActivity, which refuses to
     * navigate when it reads exactly "0.00", so it acts as state.
     */
    @BindView(id = R.id.balance_total_amount_tv)
    private TextView totalAmountTv;//可提现金额
    @BindView(id = R.id.balance_withdrawing_ll)
    private RelativeLayout withdrawingLl;//提现中RL
    @BindView(id = R.id.balance_withdrawing_tv)
    private TextView withdrawingTv;//提现中金额
    /**
     * Despite its label, getBalance fills this with the server's total_amount.
     */
    @BindView(id = R.id.balance_withdraw_able_tv)
    private TextView withdrawableTv;//已提现累计
    @BindView(id = R.id.balance_wait_amount_tv)
    private TextView waitAmountTv;//等待结算的资金
    @BindView(id = R.id.withdrawable_amount_title_tv)
    private TextView withdrawableTitleTv;//已提现金额标题
    /**
     * 公户,对私
     */
    @BindView(id = R.id.ll_public)
    private LinearLayout ll_public;             //对公银行卡LL
    @BindView(id = R.id.ll_private)
    private LinearLayout ll_private;            //对私银行卡LL
    @BindView(id = R.id.tv_public_state)
    private TextView tv_public_state;           //对公认证状态的TV
    @BindView(id = R.id.tv_private_state)
    private TextView tv_private_state;          //对私认证状态的TV
    @BindView(id = R.id.tv_private)
    private TextView tv_private;                //“对私”提现的TV
    @BindView(id = R.id.rl_private_notice)
    private RelativeLayout rl_private_notice;          //“对私”提示RL

    private View convertView;
    /**
     * Set from the cash-auth response in isAutoConfirmed; its value, "1" to "4", picks the branch
     * taken there.
     */
    private String state;     //当前用户认证状态
    /**
     * Stays null until the shop-type response carries a non-empty "type". Until then the details
     * link ignores taps and the balance is never requested; "3" hides the withdrawing row.
     */
    private String type;    //提现功能版本类型

    /**
     * These four start empty, so a tap before the balance arrives is handled as "not verified":
     * the public panel routes to enterprise verification with "100", and the private panel does
     * nothing because shop_type matches neither "0" nor "1".
     */
    private String shop_type = "";      //账号类型
    private String auth_type = "";      //认证类型
    private String shop_state = "";         //对公认证状态
    private String auth_state = "";        //对私认证状态

    private PopupWindowHelper dialogWindow;
    /**
     * Built in onInit by initWindow; isAutoConfirmed sets its link and shows it.
     */
    private RealNameConfirmWindow mPopWindow;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_seller_balance_new);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.reward));
        mRightTitle.setText(getString(R.string.details));
        mRightTitle.setClickable(true);
        mRightTitle.setVisibility(View.VISIBLE);
        mRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The withdrawal version type is sent to the detail screen under the key
                // "shop_type", not the shop_type field used elsewhere.
                if (!StringUtil.isEmpty(type)) {
                    Intent intent = new Intent(SellerRewardActivity.this, SellerRewardDetailActivity.class);
                    intent.putExtra("shop_type", type);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        // getShopType only starts the request chain. initWindow and initListener run at once
        // without waiting, so the panels can be tapped while the state fields are still empty.
        getShopType();
        initWindow();
        initListener();
    }

    private void initListener() {
        // The activity itself is the listener for both panels, and widgetClick handles their ids.
        ll_public.setOnClickListener(this);
        ll_private.setOnClickListener(this);
    }

    /**
     * 获取用户提现账户信息
     */
    private void getShopType() {
        String shopTypeUrl = ApiEndpoints.cashShopTypeUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // show() runs before the post, and each callback path calls dismiss: successState1 in its
        // finally block, the others directly.
        show();
        doPost(shopTypeUrl, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // A missing "type" or an empty value leaves the amounts at their layout
                    // defaults and the state fields empty. A JSONException, such as a missing
                    // "data", is only printed.
                    if (data.has("type")) {
                        type = data.getString("type");
                        if (!StringUtil.isEmpty(type)) {
                            // For type "3" the in-progress row is hidden and the cumulative field
                            // gets a "completed" title.
                            if (type.equals("3")) {
                                withdrawingLl.setVisibility(View.GONE);
                                withdrawableTitleTv.setText(getString(R.string.withdraw_completed_yuan));
                            }
                            getBalance();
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
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    /**
     * 获取账户信息
     */
    private void getBalance() {
        show();
        String balanceUrl = ApiEndpoints.bonusBalanceUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        doPost(balanceUrl, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                RewardBean rewardbean = Gson2Java.getInstance().get(result, RewardBean.class);
                RewardBean.DataBean data = rewardbean.getData();
                // Empty server values fall back to "0.00", the literal that
                // goSellerWithdrawActivity checks. For example, an empty available_amount shows
                // "0.00" and blocks withdrawal with a toast.
                totalAmountTv.setText(StringUtil.isEmpty(data.getAvailable_amount()) ? "0.00" : data.getAvailable_amount());
                withdrawingTv.setText(StringUtil.isEmpty(data.getVerifying_amount()) ? "0.00" : data.getVerifying_amount());
                withdrawableTv.setText(StringUtil.isEmpty(data.getTotal_amount()) ? "0.00" : data.getTotal_amount());
                waitAmountTv.setText(StringUtil.isEmpty(data.getWait_amount()) ? "0.00" : data.getWait_amount());
                // Runs after the amounts are set and stores the state fields that widgetClick
                // reads.
                initAccountinfo(data);
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    private void initWindow() {
        mPopWindow = new RealNameConfirmWindow(this);
    }

    /**
     * Finishes this screen, so coming back from verification does not return here. "100" is passed
     * when shop_state is empty; otherwise the current shop_state is passed.
     */
    private void goToEnterpriseActivity(String type) {        //跳转到企业认证页
        Intent intent = new Intent(this, ToEnterpriseActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
        finish();
    }

    /**
     * auth_type is taken from the field, which widgetClick sets just before calling this.
     */
    private void goToPersonalActivity(String shop_type, String auth_state) {    //跳转到个人认证页
        Intent intent = new Intent(this, ToPersonalActivity.class);
        intent.putExtra("shop_type", shop_type);
        intent.putExtra("auth_state", auth_state);
        intent.putExtra("auth_type", auth_type);
        startActivity(intent);
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_public:      //公户提现
                // Public taps set auth_type "2" and private taps set "1" before branching, so the
                // verification and withdrawal screens both receive the panel that was tapped.
                auth_type = "2";
                // Empty shop_state goes to enterprise verification with "100", "0" passes "0", and
                // "1" withdraws with account type "1".
                if (StringUtil.isEmpty(shop_state)) {  //未企业认证
                    goToEnterpriseActivity("100");
                } else if ("0".equals(shop_state)) { //审核中
                    goToEnterpriseActivity(shop_state);
                } else if ("1".equals(shop_state)) { //审核通过
                    goSellerWithdrawActivity("1");
                } else if ("2".equals("2")) { //实名未通过
                    goToEnterpriseActivity(shop_state);
                }
                break;
            case R.id.ll_private:     //私户提现
                auth_type = "1";
                // For shop_type "1", withdrawing to a personal account needs enterprise
                // verification first, so an empty or "2" shop_state only shows a toast. Withdrawal
                // happens only when shop_state and auth_state are both "1". An unlisted
                // shop_state, such as "5", does nothing.
                if ("1".equals(shop_type)) {      //个人企业
                    if (StringUtil.isEmpty(shop_state)) { //未企业认证
                        Toaster.show(getApplicationContext(), "请先进行企业认证");
                    } else if ("2".equals(shop_state)) { //实名未通过
                        Toaster.show(getApplicationContext(), "请先进行企业认证");
                    } else if ("0".equals(shop_state)) { //企业审核中
                        // While the enterprise is under review, an approved authorization ("1")
                        // still gets a toast instead of a withdrawal. Every other listed
                        // auth_state opens personal verification, with "100" when it is empty.
                        if (StringUtil.isEmpty(auth_state)) {  //未授权
                            goToPersonalActivity(shop_type, "100");
                        } else if ("0".equals(auth_state)) { //授权审核中
                            goToPersonalActivity(shop_type, auth_state);
                        } else if ("1".equals(auth_state)) { //授权审核通过
                            Toaster.show(getApplicationContext(), "企业认证通过才可提现到个人账户");
                        } else if ("2".equals(auth_state)) { //授权审核未通过
                            goToPersonalActivity(shop_type, auth_state);
                        } else if ("3".equals(auth_state)) { //未授权完善
                            goToPersonalActivity(shop_type, auth_state);
                        }
                    } else if ("1".equals(shop_state)) { //企业审核通过
                        // Same routing as the review case, except that auth_state "1" withdraws
                        // with account type "0".
                        if (StringUtil.isEmpty(auth_state)) {  //未授权
                            goToPersonalActivity(shop_type, "100");
                        } else if ("0".equals(auth_state)) { //授权审核中
                            goToPersonalActivity(shop_type, auth_state);
                        } else if ("1".equals(auth_state)) { //授权审核通过
                            goSellerWithdrawActivity("0");
                        } else if ("2".equals(auth_state)) { //授权审核未通过
                            goToPersonalActivity(shop_type, auth_state);
                        } else if ("3".equals(auth_state)) { //未授权完善
                            goToPersonalActivity(shop_type, auth_state);
                        }
                    }
                } else if ("0".equals(shop_type)) {   //个人店铺
                    if (StringUtil.isEmpty(shop_state)) {       //未认证（没有shop_state信息）
                        goToPersonalActivity(shop_type, "100");
                    } else if ("2".equals(shop_state)) {       //审核未通过
                        goToPersonalActivity(shop_type, "2");
                    } else if ("0".equals(shop_state)) {       //审核中
                        goToPersonalActivity(shop_type, "0");
                    } else if ("1".equals(shop_state)) {       //审核通过
                        goSellerWithdrawActivity("0");
                    }
                }
                break;
        }
    }

    private void goSellerWithdrawActivity(String withdraw_account_type) {           //提现具体类型及审核通过之后的跳转
        // Compares the shown text, not a number. For example, available "0.00" gives a toast,
        // while "12.50" opens the withdrawal screen. Unlike the verification helpers, this does
        // not finish the activity, so the user comes back here.
        if ("0.00".equals(totalAmountTv.getText().toString().trim())) {
            Toaster.show(getApplicationContext(), getString(R.string.withdraw_can_not));
        } else {
            Intent intent = new Intent();
            // Forwards the stored shop_type, auth_type and the account type picked by widgetClick:
            // "1" for public, "0" for private.
            intent.putExtra("shop_type", shop_type);
            intent.putExtra("withdraw_account_type", withdraw_account_type);
            intent.putExtra("auth_type", auth_type);
            intent.setClass(SellerRewardActivity.this, SellerRewardWithdrawActivity.class);
            startActivity(intent);
        }
    }

    private void initAccountinfo(RewardBean.DataBean data) {
        // Overwrites the fields each time a balance response arrives. The layout is only adjusted
        // for shop_type "1" or "0"; any other value leaves the layout defaults showing.
        shop_type = data.getShop_type();
        shop_state = data.getShop_state();
        auth_state = data.getAuth_state();
        // An enterprise shows both panels, with separate texts for enterprise status (shop_state)
        // and personal authorization status (auth_state).
        if ("1".equals(shop_type)) { //个人企业
            ll_public.setVisibility(View.VISIBLE);
            ll_private.setVisibility(View.VISIBLE);
            if (StringUtil.isEmpty(shop_state)) {
                tv_public_state.setText("还未企业认证");
            } else {
                if ("0".equals(shop_state)) {         //审核中
                    tv_public_state.setText("审核中");
                }
                if ("1".equals(shop_state)) {         //审核通过
                    tv_public_state.setText("审核通过");
                }
                if ("2".equals(shop_state)) {         //实名未通过
                    tv_public_state.setText("实名未通过");
                }
            }
            if (StringUtil.isEmpty(auth_state)) {
                tv_private_state.setText("还未授权");
            } else {
                if ("0".equals(auth_state)) {         //审核中
                    tv_private_state.setText("授权审核中");
                }
                if ("1".equals(auth_state)) {         //审核通过
                    // An approved authorization shows no status text, leaving just the panel
                    // label.
                    tv_private_state.setText("");
                }
                if ("2".equals(auth_state)) {         //审核未通过
                    tv_private_state.setText("授权未通过");
                }
                if ("3".equals(auth_state)) {         //未通过完善
                    tv_private_state.setText("授权未完善");
                }
            }
            // The private label is greyed only when neither state is "1". For example, shop_state
            // "0" with auth_state "1" keeps the normal colour.
            if (!"1".equals(shop_state) && !"1".equals(auth_state)) {
                tv_private.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
        if ("0".equals(shop_type)) {    //个人店铺
            // A personal shop hides the public panel and the notice and relabels the private
            // panel. Its status comes from shop_state, because there is no separate authorization.
            ll_public.setVisibility(View.GONE);
            ll_private.setVisibility(View.VISIBLE);
            tv_private.setText(R.string.withdraw);
            rl_private_notice.setVisibility(View.GONE);
            if (StringUtil.isEmpty(shop_state)) {
                tv_private_state.setText("未实名");
            } else {
                if ("0".equals(shop_state)) {         //审核中
                    tv_private_state.setText("审核中");
                }
                if ("1".equals(shop_state)) {         //审核通过
                    tv_private_state.setText("");
                }
                if ("2".equals(shop_state)) {         //实名未通过
                    tv_private_state.setText("实名未通过");
                }
            }
        }
    }

    /**
     * 自动提现实名认证
     */
    private void isAutoConfirmed() {
        // Posts the token to the cash-auth endpoint and branches on the returned state. "1" opens
        // SellerWithdrawActivity; "2" or "4" shows the confirm window with web_url, or the string
        // resource when web_url is empty; "3" shows a three-second toast. An empty or unlisted
        // state does nothing.
        String authUrl = ApiEndpoints.cashAuthUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        doPost(authUrl, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                CashAutoBean cashAutoBean = Gson2Java.getInstance().get(result, CashAutoBean.class);
                state = cashAutoBean.getData().getState();
                if (!StringUtil.isEmpty(state)) {
                    if (state.equals("1")) {        //已实名
                        startActivity(new Intent(SellerRewardActivity.this, SellerWithdrawActivity.class));
                    } else if (state.equals("2") || state.equals("4")) {   //弹出网页端实名认证地址
                        String web_url = cashAutoBean.getData().getWeb_url();
                        String confirm_url = StringUtil.isEmpty(web_url) ? getString(R.string.web_port_real_name_confirm) : web_url;
                        mPopWindow.updateWebPortLink(confirm_url);
                        mPopWindow.show();
                    } else if (state.equals("3")) {   //实名认证审核中
                        Toaster.show(BaseApplication.getInstance(), getString(R.string.real_name_confirm_checking_and_wait), 3000);
                    }
                }
            }

            @Override
            public void successState0(String result) {
                // The failure paths dismiss the loading indicator and toast the message, the same
                // handling as the other requests.
                dismiss();
                stateOToast(result);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }
}
