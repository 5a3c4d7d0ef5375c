/*
 * Runs the screen where a user sets a new password: two input fields capped at 20 characters, eye
 * icons that show or hide each field, and a submit handler that checks both entries before sending
 * a request. The path that submit takes is resetPswByJava, which sends the mobile number and an
 * encoded password through the ApiClient singleton. A second chain runs getSalt, then
 * getTimestamp, then resetPsw; each step stores a server value (salt, mTimeTamp) in a field that
 * the next step reads when it builds the DES3-encrypted password. The submit button is disabled
 * while a request runs and is enabled again only in the error callbacks.
 */
package com.sylarix.merchant.controller.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.third.alipay.PasswordEncoder;
import com.sylarix.merchant.utils.DES3;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.PostBack;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Desc 设置密码
 */
public class SettingPasswordActivity extends BaseHttpActivity {


    /**
     * Intent extra key for the account kind; resetPsw treats 0 as phone and 1 as email.
     */
    public static final String TYPE = "type";
    @BindView(id = R.id.setting_password_et)
    private EditText mFirstEt;
    @BindView(id = R.id.setting_sure_password_et)
    private EditText mSecondEt;
    @BindView(id = R.id.login_submit)
    private Button mSubmitBtn;
    @BindView(id = R.id.control_password_first_iv)
    private ImageView eyeFirstIv;
    @BindView(id = R.id.control_password_second_iv)
    private ImageView eyeSecondIv;

    /**
     * Stays 0, which selects the phone branch in resetPsw, when the extra is missing.
     */
    private int type = 0;
    private String mobile;
    private String nationCode;
    private String token;
    /**
     * Server time string filled by getTimestamp; sent as "timestamp", and its MD5 hash becomes the
     * DES3 key in MD5Password.
     */
    private String mTimeTamp;
    /**
     * Filled by getSalt from the response's "data" field and used as the DES3 IV in MD5Password.
     */
    private String salt;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_setting_password);
    }

    @Override
    public void onInit() {
        super.onInit();
        initListener(mFirstEt);
        initListener(mSecondEt);
        Intent intent = getIntent();
        // Any missing extra leaves its field null, or 0 for type, because getStringExtra returns
        // null for an absent key.
        if (null != intent) {
            mobile = getIntent().getStringExtra("mobile");
            nationCode = getIntent().getStringExtra("nation_code");
            type = getIntent().getIntExtra(TYPE, 0);
            token = getIntent().getStringExtra("access_token");
        }

    }

    private void initListener(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();

                // Cuts input longer than 20 characters, so a pasted 25-character string keeps its
                // first 20. The setText call fires this watcher again, but the text is now 20
                // long, so it does not loop.
                if (s.length() > 20) {
                    editText.setText(str.subSequence(0, 20));
                    // setText moves the cursor back to the start, so this puts it at the end
                    // again.
                    editText.setSelection(editText.length());
                }
            }
        });
    }

    public void submit(View view) {
        // Both values are trimmed, so "  abc123  " counts as 6 characters and passes the length
        // check.
        String password = mFirstEt.getText().toString().trim();
        String passwordSecond = mSecondEt.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_pwd), 0);

        } else {
            if (TextUtils.isEmpty(passwordSecond)) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_password_again), 0);

            }
            // Both entries must be 6 to 20 characters long after trimming; a 5-character entry
            // shows error_password and sends nothing.
            if (password.length() < 6 || password.length() > 20 || passwordSecond.length() < 6 || passwordSecond.length() > 20) {
                Toaster.show(BaseApplication.getInstance(), getString(R.string.error_password), 0);

            } else if (!password.equals(passwordSecond)) {
                // When the two entries differ, both fields are cleared so the user types them
                // again.
                mFirstEt.setText("");
                mSecondEt.setText("");
                Toaster.show(BaseApplication.getInstance(), getString(R.string.error_equal), 0);
            } else {
                // Kept in a field because resetPswByJava and MD5Password read it later, after this
                // method returns.
                this.password = password;
                // Stops repeated submits while the request runs; the failure callbacks enable it
                // again, and on success the screen closes.
                mSubmitBtn.setClickable(false);
                resetPswByJava();
            }
        }

    }

    private void resetPswByJava() {
        show();
        String url = ApiEndpoints.forgetPasswordUrl;
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // The password's bytes, in the platform default charset, go through PasswordEncoder; only
        // the mobile number and this encoded value are sent.
        map.put("pass", PasswordEncoder.encode(password.getBytes()));
        // Sets mode 1 on the shared ApiClient instance before the get2 call that follows.
        ApiClient.getInstance().setMode(1);
        ApiClient.getInstance().get2(url, map, new StateCallback() {
            @Override
            public void successState1(String successString) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.password_recovery_is_successful_please_log_in));

                // Waits 1500 ms so the success toast can be seen before the screen closes; posting
                // on a view runs finish on the UI thread.
                eyeFirstIv.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        finish();
                    }
                }, 1500);

            }

            @Override
            public void successState0(String errorString) {
                dismiss();
                stateOToastByJava(errorString);
                mSubmitBtn.setClickable(true);

            }

            @Override
            public void failure(String errorString) {
                dismiss();
                errorJavaToast(errorString);
                mSubmitBtn.setClickable(true);
            }
        });
    }

    private void resetPsw() {
        String url;
        // Picks the endpoint by comparing nationCode with the str86 string resource; getSalt uses
        // the same rule.
        if (nationCode.equals(getString(R.string.str86)))
            url = ApiEndpoints.forgetUrl;
        else
            url = ApiEndpoints.nationForgetUrl;
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("timestamp", mTimeTamp);
        // MD5Password reads password, mTimeTamp and salt, so getSalt and getTimestamp must have
        // filled them first.
        map.put("password", MD5Password());
        // Type 0 sends the stored phone number and the nation code; type 1 sends the stored email;
        // any other type sends neither.
        switch (type) {
            case 0:
                //phone
                map.put("operating", "set_pwd_mobile");
                map.put("mobile", PreferenceHelper.readString(BaseApplication.getInstance(), "user_file", "phone"));
                map.put("nation_code", nationCode);

                break;
            case 1:
                //email
                map.put("operating", "set_pwd_mail");
                map.put("mail", PreferenceHelper.readString(BaseApplication.getInstance(), "user_file", "email"));
                break;
        }
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String successString) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.password_recovery_is_successful_please_log_in));

                eyeFirstIv.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        finish();
                    }
                }, 1500);

            }

            @Override
            public void successState0(String errorString) {
                dismiss();
                stateOToast(errorString);
                mSubmitBtn.setClickable(true);

            }

            @Override
            public void failure(String errorString) {
                dismiss();
                errorToast(errorString);
                mSubmitBtn.setClickable(true);
            }
        });
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.set_pwd));
    }


    /**
     * Track whether each field is currently shown as plain text; each tap on an eye icon flips its
     * flag.
     */
    private boolean isEyeOpenFirst = false;
    private boolean isEyeOpenSecond = false;

    public void showPasswordFirst(View v) {
        // Swaps the icon and the transformation together so they always match, then moves the
        // cursor back to the end of the text.
        if (!isEyeOpenFirst) {
            eyeFirstIv.setImageResource(R.mipmap.ic_eye_open);
            mFirstEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //显示密码
            mFirstEt.setSelection(mFirstEt.length());
        } else {
            eyeFirstIv.setImageResource(R.mipmap.ic_eye_close);
            mFirstEt.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
            mFirstEt.setSelection(mFirstEt.length());
        }
        isEyeOpenFirst = !isEyeOpenFirst;
    }

    public void showPasswordSecond(View v) {

        if (!isEyeOpenSecond) {
            eyeSecondIv.setImageResource(R.mipmap.ic_eye_open);
            mSecondEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //显示密码
            mSecondEt.setSelection(mSecondEt.length());
        } else {
            eyeSecondIv.setImageResource(R.mipmap.ic_eye_close);
            mSecondEt.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
            mSecondEt.setSelection(mSecondEt.length());
        }
        isEyeOpenSecond = !isEyeOpenSecond;


    }

    /**
     * Starts the salt chain: the salt reply calls getTimestamp, and the timestamp reply calls
     * resetPsw, so each request runs only after the one before it succeeds.
     */
    public void getSalt() {
        String url;
        if (nationCode.equals(getString(R.string.str86)))
            url = ApiEndpoints.forgetUrl;
        else
            url = ApiEndpoints.nationForgetUrl;
        Map<String, String> map = new HashMap<>();
        map.put("operating", "get_salt");
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String successString) {
                try {
                    dismiss();
                    JSONObject jsonObject = new JSONObject(successString);
                    // If the reply cannot be parsed, the stack trace is printed and getTimestamp
                    // is not called.
                    salt = jsonObject.getString("data");
                    getTimestamp();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void successState0(String errorString) {
                dismiss();
                stateOToast(errorString);
                mSubmitBtn.setClickable(true);

            }

            @Override
            public void failure(String errorString) {
                dismiss();
                errorToast(errorString);
                mSubmitBtn.setClickable(true);
            }
        });
    }

    private void getTimestamp() {
        // Sends an empty parameter map; the reply's "time" field becomes mTimeTamp before resetPsw
        // runs.
        doPost(ApiEndpoints.serviceTimeUrl, new HashMap<String, String>(), new StateCallback() {
            @Override
            public void successState1(String successString) {
                try {
                    JSONObject jsonObject = new JSONObject(successString);
                    mTimeTamp = jsonObject.getString("time");
                    resetPsw();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void successState0(String errorString) {
                stateOToast(errorString);
                mSubmitBtn.setClickable(true);
            }

            @Override
            public void failure(String errorString) {
                errorToast(errorString);
                mSubmitBtn.setClickable(true);
            }
        });
    }


    private String password;

    /**
     * Hashes the password with PostBack.stringToMD5, then encrypts that hash with DES3, using the
     * MD5 of mTimeTamp as the key and salt as the IV.
     */
    public String MD5Password() {
        String pwd = "";
        try {
            pwd = PostBack.stringToMD5(password);
            // Key and IV are written to static DES3 fields, so they stay set for any later DES3
            // use in the program.
            DES3.secretKey = PostBack.stringToMD5(mTimeTamp);
            DES3.iv = salt;
            pwd = DES3.encode(pwd);

        } catch (Exception e) {
            Logger.e(TAG, "md5 error");
            // On any exception this returns an empty string, and resetPsw puts that value into the
            // request.
            pwd = "";
        }
        return pwd;
    }


}
