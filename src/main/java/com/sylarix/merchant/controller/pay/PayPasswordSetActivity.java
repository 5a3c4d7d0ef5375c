/*
 * Lets the user set a pay password by typing it twice along with an SMS code sent to their phone.
 * onInit picks the phone number from the launching intent, masks it into the prompt and prepares a
 * countdown on the code button. getCode and sure take a View and post to the SMS and set-password
 * endpoints. Input is checked locally before the set request, and whether a save returns RESULT_OK
 * depends on forgot-password mode. The mobile, pwd, confirmPwd and code fields carry values from
 * validation into the requests.
 */
package com.sylarix.merchant.controller.pay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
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
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class PayPasswordSetActivity extends BaseHttpActivity {

    @BindView(id = R.id.tv_mobile)
    private TextView tv_mobile;

    @BindView(id = R.id.et_pwd)
    private ForbidEmojiEditText et_pwd;

    @BindView(id = R.id.et_pwd_confrim)
    private ForbidEmojiEditText et_pwd_confrim;

    @BindView(id = R.id.et_code)
    private ForbidEmojiEditText et_code;

    @BindView(id = R.id.btn_get_code)
    private Button btn_get_code;

    @BindView(id = R.id.tv_pwd_notice)
    private TextView tv_pwd_notice;

    /**
     * Created in onInit with the code button and the values 60 * 1000 and 1000. It is started only
     * when the SMS request succeeds.
     */
    private TimerCount mTimerCount;

    String mobile = "";
    String pwd = "";
    String confirmPwd = "";
    String code = "";


    /**
     * Holds the "pay_pwd_forget" extra. Any non-empty value switches the phone number source to
     * stored preferences. Only the exact value "pay_pwd_forget" makes a successful save return
     * RESULT_OK.
     */
    private String pay_pwd_forget = "";

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_paypassword_setting);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.password_setting_name));
        mCenterTitle.setTextColor(getResources().getColor(R.color.text_black_777777));
    }

    @Override
    public void onInit() {
        super.onInit();
        mTimerCount = new TimerCount(60 * 1000, 1000, btn_get_code);
        initIntent();
        setMobileUI();
    }


    private void initIntent() {
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent. TextUtils.isEmpty treats null
            // and "" alike, so either case keeps normal mode and uses the "mobile" extra.
            pay_pwd_forget = getIntent().getStringExtra("pay_pwd_forget");

            if (TextUtils.isEmpty(pay_pwd_forget)) {
                mobile = getIntent().getStringExtra("mobile");
            } else {
                // In forgot-password mode the number comes from the "phone_auto" key of the "user"
                // preferences instead of the intent.
                mobile = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "phone_auto");
            }

        }
    }

    private void setMobileUI() {
        // With the number 13812345678 the prompt reads 请输入138****5678收到的验证码. A missing or short
        // number is left out of the sentence entirely.
        tv_mobile.setText("请输入" + initMobileNum(mobile).toString() + "收到的验证码");
        setPayPassNotoice(tv_pwd_notice);
    }


    public void sure(View v) {
        //确定
        doSetPayPassWord();
    }

    public void getCode(View v) {
        sendCode();
    }

    /**
     * true restores the green background once the code can be requested again; false greys the
     * button during a request and after a successful send.
     */
    private void setStatusActive(boolean isDefaultState) {
        if (isDefaultState) {
            btn_get_code.setBackgroundResource(R.drawable.shape_rectangle_green);
        } else {
            btn_get_code.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }

    /**
     * 设置支付密码
     */
    private void doSetPayPassWord() {
        // Values are trimmed, so spaces around the digits are not part of the password sent to the
        // server.
        pwd = et_pwd.getText().toString().trim();
        confirmPwd = et_pwd_confrim.getText().toString().trim();
        code = et_code.getText().toString().trim();
        // Checks run in order and stop at the first failure, each with its own toast: empty
        // password, empty confirmation, empty code, length, then mismatch. For example, "12345"
        // typed twice fails on length before the match check is reached.
        if (TextUtils.isEmpty(pwd)) {
            Toaster.show(getApplicationContext(), getString(R.string.password_setting_please_input));
        } else if (TextUtils.isEmpty(confirmPwd)) {
            Toaster.show(getApplicationContext(), getString(R.string.password_setting_please_input_again));
        } else if (TextUtils.isEmpty(code)) {
            Toaster.show(getApplicationContext(), getString(R.string.password_setting_code_input));
        } else if (pwd.length() < 6 || confirmPwd.length() < 6) {
            Toaster.show(getApplicationContext(), "请输入6位数字密码");
        } else if (!pwd.equals(confirmPwd)) {
            Toaster.show(getApplicationContext(), getString(R.string.password_setting_password_not_same));
        } else {
            //去设置值
            payPasswordSet();
        }
    }

    private void goPasswordSetSuc() {
        Intent intent = new Intent(PayPasswordSetActivity.this, PayPasswordSetSucActivity.class);
        // Request code 100 ties this launch to onActivityResult below.
        startActivityForResult(intent, 100);
    }

    /**
     * 设置支付密码请求
     */
    private void payPasswordSet() {
        String url = ApiEndpoints.setPayPassUrl;
        Map<String, String> params = new HashMap<>();
        // The request sends the trimmed first entry as pay_pwd, together with the SMS code and the
        // same mobile the code was sent to.
        params.put("user_token", UserSession.accessToken);
        params.put("mobile", mobile);
        params.put("sms_code", code);
        params.put("pay_pwd", pwd);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String resultJson) {
                dismiss();
                // With the constant on the left, a null pay_pwd_forget just compares false. Only
                // forgot-password mode reports RESULT_OK; otherwise the caller gets the default
                // cancelled result.
                if ("pay_pwd_forget".equals(pay_pwd_forget)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    finish();
                }

            }

            @Override
            public void successState0(String resultJson) {
                dismiss();
                stateOToast(resultJson);
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
            }
        });
    }

    //验证码
    private void sendCode() {
        // The button is greyed before the request goes out. Both non-success branches below turn
        // it green again.
        setStatusActive(false);
        String url = ApiEndpoints.sendSmsCodeUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        params.put("mobile", mobile);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String resultJson) {
                dismiss();
                // The button is not restored here. mTimerCount, which was given the button, is
                // started instead.
                mTimerCount.start();

            }

            @Override
            public void successState0(String resultJson) {
                dismiss();
                setStatusActive(true);
                try {
                    JSONObject jsonObject = new JSONObject(resultJson);
                    // getString throws JSONException when errcode is absent. That lands in the
                    // catch and shows no toast, though the button was already reset above.
                    String errcode = jsonObject.getString("errcode");
                    if (!StringUtil.isEmpty(errcode)) {
                        // 10202 has its own message resource. Any other code is looked up through
                        // ErrcodeUtil and shown only when the lookup gives non-empty text.
                        if (errcode.equals("10202")) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.the_phone_number_is_not_registered_please_register), Toast.LENGTH_SHORT);
                        } else {
                            String stringErrcode = ErrcodeUtil.getErrorInfo(errcode);
                            if (!TextUtils.isEmpty(stringErrcode)) {
                                Toaster.show(BaseApplication.getInstance(), stringErrcode, Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String error) {
                dismiss();
                errorToast(error);
                setStatusActive(true);
            }
        });
    }


    /**
     * Masks positions 3 to 6 with '*' and keeps the rest, so 13812345678 becomes 138****5678 and a
     * seven-character number keeps only its first three characters. Null, empty, or six characters
     * or fewer give an empty string.
     */
    private String initMobileNum(String mobile) {
        StringBuilder sb = new StringBuilder();

        if (TextUtils.isEmpty(mobile) || mobile.length() <= 6) {
            return sb.toString();
        } else {
            for (int i = 0; i < mobile.length(); i++) {
                char c = mobile.charAt(i);
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
            return sb.toString().trim();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This matches the request code used in goPasswordSetSuc. An OK result from the success
        // screen is passed straight up as RESULT_OK, and this screen closes.
        if (resultCode == RESULT_OK && requestCode == 100) {
            //支付密码设置成功
            setResult(RESULT_OK);
            finish();
        }
    }
}
