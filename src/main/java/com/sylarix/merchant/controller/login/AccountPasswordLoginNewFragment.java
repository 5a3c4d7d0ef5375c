/*
 * Runs the seller sign-in screen. It checks the phone or email typed in, signs the user in, stores
 * the returned tokens and then sends the user on according to the shop and micro-shop state. The
 * submit button posts the typed password through loginByJava. A second chain, started by login,
 * fetches a salt, then the server time, and then sends a DES3-encrypted password by phone or by
 * email. Both chains store tokens and meet at getMicroShopState, which leads into getShopState and
 * from there to the index, phone binding or review screens, with loginIM fired on the way into the
 * index. QQ sign-in goes through the Tencent SDK listener and onActivityResult, and fields such as
 * mSelectType, nationCode, strSalt and mTimeTamp carry state between the asynchronous callbacks.
 */
package com.sylarix.merchant.controller.login;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseNetFragment;
import com.sylarix.merchant.bean.seller.settled.FailReasonBean;
import com.sylarix.merchant.bean.userInfo.LoginInfoJava;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.settled.ReviewFailActicity;
import com.sylarix.merchant.controller.seller.settled.ReviewingActicity;
import com.sylarix.merchant.controller.seller.settled.SettledDetailActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.controller.seller.settled.ShopHasClosedActicity;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.im.imbeans.ImUserInfoBean;
import com.sylarix.merchant.im.imutil.ConversationUtil;
import com.sylarix.merchant.im.imutil.LoginBusiness;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.DES3;
import com.sylarix.merchant.utils.ErrcodeUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.JpushLoginUtil;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.PostBack;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.wxapi.WeChatPayHelper;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 登录fragment
 *
 */
public class AccountPasswordLoginNewFragment extends BaseNetFragment implements
        CommonFunctionAreaType.SelectCategoryListener {

    /**
     * 帐号
     */
    @BindView(id = R.id.login_input_account_et)
    EditText mAccountEt;

    /**
     * Holds the password as typed; showPwd switches its masking, and widgetClick copies its
     * trimmed text into strPassword on submit.
     */
    @BindView(id = R.id.login_input_code_et)
    private EditText mPassWordEt;


    /**
     * 密码是否显示的按钮
     */
    @BindView(id = R.id.pwd_eye_iv, click = true)
    private ImageView eyeIv;
    /**
     * 地区选择
     */
    @BindView(id = R.id.login_area_code_tv, click = true)
    private TextView mAreaCodeTv;

    /**
     * The submit button is disabled while the salt-based chain is in flight, and its failure
     * callbacks enable it again so the user can retry.
     */
    @BindView(id = R.id.login_submit, click = true)
    private Button mSubmitBtn;

    /**
     * Holds the trimmed account and password captured when submit is tapped. Every request builder
     * reads these fields, not the EditTexts, so text typed after tapping submit does not change a
     * login already in flight.
     */
    private String account;
    private String strPassword;
    /**
     * Holds 0 for a phone account and 1 for an email account. It picks the validation in
     * widgetClick, the request in getTimestamp and the preference keys in save. It starts at 0, so
     * phone rules apply unless initAccount restores an email login.
     */
    private int mSelectType = 0;
    /**
     * The area-code picker; initWindow creates it and registers this fragment as its listener.
     */
    private CommonFunctionAreaType commonFunctionAreaType;
    /**
     * Holds the server time fetched by getTimestamp. It is sent as the timestamp parameter and,
     * hashed with MD5, becomes the DES3 key in MD5Password.
     */
    private String mTimeTamp;
    /**
     * Holds the dialing code without its plus sign. Comparing it with the str86 resource decides
     * whether the mobile format check applies and whether loginUrl or nationLoginUrl is called.
     */
    private String nationCode;
    /**
     * Holds the value returned by the get_salt request; MD5Password uses it as the DES3 iv.
     */
    private String strSalt;
    /**
     * Holds the values that save wrote to the "user" preferences after the last successful phone
     * or email login; initAccount reads them back to refill the form.
     */
    private String loginMode;
    private String phoneAuto;
    private String emailAuto;
    private IndexActivity activity;

    @BindView(id = R.id.login_forget_password, click = true)
    private TextView mForgetPswTv;

    /**
     * 是否显示
     */
    private boolean isNeedShow = true;

    @BindView(id = R.id.iv_qqlogin, click = true)
    private ImageView ivQqLogin;
    @BindView(id = R.id.iv_wxlogin, click = true)
    private ImageView ivWxlogin;
    /**
     * Written by the union-id listener in getUnionId just before getUserInfo runs, and read there
     * into the QQEmptyLoginActivity intent.
     */
    private String unionid;

    /**
     * Holds the last FailReasonBean parsed by getFailReason, which passes it on as the "shopInfo"
     * extra.
     */
    private FailReasonBean dataBean;
    /**
     * Kept in a field so onActivityResult can pass the QQ SDK result to the same listener the
     * login was started with.
     */
    private QQLoginListener mListener;

    /**
     * Inflates the layout without attaching it to the container; the returned view becomes the
     * fragment's root.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_login_new,
                container, false);
        return view;
    }

    /**
     * Restores the last used account into the form, then prepares the area-code picker that the
     * area label opens.
     */
    @Override
    protected void onInit() {
        super.onInit();
        initAccount();
        initWindow();
    }

    /**
     * Fills the form from preferences. It first sets the default dialing code from resources, then
     * lets a saved nation_code replace it, then restores the account text and input rules for the
     * last login mode.
     */
    private void initAccount() {
        nationCode = getString(R.string.str86);
        mAreaCodeTv.setText(getString(R.string.str_86));

        loginMode = PreferenceHelper.readString(BaseApplication.getInstance(),
                "user", "login_mode");
        phoneAuto = PreferenceHelper.readString(
                BaseApplication.getInstance(), "user", "phone_auto");
        emailAuto = PreferenceHelper.readString(
                BaseApplication.getInstance(), "user", "emial_auto");
        String local_nation_code = PreferenceHelper.readString(BaseApplication.getInstance(),
                "user", "nation_code");
        // A saved code shows with a leading "+", the same way onCategorySelectedClose labels a
        // code the user picks.
        if (!StringUtil.isEmpty(local_nation_code)) {
            nationCode = local_nation_code;
            mAreaCodeTv.setText("+" + nationCode);
        }
        // Stops early when no login mode is remembered or neither account is stored. The dialing
        // code set above is kept, and mSelectType stays 0.
        if (StringUtil.isEmpty(loginMode)
                || (StringUtil.isEmpty(phoneAuto) && StringUtil
                .isEmpty(emailAuto))) {
            return;
        }

        // For example, login_mode "phone_login" with a stored phone fills the field, limits it to
        // 11 digits and selects phone validation. "email_login" with an empty emial_auto matches
        // neither branch, so the field stays empty and the type stays 0.
        if (loginMode.equals("phone_login") && !StringUtil.isEmpty(phoneAuto)) {
            Logger.e("tag", "account=" + phoneAuto);
            mAccountEt.setSingleLine();
            mAccountEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    11) });
            mAccountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mAccountEt.setText(phoneAuto);
            mSelectType = 0;
        } else if (loginMode.equals("email_login")
                && !StringUtil.isEmpty(emailAuto)) {
            // Email mode allows free text up to 35 characters and sets type 1, so submit checks
            // the email format instead of the mobile format.
            mAccountEt.setInputType(InputType.TYPE_CLASS_TEXT);
            mAccountEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    35) });
            mAccountEt.setText(emailAuto);
            mSelectType = 1;
        }
    }

    /**
     * Builds the picker once per init; choices come back through onCategorySelectedClose.
     */
    private void initWindow() {
        commonFunctionAreaType = new CommonFunctionAreaType();
        commonFunctionAreaType.setSelectCategoryListener(this);
    }

    /**
     * 选择地区窗口
     */
    private void openAreaCodeWindow() {
        // The area_code string resource is the data the picker shows. The picked code returns
        // asynchronously through the listener, not as a return value.
        String resultData = getString(R.string.area_code);
        commonFunctionAreaType.getAreaCode(getActivity(), resultData);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.login_area_code_tv:
                openAreaCodeWindow();
                break;
            case R.id.login_submit:
                // Trims both inputs, so text made only of spaces counts as empty in the checks
                // below.
                account = mAccountEt.getText().toString().trim();
                strPassword = mPassWordEt.getText().toString().trim();
                switch (mSelectType) {
                    case 0:
                        // The phone checks run in order: area code, then a non-empty number, then
                        // the format. Each one shows a single toast and stops at the first
                        // failure.
                        if (TextUtils.isEmpty(nationCode)) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.please_input_the_area_code), 0);
                            return;
                        }
                        if (TextUtils.isEmpty(account)) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.please_input_the_phone_number), 0);
                            return;
                        }
                        // The mobile format is only enforced while the default code is selected.
                        // For example, with a different nationCode the account "12345" passes
                        // straight on to the password check.
                        if (!StringUtil.isMobile(account)
                                && nationCode.equals(getString(R.string.str86))) {
                            // 用户输入的不是手机号码给出提示
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.error_phone), 0);
                            return;
                        }
                        break;
                    case 1://邮箱登陆
                        if (TextUtils.isEmpty(account)) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.please_input_email), 0);
                            return;
                        }
                        if (!StringUtil.isEmail(account)) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.error_email), 0);
                            return;
                        }
                        break;
                    default:
                        break;
                }
                // Runs after the account checks, so account messages take priority over a missing
                // password.
                if (TextUtils.isEmpty(strPassword)) {
                    Toaster.show(BaseApplication.getInstance(),
                            getString(R.string.please_input_password), 0);
                    return;
                }
                // Submit signs in through loginByJava, which posts strPassword as entered to
                // passwordLoginUrl. The salt and timestamp steps are not part of this path.
                loginByJava();
                break;
            case R.id.iv_wxlogin:
                // Sends the WeChat authorization request and then finishes the hosting activity
                // straight away.
                activity.removeView();
                new WeChatPayHelper(getActivity()).requestLogin();
                getActivity().finish();
                break;
            case R.id.iv_qqlogin:
                loginByQQ();
                break;
            case R.id.pwd_eye_iv:
                showPwd();
                break;
            case R.id.login_forget_password:
                goFindPasswordActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 进行忘记密码操作
     */
    private void goFindPasswordActivity() {
        // This local shadows the field and reads the EditText afresh, so it reflects the current
        // text even if submit was never tapped.
        String account = mAccountEt.getText().toString().trim();
        Intent intent = new Intent(getActivity(),
                FindPasswordActivity.class);
        intent.putExtra("nation_code", nationCode);
        switch (mSelectType) {
            case 0://手机
                // With the default code, the account is passed only when it looks like a mobile
                // number; with other codes it is passed as typed. account_type is "mobile" in both
                // cases.
                if (nationCode.equals(getString(R.string.str86))) {
                    if (!StringUtil.isEmpty(account)
                            && StringUtil.isMobile(account)) {
                        intent.putExtra("account", account);
                    }
                    intent.putExtra("account_type", "mobile");
                } else {
                    intent.putExtra("account", account);
                    intent.putExtra("account_type", "mobile");
                }
                break;
            case 1://邮箱登陆
                // An email is forwarded only when it is valid. Otherwise neither account nor
                // account_type is set, and the next screen receives only nation_code.
                if (!StringUtil.isEmpty(account)
                        && StringUtil.isEmail(account)) {
                    intent.putExtra("account", account);
                    intent.putExtra("account_type", "email");
                }
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    /**
     * Opens the progress dialog and disables submit, then starts the chain getSalt, getTimestamp,
     * then loginByPhone or loginByEmile. Each step calls the next from its success callback, so
     * the dialog stays open until the last step or an error path dismisses it.
     */
    private void login() {
        show(getString(R.string.logging));
        mSubmitBtn.setClickable(false);
        getSalt();
    }


    /**
     * qq 登录
     */
    private void loginByQQ() {

        // Creates a new SDK instance on every tap and logs it out first, which drops any session
        // it held, so the check below normally passes and the authorization page opens.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance());
        mListener = new QQLoginListener();

        mTencent.logout(getActivity());

        if (!mTencent.isSessionValid()) {
            mTencent.login(getActivity(), "all", mListener);

        }
    }

    /**
     * Needs mTimeTamp and strSalt already set by getTimestamp and getSalt; MD5Password reads both
     * to build the encrypted password.
     */
    private void loginByEmile() {
        mSubmitBtn.setClickable(false);
        String loginbymail_url = ApiEndpoints.loginUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("operating", "loginbymail");
        params.put("mail", account);
        params.put("type", "seller");
        params.put("timestamp", mTimeTamp);
        String password = MD5Password();
        params.put("password", password);
        show();
        doPost(loginbymail_url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // On success, save stores the account and tokens and then moves on to the
                // shop-state checks.
                save(result);
            }

            @Override
            public void successState0(String result) {
                dismiss();
                // A rejected login enables the button again so the user can correct the input and
                // retry.
                mSubmitBtn.setClickable(true);
                try {
                    JSONObject object = new JSONObject(result);
                    String errcode = object.getString("errcode");
                    if (!StringUtil.isEmpty(errcode)) {
                        // 10202, 10301 and 10307 each show their own string resource. Any other
                        // code goes to ErrcodeUtil, and nothing is shown when the lookup returns
                        // an empty text.
                        if (errcode.equals("10202")) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.the_email_is_not_registered_please_register), 0);
                        } else if (errcode.equals("10301")) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.the_password_is_wrong), 0);
                        } else if (errcode.equals("10307")) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.account_is_not_seller), 0);
                        } else {
                            String info = ErrcodeUtil
                                    .getErrorInfo(errcode);
                            if (!TextUtils.isEmpty(info)) {
                                Toaster.show(BaseApplication.getInstance(),
                                        info, 0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
                mSubmitBtn.setClickable(true);
            }
        });
    }

    private void loginByPhone() {
        String loginbymobile_url;
        // Picks the endpoint the same way getSalt does, so the salt and the login request go to
        // the same service. It calls no show(), because the dialog opened in login is still
        // visible.
        if (nationCode.equals(getString(R.string.str86))) {
            loginbymobile_url = ApiEndpoints.loginUrl;
        } else {
            loginbymobile_url = ApiEndpoints.nationLoginUrl;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("operating", "loginbymobile");
        params.put("mobile", account);
        params.put("nation_code", nationCode);
        params.put("type", "seller");
        params.put("timestamp", mTimeTamp);
        String password = MD5Password();
        params.put("password", password);
        doPost(loginbymobile_url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // Hands the raw response to save, which also records phone_login, the number and
                // the nation code for the next visit.
                save(result);
            }

            @Override
            public void successState0(String result) {
                dismiss();
                mSubmitBtn.setClickable(true);
                try {
                    JSONObject object = new JSONObject(result);
                    String errcode = object.getString("errcode");
                    if (!StringUtil.isEmpty(errcode)) {
                        if (errcode.equals("10202")) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.the_phone_number_is_not_registered_please_register),
                                    0);
                        } else if (errcode.equals("10301")) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.the_password_is_wrong), 0);
                        } else if (errcode.equals("10307")) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.account_is_not_seller), 0);
                        } else {
                            String info = ErrcodeUtil
                                    .getErrorInfo(errcode);
                            if (!TextUtils.isEmpty(info)) {
                                Toaster.show(BaseApplication.getInstance(),
                                        info, 0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
                mSubmitBtn.setClickable(true);
            }
        });
    }

    /**
     * Sends account under the "mobile" key whatever mSelectType is, and strPassword as typed. It
     * sets mode 0 on the shared ApiClient instance before the GET, and does not disable the submit
     * button.
     */
    public void loginByJava() {
        String loginbymobile_url = ApiEndpoints.passwordLoginUrl;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", account);
        params.put("password", strPassword);
        ApiClient.getInstance().setMode(0);
        show();
        ApiClient.getInstance().get2(loginbymobile_url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                // Parses the whole response into LoginInfoJava; saveUserInfo handles a null result
                // by skipping storage.
                LoginInfoJava loginInfo = Gson2Java.getInstance().get(result, LoginInfoJava.class);
                saveUserInfo(loginInfo);
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToastByJava(result);
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
            }
        });
    }

    /**
     * Chooses loginUrl for the default dialing code and nationLoginUrl otherwise. The salt is read
     * from the "data" field, and getTimestamp is then called without dismissing the dialog.
     */
    public void getSalt() {
        String get_salt = nationCode
                .equals(getString(R.string.str86)) ? ApiEndpoints.loginUrl
                : ApiEndpoints.nationLoginUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("operating", "get_salt");
        params.put("mobile", account);
        params.put("nation_code", nationCode);

        doPost(get_salt, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    strSalt = object.getString("data");
                    getTimestamp();
                } catch (JSONException e) {
                    // A response without "data" dismisses the dialog and ends the chain here.
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String result) {
                dismiss();
                stateOToast(result);
                mSubmitBtn.setClickable(true);
            }

            @Override
            public void failure(String result) {
                dismiss();
                errorToast(result);
                mSubmitBtn.setClickable(true);
            }
        });
    }

    /**
     * Fetches the server's time with an empty parameter map. The value must be in mTimeTamp before
     * loginByPhone or loginByEmile builds its request, since it is both sent and used to derive
     * the DES3 key.
     */
    private void getTimestamp() {
        doPost(ApiEndpoints.serviceTimeUrl,
                new HashMap<String, String>(), new StateCallback() {
                    @Override
                    public void successState1(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            mTimeTamp = object.getString("time");
                            // Type 0 continues with the phone request and type 1 with the email
                            // request; other values start neither.
                            switch (mSelectType) {
                                case 0:
                                    loginByPhone();
                                    break;
                                case 1:
                                    loginByEmile();
                                    break;
                                default:
                                    break;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismiss();
                        }
                    }

                    @Override
                    public void successState0(String result) {
                        stateOToast(result);
                        mSubmitBtn.setClickable(true);
                        dismiss();
                    }

                    @Override
                    public void failure(String result) {
                        errorToast(result);
                        mSubmitBtn.setClickable(true);
                        dismiss();
                    }
                });
    }

    /**
     * Reads data.state: "0" sends the user to settlement, "1" checks the shop state, and any other
     * value returns the user depending on where the login screen was opened from.
     */
    private void shopIdentity() {
        String identity_url = ApiEndpoints.shopIdentityUrl;

        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(identity_url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                try {
                    dismiss();
                    JSONObject object = new JSONObject(result);
                    String state = object.getJSONObject("data").getString(
                            "state");
                    if (!TextUtils.isEmpty(state)) {
                        if ("0".equals(state)) {

                            goSettle();
                        } else {
                            if ("1".equals(state)) {
                                getShopState();
                            } else {
                                // Skips navigation when the host activity is already finishing,
                                // since starting screens from it would no longer make sense.
                                if (!getActivity().isFinishing()) {
                                    ActivityManager am = (ActivityManager) getActivity()
                                            .getSystemService(
                                                    Context.ACTIVITY_SERVICE);
                                    // Looks at the top task. If the login screen is its only
                                    // activity there is nowhere to go back to, so the index is
                                    // started. Otherwise goWhichTab decides: empty finishes,
                                    // "go_cart_tab" opens tab 1, "go_mine_tab" opens tab 2, and
                                    // any other value leaves the screen open.
                                    List<ActivityManager.RunningTaskInfo> taskInfo = am
                                            .getRunningTasks(1);
                                    int numActivities = taskInfo.get(0).numActivities;
                                    if (numActivities == 1) {
                                        startActivity(new Intent(
                                                getActivity(),
                                                IndexActivity.class));
                                        getActivity().finish();
                                    } else {
                                        LoginActivity activity = (LoginActivity) getActivity();
                                        if (StringUtil.isEmpty(LoginActivity.goWhichTab)) {
                                            getActivity().finish();
                                        } else if (TextUtils.equals(
                                                LoginActivity.goWhichTab,
                                                "go_cart_tab")) {
                                            goTab(1);
                                        } else if (TextUtils.equals(
                                                LoginActivity.goWhichTab,
                                                "go_mine_tab")) {
                                            goTab(2);
                                        }
                                    }
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String result) {
                stateOToast(result);
                dismiss();
            }

            @Override
            public void failure(String result) {
                errorToast(result);
                dismiss();
            }
        });
    }

    /**
     * Saves the micro-shop with the given mobile number. On success it marks the user as a seller,
     * starts the IM login and opens the index, with CLEAR_TOP dropping the screens above an
     * existing index.
     */
    private void openMicroShop(String mobile) {
        String save_url = ApiEndpoints.microshopSaveUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("mobile", mobile);
        show();
        doPost(save_url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                PreferenceHelper.write(BaseApplication
                                .getInstance(), "user_file",
                        "is_seller", true);
                loginIM();
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getActivity(), IndexActivity.class);
                startActivity(intent);
                getActivity().finish();

            }

            @Override
            public void successState0(String result) {
                stateOToast(result);
                dismiss();
            }

            @Override
            public void failure(String result) {
                errorToast(result);
                dismiss();
            }
        });
    }

    /**
     * getString throws when shop_state, type or microshop_state is missing, so such a response
     * lands in the catch, which dismisses the dialog without navigating. has_mobile is optional
     * and defaults to an empty string.
     */
    private void getShopState() {
        String shop_state_url = ApiEndpoints.userShopStateUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("type", "seller");
        show();
        doPost(shop_state_url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                try {
                    dismiss();
                    JSONObject object = new JSONObject(result);
                    JSONObject data = object.getJSONObject("data");
                    String shop_state = data.getString("shop_state");

                    String type = data.getString("type");
                    String microshop_state = data
                            .getString("microshop_state");

                    String has_mobile = "";
                    if (data.has("has_mobile")) {
                        has_mobile = data.getString("has_mobile");
                    }


                    // A micro-shop state of "-1" or "3" needs a bound phone. An empty has_mobile
                    // opens WxBindPhoneActivity with the current token and leaves this screen in
                    // place; any other value logs into IM and opens the index.
                    if ("-1".equals(microshop_state) || "3".equals(microshop_state)) {
                        if (StringUtil.isEmpty(has_mobile)) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),
                                    WxBindPhoneActivity.class);
                            intent.putExtra("token", UserSession.accessToken);
                            startActivity(intent);
                        } else {
                            loginIM();
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(getActivity(), IndexActivity.class);
                            startActivity(intent);
                            getActivity().finish();

                        }
                    } else {
                        // Sets is_seller for exactly the states that goReviewState sends to the
                        // index: shop_state "2" or microshop_state "0".
                        if ((!StringUtil.isEmpty(shop_state) && shop_state
                                .equals("2")) || (!StringUtil.isEmpty(microshop_state) && "0".equals(microshop_state))) {
                            PreferenceHelper.write(BaseApplication.getInstance(),
                                    "user_file", "is_seller", true);
                        }
                        goReviewState(shop_state, type, microshop_state);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String result) {
                stateOToast(result);
                dismiss();
                mSubmitBtn.setClickable(true);
            }

            @Override
            public void failure(String result) {
                errorToast(result);
                dismiss();
                mSubmitBtn.setClickable(true);
            }
        });
    }

    /**
     * Asks for the micro-shop state of type "weitao" and records in is_seller whether user_state
     * is something other than "0". It always continues to getShopState after parsing, and
     * getShopState does the routing.
     */
    private void getMicroShopState() {
        String microshop_state_url = ApiEndpoints.microshopStateUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("type", "weitao");
        show();
        doPost(microshop_state_url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    // When user_state is absent, the stored is_seller flag is left as it was.
                    if (object.has("user_state")) {
                        if (object.getString("user_state").equals("0")) {
                            PreferenceHelper.write(BaseApplication.getInstance(),
                                    "user_file", "is_seller", false);
                        } else {

                            PreferenceHelper.write(BaseApplication.getInstance(),
                                    "user_file", "is_seller", true);
                        }
                    }
                    getShopState();
                } catch (JSONException e) {
                    e.printStackTrace();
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
     * 显示密码
     */
    public void showPwd() {
        // isNeedShow starts true, so the first tap applies masking and the closed-eye icon, and
        // the next tap reveals the text. Moving the selection to the end keeps the cursor after
        // the last character when the transformation changes.
        if (!isNeedShow) {
            eyeIv.setImageResource(R.mipmap.ic_eye_open);
            mPassWordEt.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            mPassWordEt.setSelection(mPassWordEt.length());
        } else {
            eyeIv.setImageResource(R.mipmap.ic_eye_close);
            mPassWordEt.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            mPassWordEt.setSelection(mPassWordEt.length());
        }
        isNeedShow = !isNeedShow;
    }

    /**
     * Hashes the password with MD5, then encrypts that hash with DES3 using MD5(mTimeTamp) as the
     * key and strSalt as the iv. The key and iv are static fields on DES3, so each call overwrites
     * them for every user of that class. Any exception yields an empty string, which is then sent
     * as the password.
     */
    public String MD5Password() {
        String password = "";
        try {
            password = PostBack.stringToMD5(strPassword);

            DES3.secretKey = PostBack.stringToMD5(mTimeTamp);
            DES3.iv = strSalt;
            password = DES3.encode(password);
        } catch (Exception e) {
            Logger.e(TAG, "md5 error");
            password = "";
        }
        return password;
    }

    /**
     * Writes the remember-me values that initAccount reads next time. The keys, including
     * "emial_auto", must stay spelled the same in both places, or the saved account will not be
     * restored.
     */
    private void save(String result) {
        switch (mSelectType) {
            case 0:

                PreferenceHelper.write(BaseApplication.getInstance(),
                        "user", "login_mode", "phone_login");
                PreferenceHelper.write(BaseApplication.getInstance(),
                        "user", "phone_auto", account);
                PreferenceHelper.write(BaseApplication.getInstance(),
                        "user", "nation_code", nationCode);
                break;
            case 1:
                PreferenceHelper.write(BaseApplication.getInstance(),
                        "user", "login_mode", "email_login");
                PreferenceHelper.write(BaseApplication.getInstance(),
                        "user", "emial_auto", account);
                break;
            default:
                break;
        }

        try {
            JSONObject object = new JSONObject(result);
            JSONObject dataobject = object.getJSONObject("data");
            // The local names are the reverse of their keys, but the writes below reverse them
            // again. A response with access_token "A" and refresh_token "R" stores "A" under
            // "access_token" and "R" under "refresh_token".
            String refresh_token = dataobject.getString("access_token");
            String access_token = dataobject.getString("refresh_token");
            String expires_in = dataobject.getString("expires_in");
            String token_type = dataobject.getString("token_type");

            SharedPreferences preferences = BaseApplication.getInstance()
                    .getSharedPreferences("user_file", 0);
            SharedPreferences.Editor editor = preferences.edit();
            // token_time records when these tokens were saved, alongside expires_in from the
            // response.
            editor.putLong("token_time", System.currentTimeMillis());
            editor.putString("refresh_token", access_token);
            editor.putString("access_token", refresh_token);
            editor.putString("expires_in", expires_in);
            editor.putString("token_type", token_type);
            switch (mSelectType) {
                case 0:
                    editor.putString("phone", account);
                    editor.putString("nation_code", nationCode);
                    break;
                case 1:
                    editor.putString("email", account);
                    break;
                default:
                    break;
            }
            // commit writes synchronously, so the reads just below already see the new tokens
            // before they are copied into UserSession.
            editor.commit();
            UserSession.accessToken = preferences.getString(
                    "access_token", null);
            UserSession.refreshToken = preferences.getString(
                    "refresh_token", null);
            // The shop checks need UserSession.accessToken, which is why they start only after the
            // session has been updated.
            getMicroShopState();
        } catch (JSONException e) {
            e.printStackTrace();
            // When the response has no usable data the dialog has already been dismissed by the
            // caller, so only the button is enabled again.
            mSubmitBtn.setClickable(true);
        }
    }

    /**
     * Finds the running IndexActivity on the app's activity stack, switches it to the given tab,
     * and finishes the login screen so that tab shows next.
     */
    public void goTab(int id) {
        IndexActivity indexActivity = (IndexActivity) ActivityStackManager
                .getInstance().getActivityByClass(IndexActivity.class);
        indexActivity.initCurrentFragment(id);
        getActivity().finish();
    }

    /**
     * Opens the settlement flow and closes the login screen, so back does not return here.
     */
    private void goSettle() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettledMainActivity.class);
        startActivity(intent);
        getActivity().finish();

    }

    /**
     * Saves has_shop and MICROSHOP_STATE, then routes. shop "2" or micro-shop "0" goes to the
     * index with IM login; shop "0" goes to reviewing; "1" goes to review failure; anything else
     * goes to the closed-shop screen. For example, shop "1" with micro-shop "2" opens
     * ReviewFailActicity.
     */
    private void goReviewState(String shop_status, String userType,
                               String microshop_state) {
        PreferenceHelper.write(getActivity(), "user", "has_shop", shop_status);
        PreferenceHelper.write(getActivity(), "user", "MICROSHOP_STATE", microshop_state);
        Intent intent = new Intent();
        if ("2".equals(shop_status) || "0".equals(microshop_state)) {
            loginIM();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(getActivity(), IndexActivity.class);
        } else if ("0".equals(shop_status)) {
            // userType must be an integer string here, or Integer.valueOf throws before the screen
            // starts.
            intent.putExtra("userType", Integer.valueOf(userType));
            intent.setClass(getActivity(), ReviewingActicity.class);
        } else if ("1".equals(shop_status)) {
            intent.setClass(getActivity(), ReviewFailActicity.class);
        } else {
            intent.setClass(getActivity(), ShopHasClosedActicity.class);
        }
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Fetches the IM identity and signature, stores them in the "user_im" preferences, records the
     * conversation profile, and logs in to JPush and IM with that uid. Callers start navigation
     * right after calling it and do not wait for the result.
     */
    public void loginIM() {
        String imGetUserInfo_url = ApiEndpoints.timGetUserInfoUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        doPost(imGetUserInfo_url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                ImUserInfoBean imUserInfoBean = Gson2Java.getInstance().get(
                        result, ImUserInfoBean.class);
                // A response without data ends the IM setup silently; sign-in still completes
                // through the caller's navigation.
                if (imUserInfoBean == null || imUserInfoBean.getData() == null) {
                    return;
                }
                SharedPreferences sharedPreferences = BaseApplication
                        .getInstance().getSharedPreferences(
                                "user_im", 0);
                SharedPreferences.Editor imEditor = sharedPreferences.edit();
                imEditor.putString("user_identify", imUserInfoBean.getData()
                        .getUid());
                imEditor.putString("im_usersig", imUserInfoBean.getData()
                        .getSig());
                imEditor.commit();
                ConversationUtil.saveTimMsg(imUserInfoBean.getData().getUid(),
                        imUserInfoBean.getData().getNickname(), imUserInfoBean
                                .getData().getFace_url());
                JpushLoginUtil.getInstance().loginJpush(
                        imUserInfoBean.getData().getUid());
                LoginBusiness.loginIM(imUserInfoBean.getData().getUid(),
                        imUserInfoBean.getData().getSig());
            }

            // Both failure callbacks are empty, so a failed IM lookup is neither shown nor
            // retried.
            @Override
            public void successState0(String result) {
            }

            @Override
            public void failure(String result) {
            }
        });
    }

    /**
     * Loads the failure details and opens SettledDetailActivity with them as the serializable
     * "shopInfo" and IS_OFFLINE set to true, then finishes this screen.
     */
    private void getFailReason() {
        final String url = ApiEndpoints.failIndexUrl;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String result) {
                dismiss();
                dataBean = Gson2Java.getInstance().get(result,
                        FailReasonBean.class);

                Intent intent = new Intent();
                intent.setClass(getActivity(), SettledDetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("shopInfo", dataBean);
                mBundle.putBoolean("IS_OFFLINE", true);
                intent.putExtras(mBundle);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void successState0(String result) {
                stateOToast(result);
                dismiss();
            }

            @Override
            public void failure(String result) {
                errorToast(result);
                dismiss();
            }
        });
    }

    /**
     * Stores the tokens from the simple login under the same keys and in the same order of steps
     * as save. The swapped locals cancel out here too, but no account or login mode is remembered.
     */
    private void saveUserInfo(LoginInfoJava loginInfo) {
        if (null != loginInfo) {
            String refresh_token = loginInfo.getAccess_token();
            String access_token = loginInfo.getRefresh_token();
            String expires_in = loginInfo.getExpires_in();
            String token_type = loginInfo.getToken_type();

            SharedPreferences preferences = BaseApplication.getInstance()
                    .getSharedPreferences("user_file", 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("refresh_token", access_token);
            editor.putString("access_token", refresh_token);
            editor.putLong("token_time", System.currentTimeMillis());
            editor.putString("expires_in", expires_in);
            editor.putString("token_type", token_type);
            editor.commit();
            UserSession.accessToken = preferences.getString(
                    "access_token", null);
            UserSession.refreshToken = preferences.getString(
                    "refresh_token", null);
        }
        // Runs even when loginInfo is null; it then uses whatever token UserSession already holds.
        getMicroShopState();
    }


    /**
     * 登录qq
     */
    private Tencent mTencent;

    /**
     * Receives the QQ authorization result. Completion pushes the openid and token into mTencent
     * so the session becomes valid, then asks for the union id; errors and cancels only show a
     * toast.
     */
    private class QQLoginListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            Toaster.show(BaseApplication.getInstance(), "QQ登录授权成功！");
            // The SDK's completion object is cast to JSONObject; a missing key throws and stops
            // the flow inside the catch.
            JSONObject jsonObject = (JSONObject) o;

            try {

                String openID = jsonObject.getString(Constants.PARAM_OPEN_ID);
                String accessToken = jsonObject.getString(Constants.PARAM_ACCESS_TOKEN);
                String expires = jsonObject.getString(Constants.PARAM_EXPIRES_IN);
                // Setting the openid and token here is what makes isSessionValid true for the
                // check in getUnionId.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                getUnionId(openID, accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Toaster.show(BaseApplication.getInstance(), "授权出错！");
        }

        @Override
        public void onCancel() {
            Toaster.show(BaseApplication.getInstance(), "授权取消！");
        }
    }


    /**
     * Does nothing unless the session is valid. The union-id request then runs asynchronously, and
     * errors and cancels are ignored.
     */
    private void getUnionId(final String openID, final String accessToken) {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    if (null == response) {
                        return;
                    }
                    JSONObject json = (JSONObject) response;

                    try {

                        // The field must be assigned before getUserInfo runs, because that method
                        // copies unionid into its intent.
                        unionid = json.getString("unionid");
                        getUserInfo(openID, accessToken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onCancel() {
                }
            };
            UnionInfo unionInfo = new UnionInfo(getActivity(), mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        }
    }


    /**
     * Requests the QQ profile with the current token and opens QQEmptyLoginActivity with the
     * openid, union id, access token and the raw profile JSON text. Errors and cancels are only
     * logged.
     */
    private void getUserInfo(final String openID, final String accessToken) {

        QQToken qqToken = mTencent.getQQToken();
        UserInfo info = new UserInfo(getActivity(), qqToken);
        info.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(final Object response) {
                Intent intent = new Intent(getActivity(), QQEmptyLoginActivity.class);
                intent.putExtra("openID", openID);
                intent.putExtra("unionid", unionid);
                intent.putExtra("token", accessToken);
                intent.putExtra("data", response.toString());
                startActivity(intent);
            }

            @Override
            public void onError(UiError e) {
                Log.e(getClass().getName(), "登录失败" + e.toString());
            }

            @Override
            public void onCancel() {
                Log.e(getClass().getName(), "登录取消");
            }
        });
    }

    /**
     * Stores the picked code and shows it with a plus sign. It clears the account, because a
     * number typed for the old code may not fit the new one. mSelectType is left unchanged.
     */
    @Override
    public void onCategorySelectedClose(String resultText, String resultCode) {
        nationCode = resultCode;
        mAreaCodeTv.setText("+" + resultCode);
        mAccountEt.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only QQ login and app-bar request codes go to the SDK, which then calls mListener; other
        // results go to the base class unchanged.
        if (requestCode == Constants.REQUEST_LOGIN ||
                requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
