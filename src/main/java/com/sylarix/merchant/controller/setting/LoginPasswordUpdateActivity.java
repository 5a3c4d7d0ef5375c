/*
 * Lets a user change the login password by entering the old and new passwords, or leave for
 * ForgetPasswordActivity. onInit reads the mobile, nation code and status from the intent, wires
 * the click listeners and attaches one shared watcher to both password fields. widgetClick routes
 * the confirm tap to updatePassword, the eye icon to showPassword and the forgot-password link to
 * goForgetPasswordActivity.
 */
package com.sylarix.merchant.controller.setting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.widgets.ForbidEmojiEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆密码设置修改页面
 *
 */
public class LoginPasswordUpdateActivity extends BaseHttpActivity {

    @BindView(R.id.et_old_password)
    ForbidEmojiEditText et_old_password;
    @BindView(R.id.et_new_password)
    ForbidEmojiEditText et_new_password;

    @BindView(R.id.btn_sure)
    Button btn_sure;

    @BindView(R.id.control_password)
    ImageView iv_eye;

    @BindView(R.id.tv_forget_password)
    TextView tv_forget_password;

    /**
     * The mobile from the intent. It is sent with the password change and handed on to
     * ForgetPasswordActivity.
     */
    private String mobile;
    /**
     * The nation code from the intent, defaulting to the str86 string. This screen only passes it
     * on to ForgetPasswordActivity.
     */
    private String nationCode;
    /**
     * Defaults to 1 here, and the value 1 sets the update title.
     */
    private int pass_status;
    /**
     * False while the new password is masked; each showPassword call flips it.
     */
    private boolean isEyeOpen = false;


    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_password_update);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        getIntentData();
        initListener();
        initView();

    }

    /**
     * 获取Intent中封装好的数据
     */
    private void getIntentData(){
        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            nationCode = intent.getStringExtra("nation_code");
            if (StringUtil.isEmpty(nationCode))
                nationCode = getString(R.string.str86);
            pass_status = intent.getIntExtra("pass_status", 1);
            if (1 == pass_status)
                mCenterTitle.setText(getString(R.string.password_setting_login_update));
        }
    }

    private void initListener() {
        btn_sure.setOnClickListener(this);
        iv_eye.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
    }

    /**
     * changeSureBtnBg is not called here, so until the first edit the confirm button keeps the
     * state set by the layout.
     */
    private void initView() {
        // Both password fields are watched, so typing in either one re-checks the confirm button.
        TextWatcher watcher = new TextWatcher() {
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
        };
        et_new_password.addTextChangedListener(watcher);
        et_old_password.addTextChangedListener(watcher);
    }

    /**
     * 捕获输入是否合法
     */
    private void changeSureBtnBg(){
        // Both fields must be non-empty. With the old password typed and the new one empty, the
        // button stays disabled.
        if (!StringUtil.isEmpty(et_new_password.getText().toString()) && !StringUtil.isEmpty(et_old_password.getText().toString()))
            setSureActive(true);
        else
            setSureActive(false);
    }

    /**
     * 更改确认按钮的状态
     */
    private void setSureActive(boolean isActive) {
        if (isActive) {
            btn_sure.setEnabled(true);
            btn_sure.setBackgroundResource(R.drawable.shape_rectangle_green);
        } else {
            btn_sure.setEnabled(false);
            btn_sure.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }

    /**
     * 显示或隐藏密码
     */
    private void showPassword() {
        // Only the new-password field is toggled; the old-password field keeps its own display
        // mode.
        if (!isEyeOpen) {
            iv_eye.setImageResource(R.mipmap.ic_eye_open);
            et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et_new_password.setSelection(et_new_password.length());
        } else {
            iv_eye.setImageResource(R.mipmap.ic_eye_close);
            et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et_new_password.setSelection(et_new_password.length());
        }
        isEyeOpen = !isEyeOpen;

    }

    //更新密码
    private void updatePassword(){
        String url = ApiEndpoints.updatePasswordUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        // The request carries the token, status 0, the mobile, and the old and new passwords. The
        // two passwords are not compared on this side.
        params.put("status", "0");
        params.put("mobile", mobile);
        params.put("old_password", et_old_password.getText().toString());
        params.put("password", et_new_password.getText().toString());

        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String message) {
                dismiss();
                Toaster.show(BaseApplication.getInstance(), getString(R.string.password_set_success));
                finish();
            }

            @Override
            public void successState0(String message) {
                dismiss();
                // On a refusal, the info text from the JSON is shown as it is. A missing info key
                // throws JSONException, which is only printed, so no message appears.
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    String info = jsonObject.getString("info");
                    Toaster.show(BaseApplication.getInstance(), info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String message) {
                // A failure only closes the dialog and shows no message.
                dismiss();
            }
        });
    }

    /**
     *  跳转忘记密码页面
     */
    private void goForgetPasswordActivity(){
        Intent intent = new Intent(LoginPasswordUpdateActivity.this, ForgetPasswordActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("nation_code", nationCode);
        startActivity(intent);
        // finish() removes this screen, so backing out of the forgot-password flow does not return
        // here.
        finish();
    }

    @Override
    public void widgetClick(View v) {
        // The base class click handling runs before the id switch.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_sure:
                updatePassword();
                break;
            case R.id.control_password:
                showPassword();
                break;
            case R.id.tv_forget_password:
                goForgetPasswordActivity();
                break;
        }
    }
}
