/*
 * Runs the seller login screen: phone number plus SMS code, with QQ and WeChat as third-party
 * options. Tapping get-code fetches a client-credentials token into UserSession.accessToken, then
 * requests the code and starts a 60-second countdown on the button. Submitting stores the returned
 * tokens in the "user_file" preferences and UserSession, then calls getMicroShopState and
 * getShopState in turn; goReviewState then chooses phone binding, the index screen with IM login,
 * or a review or closed-shop screen. The fields phone, code and nationCode are shared by all
 * requests, and every later request posts UserSession.accessToken. QQ login runs QQLoginListener,
 * then getUnionId, then getUserInfo, with onActivityResult feeding the SDK its result.
 */
package com.sylarix.merchant.controller.login;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseNetFragment;
import com.sylarix.merchant.bean.userInfo.LoginInfoJava;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.settled.ReviewFailActicity;
import com.sylarix.merchant.controller.seller.settled.ReviewingActicity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.controller.seller.settled.ShopHasClosedActicity;
import com.sylarix.merchant.im.imbeans.ImUserInfoBean;
import com.sylarix.merchant.im.imutil.ConversationUtil;
import com.sylarix.merchant.im.imutil.LoginBusiness;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.ErrcodeUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.JpushLoginUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.TimerCount;
import com.sylarix.merchant.utils.Toaster;
import com.sylarix.merchant.wxapi.WeChatPayHelper;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 手机号验证码登录，支持微信、QQ第三方登录
 */
public class PhoneLoginFragment extends BaseNetFragment implements CommonFunctionAreaType.SelectCategoryListener {

    @BindView(id = R.id.login_input_code_et)
    private EditText mCodeEditext;
    @BindView(id = R.id.login_input_account_et)
    private EditText mPhoneEditext;
    /**
     * click = true sends taps on this button to widgetClick, where the login_submit case validates
     * the inputs before logging in.
     */
    @BindView(id = R.id.login_submit, click = true)
    private Button mSubmitBtn;
    /**
     * Taps reach widgetClick's login_get_code case; TimerCount also drives this button during the
     * countdown.
     */
    @BindView(id = R.id.login_get_code, click = true)
    private Button mGetCodeBtn;

    /**
     * Built in onInit with 60000 ms total and 1000 ms ticks on mGetCodeBtn, and started only after
     * a code request succeeds.
     */
    private TimerCount mTimerCount;

    /**
     * Although click = true is set here, initListener later assigns its own OnClickListener, and
     * widgetClick has no case for this id.
     */
    @BindView(id = R.id.login_area_code_tv, click = true)
    private TextView mAreaCodeTv;

    /**
     * phone and code are read from the inputs at click time; nationCode starts as the str86
     * resource, may be restored from preferences or chosen in the area-code window, and decides
     * both mobile-format validation and, in login and sendCode, which URL is used.
     */
    private String code, phone, nationCode;

    //微信
    @BindView(id = R.id.iv_wxlogin, click = true)
    private ImageView ivWxLogin;

    //qq
    @BindView(id = R.id.iv_qqlogin, click = true)
    private ImageView ivQqLogin;
    /**
     * Created anew on each QQ tap in loginByQQ, so it stays null until the first QQ login attempt.
     */
    private Tencent mTencent;
    /**
     * Passed to Tencent.onActivityResultData, so a QQ result that arrives before loginByQQ has run
     * is handed a null listener.
     */
    private QQLoginListener mListener;

    // 通用功能区接口
    private CommonFunctionAreaType commonFunctionAreaType;

    /**
     * Set from the union-info reply in getUnionId just before getUserInfo runs, and forwarded to
     * QQEmptyLoginActivity.
     */
    private String unionid;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_phone_login, container, false);
    }

    /**
     * Order matters: the text watcher is attached before initAccount, so prefilling the phone
     * already recolours the get-code button, and the area-code helper exists before any tap can
     * open it.
     */
    @Override
    protected void onInit() {
        super.onInit();
        initInputListener();
        initWindow();
        initAccount();
        initListener();
        // 60000 ms total with 1000 ms ticks; the countdown starts only when a code request
        // succeeds.
        mTimerCount = new TimerCount(60000, 1000, mGetCodeBtn);
    }

    /** 初始化所需用到的监听事件 */
    private void initListener() {
        // 手机区号
        mAreaCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAreaCodeWindow();
            }
        });

        //微信登录
        ivWxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WeChat login only sends the request and finishes the host activity at once; no
                // callback in this class receives the WeChat reply.
                IndexActivity.removeView();
                new WeChatPayHelper(getActivity()).requestLogin();
                getActivity().finish();
            }
        });
    }

    /**
     * nationCode is assigned first because changeCodeBtnBg compares against it, and the setText
     * below fires the text watcher that calls it.
     */
    private void initAccount() {
        nationCode = getString(R.string.str86);
        mAreaCodeTv.setText(getString(R.string.str_86));
        String login_mode = PreferenceHelper.readString(BaseApplication.getInstance(), "user",
                "login_mode");
        String phone_auto = PreferenceHelper.readString(BaseApplication.getInstance(), "user",
                "phone_auto");
        String n_code = PreferenceHelper.readString(BaseApplication.getInstance(), "user",
                "nation_code");
        // Prefill happens only when all three values are non-empty and the last mode was
        // "phone_login"; for example a saved nation_code X with a saved phone_auto fills the phone
        // field and shows "+X".
        if (!StringUtil.isEmpty(login_mode) && !StringUtil.isEmpty(phone_auto) && !StringUtil.isEmpty(n_code)
                && login_mode.equals("phone_login")) {
            mPhoneEditext.setText(phone_auto);
            // Runs after setText, so the watcher has already coloured the button against the
            // default code; the explicit changeCodeBtnBg below redoes it with the restored code.
            nationCode = n_code;
            mAreaCodeTv.setText("+" + n_code);
        }
        changeCodeBtnBg();
    }

    private void initWindow() {
        commonFunctionAreaType = new CommonFunctionAreaType();
        commonFunctionAreaType.setSelectCategoryListener(this);
    }

    /**
     * Uses the helper created in initWindow; the choice comes back through
     * onCategorySelectedClose.
     */
    private void openAreaCodeWindow() {
        String headerTitle = getString(R.string.area_code);
        commonFunctionAreaType.getAreaCode(getActivity(), headerTitle);
    }

    /**
     * Each edit of the phone field recolours the get-code button through changeCodeBtnBg.
     */
    private void initInputListener() {
        mPhoneEditext.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                changeCodeBtnBg();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * With the default str86 nation code the number must also pass StringUtil.isMobile to turn
     * green; with any other code a non-empty entry is enough. For example, text that fails
     * isMobile stays grey under the default code but turns green after switching codes.
     */
    private void changeCodeBtnBg() {
        if (nationCode.equals(getString(R.string.str86))) {
            if (StringUtil.isEmpty(mPhoneEditext.getText().toString())
                    || !StringUtil.isMobile(mPhoneEditext.getText().toString())) {
                setStatusActive(false);
            } else {
                setStatusActive(true);
            }
        } else {
            if (StringUtil.isEmpty(mPhoneEditext.getText().toString())) {
                setStatusActive(false);
            } else {
                setStatusActive(true);
            }
        }
    }

    /**
     * Only the background changes; the button stays clickable, so widgetClick still handles
     * get-code taps while it is grey.
     */
    private void setStatusActive(boolean isRegActive) {
        if (isRegActive) {
            mGetCodeBtn.setBackgroundResource(R.drawable.shape_rectangle_green);
        } else {
            mGetCodeBtn.setBackgroundResource(R.drawable.shape_rectangle_dddddd);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            // Only emptiness is checked here, not the mobile format, before the token and code
            // requests start.
            case R.id.login_get_code:
                phone = mPhoneEditext.getText().toString().trim();
                if (TextUtils.isEmpty (phone)) {
                    Toaster.show(BaseApplication.getInstance(),
                            getString(R.string.please_input_the_phone_number), 0);
                    break;
                }
                getTokenByJava();
                break;

            // Checks run in order: phone present, phone format, code present, code format; the
            // first failure shows a toast and stops without a request.
            case R.id.login_submit:
                code = mCodeEditext.getText().toString().trim();
                phone = mPhoneEditext.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_the_phone_number),
                            0);
                    break;
                }
                // The format rule applies only under the default nation code; for other codes any
                // non-empty number passes.
                if (!StringUtil.isMobile(phone) && nationCode.equals(getString(R.string.str86))) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.error_phone),
                            0);
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.please_input_code),
                            0);
                    break;
                }
                if (!StringUtil.isConfirmCode(code)) {
                    Toaster.show(BaseApplication.getInstance(), getString(R.string.error_code), 0);
                    break;
                }
                loginByJava();
                break;

            case R.id.iv_qqlogin:
                loginByQQ();
                break;

            default:

                break;
        }
    }

    /**
     * 第一步：登录系统
     */
    private void login() {
        // The submit button stays disabled on success; only a state-0 reply or a failure here, a
        // parse error in save, or a state-0 reply or failure in getShopState enables it again.
        mSubmitBtn.setClickable(false);
        String url;
        // The default nation code goes to loginUrl, and any other code goes to nationLoginUrl;
        // sendCode makes the same choice.
        if (nationCode.equals(getString(R.string.str86))) {
            url = ApiEndpoints.loginUrl;
        } else {
            url = ApiEndpoints.nationLoginUrl;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("operating", "loginbycode");
        params.put("mobile", phone);
        params.put("nation_code", nationCode);
        params.put("logincode", code);
        params.put("type", "seller");
        show(getString(R.string.logging));
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                dismiss();
                save(info);
            }

            @Override
            public void successState0(String info) {
                dismiss();
                mSubmitBtn.setClickable(true);
                try {
                    JSONObject access = new JSONObject(info);
                    // getString throws if errcode is missing, and the catch below then drops the
                    // message with no toast.
                    String err = access.getString("errcode");
                    if (!StringUtil.isEmpty(err)) {
                        // "10202" and "10307" get their own messages; any other code is looked up
                        // in ErrcodeUtil and shown only if the lookup text is non-empty.
                        if (err.equals("10202")) {// 用户不存在
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.the_phone_number_is_not_registered_please_register),
                                    0);
                        } else if (err.equals("10307")) {
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.account_is_not_seller),
                                    0);
                        } else {
                            String errInfo = ErrcodeUtil.getErrorInfo(err);
                            if (!TextUtils.isEmpty(errInfo))
                                Toaster.show(BaseApplication.getInstance(), errInfo, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String strMsg) {
                dismiss();
                errorToast(strMsg);
                mSubmitBtn.setClickable(true);
            }
        });
    }

    /**
     * java登录
     */
    private void loginByJava() {
        // Unlike login, this path does not change the submit button's clickability.
        show(getString(R.string.logging));
        String url = ApiEndpoints.quickLoginUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", phone);
        map.put("code", code);
        map.put("nationCode", nationCode);
        // The mode is set on the shared ApiClient singleton just before each get2 call;
        // sendCodeByJava sets 1, so every caller must set its own mode first.
        ApiClient.getInstance().setMode(0);
        ApiClient.getInstance().get2(url, map, new StateCallback() {
            @Override
            public void successState1(String info) {
                dismiss();
                LoginInfoJava login = Gson2Java.getInstance().get(info, LoginInfoJava.class);
                // saveUserInfo tolerates a null bean and moves on to getMicroShopState either way.
                saveUserInfo(login);
            }

            @Override
            public void successState0(String info) {
                dismiss();
                stateOToastByJava(info);
            }

            @Override
            public void failure(String strMsg) {
                dismiss();
                errorToast(strMsg);
            }
        });
    }

    /**
     * 使用qq登录授权
     */
    private void loginByQQ() {
        // A new Tencent instance is made on each tap, and any earlier session is logged out before
        // the validity check below.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", BaseApplication.getInstance());
        mListener = new QQLoginListener();
        mTencent.logout(getActivity());
        if (!mTencent.isSessionValid()) {
            mTencent.login(getActivity(), "all", mListener);
        }
    }

    /**
     * Opens SettledMainActivity and finishes the host activity, so back navigation does not return
     * to login.
     */
    private void goSettle() {

        Intent intent = new Intent();
        intent.setClass(getActivity(), SettledMainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 保存登录的相关信息到preference
     */
    private void save(String info) {
        JSONObject access;
        try {
            access = new JSONObject(info);
            JSONObject data = access.getJSONObject("data");
            String accessToken = data.getString("access_token");
            String refreshToken = data.getString("refresh_token");
            String expiresIn = data.getString("expires_in");
            String tokenType = data.getString("token_type");
            // 记录登录方式
            PreferenceHelper.write(BaseApplication.getInstance(), "user",
                    "login_mode", "phone_login");
            PreferenceHelper.write(BaseApplication.getInstance(), "user", "phone",
                    phone);
            PreferenceHelper.write(BaseApplication.getInstance(), "user",
                    "nation_code", nationCode);
            // 保存用户登录状态
            SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences("user_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // 设置编辑请求
            editor.putLong("token_time", System.currentTimeMillis());
            editor.putString("refresh_token", refreshToken);
            editor.putString("access_token", accessToken);
            editor.putString("expires_in", expiresIn);
            editor.putString("token_type", tokenType);
            editor.putString("phone", phone);
            editor.putString("nation_code", nationCode);
            editor.commit();
            // 读取用户登录状态，在activity销毁之前都能被使用
            UserSession.accessToken = pref.getString("access_token", null);
            UserSession.refreshToken = pref.getString("refresh_token", null);
            // is_seller is reset to false first; getMicroShopState and getShopState may set it to
            // true again.
            PreferenceHelper.write(BaseApplication.getInstance(), "user_file",
                    "is_seller", false);

            getMicroShopState();

        } catch (JSONException e) {
            e.printStackTrace();
            mSubmitBtn.setClickable(true);
        }
    }

    /**
     * java登录返回处理
     */
    private void saveUserInfo(LoginInfoJava data) {
        if (data != null) {
            String accessToken = data.getAccess_token();
            String refreshToken = data.getRefresh_token();
            String expiresIn = data.getExpires_in();
            String tokenType = data.getToken_type();
            // 保存用户登录状态
            SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences("user_file",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // 设置编辑请求
            editor.putString("refresh_token", refreshToken);
            editor.putString("access_token", accessToken);
            editor.putLong("token_time", System.currentTimeMillis());
            editor.putString("expires_in", expiresIn);
            editor.putString("token_type", tokenType);
            editor.commit();
            // 读取用户登录状态，在activity销毁之前都能被使用
            UserSession.accessToken = accessToken;
            UserSession.refreshToken = refreshToken;
        }
        getMicroShopState();
    }

    /**
     * Precondition: an IndexActivity must be registered with ActivityStackManager, or the cast
     * result is null and the call fails; callers pass 2 for the cart tab and 3 for the mine tab.
     */
    public void goTab(int index) {

        IndexActivity instance = (IndexActivity) ActivityStackManager.getInstance().getActivityByClass(IndexActivity.class);
        instance.initCurrentFragment(index);
        getActivity().finish();
    }


    /**
     * 查询开店身份并跳转
     */
    private void shopIdentity() {
        String url = ApiEndpoints.shopIdentityUrl;
        Map<String, String> params = new HashMap<String, String>();

        params.put("user_token", UserSession.accessToken);

        show();
        doPost(url, params, new StateCallback() {

            @Override
            public void successState1(String info) {

                try {
                    //判断是否还没有开始开店
                    dismiss();
                    JSONObject json = new JSONObject(info);
                    JSONObject data = json.getJSONObject("data");
                    String state = data.getString("state");
                    if (!TextUtils.isEmpty(state)) {
                        if ("0".equals(state)) {
                            goSettle();
                        } else if ("1".equals(state)) {
                            getShopState();
                        } else {
                            if (!getActivity().isFinishing()) {
                                ActivityManager am = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                                // Only the top task is asked for; numActivities == 1 means the
                                // login activity is alone, so IndexActivity is started instead of
                                // just closing.
                                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
                                if (taskInfo.get(0).numActivities == 1) { //堆栈中只有一个activity，直接进入IndexActivity
                                    startActivity(new Intent(getActivity(), IndexActivity.class));
                                    getActivity().finish();
                                } else { //说明堆栈中有其它activity,那么登录完成，确定进入哪个tab
                                    final LoginActivity loginActivity = (LoginActivity) getActivity();
                                    // An empty goWhichTab just finishes; a value other than the
                                    // cart or mine markers does nothing, and the login screen
                                    // stays open.
                                    if (StringUtil.isEmpty(LoginActivity.goWhichTab)) {
                                        getActivity().finish();
                                    } else {
                                        if (TextUtils.equals(LoginActivity.goWhichTab, "go_cart_tab")) {
                                            goTab(2);// 购物车
                                        } else if (TextUtils.equals(LoginActivity.goWhichTab, "go_mine_tab")) {
                                            goTab(3);// 我的
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String info) {
                stateOToast(info);
                dismiss();
            }

            @Override
            public void failure(String strMsg) {
                errorToast(strMsg);
                dismiss();
            }
        });
    }

    /**
     * On success this marks the user as a seller, starts IM login without waiting for it, and
     * clears the stack down to IndexActivity.
     */
    private void openMicroShop(String mobile) {
        String url = ApiEndpoints.microshopSaveUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("mobile", mobile);
        show();
        doPost(url, params, new StateCallback() {

            @Override
            public void successState1(String info) {
                dismiss();
                PreferenceHelper.write(BaseApplication.getInstance(), "user_file",
                        "is_seller", true);
                loginIM();
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(getActivity(), IndexActivity.class);
                startActivity(intent);
                getActivity().finish();
            }

            @Override
            public void successState0(String info) {
                stateOToast(info);
                dismiss();
            }

            @Override
            public void failure(String strMsg) {
                errorToast(strMsg);
                dismiss();
            }
        });
    }

    /**
     * shop_state, type and microshop_state must all be present, or JSONException ends the flow
     * with no navigation; has_mobile is optional and counts as empty when absent.
     */
    private void getShopState() {
        String url = ApiEndpoints.userShopStateUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                try {
                    dismiss();
                    JSONObject json = new JSONObject(info);
                    JSONObject d = json.getJSONObject("data");
                    String state = d.getString("shop_state");
                    String type = d.getString("type");
                    String microshopState = d.getString("microshop_state");
                    String has_mobile = "";
                    if (d.has("has_mobile")) {
                        has_mobile = d.getString("has_mobile"); // 为空说明未绑定手机号
                    }
                    // A microshop_state of "-1" or "3" skips the review screens: without a bound
                    // mobile the user goes to WxBindPhoneActivity, and this screen stays open;
                    // otherwise IM login starts and IndexActivity opens.
                    if ("-1".equals(microshopState) || "3".equals(microshopState)) {
                        if (StringUtil.isEmpty(has_mobile)) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), WxBindPhoneActivity.class);
                            intent.putExtra("token", UserSession.accessToken);
                            startActivity(intent);
                        } else {
                            loginIM();
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(getActivity(), IndexActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } else {
                        // For example, shop_state "0" with microshop_state "1" leaves is_seller
                        // unchanged and goReviewState opens ReviewingActicity.
                        if ((!StringUtil.isEmpty(state) && state.equals("2"))
                                || (!StringUtil.isEmpty(microshopState)  && "0".equals(microshopState))) {
                            PreferenceHelper.write(BaseApplication.getInstance(), "user_file",
                                    "is_seller", true);
                        }
                        goReviewState(state, type, microshopState);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                }
            }

            @Override
            public void successState0(String info) {
                stateOToast(info);
                dismiss();
                // Failures here enable the submit button again, which login disabled, so the user
                // can retry.
                mSubmitBtn.setClickable(true);
            }

            @Override
            public void failure(String strMsg) {
                errorToast(strMsg);
                dismiss();
                mSubmitBtn.setClickable(true);
            }
        });
    }

    /**
     * user_state is read from the top level of the reply, not from "data"; "0" stores is_seller
     * false, any other value true, and a missing key leaves it unchanged.
     */
    private void getMicroShopState() {
        String url = ApiEndpoints.microshopStateUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "weitao");
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {

            @Override
            public void successState1(String info) {
                dismiss();
                try {
                    JSONObject json = new JSONObject(info);
                    if (json.has("user_state")) {
                        String user_state = json.getString("user_state");
                        if (user_state.equals("0")) {
                            PreferenceHelper.write(BaseApplication.getInstance(),
                                    "user_file", "is_seller", false);
                        } else {
                            PreferenceHelper.write(BaseApplication.getInstance(),
                                    "user_file", "is_seller", true);
                        }
                    }
                    // Runs after any successful parse, even without user_state; getShopState may
                    // later set is_seller to true again.
                    getShopState();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String info) {
                dismiss();
                stateOToast(info);
            }

            @Override
            public void failure(String strMsg) {
                dismiss();
                errorToast(strMsg);
            }
        });
    }

    /**
     * Both states are saved to the "user" preferences before the branch, so every destination can
     * read them.
     */
    private void goReviewState(String shopstate, String type, String microshopState) {
        PreferenceHelper.write(getActivity(), "user", "has_shop", shopstate);
        PreferenceHelper.write(getActivity(), "user", "MICROSHOP_STATE", microshopState);
        Intent intent = new Intent();
        // The order decides ties: shop_state "2" or microshop_state "0" wins first and opens
        // IndexActivity with IM login; then "0" means reviewing, "1" means rejected, and anything
        // else, including empty, means closed.
        if ("2".equals(shopstate) || "0".equals(microshopState)) {
            loginIM();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(getActivity(), IndexActivity.class);
        } else if ("0".equals(shopstate)) {
            // Integer.valueOf throws NumberFormatException when type is not a whole number, and
            // the caller only catches JSONException.
            intent.putExtra("userType", Integer.valueOf(type));
            intent.setClass(getActivity(), ReviewingActicity.class);
        } else if ("1".equals(shopstate)) {
            intent.setClass(getActivity(), ReviewFailActicity.class);
        } else {
            intent.setClass(getActivity(), ShopHasClosedActicity.class);
        }
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 腾讯云--->>>获取用户票据
     */
    public void loginIM() {
        String url = ApiEndpoints.timGetUserInfoUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);

        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                ImUserInfoBean infoBean = Gson2Java.getInstance().get(info, ImUserInfoBean.class);
                if (infoBean == null || infoBean.getData() == null) {
                    return;
                }

                //保存 usersig 和 userid
                SharedPreferences pref = BaseApplication.getInstance().getSharedPreferences("user_im",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // uid and sig are stored in the "user_im" preferences before being handed to the
                // conversation cache, then JPush, then IM login, in that order.
                editor.putString("user_identify", infoBean.getData().getUid());
                editor.putString("im_usersig", infoBean.getData().getSig());
                editor.commit();
                // A reply without data is ignored above, like failure and state-0 replies, and
                // navigation has already gone ahead without waiting for IM login.
                ConversationUtil.saveTimMsg(infoBean.getData().getUid(), infoBean.getData().getNickname(), infoBean.getData().getFace_url());

                //登陆Jpush
                JpushLoginUtil.getInstance().loginJpush(infoBean.getData().getUid());

                //登陆IM
                LoginBusiness.loginIM(infoBean.getData().getUid(), infoBean.getData().getSig());

            }

            @Override
            public void successState0(String info) {

            }

            @Override
            public void failure(String strMsg) {

            }
        });
    }

    /**
     * java获取accessToken
     */
    private void getTokenByJava() {
        String url = ApiEndpoints.oauthTokenUrl;
        Map<String, String> map = new HashMap<>();
        map.put("grant_type", "client_credentials");
        show();
        ApiClient.getInstance().setMode(0);
        ApiClient.getInstance().get2(url, map, new StateCallback() {
            @Override
            public void successState1(String info) {
                dismiss();
                try {// 将token保存在全局变量，可以在用到的地方获取
                    JSONObject object = new JSONObject(info);
                    UserSession.accessToken = object.getString("access_token");
                    sendCodeByJava(); // 获取验证码
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String info) {
                dismiss();
                stateOToastByJava(info);
            }

            @Override
            public void failure(String strMsg) {
                dismiss();
                errorToast(strMsg);
            }
        });
    }

    //获取验证码
    private void sendCode() {
        setStatusActive(false);
        String url;
        if (nationCode.equals(getString(R.string.str86))) {
            url = ApiEndpoints.loginUrl;
        } else {
            url = ApiEndpoints.nationLoginUrl;
        }
        Map<String, String> params = new HashMap<String, String>();
        // Same endpoint choice as login, told apart by the operating value send_logincode instead
        // of loginbycode.
        params.put("operating", "send_logincode");
        params.put("mobile", phone);
        params.put("nation_code", nationCode);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String info) {
                dismiss();
                mTimerCount.start();
            }

            @Override
            public void successState0(String info) {
                dismiss();
                changeCodeBtnBg();
                try {
                    JSONObject access = new JSONObject(info);
                    String err = access.getString("errcode");
                    if (!StringUtil.isEmpty(err)) {
                        // Only "10202" gets a dedicated message; other codes go through
                        // ErrcodeUtil and are shown only when it returns text.
                        if (err.equals("10202")) {// 用户不存在
                            Toaster.show(BaseApplication.getInstance(), getString(R.string.the_phone_number_is_not_registered_please_register), 0);
                        } else {
                            String errInfo = ErrcodeUtil.getErrorInfo(err);
                            if (!TextUtils.isEmpty(errInfo))
                                Toaster.show(BaseApplication.getInstance(), errInfo, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String strMsg) {
                dismiss();
                errorToast(strMsg);
                changeCodeBtnBg();
            }
        });
    }

    /**
     * java获取验证码
     */
    private void sendCodeByJava() {
        // Greyed during the request; a state-0 reply or a failure restores the colour the current
        // input deserves.
        setStatusActive(false);
        String url = ApiEndpoints.sendVerificationCodeUrl;
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("type", "1");
        map.put("nationCode", nationCode);
        show();
        // Mode 1 here, while the token request just before used mode 0, so the mode must be set
        // again on the shared client.
        ApiClient.getInstance().setMode(1);
        ApiClient.getInstance().get2(url, map, new StateCallback() {
            @Override
            public void successState1(String info) {
                dismiss();
                // Starts the 60-second countdown on mGetCodeBtn; TimerCount drives the button from
                // here on.
                mTimerCount.start();
            }

            @Override
            public void successState0(String info) {
                dismiss();
                changeCodeBtnBg();
                stateOToastByJava(info);
            }

            @Override
            public void failure(String strMsg) {
                dismiss();
                errorToast(strMsg);
                changeCodeBtnBg();
            }
        });
    }

    /**
     * qq登录成功后，获取unionid
     */
    private void getUnionId(final String openId, final String accessToken) {
        if (mTencent != null && mTencent.isSessionValid()) {
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                }

                @Override
                public void onComplete(final Object response) {
                    if (response == null) {
                        return;
                    }
                    JSONObject r = (JSONObject) response;
                    try {
                        // A reply without "unionid" throws, is caught, and getUserInfo is never
                        // called, so the flow stops silently; onError and onCancel above also end
                        // it silently.
                        unionid = r.getString("unionid");
                        getUserInfo(openId, accessToken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                }
            };
            UnionInfo unionInfo = new UnionInfo(getActivity(), mTencent.getQQToken());
            unionInfo.getUnionId(listener);
        }
    }

    /**
     * qq登录成功后，获取用户信息
     * @param openId 用户id
     * @param accessToken token
     */
    private void getUserInfo(final String openId, final String accessToken) {
        QQToken qqToken = mTencent.getQQToken();
        UserInfo info = new UserInfo(getActivity(), qqToken);
        info.getUserInfo(new IUiListener() {

            @Override
            public void onError(UiError e) {
                Log.e(getClass().getName(), "登录失败" + e.toString());
            }

            @Override
            public void onComplete(Object response) {

                // The host activity is not finished, so the login screen stays under
                // QQEmptyLoginActivity.
                Intent intent = new Intent(getActivity(), QQEmptyLoginActivity.class);
                intent.putExtra("openID", openId);
                intent.putExtra("unionid", unionid);
                intent.putExtra("token", accessToken);
                intent.putExtra("data", response.toString());
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                Log.e(getClass().getName(), "登录取消");
            }
        });
    }

    /**
     * Receives the QQ authorisation result that onActivityResult forwards; only onComplete
     * continues the flow, while errors and cancels just show a toast.
     */
    private class QQLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Toaster.show(BaseApplication.getInstance(), "QQ登录授权成功！");
            JSONObject jsonResponse = (JSONObject) response;
            try {
                String openID = jsonResponse.getString("openid");
                String accessToken = jsonResponse.getString("access_token");
                String expires = jsonResponse.getString("expires_in");
                // The open id and token are set on mTencent before getUnionId, whose first step
                // checks mTencent.isSessionValid() and then reads mTencent.getQQToken().
                mTencent.setOpenId(openID);
                mTencent.setAccessToken(accessToken, expires);
                getUnionId(openID, accessToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError response) {
            Toaster.show(BaseApplication.getInstance(), "授权出错！");
        }

        @Override
        public void onCancel() {
            Toaster.show(BaseApplication.getInstance(), "授权取消！");
        }

    }

    /**
     * Clearing the phone fires the text watcher, which recolours the button against the new
     * nationCode; since the field is now empty it turns grey.
     */
    @Override
    public void onCategorySelectedClose(String headerTitle, String areaCode) {
        nationCode = areaCode;
        mAreaCodeTv.setText("+" + areaCode);
        mPhoneEditext.setText("");
    }

    // 腾讯QQ登录结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, mListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
