/*
 * Shows a seller's balance amounts and sends each withdrawal tap to a withdraw screen, a
 * verification screen or a toast, depending on the shop's verification states. onInit first posts
 * the user token to the shop type endpoint, and only a non-empty type there triggers getBalance.
 * getBalance fills the four amount labels and hands the data to initAccountinfo, which stores
 * shop_type, shop_state and auth_state and sets the row labels. widgetClick and
 * goSellerWithdrawActivity later read those fields and the shown available amount, so taps made
 * before the balance arrives see empty strings and "0.00"-less text.
 */
package com.sylarix.merchant.controller.seller.myaccount.balance;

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
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.authentication.ToEnterpriseActivity;
import com.sylarix.merchant.controller.authentication.ToPersonalActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.PreferenceHelper;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.PopupWindowHelper;
import com.sylarix.merchant.widgets.RealNameConfirmWindow;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;

public class SellerBalanceActivity extends BaseHttpActivity {
    @BindView(id = R.id.balance_withdrawing_tv)
    private TextView withdrawingTv;
    @BindView(id = R.id.balance_withdraw_able_tv)
    private TextView withdrawableTv;
    @BindView(id = R.id.withdrawable_amount_title_tv)
    private TextView withdrawableTitleTv;
    @BindView(id = R.id.balance_total_amount_tv)
    private TextView totalAmountTv;
    @BindView(id = R.id.balance_wait_amount_tv)
    private TextView waitAmountTv;
    @BindView(id = R.id.balance_withdrawing_ll)
    private RelativeLayout withdrawingLl;

    private String state;
    private String type;
    private RealNameConfirmWindow mPopWindow;

    @BindView(id = R.id.ll_private)
    private LinearLayout ll_private;
    @BindView(id = R.id.ll_public)
    private LinearLayout ll_public;
    @BindView(id = R.id.tv_private)
    private TextView tv_private;
    @BindView(id = R.id.tv_private_state)
    private TextView tv_private_state;
    @BindView(id = R.id.tv_public_state)
    private TextView tv_public_state;
    @BindView(id = R.id.rl_private_notice)
    private RelativeLayout rl_private_notice;

    /**
     * These three states stay empty strings until initAccountinfo runs, so a tap made before the
     * balance reply arrives falls into the empty-state branches of widgetClick.
     */
    private String shop_type = "";//商家类型 0-个人，1-企业
    private String auth_type = "";//提现类型 1-个人提现，2-企业提现
    private String shop_state = "";//企业认证状态 1-实名审核通过
    private String auth_state = "";//个人认证状态 0-授权审核中,1-授权审核通过,2-授权审核不通过;
    /**
     * This popup helper and the cached view are declared here but not given a value in this class.
     */
    private PopupWindowHelper dialogWindow;
    private View convertView;
    private String store_id;

    /**
     * 设置Activity的View
     */
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_seller_balance_new);
    }

    /**
     * 设置Activity的title
     */
    @Override
    public void initTitle() {
        // store_id is read once here and is passed on by goToEnterpriseActivity.
        store_id = PreferenceHelper.readString(BaseApplication.getInstance(), "store_info", "store_id");
        mCenterTitle.setText(getString(R.string.balance));
        mRightTitle.setText(getString(R.string.details));
        mRightTitle.setClickable(true);
        mRightTitle.setVisibility(View.VISIBLE);
        mRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen opens only after getShopType has stored a non-empty type, and
                // it receives that type rather than the shop_type later read from the balance
                // data.
                if (!StringUtil.isEmpty(type)) {
                    Intent intent = new Intent(SellerBalanceActivity.this, SellerBalanceDetailsActivity.class);
                    intent.putExtra("shop_type", type);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        // getShopType starts the request chain that ends in getBalance, while the popup and click
        // listeners are set up at once without waiting for it.
        getShopType();
        initWindow();
        initListener();
    }

    private void initListener() {
        // Both rows route through widgetClick, which reads the states stored by initAccountinfo.
        ll_public.setOnClickListener(this);
        ll_private.setOnClickListener(this);
    }

    private void getShopType() {
        String url = ApiEndpoints.cashShopTypeUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // The progress indicator shown here is dismissed in this callback's finally block, so it
        // also closes when parsing throws.
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    // If "type" is missing or empty, getBalance is never called and the amounts
                    // and states stay at their defaults.
                    if (jsonObject.has("type")) {
                        type = jsonObject.getString("type");
                        if (!StringUtil.isEmpty(type)) {
                            //type为3时隐藏提现中一栏
                            if (type.equals("3")) {
                                // For type "3" the in-progress row is hidden and the withdrawable
                                // title is relabelled as already withdrawn.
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
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }

    /**
     * 获取账户余额信息信息
     */
    private void getBalance() {
        String url = ApiEndpoints.cashBalanceUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                // Each amount label falls back to "0.00" when the field is empty;
                // goSellerWithdrawActivity later compares the text of totalAmountTv against
                // exactly that string.
                dismiss();
                BalanceBean balanceBean = Gson2Java.getInstance().get(result, BalanceBean.class);
                BalanceBean.DataBean data = balanceBean.getData();
                totalAmountTv.setText(StringUtil.isEmpty(data.getAvailable_amount()) ? "0.00" : data.getAvailable_amount());
                withdrawingTv.setText(StringUtil.isEmpty(data.getVerifying_amount()) ? "0.00" : data.getVerifying_amount());
                withdrawableTv.setText(StringUtil.isEmpty(data.getTotal_amount()) ? "0.00" : data.getTotal_amount());
                waitAmountTv.setText(StringUtil.isEmpty(data.getWait_amount()) ? "0.00" : data.getWait_amount());
                // Storing the states last means click routing only reflects them after every
                // amount label is filled.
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
        });
    }

    private void initWindow() {
        // A single popup instance is created here and reused by isAutoConfirmed, which only
        // updates its link before showing it.
        mPopWindow = new RealNameConfirmWindow(this);
    }

    private void goToEnterpriseActivity(String type) {
        Intent intent = new Intent(this, ToEnterpriseActivity.class);
        intent.putExtra("type", type);
        // Both the status value passed in and the stored store_id go to the enterprise screen;
        // finish() then closes this screen, unlike goSellerWithdrawActivity.
        intent.putExtra("store_id", store_id);
        startActivity(intent);
        finish();
    }

    private void goToPersonalActivity(String shop_type, String auth_state) {
        Intent intent = new Intent(this, ToPersonalActivity.class);
        intent.putExtra("shop_type", shop_type);
        intent.putExtra("auth_state", auth_state);
        // auth_type is taken from the field that widgetClick sets just before calling this method,
        // not from a parameter.
        intent.putExtra("auth_type", auth_type);
        startActivity(intent);
        finish();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_public:
                // auth_type must be set before any navigation because goToPersonalActivity and
                // goSellerWithdrawActivity read the field.
                auth_type = "2";
                if (StringUtil.isEmpty(shop_state)) {
                    // "100" marks that no enterprise verification exists yet, as opposed to a real
                    // status value.
                    goToEnterpriseActivity("100");
                } else {
                    //企业认证状态 shop_state 0-审核中,1-审核通过,2-实名未通过
                    if ("0".equals(shop_state)) {
                        goToEnterpriseActivity(shop_state);
                    } else if ("1".equals(shop_state)) {
                        // Only an approved enterprise goes to the withdraw flow, with account type
                        // "1"; every other state reopens the enterprise screen with that state.
                        goSellerWithdrawActivity("1");
                    } else if ("2".equals("2")) {
                        goToEnterpriseActivity(shop_state);
                    }
                }
                break;
            case R.id.ll_private:
                auth_type = "1";
                // For an enterprise shop the personal row needs enterprise verification that is
                // not rejected. For example, shop_type "1", shop_state "1" and auth_state "1" end
                // in goSellerWithdrawActivity("0") with auth_type "1".
                if ("1".equals(shop_type)) {
                    //shop_type 0-个人，1-企业
                    //auth_type 1-个人提现,2-企业提现
                    if (StringUtil.isEmpty(shop_state)) {
                        Toaster.show(getApplicationContext(), "请先进行企业认证");
                    } else {
                        // A rejected enterprise gets the same toast as an unverified one.
                        if ("2".equals(shop_state)) {
                            Toaster.show(getApplicationContext(), "请先进行企业认证");
                        } else {
                            //shop_state 0实名审核中，1实名通过，2实名不通过
                            if ("0".equals(shop_state)) {
                                if (StringUtil.isEmpty(auth_state)) {
                                    goToPersonalActivity(shop_type, "100");
                                } else {
                                    //auth_state 0-授权审核中,1-授权审核通过,2-授权审核不通过,3-授权未完善
                                    if ("0".equals(auth_state)) {
                                        goToPersonalActivity(shop_type, auth_state);
                                    }
                                    if ("1".equals(auth_state)) {
                                        // While the enterprise is still under review, an approved
                                        // personal authorisation only shows a toast instead of
                                        // opening the withdraw flow.
                                        Toaster.show(getApplicationContext(), "企业认证通过才可提现到个人账户");
                                    }
                                    if ("2".equals(auth_state)) {
                                        goToPersonalActivity(shop_type, auth_state);
                                    }
                                    if ("3".equals(auth_state)) {
                                        goToPersonalActivity(shop_type, auth_state);
                                    }
                                }
                            }
                            // This check is separate from the shop_state "0" branch above, and a
                            // shop_state outside "0" and "1" reaches neither, so the tap does
                            // nothing.
                            if ("1".equals(shop_state)) {
                                if (StringUtil.isEmpty(auth_state)) {
                                    goToPersonalActivity(shop_type, "100");
                                } else {
                                    if ("0".equals(auth_state)) {
                                        goToPersonalActivity(shop_type, auth_state);
                                    }
                                    if ("1".equals(auth_state)) {
                                        goSellerWithdrawActivity("0");
                                    }
                                    if ("2".equals(auth_state)) {
                                        goToPersonalActivity(shop_type, auth_state);
                                    }
                                    if ("3".equals(auth_state)) {
                                        goToPersonalActivity(shop_type, auth_state);
                                    }
                                }
                            }
                        }
                    }
                }
                // Because of the break at the end of this case, a shop_type other than "0" or "1",
                // including the empty value before loading, only sets auth_type.
                if ("0".equals(shop_type)) {
                    if (StringUtil.isEmpty(shop_state)) {
                        goToPersonalActivity(shop_type, "100");
                    } else {
                        //shop_state 0实名审核中，1实名通过，2实名不通过
                        if ("2".equals(shop_state)) {
                            // For a personal shop the value passed as auth_state is the shop_state
                            // itself, so the personal screen receives "2" or "0" here.
                            goToPersonalActivity(shop_type, "2");
                        }
                        if ("0".equals(shop_state)) {
                            goToPersonalActivity(shop_type, "0");
                        }
                        if ("1".equals(shop_state)) {
                            goSellerWithdrawActivity("0");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void goSellerWithdrawActivity(String withdraw_account_type) {
        // The check is an exact text match on the shown available amount, so "0.00" blocks the
        // withdraw, while "0", "0.0" or a label not yet filled by getBalance does not.
        if ("0.00".equals(totalAmountTv.getText().toString().trim())) {
            Toaster.show(getApplicationContext(), getString(R.string.withdraw_can_not));
        } else {
            Intent intent = new Intent();
            intent.putExtra("shop_type", shop_type);
            intent.putExtra("withdraw_account_type", withdraw_account_type);
            intent.putExtra("auth_type", auth_type);
            // This screen stays open after starting the withdraw screen, since finish() is not
            // called.
            intent.setClass(this, SellerWithdrawActivity.class);
            startActivity(intent);
        }
    }

    private void initAccountinfo(BalanceBean.DataBean data) {

        // These three assignments feed widgetClick, so they must happen even when neither
        // shop_type branch below matches.
        shop_type = data.getShop_type();
        shop_state = data.getShop_state();
        auth_state = data.getAuth_state();
        // An enterprise shop shows both rows. The public row label follows shop_state, and the
        // private row label follows auth_state.
        if ("1".equals(shop_type)) {
            ll_public.setVisibility(View.VISIBLE);
            ll_private.setVisibility(View.VISIBLE);
            //企业认证状态 shop_state 0-审核中,1-审核通过,2-实名未通过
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
            //个人认证
            if (StringUtil.isEmpty(auth_state)) {
                tv_private_state.setText("还未授权");
            } else {
                if ("0".equals(auth_state)) {
                    tv_private_state.setText("授权审核中");
                }
                if ("1".equals(auth_state)) {
                    // An approved authorisation clears the label instead of showing a status.
                    tv_private_state.setText("");
                }
                if ("2".equals(auth_state)) {
                    tv_private_state.setText("授权未通过");
                }
                if ("3".equals(auth_state)) {
                    tv_private_state.setText("授权未完善");
                }
            }
            // The private row text is greyed only when neither the enterprise nor the personal
            // authorisation is approved.
            if ("1".equals(shop_state) || "1".equals(auth_state)) {
            } else {
                tv_private.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
        // A personal shop hides the enterprise row and the notice, and reuses the private row as a
        // plain withdraw row whose label follows shop_state.
        if ("0".equals(shop_type)) {
            ll_public.setVisibility(View.GONE);
            ll_private.setVisibility(View.VISIBLE);
            tv_private.setText(R.string.withdraw);
            rl_private_notice.setVisibility(View.GONE);
            //shop_state 0实名审核中，1实名通过，2实名不通过
            if (StringUtil.isEmpty(shop_state)) {
                tv_private_state.setText("未实名");
            } else {
                if ("0".equals(shop_state)) {
                    tv_private_state.setText("审核中");
                }
                if ("1".equals(shop_state)) {
                    // An approved personal shop shows no status text.
                    tv_private_state.setText("");
                }
                if ("2".equals(shop_state)) {
                    tv_private_state.setText("实名未通过");
                }
            }
        }

    }

    /**
     * 初始化自动确认数据
     */
    private void isAutoConfirmed() {
        String url = ApiEndpoints.cashAuthUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // Unlike getBalance, this success callback does not call dismiss().
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String result) {
                CashAutoBean cashAutoBean = Gson2Java.getInstance().get(result, CashAutoBean.class);
                state = cashAutoBean.getData().getState();
                if (!StringUtil.isEmpty(state)) {
                    if (state.equals("1")) {
                        // State "1" opens the withdraw screen directly, without the shop_type,
                        // withdraw_account_type or auth_type extras that goSellerWithdrawActivity
                        // adds.
                        startActivity(new Intent(SellerBalanceActivity.this, SellerWithdrawActivity.class));
                    } else if (state.equals("2") || state.equals("4")) {
                        String web_url = cashAutoBean.getData().getWeb_url();
                        // States "2" and "4" show the confirmation popup with the server's
                        // web_url, or with the string resource when that URL is empty.
                        String confirmUrl = StringUtil.isEmpty(web_url) ? getString(R.string.web_port_real_name_confirm) : web_url;
                        mPopWindow.updateWebPortLink(confirmUrl);
                        //弹出框
                        mPopWindow.show();
                    } else if (state.equals("3")) {
                        // State "3" shows a toast with a 3000 duration. A state outside "1" to "4"
                        // or an empty state leaves the screen unchanged.
                        Toaster.show(BaseApplication.getInstance(), getString(R.string.real_name_confirm_checking_and_wait), 3000);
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
