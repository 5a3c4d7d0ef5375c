/*
 * Drives the account/password login screen of a seller app. It restores the last used phone or
 * email from preferences and validates the input. It then runs a chain of requests: salt, then
 * server time, then login by phone or email with a password that is MD5-hashed and DES3-encoded
 * using that timestamp and salt. On success the tokens go into the "user_file" preferences and
 * UserSession, and the shop state then decides whether to open the index screen, a review or
 * closed-shop screen, or phone binding, starting IM login on the way. mSelectType (0 phone, 1
 * email) is shared by input setup, validation, request choice and saving, while a separate QQ path
 * authorizes through the Tencent SDK and hands openID, unionid and user info to
 * QQEmptyLoginActivity.
 */
package com.sylarix.merchant.controller.login;

import android.app.Activity;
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
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseNetFragment;
import com.sylarix.merchant.bean.seller.settled.FailReasonBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.settled.ReviewFailActicity;
import com.sylarix.merchant.controller.seller.settled.ReviewingActicity;
import com.sylarix.merchant.controller.seller.settled.SettledDetailActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.controller.seller.settled.ShopHasClosedActicity;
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
import com.sylarix.merchant.widgets.MySpinner;
import com.sylarix.merchant.wxapi.WeChatPayHelper;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 使用账号，密码登录
 *
 */

public class AccountPasswordLoginFragment extends BaseNetFragment {
    /**
     * QQ icon, bound with click = true so its tap is routed to widgetClick, which starts
     * loginByQQ.
     */
    @BindView(id = R.id.iv_qqlogin, click = true)
    private ImageView ivQqLogin;
    /**
     * WeChat icon; onInit also sets its own click listener on it, which calls
     * WeChatPayHelper.requestLogin.
     */
    @BindView(id = R.id.iv_wxlogin, click = true)
    private ImageView ivWxlogin;
    // 登录方式：手机号 邮箱
    private int mSelectType = 0;
    // 账号，密码 输入框
    @BindView(id = R.id.login_input_account_et)
    EditText mAccountEt;
    /**
     * Password field; its text is trimmed on submit, so leading or trailing spaces are never part
     * of the password that gets encoded.
     */
    @BindView(id = R.id.login_input_code_et)
    private EditText mPassWordEt;
    // 登录按钮
    @BindView(id = R.id.login_submit, click = true)
    private Button mSubmitBtn;
    // 忘记密码
    @BindView(id = R.id.login_forget_password, click = true)
    private TextView mForgetPswTv;
    // 登录方式下拉框
    @BindView(id = R.id.login_spinner)
    private MySpinner mSpinner;
    /**
     * Eye icon after the password field; a tap reaches widgetClick and toggles masking through
     * showPwd.
     */
    @BindView(id = R.id.pwd_eye_iv, click = true)
    private ImageView eyeIv;

    /**
     * Server time from getTimestamp; it is sent as the "timestamp" parameter and its MD5 is the
     * DES3 key, so it must be set before loginByPhone or loginByEmile build their parameters.
     */
    private String mTimeTamp;
    /**
     * Salt returned by the get_salt request ("data" field); MD5Password uses it as the DES3 iv.
     */
    private String strSalt;
    /**
     * Trimmed password read on submit; MD5Password hashes it before encoding.
     */
    private String strPassword;
    /**
     * Created again on every QQ login in loginByQQ; getUnionId and getUserInfo read its token and
     * session.
     */
    private Tencent mTencent;
    /**
     * Set on submit and reused by the login requests and by save, which stores it for autofill.
     */
    private String account;// 用户输入的账号
    /**
     * Kept as a field so onActivityResult can pass the SDK result back to the same listener that
     * started the QQ login.
     */
    private QQLoginListener mListener;
    /**
     * Filled from the fail-reason response in getFailReason and passed on as the "shopInfo" extra.
     */
    private FailReasonBean dataBean;
    //默认为非密码明文
    private boolean isNeedShow = true;
    /**
     * Inflates with attachToRoot false; the returned view is attached by the fragment machinery,
     * not here.
     */
    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return arg0.inflate(R.layout.fragment_account_login, arg1, false);
    }

    /**
     * initAccount runs before initSpinner because it may set mSelectType to 1, and the spinner
     * uses that value as its initial selection.
     */
    @Override
    protected void onInit() {
        super.onInit();
        initAccount();
        initSpinner(mSelectType);

        // 微信登陆
        ivWxlogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Starts the WeChat login request through WeChatPayHelper bound to the host
                // activity.
                new WeChatPayHelper(getActivity()).requestLogin();
            }
        });
    }

    /**
     * Either "phone_login" or "email_login", as written by save; read once in initAccount and
     * reused by the spinner listener.
     */
    private String loginMode; // 上次登录方式
    private String phoneAuto; // 手机自动填充
    /**
     * Read from the key "emial_auto", the same key save writes, so the two spellings must stay in
     * step.
     */
    private String emailAuto; // 邮箱自动填充

    /**
     * 初始化帐号
     */
    private void initAccount() {
        // All three values come from the "user" preference file that save writes after a
        // successful login.
        loginMode = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "login_mode");
        phoneAuto = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "phone_auto");
        emailAuto = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "emial_auto");
        // Nothing to restore when no mode was recorded or neither account was saved; the field
        // keeps its defaults and mSelectType stays 0.
        if (StringUtil.isEmpty(loginMode)
                || (StringUtil.isEmpty(phoneAuto) && StringUtil.isEmpty(emailAuto))) {
            return;
        }
        // Restores only when the recorded mode has a non-empty saved account; e.g. mode
        // "email_login" with an empty emailAuto but a saved phoneAuto matches neither branch and
        // leaves mSelectType at 0 with an empty field.
        if (loginMode.equals("phone_login") && !StringUtil.isEmpty(phoneAuto)) {
            Logger.e("tag", "account=" + phoneAuto);
            // Phone input is single line, numeric and at most 11 characters; the filter is set
            // before setText, so a stored value longer than 11 characters would be cut to 11.
            mAccountEt.setSingleLine();
            mAccountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11) // 限制输入11位
            });
            mAccountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
            mAccountEt.setText(phoneAuto);
            // Setting the type here is what makes initSpinner preselect the phone entry.
            mSelectType = 0;
        } else if (loginMode.equals("email_login") && !StringUtil.isEmpty(emailAuto)) {
            // Email input is plain text, at most 35 characters.
            mAccountEt.setInputType(InputType.TYPE_CLASS_TEXT);
            mAccountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(35) // 限制输入35位
            });
            mAccountEt.setText(emailAuto);
            mSelectType = 1;
        }
    }


    /**
     * 初始化 选择登录方式
     */
    public void initSpinner(int selected) {
        // Entries come from the phone_email string array; their order must match mSelectType, with
        // index 0 for phone and 1 for email.
        List<String> exampleList = new ArrayList<String>();
        // 手机 ， 邮箱
        String login_type[] = getResources().getStringArray(R.array.phone_email);
        if (login_type != null) {
            for (String str : login_type) {
                exampleList.add(str);
            }
            mSpinner.setDataAndSelect(exampleList, selected);
            mSpinner.setOnSpinnerItemSelected(new MySpinner.OnSpinnerItemSelectedListener() {
                @Override
                public void onSpinnerItemSelected(int position) {
                    // On a user selection the account field is cleared, then refilled only if the
                    // chosen type matches the saved login mode.
                    Logger.e("position:", position + "");
                    mSelectType = position;
                    mAccountEt.setText("");
                    // Empty branch: no saved account, so the field stays cleared.
                    if (StringUtil.isEmpty(loginMode)
                            || (StringUtil.isEmpty(phoneAuto) && StringUtil.isEmpty(emailAuto))) {
                    } else {
                        // e.g. saved mode "phone_login" and the user picks email (position 1):
                        // neither branch matches, the field stays empty, and changeInputHint
                        // applies the email hint and limits.
                        if (mSelectType == 0 && loginMode.equals("phone_login") && !StringUtil.isEmpty(phoneAuto)) {
                            Logger.e("tag", "account=" + phoneAuto);
                            mAccountEt.setSingleLine();
                            mAccountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11) // 限制输入11位
                            });
                            mAccountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                            mAccountEt.setText(phoneAuto);
                        } else if (mSelectType == 1 && loginMode.equals("email_login") && !StringUtil.isEmpty(emailAuto)) {
                            mAccountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(35) // 限制输入35位
                            });
                            mAccountEt.setInputType(InputType.TYPE_CLASS_TEXT);
                            mAccountEt.setText(emailAuto);
                        }
                    }
                    // Runs last so the hint, length filter and input type always follow the
                    // selected type, whatever the branches above set.
                    changeInputHint();
                }
            });
        }
    }

    /**
     * 改变输入框提示信息
     */
    private void changeInputHint() {
        // Only positions 0 and 1 are handled; any other value leaves the field as it is.
        switch (mSelectType) {
            case 0:
                mAccountEt.setHint(getString(R.string.please_input_phone_number));
                mAccountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11) // 限制输入11位
                });
                mAccountEt.setSingleLine();
                mAccountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 1:
                mAccountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(35) // 限制输入35位
                });
                mAccountEt.setHint(getString(R.string.please_input_email));
                mAccountEt.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    /**
     * 下拉框消失
     */
    public void dismissSpinner() {
        // The null check lets callers invoke this even when the spinner view has not been bound.
        if (mSpinner != null) {
            mSpinner.dismissDropDown();
        }
    }

    /**
     * 登录按钮
     */
    @Override
    protected void widgetClick(View v) {
        // Views bound with click = true are dispatched here by their id.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.login_submit:// 登录
                // Both values are trimmed; account is kept in a field because the login requests
                // and save read it later.
                account = mAccountEt.getText().toString().trim();
                strPassword = mPassWordEt.getText().toString().trim();
                // Validation depends on the selected type: the empty check comes first, then the
                // format check, and the first failing check shows a toast and stops.
                switch (mSelectType) { // 提示登录的手机号码或者邮箱
                    case 0:
                        if (TextUtils.isEmpty(account)) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.please_input_the_phone_number), Toast.LENGTH_SHORT);
                            return;
                        }
                        if (!StringUtil.isMobile(account)) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.error_phone),
                                    Toast.LENGTH_SHORT);
                            return;
                        }
                        break;
                    case 1:
                        if (TextUtils.isEmpty(account)) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_email),
                                    Toast.LENGTH_SHORT);
                            return;
                        }
                        if (!StringUtil.isEmail(account)) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.error_email),
                                    Toast.LENGTH_SHORT);
                            return;
                        }
                        break;
                }
                // The password is checked after the account, so an account problem is reported
                // first.
                if (TextUtils.isEmpty(strPassword)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_password),
                            Toast.LENGTH_SHORT);
                    return;
                }

                // Input is valid; login starts the salt, timestamp and login request chain.
                login();
                break;
            case R.id.iv_qqlogin:// qq登录
                loginByQQ();
                break;
            case R.id.pwd_eye_iv://密码后面的眼睛 点击事件
                showPwd();
                break;
            case R.id.login_forget_password://忘记密码
                goFindPasswordActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 到找回密码界面
     */
    private void goFindPasswordActivity() {

        // FindPasswordActivity receives the account only when it is non-empty and valid for the
        // selected type; otherwise it opens with no extras.
        String input = mAccountEt.getText().toString().trim();
        Intent intent = new Intent(getActivity(), FindPasswordActivity.class);

        switch (mSelectType) { // 带上已输入的手机号码或者邮箱
            case 0:
                if (!StringUtil.isEmpty(input) && StringUtil.isMobile(input)) {
                    intent.putExtra("account", input);
                    intent.putExtra("account_type", "mobile");
                }
                break;
            case 1:
                if (!StringUtil.isEmpty(input) && StringUtil.isEmail(input)) {
                    intent.putExtra("account", input);
                    intent.putExtra("account_type", "email");
                }
                break;
        }
        startActivity(intent);
    }

    /**
     * 账号 密码登录
     */
    private void login() {
        // The progress dialog and the disabled button stop duplicate submissions while the chain
        // runs; the error callbacks re-enable the button.
        show(getString(R.string.logging));
        mSubmitBtn.setClickable(false);
        getSalt();
    }

    /**
     * QQ登录
     */
    private void loginByQQ() {
        // A fresh instance is made and logged out first, so the session check lets login run when
        // no valid session remains.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance());
        mListener = new QQLoginListener();
        mTencent.logout(getActivity());
        if (!mTencent.isSessionValid()) {
            mTencent.login(getActivity(), "all", mListener);
        }
    }

    /**
     * 邮箱登录
     */
    private void loginByEmile() {
        // Disables the button again in case this runs without going through login().
        mSubmitBtn.setClickable(false);
        String url = ApiEndpoints.loginUrl;
        Map<String, String> params = new HashMap<String, String>();
        // Phone and email login differ only in the "operating" value and the account key ("mail"
        // here, "mobile" for phone).
        params.put("operating", "loginbymail");
        params.put("mail", account);
        params.put("type", "seller");
        params.put("timestamp", mTimeTamp);
        // MD5Password needs strPassword, strSalt and mTimeTamp, so it must only run after getSalt
        // and getTimestamp have succeeded.
        params.put("password", MD5Password());
        show();
        doPost(url, params, new StateCallback() {

            @Override
            public void successState1(String json) {
                // State 1 means the login succeeded; save stores the tokens and continues with
                // getShopState.
                dismiss();
                save(json);
            }

            @Override
            public void successState0(String json) {
                // State 0 means the server rejected the login; the button is re-enabled and the
                // errcode is turned into a message.
                dismiss();
                mSubmitBtn.setClickable(true);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws when "errcode" is missing; the exception is only printed,
                    // so no toast appears.
                    String errcode = jsonObject.getString("errcode");
                    if (!StringUtil.isEmpty(errcode)) {
                        if (errcode.equals("10202")) {
                            // 10202: 邮箱不存在; 10301: 密码不正确; 10307: 账户不存在或者非商家
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.the_email_is_not_registered_please_register), Toast.LENGTH_SHORT);
                        } else if (errcode.equals("10301")) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.the_password_is_wrong), Toast.LENGTH_SHORT);
                        } else if (errcode.equals("10307")) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.account_is_not_seller), Toast.LENGTH_SHORT);
                        }else{
                            // Codes without a dedicated message are looked up through ErrcodeUtil;
                            // an empty description shows nothing.
                            String des = ErrcodeUtil.getErrorInfo(errcode);
                            if(!TextUtils.isEmpty(des)){
                                Toaster.show(BaseApplication.getInstance(),
                                        des, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String strMsg) {
                // Request failure: close the dialog, report the message and allow another attempt.
                dismiss();
                errorToast(strMsg);
                mSubmitBtn.setClickable(true);
            }
        });
    }

    /**
     * 手机登录
     */
    private void loginByPhone() {
        // Does not call show() or disable the button again, relying on login() having done both.
        String url = ApiEndpoints.loginUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("operating", "loginbymobile");
        params.put("mobile", account);
        params.put("type", "seller");
        params.put("timestamp", mTimeTamp);
        params.put("password", MD5Password());
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                save(json);

            }

            @Override
            public void successState0(String json) {
                dismiss();
                mSubmitBtn.setClickable(true);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String errcode = jsonObject.getString("errcode");

                    if (!StringUtil.isEmpty(errcode)) {
                        // Same mapping as the email login: 10202 unregistered phone, 10301 wrong
                        // password, 10307 not a seller.
                        if (errcode.equals("10202")) {
                            // 10202: 手机不存在; 10301: 密码不正确; 10307: 账户不存在或者非商家
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.the_phone_number_is_not_registered_please_register), Toast.LENGTH_SHORT);
                        } else if (errcode.equals("10301")) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.the_password_is_wrong), Toast.LENGTH_SHORT);
                        } else if (errcode.equals("10307")) {
                            Toaster.show(BaseApplication.getInstance(),
                                    getString(R.string.account_is_not_seller), Toast.LENGTH_SHORT);
                        }else{
                            String des = ErrcodeUtil.getErrorInfo(errcode);
                            if(!TextUtils.isEmpty(des)){
                                Toaster.show(BaseApplication.getInstance(),
                                        des, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String strMsg) {
                dismiss();
                errorToast(strMsg);
                mSubmitBtn.setClickable(true);
            }
        });
    }


    /**
     * First step of the password login chain; getTimestamp runs only after the salt has been
     * stored.
     */
    public void getSalt() {
        String url = ApiEndpoints.loginUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("operating", "get_salt");
        doPost(url, params, new StateCallback() {

            @Override
            public void successState1(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The salt comes from the "data" field and becomes the DES3 iv in MD5Password.
                    strSalt = jsonObject.getString("data");
                    getTimestamp();
                } catch (JSONException e) {
                    // A parse error only logs and closes the dialog; the chain stops here.
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String strMsg) {
                dismiss();
                // State 0 shows the server message and re-enables the submit button.
                stateOToast(strMsg);
                mSubmitBtn.setClickable(true);
            }

            @Override
            public void failure(String strMsg) {
                dismiss();
                errorToast(strMsg);
                mSubmitBtn.setClickable(true);
            }
        });
    }

    /**
     * 获取服务器时间，然后按登录方式登录
     */
    private void getTimestamp() {
        // Server time is requested with no parameters.
        String url = ApiEndpoints.serviceTimeUrl;
        Map<String, String> params = new HashMap<String, String>();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // The "time" value becomes mTimeTamp, then mSelectType picks the login
                    // request; any other type value does nothing.
                    mTimeTamp = jsonObject.getString("time");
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
            public void successState0(String json) {
                stateOToast(json);
                mSubmitBtn.setClickable(true);
                dismiss();
            }

            @Override
            public void failure(String strMsg) {
                errorToast(strMsg);
                mSubmitBtn.setClickable(true);
                dismiss();
            }
        });
    }

    private void shopIdentity() {
        String url = ApiEndpoints.shopIdentityUrl;
        Map<String, String> params = new HashMap<String, String>();
        // The token comes from UserSession, which save fills after login.
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                try {
                    dismiss();
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject objectData = jsonObject.getJSONObject("data");
                    // state "0" opens the settlement application, "1" fetches the shop state, and
                    // anything else returns from the login screen.
                    String state = objectData.getString("state");
                    if (TextUtils.isEmpty(state))
                        return;
                    if ("0".equals(state)) {   // 注册商家
                        goSettle();
                    } else if ("1".equals(state)) {
                        getShopState();
                    } else {
                        if (!getActivity().isFinishing()) {
                            ActivityManager acm;
                            acm = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                            // Reads the top task; if it holds only this activity, the index screen
                            // is started, otherwise the login screen finishes or switches the
                            // IndexActivity tab per LoginActivity.goWhichTab ("go_cart_tab" gives
                            // 1, "go_mine_tab" gives 2).
                            List<ActivityManager.RunningTaskInfo> taskinfos = acm.getRunningTasks(1);
                            ActivityManager.RunningTaskInfo taskinfo = taskinfos.get(0);
                            if (taskinfo.numActivities == 1) {
                                startActivity(new Intent(getActivity(), IndexActivity.class));
                                getActivity().finish();
                            } else {
                                LoginActivity loginActivity = (LoginActivity) getActivity();
                                if (StringUtil.isEmpty(LoginActivity.goWhichTab)) {
                                    getActivity().finish();
                                } else if (TextUtils.equals(LoginActivity.goWhichTab, "go_cart_tab")) {
                                    goTab(1);
                                } else if (TextUtils.equals(LoginActivity.goWhichTab, "go_mine_tab")) {
                                    goTab(2);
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
            public void successState0(String strMsg) {
                stateOToast(strMsg);
                dismiss();
            }

            @Override
            public void failure(String strMsg) {
                errorToast(strMsg);
                dismiss();
            }
        });
    }

    /**
     * 开通账户
     */
    private void openMicroShop(String mobile) {
        String url = ApiEndpoints.microshopSaveUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("mobile", mobile);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                // Success marks the user as a seller in "user_file", starts IM login, opens the
                // index with CLEAR_TOP and finishes the login screen.
                PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "is_seller", true);
                loginIM();
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getActivity(), IndexActivity.class);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void successState0(String strMsg) {
                stateOToast(strMsg);
                dismiss();
            }

            @Override
            public void failure(String strMsg) {
                errorToast(strMsg);
                dismiss();
            }
        });
    }


    /**
     * 获取商家入驻状态
     */
    private void getShopState() {
        // Called from save once the new token is in UserSession.
        String url = ApiEndpoints.userShopStateUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                try {
                    dismiss();
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject objectData = jsonObject.getJSONObject("data");
                    // shop_state, type and microshop_state are required keys; has_mobile is
                    // optional and defaults to "".
                    String stateStr = objectData.getString("shop_state");
                    String userType = objectData.getString("type");
                    String microShopState = objectData.getString("microshop_state");
                    String has_mobile = "";
                    if (objectData.has("has_mobile")) {
                        has_mobile = objectData.getString("has_mobile");
                    }

                    // microshop_state "-1": with no mobile the user is sent to WxBindPhoneActivity
                    // with the token and the login screen stays open; otherwise IM login runs and
                    // the index opens.
                    if("-1".equals(microShopState)){
                        if(StringUtil.isEmpty(has_mobile)){
                            // 跳到绑定手机页面
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), WxBindPhoneActivity.class);
                            intent.putExtra("token", UserSession.accessToken);
                            startActivity(intent);
                        }else{
                            loginIM();
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(getActivity(), IndexActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }else{
                        // shop_state "2" or microshop_state "0" marks the user as a seller; e.g.
                        // shop_state "1" with microshop_state "0" sets is_seller and goReviewState
                        // opens the index because microShopState is "0".
                        if ((!StringUtil.isEmpty(stateStr) && stateStr.equals("2"))
                                || !StringUtil.isEmpty(microShopState) && "0".equals(microShopState)) {
                            // 等于2或者有开通后台则认为是商家
                            PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "is_seller", true);
                        }
                        goReviewState(stateStr, userType, microShopState);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String strMsg) {
                stateOToast(strMsg);
                dismiss();
                // Rejection or failure here re-enables the button so the user can log in again.
                mSubmitBtn.setClickable(true);
            }

            @Override
            public void failure(String strMsg) {
                errorToast(strMsg);
                dismiss();
                mSubmitBtn.setClickable(true);
            }
        });
    }

    /**
     * 密码后面的圈 点击事件
     *
     */
    public void showPwd() {
        // isNeedShow starts true, so the first tap takes the masking branch; traced: true gives
        // masked text and false, then false gives visible text and true.
        if (!isNeedShow) {//设置明文
            eyeIv.setImageResource(R.mipmap.ic_eye_open);
            //密码可见
            mPassWordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            //将光标置于最后
            mPassWordEt.setSelection(mPassWordEt.length());
        } else {//设置密文
            eyeIv.setImageResource(R.mipmap.ic_eye_close);
            //密码不可见
            mPassWordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPassWordEt.setSelection(mPassWordEt.length());
        }
        isNeedShow = !isNeedShow;

    }

    /**
     * 密码先做MD5，再用DES3加密
     *
     * @return 加密后的密码，出错时为空串
     */
    public String MD5Password() {
        // Result is DES3(MD5(password)), keyed with MD5(timestamp) and using the salt as iv.
        String encrypted;
        try {
            String md5Password = PostBack.stringToMD5(strPassword);
            // DES3.secretKey and DES3.iv are static fields, assigned just before encode so the
            // encode uses this login's timestamp and salt.
            DES3.secretKey = PostBack.stringToMD5(mTimeTamp);
            DES3.iv = strSalt;
            encrypted = DES3.encode(md5Password);
        } catch (Exception e) {
            Logger.e(TAG, "md5 error");
            encrypted = "";
        }
        return encrypted;
    }

    private void save(String json) {
        // The account is remembered for autofill before the token parse, so it is saved even if
        // the parse below fails.
        switch (mSelectType) {
            case 0:
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "login_mode", "phone_login");
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "phone_auto", account);
                break;
            case 1:
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "login_mode", "email_login");
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "emial_auto", account);
                break;
            default:
                break;
        }

        JSONObject jsonObject;
        try {
            // Any missing token key throws JSONException; the autofill writes above stay, and only
            // the button is re-enabled.
            jsonObject = new JSONObject(json);
            JSONObject objectData = jsonObject.getJSONObject("data");
            String accessToken = objectData.getString("access_token");
            String refreshToken = objectData.getString("refresh_token");
            String expiresIn = objectData.getString("expires_in");
            String tokenType = objectData.getString("token_type");
            // 获取并保存AccessToken
            SharedPreferences sp = BaseApplication.getInstance()
                    .getSharedPreferences("user_file", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // 记录登录时的系统时间
            editor.putLong("token_time", System.currentTimeMillis());
            editor.putString("refresh_token", refreshToken);
            editor.putString("access_token", accessToken);
            editor.putString("expires_in", expiresIn);
            editor.putString("token_type", tokenType);
            // The account is also stored under "phone" or "email" in "user_file", depending on the
            // selected type.
            switch (mSelectType) {
                case 0:
                    editor.putString("phone", account);
                    break;
                case 1:
                    editor.putString("email", account);
                    break;
            }
            // commit writes synchronously, so the values are present when read back just below.
            editor.commit();
            // UserSession is updated so that getShopState and loginIM, which run next, send the
            // new token.
            UserSession.accessToken = sp.getString("access_token", null);
            UserSession.refreshToken = sp.getString("refresh_token", null);
            // Continues the flow with the shop state, which decides where the user goes next.
            getShopState();
        } catch (JSONException e) {
            e.printStackTrace();
            mSubmitBtn.setClickable(true);
        }
    }

    /**
     * 去对应tab页
     *
     * @param tabId
     */
    public void goTab(int tabId) {
        // Looks up the running IndexActivity through ActivityStackManager, switches its tab, then
        // closes the login screen.
        IndexActivity mainActivity = (IndexActivity) ActivityStackManager.getInstance().getActivityByClass(IndexActivity.class);
        mainActivity.initCurrentFragment(tabId);
        getActivity().finish();
    }


    /**
     * 去申请入驻
     */
    private void goSettle() {
        // Opens the settlement application screen and finishes the login screen.
        Intent intent = new Intent();
        intent.setClass(getActivity(), SettledMainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 审核状态
     */
    private void goReviewState(String hasShop, String userType, String microShopState) {
        // shop_state is stored as "has_shop" and microshop_state as "MICROSHOP_STATE" in the
        // "user" file.
        PreferenceHelper.write(getActivity(), "user", "has_shop", hasShop);
        PreferenceHelper.write(getActivity(), "user", "MICROSHOP_STATE", microShopState);
        Intent intent = new Intent();
        // "2" or microshop "0" leads to the index with IM login; "0" to the reviewing screen with
        // userType as an int; "1" to the review-fail screen; anything else to the closed-shop
        // screen. e.g. hasShop "1" with microShopState "1" opens ReviewFailActicity.
        if ("2".equals(hasShop) || "0".equals(microShopState)) {

            loginIM();

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(getActivity(), IndexActivity.class);
        } else if ("0".equals(hasShop)) {
            intent.putExtra("userType", Integer.valueOf(userType));
            intent.setClass(getActivity(), ReviewingActicity.class);
        } else if ("1".equals(hasShop)) {
            intent.setClass(getActivity(), ReviewFailActicity.class);
        } else {
            intent.setClass(getActivity(), ShopHasClosedActicity.class);
        }
        startActivity(intent);
        // Every branch finishes the login screen after starting its target.
        getActivity().finish();
    }

    /**
     * 登录IM
     */
    public void loginIM() {
        // Both non-success callbacks are empty, so an IM setup problem never blocks the navigation
        // already under way.
        String url = ApiEndpoints.timGetUserInfoUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState0(String content) {

            }

            @Override
            public void successState1(String content) {
                ImUserInfoBean bean = Gson2Java.getInstance().get(content, ImUserInfoBean.class);
                // Nothing is stored when the response does not parse or has no data.
                if (bean == null || bean.getData() == null) {
                    return;
                }
                // The uid and sig go to the "user_im" preferences, then the profile is saved, push
                // login uses the uid, and IM login uses the uid and sig.
                SharedPreferences.Editor editor = BaseApplication.getInstance().getSharedPreferences("user_im", Context.MODE_PRIVATE).edit();
                editor.putString("user_identify", bean.getData().getUid());
                editor.putString("im_usersig", bean.getData().getSig());
                editor.commit();
                ConversationUtil.saveTimMsg(bean.getData().getUid(), bean.getData().getNickname(), bean.getData().getFace_url());
                JpushLoginUtil.getInstance().loginJpush(bean.getData().getUid());
                LoginBusiness.loginIM(bean.getData().getUid(), bean.getData().getSig());
            }

            @Override
            public void failure(String strMsg) {

            }
        });
    }

    private void getFailReason() {
        String url = ApiEndpoints.failIndexUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                // The parsed response is passed on as "shopInfo", with IS_OFFLINE true, to
                // SettledDetailActivity, and the login screen finishes.
                dataBean = Gson2Java.getInstance().get(json, FailReasonBean.class);

                Intent intent = new Intent();
                intent.setClass(getActivity(), SettledDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("shopInfo", dataBean);
                bundle.putBoolean("IS_OFFLINE", true);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void successState0(String strMsg) {
                stateOToast(strMsg);
                dismiss();
            }

            @Override
            public void failure(String strMsg) {
                errorToast(strMsg);
                dismiss();
            }
        });
    }
    /**
     * 实现IUiListener接口，监听登录授权的状态
     *
     *
     */
    private class QQLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // The response is cast to JSONObject; openid, access_token and expires_in are set on
            // mTencent before getUnionId, because getUnionId checks isSessionValid.
            Toaster.show(BaseApplication.getInstance(), "QQ登录授权成功！");
            // 从返回的json中拿到OpenID和token
            JSONObject json = (JSONObject) response;
            try {
                String openID = json.getString("openid");
                String token = json.getString("access_token");
                String expires = json.getString("expires_in");
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(token, expires);
                // Continues the chain: unionid lookup, then getUserInfo, then
                // QQEmptyLoginActivity.
                getUnionId(openID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError e) {
            Toaster.show(BaseApplication.getInstance(), "授权出错！");
        }

        @Override
        public void onCancel() {
            Toaster.show(BaseApplication.getInstance(), "授权取消！");
        }

    }

    /**
     * Set by getUnionId's callback and read by getUserInfo's callback, so it holds the value from
     * the latest union lookup.
     */
    private String unionid;

    /**
     * 获取QQ用户的unionid，成功后再获取用户信息
     *
     * @param openID
     */
    private void getUnionId(final String openID) {
        // Without a valid session the lookup is skipped silently and the QQ flow ends.
        if (mTencent == null || !mTencent.isSessionValid()) {
            return;
        }

        IUiListener listener = new IUiListener() {

            @Override
            public void onError(UiError e) {

            }

            @Override
            public void onComplete(final Object response) {
                // A null response ends the flow; errors and cancel are ignored too.
                if (response == null) {
                    return;
                }
                JSONObject json = (JSONObject) response;
                try {
                    // A missing "unionid" throws and is caught, so getUserInfo is not reached.
                    unionid = json.getString("unionid");
                    getUserInfo(openID);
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

    /**
     * 获取用户信息
     */
    private void getUserInfo(String openID) {
        QQToken qqToken = mTencent.getQQToken();
        UserInfo info = new UserInfo(getActivity(), qqToken);
        // Final copy captured by the anonymous listener below.
        final String openID1 = openID;
        info.getUserInfo(new IUiListener() {

            @Override
            public void onComplete(Object response) {

                // Passes openID, unionid and the raw user info text; unlike the other login paths,
                // this one does not finish the login screen.
                Intent intent = new Intent(getActivity(), QQEmptyLoginActivity.class);
                intent.putExtra("openID", openID1);
                intent.putExtra("unionid", unionid);
                intent.putExtra("data", response.toString());
                startActivity(intent);
            }

            @Override
            public void onError(UiError e) {
                Log.e(this.getClass().getName(), "登录失败" + e.toString());
            }

            @Override
            public void onCancel() {
                Log.e(this.getClass().getName(), "登录取消");

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the QQ login and app bar request codes go to the SDK with mListener, so its
        // onComplete, onError or onCancel fires; super runs for every code.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN
                || requestCode == com.tencent.connect.common.Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
