/*
 * Binds a phone number to the account and then opens the merchant home screen. Tapping the code
 * button first fetches a client-credentials token through getTokenByJava, stores it in
 * UserSession.accessToken, and only then asks sendCodeByJava to text a verification code. Tapping
 * submit checks the input, switches UserSession.accessToken to the token passed in the Intent,
 * posts the binding, and on success calls getShopState, which saves shop flags and opens
 * IndexActivity through goReviewState. The chosen area code lives in nationCode: initAreaCode sets
 * it, onCategorySelectedClose changes it, and it decides whether the number must pass
 * StringUtil.isMobile.
 */
package com.sylarix.merchant.controller.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.TimerCount;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Registers itself with CommonFunctionAreaType as the SelectCategoryListener, so a chosen area
 * code comes back through onCategorySelectedClose.
 */
public class WxBindPhoneActivity extends BaseHttpActivity implements CommonFunctionAreaType.SelectCategoryListener {

    @BindView(id = R.id.bind_input_account_et)
    private EditText mAccountEt;
    @BindView(id = R.id.bind_input_code_et)
    private EditText mCodeEt;
    @BindView(id = R.id.bind_get_code, click = true)
    private Button mCodeBt;
    @BindView(id = R.id.bind_submit, click = true)
    private Button mSubmitBt;

    @BindView(id = R.id.area_code_tv, click = true)
    private TextView mAreaCodeTv;

    private CommonFunctionAreaType commonFunctionAreaType;
    public static final String TYPE_SELECT = "type_select";

    /**
     * Holds the area code as a bare string, shown with "+" in mAreaCodeTv; it is compared against
     * R.string.str86 to choose strict or loose phone validation.
     */
    private String nationCode;

    /**
     * Created in onInit after the views are bound, because it is handed mCodeBt; it is started
     * only after a code-send request succeeds.
     */
    private TimerCount mTimerCount;
    /**
     * Comes from the "token" Intent extra and stays null if that extra is absent; bindMobileByJava
     * writes it into UserSession.accessToken.
     */
    private String token;
    /**
     * Comes from the "type" Intent extra, defaults to 0, and is sent unchanged as the "type"
     * parameter of the binding request.
     */
    private int type;

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.bind_phone));
    }

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_bind_mobile);
    }

    @Override
    public void onInit() {
        super.onInit();
        initIntent();
        initListener();
        initWindow();
        // The arguments are 60 * 1000 = 60000 ms and a 1000 ms interval, bound to the get-code
        // button.
        mTimerCount = new TimerCount(60 * 1000, 1000, mCodeBt);
    }

    private void initIntent() {
        if (getIntent() != null){
            token = getIntent().getStringExtra("token");
            type = getIntent().getIntExtra("type", 0);
        }
    }


    private void initListener() {
        // Restricts the keyboard to digits; the watcher below re-evaluates the code button after
        // every edit, including programmatic setText calls.
        mAccountEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // 添加文本变化的监听器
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

    private void initWindow() {
        initAreaCode();
        commonFunctionAreaType = new CommonFunctionAreaType();
        commonFunctionAreaType.setSelectCategoryListener(this);
    }

    private void initAreaCode() {
        // The defaults come from resources. A non-empty nation_code read through PreferenceHelper
        // overrides them and is shown with a leading "+".
        nationCode = getString(R.string.str86);
        mAreaCodeTv.setText(getString(R.string.str_86));
        String nation_code = PreferenceHelper.readString(BaseApplication.getAppContext(), "user", "nation_code");
        if (!StringUtil.isEmpty(nation_code)) {
            nationCode = nation_code;
            mAreaCodeTv.setText("+" + nation_code);
        }
    }

    /**
     * The string passed with R.string.area_code is handed to CommonFunctionAreaType; the chosen
     * code returns asynchronously through onCategorySelectedClose rather than as a return value.
     */
    private void openAreaCodeWindow() {
        String areaCode = getString(R.string.area_code);
        commonFunctionAreaType.getAreaCode(this, areaCode);
    }

    /**
     * With the default area code, the button turns active only for text that passes
     * StringUtil.isMobile; with any other code, any non-empty text is enough. Only the background
     * drawable changes here, not the enabled state.
     */
    private void changeCodeBg() {
        if (nationCode.equals(getString(R.string.str86))) {
            if (!StringUtil.isEmpty(mAccountEt.getText().toString()) && StringUtil.isMobile(mAccountEt.getText().toString())) {
                setStatusActive(true);
            } else {
                setStatusActive(false);
            }
        }else{
            if (!StringUtil.isEmpty(mAccountEt.getText().toString())) {
                setStatusActive(true);
            } else {
                setStatusActive(false);
            }
        }
    }

    private void setStatusActive(boolean isActive) {
        if (isActive) {
            mCodeBt.setBackgroundResource(R.drawable.shape_rectangle_green);
        } else {
            mCodeBt.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Calls the parent first so base-class clicks still run, then sends each bound id to its
        // own flow.
        switch (v.getId()) {
            case R.id.area_code_tv: // 选择区号/国家
                openAreaCodeWindow();
                break;
            case R.id.bind_get_code: // 验证码
                getTokenByJava();
                break;
            case R.id.bind_submit: // 绑定手机
                bindMobileByJava();
                break;

        }
    }

    /**
     * First step of sending a code: a GET with grant_type=client_credentials whose "access_token"
     * replaces the global UserSession.accessToken before sendCodeByJava runs.
     */
    private void getTokenByJava(){
        String url = ApiEndpoints.oauthTokenUrl;
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", "client_credentials");
        show();
        // ApiClient is a shared singleton, so each request sets its mode right before get2 rather
        // than relying on the mode left by a previous call.
        ApiClient.getInstance().setMode(0);
        ApiClient.getInstance().get2(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                try {
                    // If the reply is not JSON or lacks "access_token", the JSONException is
                    // caught and printed, no code is sent, and the loading dialog is already
                    // dismissed.
                    UserSession.accessToken = new JSONObject(data).getString("access_token");
                    sendCodeByJava();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
            }
            @Override
            public void failure(String err) {
                dismiss();
                errorToast(err);
            }
        });
    }

    /**
     * Runs only from the token callback and sends the current field text with no local format
     * check; "type" is fixed at "4", and nationCode travels with it.
     */
    private void sendCodeByJava() {
        // Greys the button before the request; on a state-0 reply or a failure, changeCodeBg
        // restores the look from the current text.
        setStatusActive(false);
        String url = ApiEndpoints.sendVerificationCodeUrl;
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mAccountEt.getText().toString());
        map.put("type", "4");
        map.put("nationCode", nationCode);
        show();
        ApiClient.getInstance().setMode(1);
        ApiClient.getInstance().get2(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                // The countdown starts only on a state-1 reply.
                mTimerCount.start();
            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
                changeCodeBg();
            }

            @Override
            public void failure(String err) {
                dismiss();
                errorToast(err);
                changeCodeBg();
            }
        });
    }

    /**
     * Validation runs in a fixed order and stops at the first failure: empty phone, then an
     * invalid number under the default area code, then an empty SMS code.
     */
    private void bindMobileByJava() {
        // This runs before validation, so the Intent token becomes the global access token even if
        // one of the checks below fails.
        UserSession.accessToken = token;
        String phone = mAccountEt.getText().toString();
        String smsCode = mCodeEt.getText().toString();

        if (StringUtil.isEmpty(phone)) {
            Toaster.show(BaseApplication.getAppContext(), getString(R.string.please_input_the_phone_number));
        } else if (nationCode.equals(getString(R.string.str86)) && !StringUtil.isMobile(phone)) {
            Toaster.show(BaseApplication.getAppContext(), getString(R.string.error_phone));
        } else if (StringUtil.isEmpty(smsCode)) {
            Toaster.show(BaseApplication.getAppContext(), getString(R.string.please_input_code));
        } else {
            String url = ApiEndpoints.bindingMobileUrl;
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("code", smsCode);
            map.put("nationCode", nationCode);
            // Turns the int into a string, so the default 0 is sent as "0".
            map.put("type", type+"");
            show(getString(R.string.binding));
            ApiClient.getInstance().setMode(1);
            ApiClient.getInstance().get2(url, map, new StateCallback() {
                @Override
                public void successState1(String data) {
                    dismiss();
                    Toaster.show(BaseApplication.getAppContext(), "手机号绑定成功");
                    // Success does not parse the reply; it moves straight to the shop-state
                    // lookup, which finishes this screen.
                    getShopState();
                }

                @Override
                public void successState0(String data) {
                    dismiss();
                    stateOToastByJava(data);
                }

                @Override
                public void failure(String err) {
                    dismiss();
                    errorJavaToast(err);
                }
            });
        }
    }

    /**
     * Uses the same three checks as bindMobileByJava, then POSTs user_token, mobile, sms_code,
     * nation_code and no_reg_microshop=1 to the given url through doPost.
     */
    private void checkCode(String url) {
        String phone = mAccountEt.getText().toString();
        String smsCode = mCodeEt.getText().toString();

        if (StringUtil.isEmpty(phone)) {
            Toaster.show(BaseApplication.getAppContext(), getString(R.string.please_input_the_phone_number));
        } else if (nationCode.equals(getString(R.string.str86)) && !StringUtil.isMobile(phone)) {
            Toaster.show(BaseApplication.getAppContext(), getString(R.string.error_phone));
        } else if (StringUtil.isEmpty(smsCode)) {
            Toaster.show(BaseApplication.getAppContext(), getString(R.string.please_input_code));
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", UserSession.accessToken);
            params.put("mobile", mAccountEt.getText().toString());
            params.put("sms_code", mCodeEt.getText().toString());
            params.put("no_reg_microshop", "1");
            params.put("nation_code", nationCode);

            show(getString(R.string.binding));
            doPost(url, params, new StateCallback() {
                @Override
                public void successState1(String data) {
                    dismiss();
                    // These preference writes run before the reply is parsed, so they are saved
                    // even if the JSON below throws.
                    PreferenceHelper.write(BaseApplication.getAppContext(), "user", "mobile_bind", "1");
                    // Masks the middle digits: for "12345678901", groups "123" and "8901" are kept
                    // and the result is "123****8901". Text without 11 consecutive digits is
                    // stored unchanged.
                    String hideMobile = mAccountEt.getText().toString().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    PreferenceHelper.write(BaseApplication.getAppContext(), "user", "phone", hideMobile);
                    PreferenceHelper.write(BaseApplication.getAppContext(), "user", "phone_auto", mAccountEt.getText().toString());
                    PreferenceHelper.write(BaseApplication.getAppContext(), "user", "nation_code", nationCode);
                    try {

                        /**
                         * 新保存token
                         */
                        JSONObject jsonObject0 = new JSONObject(data);
                        // The token block is optional; when it is present, all four keys must
                        // exist, or getString throws and the result handling below is skipped.
                        if (jsonObject0.has("tokeninfo")) {

                            JSONObject tokenInfo = jsonObject0.getJSONObject("tokeninfo");
                            String access_token = tokenInfo.getString("access_token");
                            String refresh_token = tokenInfo.getString("refresh_token");
                            String expires_in = tokenInfo.getString("expires_in");
                            String token_type = tokenInfo.getString("token_type");
                            saveToken(access_token, refresh_token, expires_in, token_type);
                        }
                        JSONObject jsonObject = jsonObject0.getJSONObject("result");
                        String state = jsonObject.getString("state");
                        /*1：微店入驻成功 2：手机号绑定成功 4：该手机号已经被绑定过 0失败，msg返回提示信息*/
                        if (state.equals("2")){
                            Toaster.show(BaseApplication.getAppContext(), "手机号绑定成功");
                            getShopState();
                        }else if (state.equals("1")){
                            Toaster.show(BaseApplication.getAppContext(), "手机号绑定且微店入驻成功！");
                            getShopState();
                        }else if (state.equals("4")){
                            Toaster.show(BaseApplication.getAppContext(), "该手机号已经被绑定过，谢谢");
                        }else if (state.equals("0")){
                            Toaster.show(BaseApplication.getAppContext(), jsonObject.getString("msg"));
                            // A state outside 0, 1, 2 and 4 produces no toast, no navigation and
                            // no finish, so the screen stays open.
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void successState0(String data) {
                    dismiss();
                    stateOToast(data);
                }

                @Override
                public void failure(String err) {
                    dismiss();
                    errorToast(err);
                }
            });
        }
    }

    /**
     * Saves the token set to the private "user_file" preferences together with the current time in
     * milliseconds as "token_time".
     */
    private void saveToken(String access_token, String refresh_token, String expires_in, String token_type){
        SharedPreferences sp = BaseApplication.getAppContext().getSharedPreferences("user_file", BaseApplication.getAppContext().MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("token_time", System.currentTimeMillis());
        editor.putString("refresh_token", refresh_token);
        editor.putString("access_token", access_token);
        editor.putString("expires_in", expires_in);
        editor.putString("token_type", token_type);
        // commit() writes synchronously, so the reads just below already see the new values and
        // copy them into UserSession.
        editor.commit();

        UserSession.accessToken = sp.getString("access_token", null);
        UserSession.refreshToken = sp.getString("refresh_token", null);
    }

    /**
     * 验证是否为卖家
     */
    private void checkIsSeller() {
        // Sends the current global token; the reply's "data.state" chooses the next screen.
        String url = ApiEndpoints.shopIdentityUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                try {
                    dismiss();
                    JSONObject obj = new JSONObject(data);
                    JSONObject result = obj.getJSONObject("data");
                    String state = result.getString("state");
                    if (!TextUtils.isEmpty(state)) {
                        // Runs for any non-empty state, so the login screen is removed from the
                        // stack before the branch is chosen.
                        ActivityStackManager.getInstance().finishActivity(LoginActivity.class);
                        if ("0".equals(state)) {
                            Intent intent = new Intent();
                            intent.setClass(WxBindPhoneActivity.this, SettledMainActivity.class);
                            startActivity(intent);
                        } else if ("1".equals(state)) {
                            getShopState();
                        }
                        // Runs right after the branch for any non-empty state, including "1",
                        // where it follows the shop-state request that was just sent. An empty
                        // state leaves every screen open.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String data) {
                stateOToast(data);
                dismiss();
            }

            @Override
            public void failure(String err) {
                errorToast(err);
                dismiss();
            }
        });
    }

    /**
     * POSTs the current global token and expects "data" to contain shop_state, type and
     * microshop_state.
     */
    private void getShopState() {
        String url = ApiEndpoints.userShopStateUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        show();
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String data) {
                try {
                    dismiss();
                    JSONObject obj = new JSONObject(data);
                    JSONObject result = obj.getJSONObject("data");
                    // getString throws if any of these keys is missing; the catch only dismisses
                    // the dialog, so no navigation happens.
                    String shopState = result.getString("shop_state");
                    String type = result.getString("type");
                    String microshopState = result.getString("microshop_state");
                    goReviewState(shopState, type, microshopState);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String data) {
                stateOToast(data);
                dismiss();
            }

            @Override
            public void failure(String err) {
                errorToast(err);
                dismiss();
            }
        });
    }

    /**
     * Stores the shop flags under "has_shop" and "MICROSHOP_STATE" in the "user" preferences
     * before opening the home screen.
     */
    private void goReviewState(String shopState, String shopType, String microshopState) {

        PreferenceHelper.write(this, "user", "has_shop", shopState);
        PreferenceHelper.write(this, "user", "MICROSHOP_STATE", microshopState);

        Intent intent = new Intent();
        // FLAG_ACTIVITY_CLEAR_TOP: if IndexActivity is already in the task, the activities above
        // it are closed and it is brought to the front. finish() then removes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, IndexActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Applies the phone checks of the binding flow without the code check, then greys the button
     * and POSTs to the given url.
     */
    private void sendCode(String url) {
        String phone = mAccountEt.getText().toString();
        if (StringUtil.isEmpty(phone)) {
            Toaster.show(BaseApplication.getAppContext(), getString(R.string.please_input_the_phone_number));
        } else if (nationCode.equals(getString(R.string.str86)) && !StringUtil.isMobile(phone)) {
            Toaster.show(BaseApplication.getAppContext(), getString(R.string.error_phone));
        } else {
            setStatusActive(false);
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_token", UserSession.accessToken);
            // With the default area code, only user_token and mobile are sent; any other code also
            // adds operating=sms_send_bind and nation_code.
            if (!nationCode.equals(getString(R.string.str86))) {
                params.put("operating",   "sms_send_bind");
                params.put("nation_code", nationCode);
            }
            params.put("mobile", phone);

            show();
            doPost(url, params, new StateCallback() {
                @Override
                public void successState1(String data) {
                    dismiss();
                    mTimerCount.start();
                }

                @Override
                public void successState0(String data) {
                    dismiss();
                    stateOToast(data);
                    changeCodeBg();
                }

                @Override
                public void failure(String err) {
                    dismiss();
                    errorToast(err);
                    changeCodeBg();
                }
            });
        }
    }

    @Override
    public void onCategorySelectedClose(String code, String s) {
        nationCode = s;
        mAreaCodeTv.setText("+" + s);
        // Clearing the field fires the TextWatcher, so changeCodeBg re-runs under the new area
        // code and greys the button.
        mAccountEt.setText("");
    }

}
