/*
 * Binds a phone number or an email to the current user through a verification-code flow with the
 * server. The type comes from the launching intent: 0 means phone and 1 means email. It picks the
 * send, check and bind URLs, the input rules and the request field name. The get-code button posts
 * the address to the send URL and starts a countdown on success. The submit button checks the
 * code, then posts the same address and code to the bind URL. It stores the result in the "user"
 * preferences and closes the screen. Every request carries the UserSession credentials and rereads
 * the two text fields when it is built.
 */
package com.sylarix.merchant.controller.setting;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.TimerCount;
import com.sylarix.merchant.utils.Toaster;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定手机号 邮箱
 */
public class BindEmileOrPhone extends BaseHttpActivity {

    @BindView(id = R.id.account_tv)
    private TextView accountTv;
    @BindView(id = R.id.bind_input_account_et)
    private EditText mAccountEt;
    @BindView(id = R.id.bind_input_code_et)
    private EditText mCodeEt;
    @BindView(id = R.id.bind_get_code, click = true)
    private Button mCodeBt;
    @BindView(id = R.id.bind_submit, click = true)
    private Button mSubmitBt;
    /**
     * The title comes from the intent extra "title" and is shown as the screen's centre title.
     */
    private String mTitle;
    public static final String TYPE_SELECT = "type_select";
    /**
     * 0 selects phone and 1 selects email. The label in initTitle shows email for any non-zero
     * value.
     */
    private int mSelectType;
    /**
     * Built in onInit with 60000 ms total and 1000 ms steps, bound to the get-code button. It is
     * started only after a send succeeds.
     */
    private TimerCount mTimerCount;

    @Override
    public void initTitle() {
        mTitle = getIntent().getStringExtra("title");
        // With no extra, the default 0 puts the screen in phone mode.
        mSelectType = getIntent().getIntExtra(TYPE_SELECT, 0);
        mCenterTitle.setText(mTitle);
        accountTv.setText(mSelectType == 0 ? getString(R.string.phone) : getString(R.string.email));
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_bindemileorphone);
    }

    @Override
    public void onInit() {
        super.onInit();
        initListener();
        mTimerCount = new TimerCount(60000, 1000, mCodeBt);
    }

    /**
     * Phone mode limits the keyboard to digits, while email mode only changes the hint. The
     * watcher recolours the get-code button after every edit.
     */
    private void initListener() {
        if (mSelectType == 0) {
            mAccountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mAccountEt.setHint(R.string.please_input_email);
        }
        mAccountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeCodeBg();
            }
        });
    }

    /**
     * The button is green only when the text is non-empty and passes isMobile (type 0) or isEmail
     * (type 1); otherwise it is grey. For example, empty text in phone mode turns it grey. Only
     * the colour changes, so the button stays clickable and sendCode repeats the checks.
     */
    private void changeCodeBg() {
        if (mSelectType == 0) {
            if (!StringUtil.isEmpty(mAccountEt.getText().toString()) && StringUtil.isMobile(mAccountEt.getText().toString()))
                setStatusActive(true);
            else
                setStatusActive(false);

        } else if (mSelectType == 1) {
            if (!StringUtil.isEmpty(mAccountEt.getText().toString()) && StringUtil.isEmail(mAccountEt.getText().toString()))
                setStatusActive(true);
            else
                setStatusActive(false);
        }
    }

    private void setStatusActive(boolean isActive) {
        if (isActive)
            mCodeBt.setBackgroundResource(R.drawable.shape_rectangle_green);
        else
            mCodeBt.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
    }

    /**
     * Each button maps the type to its URL: SMS URLs for 0, email URLs for 1.
     */
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bind_get_code:
                String urlCode = "";
                if (mSelectType == 0)
                    urlCode = ApiEndpoints.smsCodeSendUrl;
                else if (mSelectType == 1)
                    urlCode = ApiEndpoints.emailCodeSendUrl;
                sendCode(urlCode);
                break;
            case R.id.bind_submit:
                String urlCodeCheck = "";
                if (mSelectType == 0)
                    urlCodeCheck = ApiEndpoints.smsCodeCheckUrl;
                else if (mSelectType == 1)
                    urlCodeCheck = ApiEndpoints.emailCodeCheckUrl;
                checkCode(urlCodeCheck);
                break;
        }
    }

    /**
     * The checks run in order: account empty, account format, then code empty. The first failure
     * shows a toast and nothing is posted.
     */
    private void checkCode(final String url) {
        String phoneStr = mAccountEt.getText().toString();
        String codeStr = mCodeEt.getText().toString();
        if (mSelectType == 0 && StringUtil.isEmpty(phoneStr))
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_the_phone_number));
        else if (mSelectType == 0 && !StringUtil.isMobile(phoneStr))
            Toaster.show(BaseApplication.getInstance(), getString(R.string.error_phone));
        else if (mSelectType == 1 && StringUtil.isEmpty(phoneStr))
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_the_email));
        else if (mSelectType == 1 && !StringUtil.isEmail(phoneStr))
            Toaster.show(BaseApplication.getInstance(), getString(R.string.error_email));
        else if (StringUtil.isEmpty(codeStr))
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_code));
        else {
            // Disabling submit blocks duplicate checks while a request is pending. It is
            // re-enabled on state 0 or failure, but not on state 1, which hands off to goBind.
            mSubmitBt.setClickable(false);
            Map<String, String> params = new HashMap<>();
            params.put("user_token", UserSession.accessToken);
            params.put("device_sn", UserSession.netDeviceSn);
            params.put("uuid", UserSession.netUuid);
            params.put("unionid", UserSession.netUnionId);
            params.put("code", mCodeEt.getText().toString());
            // The field name follows the URL, not mSelectType. For example, the email check URL
            // adds "email", and the SMS check URL adds "mobile".
            if (url.equals(ApiEndpoints.emailCodeCheckUrl)) {
                params.put("email", mAccountEt.getText().toString());
            } else if (url.equals(ApiEndpoints.smsCodeCheckUrl)) {
                params.put("mobile", mAccountEt.getText().toString());
            }
            show();
            doPost(url, params, new StateCallback() {
                @Override
                public void successState1(String info) {
                    // A passed check maps to its bind URL: email check to emailBindUrl, SMS check
                    // to mobileBindUrl. The same code is then posted again.
                    dismiss();
                    String bindUrl = "";
                    if (url.equals(ApiEndpoints.emailCodeCheckUrl))
                        bindUrl = ApiEndpoints.emailBindUrl;
                    else if (url.equals(ApiEndpoints.smsCodeCheckUrl))
                        bindUrl = ApiEndpoints.mobileBindUrl;
                    goBind(bindUrl);
                }

                @Override
                public void successState0(String info) {
                    dismiss();
                    stateOToast(info);
                    mSubmitBt.setClickable(true);
                }

                @Override
                public void failure(String strErrorMsg) {
                    dismiss();
                    errorToast(strErrorMsg);
                    mSubmitBt.setClickable(true);
                }
            });
        }
    }

    /**
     * Builds the same credential and code parameters as checkCode. It rereads both fields at this
     * moment, so it uses their current text.
     */
    private void goBind(final String url) {
        final Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("device_sn", UserSession.netDeviceSn);
        params.put("uuid", UserSession.netUuid);
        params.put("unionid", UserSession.netUnionId);
        params.put("code", mCodeEt.getText().toString());
        if (url.equals(ApiEndpoints.emailBindUrl)) {
            params.put("email", mAccountEt.getText().toString());
        } else if (url.equals(ApiEndpoints.mobileBindUrl)) {
            params.put("mobile", mAccountEt.getText().toString());
        }
        // The progress text here is the binding message instead of the plain indicator.
        show(getString(R.string.binding));
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.bind_success));
                if (url.equals(ApiEndpoints.emailBindUrl)) {
                    // After an email bind, "mail_bind" is set to "1" and the address is stored
                    // under "email". After a phone bind, "mobile_bind" and "phone" are written
                    // instead.
                    PreferenceHelper.write(BaseApplication.getInstance(), "user", "mail_bind", "1");
                    PreferenceHelper.write(BaseApplication.getInstance(), "user", "email", mAccountEt.getText().toString());
                } else if (url.equals(ApiEndpoints.mobileBindUrl)) {
                    PreferenceHelper.write(BaseApplication.getInstance(), "user", "mobile_bind", "1");
                    String onephoneStr = mAccountEt.getText().toString();
                    PreferenceHelper.write(BaseApplication.getInstance(), "user", "phone", onephoneStr);
                }
                // Submit stays disabled on this path because the activity closes.
                finish();
            }

            @Override
            public void successState0(String info) {
                // On state 0 or failure the message is shown and submit is re-enabled so the user
                // can retry.
                dismiss();
                stateOToast(info);
                mSubmitBt.setClickable(true);
            }

            @Override
            public void failure(String strErrorMsg) {
                dismiss();
                errorToast(strErrorMsg);
                mSubmitBt.setClickable(true);
            }
        });
    }

    /**
     * Checks only the account, not the code, using the same order and toasts as checkCode.
     */
    private void sendCode(final String url) {
        String phoneStr = mAccountEt.getText().toString();
        if (mSelectType == 0 && StringUtil.isEmpty(phoneStr))
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_the_phone_number));
        else if (mSelectType == 0 && !StringUtil.isMobile(phoneStr))
            Toaster.show(BaseApplication.getInstance(), getString(R.string.error_phone));
        else if (mSelectType == 1 && StringUtil.isEmpty(phoneStr))
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_the_email));
        else if (mSelectType == 1 && !StringUtil.isEmail(phoneStr))
            Toaster.show(BaseApplication.getInstance(), getString(R.string.error_email));
        else {
            // Greys the button as soon as the request starts. This is only visual, and the button
            // stays clickable.
            setStatusActive(false);
            Map<String, String> params = new HashMap<>();
            params.put("user_token", UserSession.accessToken);
            params.put("device_sn", UserSession.netDeviceSn);
            params.put("uuid", UserSession.netUuid);
            params.put("unionid", UserSession.netUnionId);
            // As in checkCode, the URL decides whether the address goes under "email" or "mobile".
            if (url.equals(ApiEndpoints.emailCodeSendUrl)) {
                params.put("email", phoneStr);
            } else if (url.equals(ApiEndpoints.smsCodeSendUrl)) {
                params.put("mobile", phoneStr);
            }
            show();
            doPost(url, params, new StateCallback() {
                @Override
                public void successState1(String info) {
                    dismiss();
                    // The 60-second countdown starts only when the server returns state 1.
                    mTimerCount.start();
                }

                @Override
                public void successState0(String info) {
                    dismiss();
                    stateOToast(info);
                    // A refused or failed send restores the button colour from the current text
                    // through changeCodeBg.
                    changeCodeBg();
                }

                @Override
                public void failure(String strErrorMsg) {
                    dismiss();
                    errorToast(strErrorMsg);
                    changeCodeBg();
                }
            });
        }
    }
}
