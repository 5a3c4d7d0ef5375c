/*
 * Password recovery screen: the user enters a phone number or an email, depending on mSelectType,
 * asks for a verification code and then submits it; a passing check opens SettingPasswordActivity
 * and closes this screen. getCode validates the account and runs a two-step chain: getTokenByJava
 * fetches a client token into UserSession.accessToken, and only then does sendCodeByJava request
 * the code and start the resend countdown. findPasswordBack validates the account and code, makes
 * the submit button unclickable and calls findBackByJava; its error callbacks make the button
 * clickable again. The area code comes from the launching intent or from CommonFunctionAreaType,
 * whose callback replaces nationCode. findBack and sendCode build form posts for the forget
 * endpoints, choosing the domestic or international URL by comparing nationCode with the str86
 * string.
 */
package com.sylarix.merchant.controller.login;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.ErrcodeUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.TimerCount;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class FindPasswordActivity extends BaseHttpActivity implements CommonFunctionAreaType.SelectCategoryListener {

    @BindView(id = R.id.find_password_back_get_code)
    private Button mCodeBtn;

    @BindView(id = R.id.find_password_back_input_code_et)
    private EditText myCodeEt;

    @BindView(id = R.id.find_password_back_input_account_et)
    private EditText myAccountEt;

    @BindView(id = R.id.find_password_back_submit)
    private Button mPswBackBtn;
    @BindView(id = R.id.area_code_tv, click = true)
    private TextView mAreaCodeTv;

    /**
     * Dialing code without the leading plus sign, shown as "+" + code in the area label; comparing
     * it with R.string.str86 selects the stricter mobile format check and the endpoint.
     */
    private String nationCode;
    /**
     * Verification code typed by the user, trimmed, set by findPasswordBack.
     */
    private String code;
    private String phone;
    private String account;
    private String email;
    /**
     * 0 selects the phone flow and 1 the email flow in every switch of this class.
     */
    private int mSelectType = 0;
    private String loginMode;
    /**
     * Intent extra key under which mSelectType is passed on to SettingPasswordActivity.
     */
    public static final String TYPE = "type";
    /**
     * Resend countdown on the get-code button, started only after a code request succeeds.
     */
    private TimerCount mTimerCount;
    private CommonFunctionAreaType commonFunctionAreaType;


    /**
     * 初始化布局资源文件
     */
    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_find_password_new);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.find_psw_back));
    }

    @Override
    public void onInit() {
        // The watcher is attached before initIntent so that putting the passed account into the
        // field already runs changeCodeBtnStatus; initIntent assigns nationCode before that
        // setText, so the check sees the passed code.
        super.onInit();
        initInputListener();
        initIntent();
        initWindow();
        // Built with a 60000 ms total and 1000 ms interval for mCodeBtn.
        mTimerCount = new TimerCount(60000, 1000, mCodeBtn);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            nationCode = intent.getStringExtra("nation_code");
            account = intent.getStringExtra("account");
            // nationCode is set on the line above, before the account text, because setText fires
            // the watcher that reads it.
            mAreaCodeTv.setText("+" + nationCode);
            myAccountEt.setText(account);
        }
    }

    private void initInputListener() {
        myAccountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, recolouring the get-code button for the current text.
                changeCodeBtnStatus();
            }
        });
    }

    private void initWindow() {
        commonFunctionAreaType = new CommonFunctionAreaType();
        commonFunctionAreaType.setSelectCategoryListener(this);
    }

    private void openAreaCodeWindow() {
        String title = getString(R.string.area_code);
        commonFunctionAreaType.getAreaCode(this, title);
    }

    /**
     * Only changes the button background, green for a valid-looking account and grey otherwise;
     * clickability is not touched. In phone mode with the str86 code the text must be a non-empty
     * mobile number; with any other code any non-empty text turns it green, so after choosing
     * another area "12345" is accepted while an empty field stays grey. In email mode the text
     * must pass isEmail.
     */
    private void changeCodeBtnStatus() {
        if (mSelectType == 0) {
            if (nationCode.equals(getString(R.string.str86))) {
                if (!StringUtil.isEmpty(myAccountEt.getText().toString()) && StringUtil.isMobile(myAccountEt.getText().toString())) {
                    setStatusActive(true);
                } else {
                    setStatusActive(false);
                }
            } else {
                if (!StringUtil.isEmpty(myAccountEt.getText().toString())) {
                    setStatusActive(true);
                } else {
                    setStatusActive(false);
                }
            }
        } else if (mSelectType == 1) {
            if (StringUtil.isEmail(myAccountEt.getText().toString())) {
                setStatusActive(true);
            } else {
                setStatusActive(false);
            }
        }
        // Applied on each call, so the numeric input type and the 11-character limit are set again
        // after every edit and after each failed code request.
        initInputType();
    }

    private void initInputType() {
        myAccountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        myAccountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }

    private void setStatusActive(boolean flag) {
        if (flag) {
            mCodeBtn.setBackgroundResource(R.drawable.shape_rectangle_green);
        } else {
            mCodeBtn.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }

    /**
     * Switches hint, length limit and keyboard between the phone mode (11 characters, phone
     * keypad) and the email mode (35 characters, text keyboard).
     */
    private void changeInputHint() {
        switch (mSelectType) {
            case 0:
                myAccountEt.setHint(getString(R.string.please_input_phone_number));
                myAccountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                myAccountEt.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 1:
                myAccountEt.setHint(getString(R.string.please_input_email));
                myAccountEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(35)});
                myAccountEt.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
    }

    /**
     * 绑定控件事件通知
     */
    @Override
    public void widgetClick(View view) {
        super.widgetClick(view);
        switch (view.getId()) {
            // The area label is bound with click enabled, so its taps arrive here and open the
            // country popup.
            case R.id.area_code_tv:
                openAreaCodeWindow();
                break;
        }
    }

    /**
     * 点击确定按钮 找回密码
     */
    public void findPasswordBack(View view) {
        // Checks run in order (account empty, account format, code empty, code format) and the
        // first failure shows a toast and returns before any request.
        switch (mSelectType) {
            case 0:
                phone = myAccountEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_the_phone_number), Toast.LENGTH_SHORT);
                    return;
                }
                // The mobile format check applies only when nationCode equals the str86 string;
                // other area codes accept any non-empty number.
                if (!StringUtil.isMobile(phone) && nationCode.equals(getString(R.string.str86))) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.error_phone), Toast.LENGTH_SHORT);
                    return;
                }
                break;
            case 1:
                email = myAccountEt.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_email), Toast.LENGTH_SHORT);
                    return;
                }
                if (!StringUtil.isEmail(email)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.error_email), Toast.LENGTH_SHORT);
                    return;
                }
                break;
        }
        code = myCodeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_code), Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtil.isConfirmCode(code)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.error_code), Toast.LENGTH_SHORT);
            return;
        }


        // Made unclickable before the request so a second tap cannot send it again; the status-0
        // and failure callbacks make it clickable again, and on success the screen finishes.
        mPswBackBtn.setClickable(false);
        findBackByJava();
    }

    /**
     * Posts the code check to the domestic or international forget endpoint, with do_forget plus
     * mobile and nation code in phone mode or do_mail_forget plus mail in email mode, and fgtcode
     * in both. On status 1 it saves the account in preferences, reads data.access_token from the
     * reply and forwards it with the nation code and mode to SettingPasswordActivity.
     */
    private void findBack() {
        String url;
        if (nationCode.equals(getString(R.string.str86))) {
            url = ApiEndpoints.forgetUrl;
        } else {
            url = ApiEndpoints.nationForgetUrl;
        }
        Map<String, String> map = new HashMap<>();
        switch (mSelectType) {
            case 0:
                map.put("operating", "do_forget");
                map.put("mobile", phone);
                map.put("nation_code", nationCode);
                break;
            case 1:
                map.put("operating", "do_mail_forget");
                map.put("mail", email);
                break;
        }
        map.put("fgtcode", code);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                switch (mSelectType) {
                    case 0:
                        PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "phone", phone);
                        PreferenceHelper.write(BaseApplication.getInstance(), "user", "nation_code", nationCode);
                        break;
                    case 1:
                        PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "email", email);
                        break;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String access_token = object.getJSONObject("data").getString("access_token");
                    Intent intent = new Intent(FindPasswordActivity.this, SettingPasswordActivity.class);
                    intent.putExtra("nation_code", nationCode);
                    intent.putExtra("access_token", access_token);
                    intent.putExtra(TYPE, mSelectType);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                mPswBackBtn.setClickable(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String errcode = jsonObject.getString("errcode");
                    if (!StringUtil.isEmpty(errcode)) {
                        if (errcode.equals("10202")) {
                            if (mSelectType == 0) {
                                Toaster.show(BaseApplication.getInstance(), getString(R.string.the_phone_number_is_not_registered_please_register), Toast.LENGTH_SHORT);
                            } else {
                                Toaster.show(BaseApplication.getInstance(), getString(R.string.the_email_is_not_registered_please_register), Toast.LENGTH_SHORT);
                            }
                        } else {
                            String errorInfo = ErrcodeUtil.getErrorInfo(errcode);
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
            public void failure(String response) {
                dismiss();
                errorToast(response);
                mPswBackBtn.setClickable(true);
            }
        });
    }

    /**
     * Checks the code with a GET to checkVerificationCodeUrl carrying mobile, code and nationCode.
     * On status 1 it stores the phone and nation code in preferences, opens
     * SettingPasswordActivity with the mobile and mode, and finishes this screen so Back does not
     * return to it.
     */
    private void findBackByJava() {
        show();
        String url = ApiEndpoints.checkVerificationCodeUrl;
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("nationCode", nationCode);

        // ApiClient is a shared instance whose mode stays set between calls, so each request here
        // sets it just before sending: 0 for the token request, 1 for the code requests.
        ApiClient.getInstance().setMode(1);
        ApiClient.getInstance().get2(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "phone", phone);
                PreferenceHelper.write(BaseApplication.getInstance(), "user", "nation_code", nationCode);
                Intent intent = new Intent(FindPasswordActivity.this, SettingPasswordActivity.class);
                intent.putExtra("mobile", phone);
                intent.putExtra(TYPE, mSelectType);
                startActivity(intent);
                finish();
            }

            @Override
            public void successState0(String response) {
                dismiss();
                mPswBackBtn.setClickable(true);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String errcode = jsonObject.getString("errcode");
                    if (!StringUtil.isEmpty(errcode)) {
                        if (errcode.equals("10202")) {
                            if (mSelectType == 0) {
                                Toaster.show(BaseApplication.getInstance(), getString(R.string.the_phone_number_is_not_registered_please_register), Toast.LENGTH_SHORT);
                            } else {
                                Toaster.show(BaseApplication.getInstance(), getString(R.string.the_email_is_not_registered_please_register), Toast.LENGTH_SHORT);
                            }
                        } else {
                            String errorInfo = ErrcodeUtil.getErrorInfo(errcode);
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
            public void failure(String response) {
                dismiss();
                errorToast(response);
                mPswBackBtn.setClickable(true);
            }
        });
    }

    /**
     * 点击确定 获取验证码
     */
    public void getCode(View view) {
        // Reads and trims the account, applies the same empty and format checks as
        // findPasswordBack, and starts the token-then-code chain.
        switch (mSelectType) {
            case 0:
                phone = myAccountEt.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_the_phone_number), Toast.LENGTH_SHORT);
                    return;
                }
                if (!StringUtil.isMobile(phone) && nationCode.equals(getString(R.string.str86))) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.error_phone), Toast.LENGTH_SHORT);
                    return;
                }
                getTokenByJava();
                break;
            case 1:
                email = myAccountEt.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_email), Toast.LENGTH_SHORT);
                    return;
                }
                if (!StringUtil.isEmail(email)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.error_email), Toast.LENGTH_SHORT);
                }
                getTokenByJava();
                break;
        }


    }


    /**
     * 发送短信验证码
     */
    private void sendCode() {
        setStatusActive(false);
        String url;
        if (nationCode.equals(getString(R.string.str86))) {
            url = ApiEndpoints.forgetUrl;
        } else {
            url = ApiEndpoints.nationForgetUrl;
        }
        Map<String, String> map = new HashMap<>();
        switch (mSelectType) {
            case 0:
                map.put("operating", "sms_forgetcode");
                map.put("mobile", phone);
                map.put("nation_code", nationCode);
                break;
            case 1:
                map.put("operating", "mail_forgetcode");
                map.put("mail", email);
                break;
        }
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                mTimerCount.start();
            }

            @Override
            public void successState0(String response) {
                dismiss();
                // Recolours the button for the current text before the error toast.
                changeCodeBtnStatus();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String errcode = jsonObject.getString("errcode");
                    if (!StringUtil.isEmpty(errcode)) {
                        if (errcode.equals("10202")) {
                            if (mSelectType == 0) {
                                Toaster.show(BaseApplication.getInstance(), getString(R.string.the_phone_number_is_not_registered_please_register), Toast.LENGTH_SHORT);
                            } else {
                                Toaster.show(BaseApplication.getInstance(), getString(R.string.the_email_is_not_registered_please_register), Toast.LENGTH_SHORT);
                            }
                        } else {
                            String errorInfo = ErrcodeUtil.getErrorInfo(errcode);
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
            public void failure(String response) {
                dismiss();
                errorToast(response);
                changeCodeBtnStatus();
            }
        });
    }

    /**
     * Requests a client_credentials token in mode 0. The code request in sendCodeByJava is made
     * only from the status-1 callback, after the token is stored in UserSession.accessToken; if
     * the reply has no access_token the JSONException is printed and no code is sent.
     */
    private void getTokenByJava() {
        String url = ApiEndpoints.oauthTokenUrl;
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", "client_credentials");
        show();
        ApiClient.getInstance().setMode(0);
        ApiClient.getInstance().get2(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    UserSession.accessToken = jsonObject.getString("access_token");
                    sendCodeByJava();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                // Status 0 and failure show a toast and stop the chain, so no code request
                // follows.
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
     * Asks the server to send a code to phone and nationCode with the fixed type value "3" in mode
     * 1. The button is greyed first; status 1 starts the countdown, while status 0 and failure
     * recolour the button through changeCodeBtnStatus and show the error.
     */
    private void sendCodeByJava() {
        setStatusActive(false);
        String url = ApiEndpoints.sendVerificationCodeUrl;
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("type", "3");
        map.put("nationCode", nationCode);
        show();
        ApiClient.getInstance().setMode(1);
        ApiClient.getInstance().get2(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                mTimerCount.start();
            }

            @Override
            public void successState0(String response) {
                dismiss();
                changeCodeBtnStatus();
                stateOToastByJava(response);
            }

            @Override
            public void failure(String response) {
                dismiss();
                errorToast(response);
                changeCodeBtnStatus();
            }
        });
    }

    @Override
    public void onCategorySelectedClose(String name, String code) {
        nationCode = code;
        mAreaCodeTv.setText("+" + nationCode);
        myAccountEt.setText("");
    }
}
