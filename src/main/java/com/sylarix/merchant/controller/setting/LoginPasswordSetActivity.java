/*
 * Runs a two-step screen for setting the login password. In the first step it asks the server for
 * a verification code for the mobile number passed in the intent, then checks the code the user
 * types; in the second step it sends the new password. onInit reads the intent, wires the click
 * and text listeners and then creates the timer, and the text watchers keep the code, next-step
 * and confirm buttons in line with the input. widgetClick routes taps to sendCode, goNextStep,
 * showPassword and setPassword, and each of these posts with the session access token and shows a
 * progress dialog until a callback dismisses it. A successful code check calls goPasswordSet,
 * which hides the step-one views and shows the step-two ones.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.ErrcodeUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.TimerCount;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆密码设置页面
 *
 */

public class LoginPasswordSetActivity extends BaseHttpActivity {

    @BindView(R.id.ll_top_one)
    LinearLayout ll_top_one;
    @BindView(R.id.rl_step_one)
    RelativeLayout rl_step_one;

    @BindView(R.id.et_phone)
    ForbidEmojiEditText et_phone;
    @BindView(R.id.et_code)
    ForbidEmojiEditText et_code;
    @BindView(R.id.login_get_code)
    Button btn_code;
    @BindView(R.id.btn_next_step)
    Button btn_next_step;

    @BindView(R.id.ll_top_two)
    LinearLayout ll_top_two;
    @BindView(R.id.rl_step_two)
    RelativeLayout rl_step_two;
    @BindView(R.id.et_password)
    ForbidEmojiEditText et_password;
    @BindView(R.id.control_password)
    ImageView iv_eye;
    @BindView(R.id.btn_sure)
    Button btn_sure;


    /**
     * The mobile number from the intent. Every validity check and every request uses this value;
     * the text shown in et_phone is never read back.
     */
    private String mobile;
    /**
     * The nation code from the intent, with the str86 string as fallback. Comparing it with str86
     * decides whether StringUtil.isMobile is applied.
     */
    private String nationCode;
    /**
     * Read from the intent with a default of 0. It is used only to decide whether the title is
     * set.
     */
    private int pass_status;
    private TimerCount mTimerCount;
    /**
     * False while the password is masked; each showPassword call flips it.
     */
    private boolean isEyeOpen = false;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_password_setting);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        // getIntentData must run before initView, because initView calls changeCodeBtnBg, which
        // calls equals on the nationCode set there.
        getIntentData();
        initListener();
        initView();

        // Built with 60000L, 1000L and the code button. It is started only from sendCode's success
        // callback.
        mTimerCount=new TimerCount(60000L,1000L,btn_code);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            //获取到Intent中封装好的数据
            pass_status = intent.getIntExtra("pass_status", 0);
            mobile = intent.getStringExtra("mobile");
            nationCode = intent.getStringExtra("nation_code");
            // When StringUtil.isEmpty reports the nation code as empty, the str86 string is used
            // instead.
            if (StringUtil.isEmpty(nationCode))
                nationCode = getString(R.string.str86);
            // The phone field only shows the number after StringUtil.encryptMobileSeven; the raw
            // number stays in mobile.
            et_phone.setText(StringUtil.encryptMobileSeven(mobile));
            // Only the default status 0 sets the title; any other value leaves the title
            // unchanged.
            if (pass_status == 0)
                mCenterTitle.setText(this.getString(R.string.set_login_password));
        }
    }

    private void initListener() {
        btn_code.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        iv_eye.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    /**
     * 显示或隐藏密码
     */
    private void showPassword(){
        // The first tap, with isEyeOpen false, shows the password as plain text with the open-eye
        // icon. The next tap masks it again and restores the closed icon; in both cases the cursor
        // is moved to the end of the text.
        if (!isEyeOpen) {
            iv_eye.setImageResource(R.mipmap.ic_eye_open);
            et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_password.setSelection(et_password.length());
        }else {
            iv_eye.setImageResource(R.mipmap.ic_eye_close);
            et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_password.setSelection(et_password.length());
        }
        isEyeOpen = !isEyeOpen;

    }

    private void initView() {
        // Sets the code button's look before any typing, based on the intent's mobile.
        changeCodeBtnBg();
        // Each watcher acts only in afterTextChanged and re-evaluates one button: the phone field
        // drives the code button, the code field the next-step button and the password field the
        // confirm button.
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

    /**
     * 捕获输入是否合法
     */
    private void changeCodeBtnBg() {
        // For the str86 code the mobile must be non-empty and pass StringUtil.isMobile; for any
        // other code, non-empty is enough.
        if (nationCode.equals(getString(R.string.str86))) {
            if (!StringUtil.isEmpty(mobile) && StringUtil.isMobile(mobile))
                setStatusActive(true);
            else
                setStatusActive(false);
        } else {
            if (!StringUtil.isEmpty(mobile))
                setStatusActive(true);
            else
                setStatusActive(false);
        }
    }

    private void changeNextStepBtnBg() {
        if (nationCode.equals(getString(R.string.str86))) {
            // Exactly six characters are required. With "12345" the button stays disabled and with
            // "123456" it is enabled, provided that for str86 the mobile also passes isMobile.
            if (et_code.getText().toString().length()==6 && StringUtil.isMobile(mobile)) {
                setNextStepActive(true);
            } else {
                setNextStepActive(false);
            }
        } else {
            if (et_code.getText().toString().length()==6) {
                setNextStepActive(true);
            } else {
                setNextStepActive(false);
            }
        }
    }

    private void changeSureBtnBg() {
        // Any non-empty password enables confirm; no length rule is applied here.
        if (!StringUtil.isEmpty(et_password.getText().toString()))
            setSureActive(true);
        else
            setSureActive(false);
    }

    /**
     * 更改验证码前面按钮的状态
     */
    private void setStatusActive(boolean isActive) {
        // Only the background and text colour change and the button is never disabled, so taps
        // still reach widgetClick, where checkMobile guards the request.
        if (isActive) {
            btn_code.setBackgroundResource(R.drawable.shape_rectangle_1f971c);
            btn_code.setTextColor(getResources().getColor(R.color.color_1f971c));
        } else {
            btn_code.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
            btn_code.setTextColor(getResources().getColor(R.color.text_white_FFFFFF));
        }
    }

    /**
     * 更改下一步按钮的状态
     */
    private void setNextStepActive(boolean isActive) {
        // Unlike the code button, next step is also enabled or disabled, so taps do nothing while
        // the code is not six characters long.
        if (isActive) {
            btn_next_step.setEnabled(true);
            btn_next_step.setBackgroundResource(R.drawable.shape_rectangle_green);
        } else {
            btn_next_step.setEnabled(false);
            btn_next_step.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }

    /**
     * 更改确认按钮的状态
     */
    private void setSureActive(boolean isActive) {
        // Only the password watcher calls this, so before any typing the confirm button keeps the
        // state the layout gives it.
        if (isActive) {
            btn_sure.setEnabled(true);
            btn_sure.setBackgroundResource(R.drawable.shape_rectangle_green);
        } else {
            btn_sure.setEnabled(false);
            btn_sure.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }

    /**
     * 验证手机号是否合法
     */
    private boolean checkMobile(String mobile) {
        // Returns false and shows a toast for an empty or malformed number; note that this check
        // applies isMobile only for the str86 nation code.
        boolean isValid = false;
        if (TextUtils.isEmpty(mobile)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_the_phone_number), 0);
        } else {
            if (!nationCode.equals(getString(R.string.str86)) || StringUtil.isMobile(mobile)) {
                isValid = true;
            } else {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.error_phone), 0);
            }
        }
        return isValid;
    }

    private void sendCode(){
        // The button is greyed while the request runs. changeCodeBtnBg restores it after a refusal
        // or a failure, while a success starts the timer instead.
        setStatusActive(false);
        String url= ApiEndpoints.articleGetCodeUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("mobile", mobile);

        // show() opens the progress dialog, and every callback branch calls dismiss() first.
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String message) {
                dismiss();
                mTimerCount.start();
            }

            @Override
            public void successState0(String message) {
                dismiss();
                changeCodeBtnBg();

                // A refusal is parsed as JSON with an errcode. Code 10202 gets the not-registered
                // message, and other codes go through ErrcodeUtil.getErrorInfo and are shown only
                // when a message is found. A missing errcode key or bad JSON throws JSONException,
                // which is only printed.
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String errcode = jsonObject.getString("errcode");
                    if (!StringUtil.isEmpty(errcode)) {
                        if (errcode.equals("10202")) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.the_phone_number_is_not_registered_please_register), 0);

                        } else {
                            String errmsg = ErrcodeUtil.getErrorInfo(errcode);
                            if (!TextUtils.isEmpty(errmsg))
                                Toaster.show(BaseApplication.getInstance(), errmsg, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {
                dismiss();
                errorToast(message);
                changeCodeBtnBg();
            }
        });
    }

    /**
     * 验证验证码是否有效
     */
    private void goNextStep() {
        // Checks the typed code by posting it with the mobile to updatePasswordUrl; only a success
        // moves on to step two.
        String url = ApiEndpoints.updatePasswordUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("mobile", mobile);
        params.put("identifying_code", et_code.getText().toString());

        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String message) {
                dismiss();
                goPasswordSet();
            }

            // A refusal and a failure are handled the same way: a wrong-code toast, a cleared
            // field and a fresh check of the next-step button, which disables it because the
            // cleared length is 0, not 6.
            @Override
            public void successState0(String message) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.btn_code_wrong));
                et_code.setText("");
                changeNextStepBtnBg();

            }

            @Override
            public void failure(String message) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.btn_code_wrong));
                et_code.setText("");
                changeNextStepBtnBg();
            }
        });
    }

    private void setPassword(){
        // Sends status 0 and the new password with the session token; neither the mobile nor the
        // code is sent in this call.
        String url = ApiEndpoints.updatePasswordUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("status", "0");
        params.put("password", et_password.getText().toString());

        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String message) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.password_set_success));
                // A success closes the screen. A refusal or failure only dismisses the dialog and
                // leaves the user on step two with no message.
                finish();
            }

            @Override
            public void successState0(String message) {
                dismiss();
            }

            @Override
            public void failure(String message) {
                dismiss();
            }
        });
    }

    /**
     * 跳转最后步骤的登陆密码设置
     */
    private void goPasswordSet() {
        // Hides the step-one header, inputs and button, then shows the step-two ones; no other
        // state changes, so the typed code stays in et_code.
        rl_step_one.setVisibility(View.GONE);
        btn_next_step.setVisibility(View.GONE);
        ll_top_one.setVisibility(View.GONE);

        rl_step_two.setVisibility(View.VISIBLE);
        btn_sure.setVisibility(View.VISIBLE);
        ll_top_two.setVisibility(View.VISIBLE);
    }



    @Override
    public void widgetClick(View v) {
        // The base class handling runs before the id switch.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.login_get_code:
                // Only the code request is guarded by checkMobile. Next step and confirm rely on
                // their buttons staying disabled until the input qualifies.
                if (checkMobile(mobile))
                    sendCode();
                break;
            case R.id.btn_next_step:
                goNextStep();
                break;
            case R.id.control_password:
                showPassword();
                break;
            case R.id.btn_sure:
                setPassword();
                break;
        }
    }
}
