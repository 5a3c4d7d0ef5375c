/*
 * After registration, collects a nickname and an email, checks them locally and posts them to one
 * of two register endpoints, chosen by the stored nation code. A state-1 reply opens LoginActivity
 * with a prompt to log in and closes this screen.
 */
package com.sylarix.merchant.controller.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 成功
 */

public class RegisterSuccessActivity extends BaseHttpActivity {

    @BindView(id = R.id.register_success_input_nick_name)
    private EditText mNickNameEt;

    @BindView(id = R.id.register_success_input_emile)
    private EditText mEmileEt;

    @BindView(id = R.id.login_submit)
    private Button mSubmit;

    private String nickName;
    private String mEmile;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_register_success);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.register_success));
    }

    /**
     * 提交
     *
     * @param view
     */
    public void submit(View view) {
        // Both values are trimmed, so input that is only spaces counts as empty.
        nickName=mNickNameEt.getText().toString().trim();
        mEmile=mEmileEt.getText().toString().trim();

        // The checks run in order and only the first failure shows a toast. Example: a nickname
        // "a" that passes IfNickNameLegitimate then fails the length check (1 < 2); 17 characters
        // fails it too. Only when every check passes is the request sent.
        if (TextUtils.isEmpty(nickName)) {
            Toaster.show(BaseApplication.getInstance(),getString(R.string.please_input_nick_name), Toast.LENGTH_SHORT);
        }else if (!StringUtil.IfNickNameLegitimate(nickName)) {
            Toaster.show(BaseApplication.getInstance(),getString(R.string.nick_name_error), Toast.LENGTH_SHORT);
        }else if(nickName.length()<2||nickName.length()>16) {
            Toaster.show(BaseApplication.getInstance(), getString(R.string.error_nickname), Toast.LENGTH_SHORT);
        }else if (TextUtils.isEmpty(mEmile)) {
            Toaster.show(BaseApplication.getInstance(),getString(R.string.please_input_email), Toast.LENGTH_SHORT);
        }else if(!StringUtil.isEmail(mEmile)){
            Toaster.show(BaseApplication.getInstance(), getString(R.string.error_email), Toast.LENGTH_SHORT);
        }else{
            doSetNickNameAndEmile();
        }


    }

    /**
     * 接口请求  设置昵称邮箱
     */
    private void doSetNickNameAndEmile() {
        // The stored nation_code is compared with the str86 string resource; a match selects
        // registerUrl, and any other code selects nationRegisterUrl.
        String code = PreferenceHelper.readString(BaseApplication.getInstance(), "user", "nation_code");
        boolean ifNationCode = code.equals(getString(R.string.str86));
        // Disabled to block a second submit while the request runs. It is re-enabled on state-0 or
        // failure replies but not on success, since this screen then closes.
        mSubmit.setClickable(false);
        String url;
        Map<String, String> params = new HashMap<String, String>();
        if (ifNationCode) {
            url = ApiEndpoints.registerUrl;
        } else {
            url = ApiEndpoints.nationRegisterUrl;
        }

        params.put("operating", "add_information");
        params.put("mail", mEmile);
        params.put("nickname", nickName);
        // The mobile number is not entered here; it is read from the phone value in the
        // "user_file" preferences.
        params.put("mobile", PreferenceHelper.readString(BaseApplication.getInstance(), "user_file", "phone"));
        params.put("nation_code", code);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                // LoginActivity is started before this screen finishes, and the toast asks the
                // user to log in with the new account.
                startActivity(new Intent(RegisterSuccessActivity.this, LoginActivity.class));
                Toaster.show(BaseApplication.getInstance(), getString(R.string.please_login), Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
                mSubmit.setClickable(true);
            }

            @Override
            public void failure(String data) {
                dismiss();
                errorToast(data);
                mSubmit.setClickable(true);
            }
        });
    }
}
