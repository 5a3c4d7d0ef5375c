/*
 * Runs the registration screen: the user picks a dialing code, enters a phone number, asks for a
 * verification code, then submits the code and a password. Requesting a code goes getCode,
 * checkMobile, getTokenByJava, sendCodeByJava; the countdown starts only when the last call
 * succeeds. Submitting goes register, checkMobileBySubmitBtn, local field checks,
 * doRegisterByJava; success saves the phone and dialing code to preferences and opens the success
 * screen. Each chain is a set of nested asynchronous callbacks that read the shared phone, code,
 * strPassword and nation_code fields, so those fields are captured before the first request. A
 * separate QQ chain (loginByQQ, QQLoginListener, getUnionId, getUserInfo) hands the QQ identity to
 * QQEmptyLoginActivity.
 */
package com.sylarix.merchant.controller.login;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.third.alipay.PasswordEncoder;
import com.sylarix.merchant.utils.DES3;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.ErrcodeUtil;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.PostBack;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.TimerCount;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.wxapi.WeChatPayHelper;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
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
 * Receives the dialing code picked in commonFunctionAreaType through onCategorySelectedClose.
 */
public class RegesiterActivty extends BaseAuthorityActivity implements CommonFunctionAreaType.SelectCategoryListener {

    /**
     * Picker for the dialing code; its result arrives through onCategorySelectedClose because
     * initWindow registers this activity as the listener.
     */
    private CommonFunctionAreaType commonFunctionAreaType;

    @BindView(id = R.id.register_input_code_et)
    private EditText mCodeEt;

    @BindView(id = R.id.register_input_phone_et)
    private EditText mPhoneEt;

    @BindView(id = R.id.register_input_password_et)
    private EditText mPasswordEt;

    @BindView(id = R.id.register_get_code)
    private Button mCodeBtn;

    @BindView(id = R.id.login_submit)
    private Button mRegsiterBtn;

    @BindView(id = R.id.control_password)
    private ImageView eyeIv;

    @BindView(id = R.id.iv_wxlogin, click = true)
    private ImageView ivWxLogin;

    @BindView(id = R.id.iv_qqlogin, click = true)
    private ImageView ivQqLogin;

    @BindView(id = R.id.login_area_code_tv, click = true)
    private TextView mAreaCodeTv;

    private IndexActivity activity;

    /**
     * False means the password is masked; showPassword flips it after each tap.
     */
    private boolean isEyeOpen = false;
    /**
     * Countdown shown on mCodeBtn. It is created in initTitle and started only after a code was
     * sent.
     */
    private TimerCount mTimerCount;

    /**
     * phone, code and strPassword are copied from the inputs when a button is tapped, and the
     * later callbacks read these copies rather than the live text.
     */
    private String phone;
    private String code;
    private String strPassword;

    /**
     * strSalt and mTimeTamp are filled by getSalt and getTimestamp, in that order, and both are
     * read by doRegister.
     */
    private String strSalt;
    private String mTimeTamp;

    /**
     * Dialing code without the leading "+". Comparing it with R.string.str86 decides both the
     * endpoint (registerUrl or nationRegisterUrl) and whether StringUtil.isMobile is applied.
     */
    private String nation_code;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_regesiter_activty);
    }

    @Override
    public void onInit() {
        super.onInit();
        initWindow();
    }

    @Override
    public void initTitle() {
        mLeftBack.setImageResource(R.mipmap.icon_erreo);
        mCenterTitle.setText(getString(R.string.register));
        mRightTitle.setText(getString(R.string.login));
        mRightTitle.setVisibility(View.VISIBLE);
        mRightTitle.setClickable(true);

        // 60000 ms total at 1000 ms per tick gives 60 ticks on the code button.
        mTimerCount = new TimerCount(60000, 1000, mCodeBtn);

        initEtListener();
    }

    /**
     * Only the background changes here, and the button stays clickable; the colour is a hint, not
     * a lock.
     */
    private void setStatusActive(boolean status) {
        if (status) {
            mCodeBtn.setBackgroundResource(R.drawable.shape_rectangle_green);
        } else {
            mCodeBtn.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }

    private void initEtListener() {
        // Starts from the default code, then prefers the one saved by a successful registration.
        // The default label comes from R.string.str_86, while a saved code is shown with a "+"
        // added here.
        nation_code = getString(R.string.str86);
        mAreaCodeTv.setText(getString(R.string.str_86));
        String set_nation = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "nation_code");
        if (!StringUtil.isEmpty(set_nation)) {
            nation_code = set_nation;
            mAreaCodeTv.setText("+" + set_nation);
        }
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the code button's colour on every edit of the phone number.
                changeCodeBtnBg();
            }
        });
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Caps the password at 20 characters. Example: pasting 25 characters keeps the
                // first 20. The setText call fires this watcher again, but the length is then 20,
                // so it does not loop.
                if (s.length() > 20) {
                    mPasswordEt.setText(editable.subSequence(0, 20));
                    //设置新的光标所在位置
                    mPasswordEt.setSelection(mPasswordEt.length());
                }
            }
        });
    }

    private void initWindow() {

        commonFunctionAreaType = new CommonFunctionAreaType();
        // Without this registration the picker's selection would never reach
        // onCategorySelectedClose.
        commonFunctionAreaType.setSelectCategoryListener(this);
    }

    private void openAreaCodeWindow() {
        String title = getString(R.string.area_code);
        commonFunctionAreaType.getAreaCode(this, title);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.login_area_code_tv:
                openAreaCodeWindow();
                break;
            case R.id.iv_wxlogin:
                activity.removeView();
                // Starts WeChat login through the helper; no callback in this class receives its
                // result.
                new WeChatPayHelper(this).requestLogin();
                break;
            case R.id.iv_qqlogin:
                loginByQQ();
                break;
        }
    }

    @Override
    public void rightClick(View v) {
        super.rightClick(v);
        // The title's login action replaces this screen instead of stacking on it.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * With the default code the number must pass StringUtil.isMobile; with any other code it only
     * has to be non-empty. Example: after a non-default code is picked, any typed digits turn the
     * button green.
     */
    private void changeCodeBtnBg() {
        if (nation_code.equals(getString(R.string.str86))) {
            if (StringUtil.isEmpty(mPhoneEt.getText().toString()) || !StringUtil
                    .isMobile(mPhoneEt.getText().toString())) {
                setStatusActive(false);
            } else {
                setStatusActive(true);
            }
        } else {
            if (StringUtil.isEmpty(mPhoneEt.getText().toString())) {
                setStatusActive(false);
            } else {
                setStatusActive(true);
            }
        }
    }

    public void showPassword(View view) {
        if (!isEyeOpen) {
            eyeIv.setImageResource(R.mipmap.ic_eye_open);
            // Showing and hiding the text is a change of transformation method only; the caret is
            // moved back to the end so typing continues after the last character.
            mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPasswordEt.setSelection(mPasswordEt.length());
        } else {
            eyeIv.setImageResource(R.mipmap.ic_eye_close);
            mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPasswordEt.setSelection(mPasswordEt.length());
        }
        // The flag is flipped after the view update, so the branch above always tests the state
        // before this tap.
        isEyeOpen = !isEyeOpen;
    }

    public void login(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private Tencent mTencent;
    private String unionid;
    private QQLoginListener mListener;

    private void loginByQQ() {
        // A new SDK instance is created on every tap and kept in mTencent, which getUnionId and
        // getUserInfo read later.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance());
        mListener = new QQLoginListener();

        // Logging out first clears any stored session, so the check below normally passes and a
        // fresh authorization is requested.
        mTencent.logout(this);
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", mListener);
        }
    }

    /**
     * Kept in mListener so onActivityResult can pass the authorization result back to it.
     */
    private class QQLoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            Toaster.show(BaseApplication.getInstance(), "QQ登录授权成功！");
            JSONObject jsonObject = (JSONObject) o;
            try {
                String openID = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                // Setting the open id and token makes the session valid, which getUnionId requires
                // before it does anything.
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                getUnionId(openID, accessToken);
            } catch (JSONException e) {
                // A missing key stops the chain here, after the success toast has already been
                // shown.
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
     * Only entry point for requesting a code. Empty input and, for the default code, a failed
     * StringUtil.isMobile check each stop with a toast before any network call.
     */
    public void getCode(View view) {
        phone = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_the_phone_number));
        } else {
            if (nation_code.equals(getString(R.string.str86)) && !StringUtil.isMobile(phone)) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.error_phone), Toast.LENGTH_SHORT);
            } else {
                checkMobile();
            }
        }
    }

    private void checkMobile() {
        // The same endpoint choice is repeated in every form-post method; it must stay in step
        // with the check in changeCodeBtnBg.
        String url_check = nation_code.equals(getString(R.string.str86)) ? ApiEndpoints.registerUrl : ApiEndpoints.nationRegisterUrl;
        Map<String, String> param = new HashMap<>();
        param.put("operating", "check_mobile");
        param.put("mobile", phone);
        param.put("nation_code", nation_code);
        doPost(url_check, param, new StateCallback() {
            @Override
            public void successState1(String s) {
                // A state-1 reply means the number passed the check, so the code request continues
                // with a client token.
                getTokenByJava();
            }

            @Override
            public void successState0(String s) {
                // No dismiss here because checkMobile never calls show().
                try {
                    JSONObject subObject = new JSONObject(s);
                    String resultCode = subObject.getString("errcode");
                    if (!StringUtil.isEmpty(resultCode)) {
                        // Code 10201 shows the already-registered message; any other code is
                        // looked up in ErrcodeUtil and shown only if that lookup returns text.
                        if (resultCode.equals("10201")) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.the_account_is_registered_please_log_in_directly), Toast.LENGTH_SHORT);
                        } else {
                            String errorInfo = ErrcodeUtil.getErrorInfo(resultCode);
                            if (!TextUtils.isEmpty(errorInfo)) {
                                Toaster.show(BaseApplication.getInstance(), errorInfo, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String s) {
                errorToast(s);
            }
        });
    }

    /**
     * Requests a code through the form-post endpoint. The button is greyed first, and on any error
     * changeCodeBtnBg restores it from the current phone text.
     */
    public void getRegesterCode() {
        setStatusActive(false);
        String url_check = nation_code.equals(getString(R.string.str86)) ? ApiEndpoints.registerUrl : ApiEndpoints.nationRegisterUrl;
        Map<String, String> param = new HashMap<>();
        param.put("operating", "send_regcode");
        param.put("mobile", phone);
        param.put("nation_code", nation_code);
        show();
        doPost(url_check, param, new StateCallback() {
            @Override
            public void successState1(String s) {
                dismiss();
                // The countdown starts only after the server confirms the send.
                mTimerCount.start();
            }

            @Override
            public void successState0(String s) {
                dismiss();
                stateOToast(s);
                changeCodeBtnBg();
            }

            @Override
            public void failure(String s) {
                dismiss();
                errorToast(s);
                changeCodeBtnBg();
            }
        });
    }

    //验证码
    private void getTokenByJava() {
        String url = ApiEndpoints.oauthTokenUrl;
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "client_credentials");
        show();
        // ApiClient is a shared singleton and its mode is a global setting, so it is set right
        // before each get2 call. The token request uses mode 0 and sendCodeByJava uses mode 1.
        ApiClient.getInstance().setMode(0);
        ApiClient.getInstance().get2(url, params, new StateCallback() {
            @Override
            public void successState1(String s) {
                dismiss();
                try {
                    JSONObject resultObj = new JSONObject(s);
                    // The token is stored globally in UserSession before sendCodeByJava runs, and
                    // that method is reached only through this success path.
                    UserSession.accessToken = resultObj.getString("access_token");
                    sendCodeByJava();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String s) {
                dismiss();
                stateOToast(s);
            }

            @Override
            public void failure(String s) {
                dismiss();
                errorToast(s);
            }
        });
    }

    //发送验证码-java
    private void sendCodeByJava() {
        // The button is greyed for the duration of the request; the error paths call
        // changeCodeBtnBg to restore it.
        setStatusActive(false);
        String url = ApiEndpoints.sendVerificationCodeUrl;
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("type", "2");
        params.put("nationCode", nation_code);
        show();
        ApiClient.getInstance().setMode(1);
        ApiClient.getInstance().get2(url, params, new StateCallback() {
            @Override
            public void successState1(String s) {
                dismiss();
                // The countdown starts only on a confirmed send, so a failed send leaves the
                // button ready for another try.
                mTimerCount.start();
            }

            @Override
            public void successState0(String s) {
                dismiss();
                changeCodeBtnBg();
                // Replies from these endpoints use the ByJava toast helpers, while the form-post
                // replies use stateOToast and errorToast.
                stateOToastByJava(s);
            }

            @Override
            public void failure(String s) {
                dismiss();
                errorJavaToast(s);
                changeCodeBtnBg();
            }
        });

    }

    /**
     * All three inputs are read again here, since the user may have edited the phone number after
     * requesting the code.
     */
    public void register(View view) {
        code = mCodeEt.getText().toString();
        strPassword = mPasswordEt.getText().toString();
        phone = mPhoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_the_phone_number));
        } else {
            // The same rule as in getCode, with the two checks in the other order; the result is
            // identical.
            if (!StringUtil.isMobile(phone) && nation_code.equals(getString(R.string.str86))) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.error_phone), Toast.LENGTH_SHORT);
            } else {
                checkMobileBySubmitBtn();
            }
        }
    }

    /**
     * Checks the number with the server again before validating the code and password locally, so
     * an already-registered number is reported before any field error.
     */
    private void checkMobileBySubmitBtn() {
        String url_check = nation_code.equals(getString(R.string.str86)) ? ApiEndpoints.registerUrl : ApiEndpoints.nationRegisterUrl;
        Map<String, String> param = new HashMap<>();
        param.put("operating", "check_mobile");
        param.put("mobile", phone);
        param.put("nation_code", nation_code);
        show();
        doPost(url_check, param, new StateCallback() {
            @Override
            public void successState1(String s) {
                dismiss();
                if (TextUtils.isEmpty(code)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_code));
                } else if (!StringUtil.isConfirmCode(code)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.error_code), Toast.LENGTH_SHORT);
                } else if (TextUtils.isEmpty(strPassword)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_pwd), Toast.LENGTH_SHORT);
                } else if (strPassword.length() < 6 || strPassword.length() > 20) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.error_password), Toast.LENGTH_SHORT);
                } else {
                    // Blocks a second submit while registration runs. Every failure path of
                    // doRegisterByJava makes the button clickable again, and success finishes the
                    // activity.
                    mRegsiterBtn.setClickable(false);
                    doRegisterByJava();
                }
            }

            @Override
            public void successState0(String s) {
                try {
                    // dismiss runs first, inside the try, so the dialog closes even when parsing
                    // the reply throws.
                    dismiss();
                    JSONObject subObject = new JSONObject(s);
                    String resultCode = subObject.getString("errcode");
                    if (!StringUtil.isEmpty(resultCode)) {
                        if (resultCode.equals("10201")) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.the_account_is_registered_please_log_in_directly), Toast.LENGTH_SHORT);
                        } else {
                            String errorInfo = ErrcodeUtil.getErrorInfo(resultCode);
                            if (!TextUtils.isEmpty(errorInfo)) {
                                Toaster.show(BaseApplication.getInstance(), errorInfo, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String s) {
                dismiss();
                errorToast(s);
            }
        });
    }

    /**
     * First step of a chain of three: getSalt, then getTimestamp, then doRegister. Each step runs
     * only on the previous step's success, and every failure re-enables the submit button.
     */
    private void getSalt() {
        String url_check = nation_code.equals(getString(R.string.str86)) ? ApiEndpoints.registerUrl : ApiEndpoints.nationRegisterUrl;
        Map<String, String> param = new HashMap<>();
        param.put("operating", "get_salt");
        param.put("mobile", phone);
        param.put("nation_code", nation_code);
        doPost(url_check, param, new StateCallback() {
            @Override
            public void successState1(String s) {

                try {
                    JSONObject subObject = new JSONObject(s);
                    String content = subObject.getString("data");
                    // The salt is stored before getTimestamp so that doRegister can read it as the
                    // DES3 iv.
                    strSalt = content;
                    getTimestamp();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRegsiterBtn.setClickable(true);
                }


            }

            @Override
            public void successState0(String s) {
                stateOToast(s);
                mRegsiterBtn.setClickable(true);
            }

            @Override
            public void failure(String s) {
                errorToast(s);
                mRegsiterBtn.setClickable(true);
            }
        });
    }

    private void getTimestamp() {

        // Posts an empty parameter map; only the "time" field of the reply is used.
        doPost(ApiEndpoints.serviceTimeUrl, new HashMap<String, String>(), new StateCallback() {
            @Override
            public void successState1(String s) {
                try {
                    JSONObject subObject = new JSONObject(s);
                    String content = subObject.getString("time");
                    // The server time becomes both the source of the DES3 key and the timestamp
                    // parameter sent with the registration.
                    mTimeTamp = content;
                    doRegister();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRegsiterBtn.setClickable(true);
                }
            }

            @Override
            public void successState0(String s) {
                stateOToast(s);
                mRegsiterBtn.setClickable(true);
            }

            @Override
            public void failure(String s) {
                errorToast(s);
                mRegsiterBtn.setClickable(true);
            }
        });
    }

    /**
     * Builds the password parameter in three steps: the MD5 of the plain password, then DES3
     * encoding with key MD5(server time) and iv salt. Any exception while building it logs,
     * re-enables the button and sends nothing.
     */
    private void doRegister() {

        String md5str;
        try {


            md5str = PostBack.stringToMD5(strPassword);

            // DES3.secretKey and DES3.iv are static fields, so they are assigned right before
            // encode and hold this request's values until the next assignment.
            DES3.secretKey = PostBack.stringToMD5(mTimeTamp);
            DES3.iv = strSalt;
            md5str = DES3.encode(md5str);

            String url_check = nation_code.equals(getString(R.string.str86)) ? ApiEndpoints.registerUrl : ApiEndpoints.nationRegisterUrl;
            Map<String, String> param = new HashMap<>();
            param.put("operating", "do_register");
            param.put("mobile", phone);
            param.put("nation_code", nation_code);
            param.put("regcode", code);
            // The same timestamp that produced the key is sent next to the encoded password.
            param.put("timestamp", mTimeTamp);
            param.put("password", md5str);
            show();
            doPost(url_check, param, new StateCallback() {
                @Override
                public void successState1(String s) {
                    dismiss();
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.register_success), Toast.LENGTH_SHORT);

                    // The phone is written under two preference files. nation_code is read back by
                    // initEtListener the next time this screen opens.
                    PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "phone", phone);
                    PreferenceHelper.write(BaseApplication.getInstance(), "user", "phone_auto", phone);
                    PreferenceHelper.write(BaseApplication.getInstance(), "user", "nation_code", nation_code);
                    startActivity(new Intent(RegesiterActivty.this, RegisterSuccessActivity.class));
                    // Finishing removes the registration screen, so going back from the success
                    // screen does not return here.
                    finish();
                }

                @Override
                public void successState0(String s) {
                    dismiss();
                    stateOToast(s);
                    mRegsiterBtn.setClickable(true);
                }

                @Override
                public void failure(String s) {
                    dismiss();
                    errorToast(s);
                    mRegsiterBtn.setClickable(true);
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, "md5 error");
            mRegsiterBtn.setClickable(true);
        }


    }

    private void doRegisterByJava() {
        String url = ApiEndpoints.oauthRegisterUrl;
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("nationCode", nation_code);
        params.put("code", code);
        // getBytes() uses the platform default charset, so the bytes depend on that charset for
        // any non-ASCII password.
        params.put("pass", PasswordEncoder.encode(strPassword.getBytes()));
        show();
        // Uses mode 0, the same mode as the token request, because the singleton still holds
        // whatever mode the last call set.
        ApiClient.getInstance().setMode(0);
        ApiClient.getInstance().get2(url, params, new StateCallback() {
            @Override
            public void successState1(String s) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.register_success), Toast.LENGTH_SHORT);

                PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "phone", phone);
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "phone_auto", phone);
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "nation_code", nation_code);
                startActivity(new Intent(RegesiterActivty.this, RegisterSuccessActivity.class));
                finish();
            }

            @Override
            public void successState0(String s) {
                dismiss();
                stateOToastByJava(s);
                mRegsiterBtn.setClickable(true);
            }

            @Override
            public void failure(String s) {
                dismiss();
                errorToast(s);
                mRegsiterBtn.setClickable(true);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If this is the only activity left in the task, the login screen is opened before
        // finishing so the app does not close. Returning false after finish means the key is not
        // passed on to the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list.get(0).numActivities == 1) {
                startActivity(new Intent(RegesiterActivty.this, LoginActivity.class));
            }
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void back(View view) {
        // Same rule as the back key: open the login screen first when this activity would
        // otherwise be the last one in the task.
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list.get(0).numActivities == 1) {
            startActivity(new Intent(RegesiterActivty.this, LoginActivity.class));
        }
        finish();
    }

    public void showNanniwanProtocol(View view) {
        startActivity(new Intent(this, RegisterProtocolActivity.class));
    }

    /**
     * Asks for confirmation, then for the call-phone permission, then opens the dialer with the
     * service number filled in. ACTION_DIAL only fills in the number and does not place the call,
     * and a denied permission does nothing.
     */
    public void showPhoneWindow(View view) {
        new DialogSureOrCancel(this).init(getString(R.string.prompt), getString(R.string.confirm_purchaser_call_service), getString(R.string.customer_service_phone), new DialogSureOrCancel.OnSureClickListener() {
            @Override
            public void click(View view) {
                openCallPhonePermission(CALL_PHONE_PERMISSION, new PermissionCallback() {
                    @Override
                    public void success() {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + getString(R.string.customer_service_phone));
                        intent.setData(data);
                        startActivity(intent);
                    }

                    @Override
                    public void failure() {

                    }
                });
            }
        });
    }

    private void getUnionId(final String openId, final String accessToken) {
        // Runs only after QQLoginListener has set the open id and token. Errors and cancels are
        // ignored, so the chain stops without a message.
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {

                }

                @Override
                public void onComplete(final Object response) {
                    if (response != null) {
                        JSONObject jsonObject = (JSONObject) response;
                        try {
                            // unionid is stored in the field before getUserInfo is called, because
                            // getUserInfo's callback reads it from the field rather than as a
                            // parameter.
                            unionid = jsonObject.getString("unionid");
                            getUserInfo(openId, accessToken);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancel() {

                }
            };
            UnionInfo unionInfo = new UnionInfo(this, mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        }
    }

    private void getUserInfo(final String openId, final String accessToken) {
        QQToken qqToken = mTencent.getQQToken();
        UserInfo info = new UserInfo(this, qqToken);
        info.getUserInfo(new IUiListener() {

            @Override
            public void onComplete(final Object response) {
                // Passes the open id, union id, token and raw user-info JSON to the next screen.
                // This activity is not finished, so it stays on the back stack.
                Intent intent = new Intent(RegesiterActivty.this, QQEmptyLoginActivity.class);
                intent.putExtra("openID", openId);
                intent.putExtra("unionid", unionid);
                intent.putExtra("token", accessToken);
                intent.putExtra("data", response.toString());
                startActivity(intent);
            }

            @Override
            public void onError(UiError e) {
                android.util.Log.e(getClass().getName(), "登录失败" + e.toString());
            }

            @Override
            public void onCancel() {
                android.util.Log.e(getClass().getName(), "登录取消");
            }
        });
    }

    @Override
    public void onCategorySelectedClose(String key, String val) {
        // nation_code is updated before the phone text is cleared. Clearing the text fires the
        // phone watcher, which then judges the empty number against the new code and greys the
        // button.
        nation_code = val;
        mAreaCodeTv.setText("+" + val);
        mPhoneEt.setText("");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // request codes of the QQ login and app bar flows
        if (requestCode == 11101 || requestCode == 10102) {
            // The SDK result is routed to mListener, the same listener passed to mTencent.login.
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
