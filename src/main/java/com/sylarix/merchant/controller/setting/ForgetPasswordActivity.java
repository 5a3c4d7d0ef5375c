/*
 * Runs a two-step password reset for the mobile number passed in the intent. Step one requests an
 * SMS code and verifies a six-character entry, and goPasswordSet then swaps the visible views to
 * step two, where the new password is submitted. Every action branches on whether nationCode
 * equals the str86 resource. That branch uses endpoints that take user_token, while other area
 * codes use nationForgetUrl with an "operating" parameter. The non-86 reset needs state carried
 * across calls: token comes from the code check, then getSalt, getTimestamp and resetPsw run as a
 * chain of callbacks that fills salt and mTimeTamp before the password is encrypted.
 */
package com.sylarix.merchant.controller.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.DES3;
import com.sylarix.merchant.utils.ErrcodeUtil;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.PostBack;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.TimerCountJava;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseHttpActivity {
    @BindView(R.id.rl_step_one)
    RelativeLayout rl_step_one;
    @BindView(R.id.rl_step_two)
    RelativeLayout rl_step_two;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    @BindView(R.id.btn_next_step)
    Button btn_next_step;
    @BindView(R.id.ll_top_one)
    LinearLayout ll_top_one;
    @BindView(R.id.ll_top_two)
    LinearLayout ll_top_two;
    @BindView(R.id.et_phone)
    ForbidEmojiEditText et_phone;
    @BindView(R.id.et_code)
    ForbidEmojiEditText et_code;
    @BindView(R.id.et_password)
    ForbidEmojiEditText et_password;
    @BindView(R.id.login_get_code)
    Button btn_code;
    //密码可视化
    @BindView(R.id.control_password)
    ImageView iv_eye;
    @BindView(R.id.area_code_tv)
    TextView tv_area_code;
    /**
     * Raw number from the intent, used in every request; et_phone only ever shows a masked copy of
     * it.
     */
    private String mobile;
    private TimerCountJava mTimerCount;

    /**
     * Read from the intent and compared in changeCodeBtnBg, changeNextStepBtnBg and widgetClick,
     * so it has to be set before initView runs.
     */
    private String nationCode;
    /**
     * false means the password is masked; showPassword flips it after each toggle.
     */
    private boolean isEyeOpen=false;
    /**
     * Filled only when goNationNextStep succeeds and sent by resetPsw; the 86 path never uses it.
     */
    private String token;
    /**
     * Server time string set by getTimestamp and used by MD5Password to derive the DES3 key.
     */
    private String mTimeTamp;
    /**
     * Set by getSalt and used by MD5Password as the DES3 IV.
     */
    private String salt;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_forget_password);
        // Binding has to follow setContentView so the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
    }



    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.find_psw_back));
    }

    @Override
    public void onInit() {
        super.onInit();
        // Order matters: initView immediately calls changeCodeBtnBg, which dereferences nationCode
        // and mobile, so the intent data must be loaded first.
        getIntentData();
        initListener();
        initView();
        // The countdown is tied to btn_code and is started only from the success callbacks of the
        // two code-sending requests.
        mTimerCount = new TimerCountJava(60000L, 1000L, btn_code);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            nationCode = intent.getStringExtra("nation_code");
            tv_area_code.setText("+" + nationCode);
            // The field shows the masked number, which is why the requests send the mobile field
            // rather than this field's text.
            et_phone.setText(StringUtil.encryptMobileSeven(mobile));
        }

    }

    private void initListener() {
        // The activity itself is the listener for these views; widgetClick below switches on their
        // ids.
        btn_code.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        iv_eye.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        tv_area_code.setOnClickListener(this);
    }

    /**
     * 显示或隐藏password
     */
    private void showPassword() {
        // Closed eye means masked, so the first tap shows plain text; each branch moves the cursor
        // back to the end of the text.
        if (!isEyeOpen) {
            iv_eye.setImageResource(R.mipmap.ic_eye_open);
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_password.setSelection(et_password.length());
        } else {
            iv_eye.setImageResource(R.mipmap.ic_eye_close);
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_password.setSelection(et_password.length());
        }
        isEyeOpen = !isEyeOpen;
    }

    private void initView() {
        changeCodeBtnBg();
        // changeCodeBtnBg reads the mobile field rather than the edited text, so the button style
        // follows the number passed in from the intent.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeCodeBtnBg();
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeNextStepBtnBg();
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeSureBtnBg();
            }
        });
    }

    private void changeCodeBtnBg() {
        // For the 86 branch the number must pass StringUtil.isMobile; for any other area code a
        // non-empty number is enough.
        if (nationCode.equals(getString(R.string.str86))) {
            if (!StringUtil.isEmpty(mobile) && StringUtil.isMobile(mobile)) {
                setStatusActive(true);
            } else {
                setStatusActive(false);
            }
        } else {
            if (!StringUtil.isEmpty(mobile)) {
                setStatusActive(true);
            } else {
                setStatusActive(false);
            }
        }
    }

    private void changeNextStepBtnBg() {
        if (nationCode.equals(getString(R.string.str86))) {
            // Exactly six characters enable the next-step button, so "12345" leaves it disabled
            // and "123456" enables it; the 86 branch also requires a valid mobile.
            if (et_code.getText().toString().length() == 6 && StringUtil.isMobile(mobile)) {
                setNextStepActive(true);
            } else {
                setNextStepActive(false);
            }
        } else {
            if (et_code.getText().toString().length() == 6) {
                setNextStepActive(true);
            } else {
                setNextStepActive(false);
            }
        }
    }

    private void changeSureBtnBg() {
        // Any non-empty password enables the confirm button; no length or strength rule is applied
        // here.
        if (!StringUtil.isEmpty(et_password.getText().toString())) {
            setSureActive(true);
        } else {
            setSureActive(false);
        }
    }

    /**
     * Only the background and text colour change, never the enabled state, so btn_code stays
     * clickable whatever the style shows.
     */
    private void setStatusActive(boolean sw) {
        if (sw) {
            btn_code.setBackgroundResource(R.drawable.shape_rectangle_1f971c);
            btn_code.setTextColor(getResources().getColor(R.color.color_1f971c));
        } else {
            btn_code.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
            btn_code.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
        }
    }

    private void setNextStepActive(boolean sw) {
        if (sw) {
            btn_next_step.setEnabled(true);
            btn_next_step.setBackgroundResource(R.drawable.shape_rectangle_green);
        } else {
            btn_next_step.setEnabled(false);
            btn_next_step.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }

    private void setSureActive(boolean sw) {
        if (sw) {
            btn_sure.setEnabled(true);
            btn_sure.setBackgroundResource(R.drawable.shape_rectangle_green);
        } else {
            btn_sure.setEnabled(false);
            btn_sure.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }

    /**
     * Toasts the first problem found and returns true only for a non-empty number that passes
     * isMobile.
     */
    private boolean checkMobile(String phone) {
        boolean sw = false;
        if (TextUtils.isEmpty(phone)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_the_phone_number), 0);
        } else if (!StringUtil.isMobile(phone)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.error_phone), 0);
        } else {
            sw = true;
        }
        return sw;
    }

    /**
     * 区号为86时发送验证码
     */
    private void sendCode() {
        // Greys the button for the request; on success the countdown starts, and on either failure
        // callback changeCodeBtnBg restores the style.
        setStatusActive(false);
        String url = ApiEndpoints.articleGetCodeUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("mobile", mobile);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                mTimerCount.start();
            }

            @Override
            public void successState0(String t) {
                dismiss();
                changeCodeBtnBg();
                // An errcode that is missing or unparsable throws JSONException, which is caught
                // and only logged, so no message is shown in that case.
                try {
                    JSONObject object = new JSONObject(t);
                    String str = object.getString("errcode");
                    if (!StringUtil.isEmpty(str)) {
                        // One errcode value gets the dedicated not-registered message; any other
                        // goes through ErrcodeUtil and is shown only when that lookup returns
                        // text.
                        if (str.equals("10202")) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.the_phone_number_is_not_registered_please_register), 0);
                        } else {
                            String toast = ErrcodeUtil.getErrorInfo(str);
                            if (!TextUtils.isEmpty(toast)) {
                                Toaster.show(BaseApplication.getInstance(), toast, 0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String t) {
                dismiss();
                errorToast(t);
                changeCodeBtnBg();
            }
        });
    }

    /**
     * 其他区号发送验证码
     */
    private void sendNationCode() {
        // Unlike the 86 path, no checkMobile call guards this request, and the number is sent
        // together with nation_code.
        setStatusActive(false);
        String url = ApiEndpoints.nationForgetUrl;
        Map<String, String> map = new HashMap<>();
        map.put("operating", "sms_forgetcode");
        map.put("mobile", mobile);
        map.put("nation_code", nationCode);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                mTimerCount.start();
            }

            @Override
            public void successState0(String t) {
                dismiss();
                changeCodeBtnBg();
                try {
                    JSONObject object = new JSONObject(t);
                    String str = object.getString("errcode");
                    if (!StringUtil.isEmpty(str)) {
                        if (str.equals("10202")) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.the_phone_number_is_not_registered_please_register), 0);
                        } else {
                            String toast = ErrcodeUtil.getErrorInfo(str);
                            if (!TextUtils.isEmpty(toast)) {
                                Toaster.show(BaseApplication.getInstance(), toast, 0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String t) {
                dismiss();
                errorToast(t);
                changeCodeBtnBg();
            }
        });

    }

    /**
     * 区号为86时校验验证码并进入下一步
     */
    private void goNextStep() {
        // Verifies the entered code against the mobile; success moves straight to step two without
        // reading anything from the reply.
        String url = ApiEndpoints.updatePasswordUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        map.put("mobile", mobile);
        map.put("identifying_code", et_code.getText().toString());
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                goPasswordSet();
            }

            @Override
            public void successState0(String t) {
                dismiss();
                // Both status 0 and transport failure are treated as a wrong code: the field is
                // cleared and the next-step button recomputed, which disables it.
                Toaster.show(BaseApplication.getInstance(), getString(R.string.btn_code_wrong));
                et_code.setText("");
                changeNextStepBtnBg();
            }

            @Override
            public void failure(String t) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.btn_code_wrong));
                et_code.setText("");
                changeNextStepBtnBg();
            }
        });
    }

    /**
     * 其他区号校验验证码并进入下一步
     */
    private void goNationNextStep() {
        String url = ApiEndpoints.nationForgetUrl;
        Map<String, String> map = new HashMap<>();
        map.put("operating", "do_forget");
        map.put("mobile", mobile);
        map.put("nation_code", nationCode);
        map.put("fgtcode", et_code.getText().toString());
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                // If the reply has no data.access_token, the exception is only logged, token keeps
                // its earlier value, and step two is still shown.
                try {
                    JSONObject object = new JSONObject(t);
                    JSONObject data = object.getJSONObject("data");
                    token = data.getString("access_token");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                goPasswordSet();
            }

            @Override
            public void successState0(String t) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.btn_code_wrong));
                et_code.setText("");
                changeNextStepBtnBg();
            }

            @Override
            public void failure(String t) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.btn_code_wrong));
                et_code.setText("");
                changeNextStepBtnBg();
            }
        });
    }

    /**
     * 区号为86时设定密码
     */
    private void setPassword() {
        String url = ApiEndpoints.updatePasswordUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // Sends the password as typed with status "0" and user_token; no mobile number or code
        // goes with it.
        map.put("status", "0");
        map.put("password", et_password.getText().toString());
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.password_set_success));
                finish();
            }

            // Status 0 and failure only dismiss the dialog, so the user gets no message on this
            // path.
            @Override
            public void successState0(String t) {
                dismiss();
            }

            @Override
            public void failure(String t) {
                dismiss();
            }
        });
    }

    /**
     * 其他区号设定密码：先取salt，再取服务器时间，最后重置密码
     */
    private void setNationPassword() {
        // Starts a three-request chain: getSalt calls getTimestamp on success, which calls
        // resetPsw, and a failure at any step ends the chain with a toast.
        getSalt();
    }

    public void getSalt() {
        String url = ApiEndpoints.nationForgetUrl;
        Map<String, String> params = new HashMap<>();
        params.put("operating", "get_salt");
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String t) {
                try {
                    // The dialog is dismissed before parsing; getTimestamp shows none, and
                    // resetPsw opens a new one.
                    dismiss();
                    JSONObject object = new JSONObject(t);
                    // The whole "data" value is stored as the salt; on a parse error getTimestamp
                    // is not called and the chain stops silently.
                    salt = object.getString("data");
                    getTimestamp();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String t) {
                dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String t) {
                dismiss();
                errorToast(t);
            }
        });
    }

    private void getTimestamp() {
        String timeUrl = ApiEndpoints.serviceTimeUrl;
        HashMap<String, String> params = new HashMap<>();
        doPost(timeUrl, params, new StateCallback() {
            @Override
            public void successState1(String object) {
                try {
                    JSONObject j = new JSONObject(object);
                    // Uses the "time" field of the reply as the timestamp; resetPsw runs only if
                    // it parses.
                    mTimeTamp = j.getString("time");
                    resetPsw();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String object) {
                stateOToast(object);
            }

            @Override
            public void failure(String object) {
                errorToast(object);
            }
        });
    }

    private void resetPsw() {
        String url = ApiEndpoints.nationForgetUrl;
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("timestamp", mTimeTamp);
        // MD5Password returns an empty string when encryption throws, and that empty value is then
        // sent as the password.
        map.put("password", MD5Password());
        map.put("operating", "set_pwd_mobile");
        map.put("mobile", mobile);
        map.put("nation_code", nationCode);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String t) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.password_set_success));
                finish();
            }

            @Override
            public void successState0(String t) {
                dismiss();
                stateOToast(t);
            }

            @Override
            public void failure(String t) {
                dismiss();
                errorToast(t);
            }
        });
    }

    private void goPasswordSet() {
        // Hides the three step-one views and shows the three step-two views; the switch goes only
        // one way in this activity.
        rl_step_one.setVisibility(View.GONE);
        btn_next_step.setVisibility(View.GONE);
        ll_top_one.setVisibility(View.GONE);
        rl_step_two.setVisibility(View.VISIBLE);
        btn_sure.setVisibility(View.VISIBLE);
        ll_top_two.setVisibility(View.VISIBLE);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.login_get_code:
                if (nationCode.equals(getString(R.string.str86))) {
                    // Only the 86 branch validates the number before sending, and a failed check
                    // toasts without greying the button.
                    if (checkMobile(mobile)) {
                        sendCode();
                    }
                } else {
                    sendNationCode();
                }
                break;
            case R.id.btn_sure:
                if (nationCode.equals(getString(R.string.str86))) {
                    // Step two also branches on area code, because the non-86 reset needs the
                    // token, salt and timestamp chain.
                    setPassword();
                } else {
                    setNationPassword();
                }
                break;
            case R.id.control_password:
                showPassword();
                break;
            case R.id.btn_next_step:
                if (nationCode.equals(getString(R.string.str86))) {
                    goNextStep();
                } else {
                    goNationNextStep();
                }
                break;
        }
    }

    /**
     * 密码先做md5，再以时间戳的md5为密钥、salt为向量做DES3加密；失败时返回空串
     */
    public String MD5Password() {
        String password = "";
        try {
            // Worked order: the typed password is MD5-hashed, the key is the MD5 of mTimeTamp and
            // the IV is salt, and only then is the hash DES3-encoded.
            String passwordMd5 = PostBack.stringToMD5(et_password.getText().toString());
            // secretKey and iv are assigned through the class, so they are static and remain set
            // for any later DES3 use in the process.
            DES3.secretKey = PostBack.stringToMD5(mTimeTamp);
            DES3.iv = salt;
            password = DES3.encode(passwordMd5);
        } catch (Exception e) {
            // Any exception from hashing or encoding is logged and swallowed, leaving password as
            // the empty string it started as.
            Logger.e(TAG, "md5 error");
        }
        return password;
    }


}
