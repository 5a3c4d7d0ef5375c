/*
 * Resets the payment password with an SMS code. The mobile number comes from the "phone_auto"
 * entry of the "user" preferences and is shown masked in the hint. getCode posts a code request
 * and, on success, starts the TimerCount on btn_get_code. sure validates the two password fields
 * and the code, then posts mobile, sms_code and pay_pwd with the session token. A successful reset
 * returns RESULT_OK to the caller and finishes.
 */
package com.sylarix.merchant.controller.pay;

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
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.ui.BindView;

public class PayPasswordFindActivity extends BaseHttpActivity {

    @BindView(id = R.id.et_pwd)
    private ForbidEmojiEditText et_pwd;

    @BindView(id = R.id.et_pwd_confrim)
    private ForbidEmojiEditText et_pwd_confrim;

    @BindView(id = R.id.et_code)
    private ForbidEmojiEditText et_code;

    @BindView(id = R.id.btn_get_code)
    private Button btn_get_code;


    @BindView(id = R.id.tv_mobile)
    private TextView tv_mobile;

    @BindView(id = R.id.tv_pwd_notice)
    private TextView tv_pwd_notice;

    /**
     * Created in onInit with 60000 ms total and a 1000 ms step, bound to btn_get_code. It is
     * started only after the server accepts the code request.
     */
    private TimerCount mTimerCount;

    /**
     * Set from preferences in setRootView and again in onInit. pwd, confirmPwd and code are copied
     * from the inputs by doSetPayPassWord just before payPasswordSet sends them.
     */
    String mobile = "";
    String pwd = "";
    String confirmPwd = "";
    String code = "";


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_paypassword_find);
        mobile = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "phone_auto");
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.password_setting_find));
        mCenterTitle.setTextColor(getResources().getColor(R.color.text_black_777777));
    }

    @Override
    public void onInit() {
        super.onInit();
        mTimerCount = new TimerCount(60 * 1000, 1000, btn_get_code);
        mobile = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "phone_auto");
        setMobileUI();
    }

    private void setMobileUI() {
        // initMobileNum returns an empty string for a number of six characters or fewer, so the
        // hint then contains no number.
        tv_mobile.setText("请输入" + initMobileNum(mobile).toString().trim() + "收到的验证码");
        setPayPassNotoice( tv_pwd_notice );
    }

    public void sure(View v) {
        doSetPayPassWord();
    }

    public void getCode(View view) {
        sendCode();
    }

    /**
     * Only swaps the background drawable between green and grey; the button stays clickable either
     * way.
     */
    private void setStatusActive(boolean isActive) {
        if (isActive) {
            btn_get_code.setBackgroundResource(R.drawable.shape_rectangle_green);
        } else {
            btn_get_code.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }


    /**
     * Checks run in order and stop at the first failure: empty password, empty confirmation, empty
     * code, mismatch, then length. Example: "12345" typed twice passes the match check and is
     * rejected for length. The characters are not checked to be digits.
     */
    private void doSetPayPassWord() {
        pwd = et_pwd.getText().toString().trim();
        confirmPwd = et_pwd_confrim.getText().toString().trim();
        code = et_code.getText().toString().trim();

        if (TextUtils.isEmpty(pwd)) {
            Toaster.show(getApplicationContext(), getString(R.string.password_setting_please_input));
            return;
        } else if (TextUtils.isEmpty(confirmPwd)) {
            Toaster.show(getApplicationContext(), getString(R.string.password_setting_please_input_again));
            return;
        } else if (TextUtils.isEmpty(code)) {
            Toaster.show(getApplicationContext(), getString(R.string.password_setting_code_input));
            return;
        } else if (!pwd.equals(confirmPwd)) {
            // A mismatch reuses the "input again" prompt.
            Toaster.show(getApplicationContext(), getString(R.string.password_setting_please_input_again));
            return;
        } else if (pwd.length() < 6 || confirmPwd.length() < 6) {
            Toaster.show(getApplicationContext(), "请输入6位数字密码");
            return;
        } else {
            payPasswordSet();
        }
    }

    private void payPasswordSet() {
        final String url = ApiEndpoints.setPayPassUrl;
        Map<String, String> mapPost = new HashMap<String, String>();
        mapPost.put("user_token", UserSession.accessToken);
        mapPost.put("mobile", mobile);
        mapPost.put("sms_code", code);
        mapPost.put("pay_pwd", pwd);
        show();
        doPost(url, mapPost, new StateCallback() {

            @Override
            public void successState1(String t) {
                dismiss();
                // RESULT_OK tells an activity that started this one for a result that the reset
                // succeeded.
                setResult(RESULT_OK);
                PayPasswordFindActivity.this.finish();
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

    private void sendCode() {
        // The button is greyed before the request. successState0 and failure restore green;
        // success leaves it grey while the timer runs.
        setStatusActive(false);
        final String url = ApiEndpoints.sendSmsCodeUrl;
        Map<String, String> paramPost = new HashMap<String, String>();
        paramPost.put("user_token", UserSession.accessToken);
        paramPost.put("mobile", mobile);
        show();

        doPost(url, paramPost, new StateCallback() {

            @Override
            public void successState1(String t) {
                dismiss();
                // The timer starts only after the server confirms that the code was sent.
                mTimerCount.start();
            }

            @Override
            public void successState0(String t) {
                dismiss();
                setStatusActive(true);
                try {
                    JSONObject json = new JSONObject(t);
                    String code = json.getString("errcode");
                    if (!StringUtil.isEmpty(code)) {
                        // "10202" gets its own message from the not-registered string resource.
                        // Other codes are looked up in ErrcodeUtil and shown only when a text is
                        // found.
                        if (code.equals("10202")) {
                            Toaster.show(
                                    BaseApplication.getInstance(),
                                    getString(R.string.the_phone_number_is_not_registered_please_register),
                                    Toast.LENGTH_SHORT);
                        } else {
                            String errorInfo = ErrcodeUtil.getErrorInfo(code);
                            if ( !TextUtils.isEmpty(errorInfo) ){
                                Toaster.show( BaseApplication.getInstance(),errorInfo, Toast.LENGTH_SHORT );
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
                setStatusActive(true);
            }

        });

    }

    /**
     * Replaces characters 3 to 6 (zero-based) with '*' and keeps the rest. Example: "12345678901"
     * becomes "123****8901". A number of six characters or fewer, or a null or empty one, gives
     * "".
     */
    private String initMobileNum(String mobile) {
        StringBuilder mobileNumSb = new StringBuilder();
        if (!TextUtils.isEmpty(mobile) && mobile.length() > 6) {
            char end;
            for (int i = 0; i < mobile.length(); i++) {
                end = mobile.charAt(i);
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                        mobileNumSb.append(end);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        mobileNumSb.append('*');
                        break;
                    default:
                        mobileNumSb.append(end);
                }
            }
        }
        return mobileNumSb.toString().trim();
    }


}
