/*
 * Settings screen fragment that shows the app version, cache size, a new-version marker,
 * enterprise and real-name certification states and the login-password state, and sends taps on
 * its rows to the matching screens. onInit wires click listeners and EventBus, fills the local
 * values, then starts the version check and the certification-status request. onResume refreshes
 * the logout button and, when logged in, the password status. Certification responses fill
 * auth_type, shop_state and auth_state, which both initAuthState and widgetClick read, so each tap
 * routes on the last loaded values. A CommonMsgEvent with the review-state code fetches them
 * again.
 */
package com.sylarix.merchant.controller.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpFragmentV4;
import com.sylarix.merchant.bean.authnew.AuthStateBean;
import com.sylarix.merchant.bean.eventbus.CommonMsgEvent;
import com.sylarix.merchant.bean.eventbus.EventCode;
import com.sylarix.merchant.bean.userInfo.SecurityInfoBean;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.controller.authentication.ToEnterpriseActivity;
import com.sylarix.merchant.controller.authentication.ToPersonalActivity;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.message.HelpActivity;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.CleanAppUtils;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 设置主页面
 */
public class MineFragment extends BaseHttpFragmentV4 {

    /**
     * MineFragment_ViewBinding binds this button and also sends its clicks to exitLogin, so it is
     * not registered in initListener.
     */
    @BindView(R.id.login_exit)
    Button login_exit;
    @BindView(R.id.setting_version_tv)
    TextView versionNameTv;
    @BindView(R.id.setting_cache_num_tv)
    TextView tvCache;
    /**
     * checkVersion shows this marker on successState1 and hides it on successState0.
     */
    @BindView(R.id.new_version_iv)
    ImageView newVersionIv;

    //认证状态
    @BindView(R.id.tv_real_name_state)
    TextView tv_real_name_state;
    @BindView(R.id.tv_enterprise_state)
    TextView tv_enterprise_state;

    @BindView(R.id.rl_enterprise_certification)
    RelativeLayout rl_enterprise_certification;
    @BindView(R.id.rl_real_name)
    RelativeLayout rl_real_name;

    /**
     * initAuthState makes this group visible for auth_type "1" and hides it for "0"; ll_private is
     * made visible in both cases.
     */
    @BindView(R.id.ll_public)
    LinearLayout ll_public;
    @BindView(R.id.ll_private)
    LinearLayout ll_private;
    @BindView(R.id.rl_help)
    RelativeLayout rl_help;
    @BindView(R.id.rl_password)
    RelativeLayout rl_password;

    @BindView(R.id.tv_password_state)
    TextView tv_password_state;

    //认证类型（1对公，0对私）
    private String auth_type = "";
    //企业认证类型  2 审核不通过,1认证审核通过,0认证审核中
    private String shop_state = "";
    // 授权状态  0 审核中,1 已通过,2 未通过,3 未完善
    private String auth_state = "";
    /**
     * Filled by getPasswordState; it stays at the int default 0 until a response arrives, so a
     * logged-in tap before then opens the set-password screen.
     */
    private int pass_status;
    /**
     * Sent as an extra to both password screens; it stays null until getPasswordState succeeds.
     */
    private String mobile;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        // Passing false leaves it to the fragment framework to attach the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    /**
     * 初始化
     */
    @Override
    public void onInit() {
        super.onInit();
        // Listeners and the EventBus registration come before the requests, so a review-state
        // event can already trigger a refresh; checkVersion and getAuthState each call show and
        // dismiss on their own.
        initListener();
        initView();
        checkVersion();
        getAuthState();
    }

    private void initListener() {
        rl_enterprise_certification.setOnClickListener(this);
        rl_real_name.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        rl_password.setOnClickListener(this);

        // EventBus rejects registering the same subscriber twice, so this check keeps a repeated
        // initListener call from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 初始化UI控件和数据
     */
    public void initView() {
        // getAppVersionName returns "" when the lookup fails, so the label can end up blank.
        versionNameTv.setText(getAppVersionName(getActivity()));
        // The cache size is read only when FileUtil reports storage permission; otherwise tvCache
        // keeps its layout text.
        if (FileUtil.openSDCardPermission(getActivity())) {
            String cacheSize;
            try {
                cacheSize = CleanAppUtils.getTotalCacheSize(BaseApplication.getInstance());
                // An empty result is shown as "0kb"; if an exception is thrown, the old text stays
                // and only the stack trace is printed.
                tvCache.setText(TextUtils.isEmpty(cacheSize) ? "0kb" : cacheSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 版本更新检测
     */
    public void checkVersion() {
        show();
        String versionUrl = ApiEndpoints.checkSellerVersionUrl;
        Map<String, String> params = new HashMap<>();
        params.put("version_from", "1");
        doPost(versionUrl, params, new StateCallback() {
            // successState1 reveals the new-version marker and successState0 hides it; failure
            // leaves the marker as it was and shows the error message.
            @Override
            public void successState1(String json) {
                dismiss();
                newVersionIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void successState0(String str) {
                dismiss();
                newVersionIv.setVisibility(View.GONE);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }

    /**
     * The caller has already checked that getData() is non-null. auth_type "1" fills the
     * enterprise text from shop_state and the real-name text from auth_state; "0" fills only the
     * real-name text, and from shop_state. Any other auth_type just stores the three fields. A
     * non-empty code that matches no branch leaves the old text; for example, shop_state "5" under
     * type "1" leaves tv_enterprise_state unchanged.
     */
    private void initAuthState(AuthStateBean authStateBean) {
        auth_type = authStateBean.getData().getAuth_type();
        shop_state = authStateBean.getData().getShop_state();
        auth_state = authStateBean.getData().getAuth_state();

        if ("1".equals(auth_type)) {
            ll_public.setVisibility(View.VISIBLE);
            ll_private.setVisibility(View.VISIBLE);

            // An empty shop_state shows the text for no enterprise certification yet.
            if (StringUtil.isEmpty(shop_state)) {
                tv_enterprise_state.setText("还未企业认证");
            } else {
                if ("0".equals(shop_state)) {
                    tv_enterprise_state.setText("审核中");
                }
                if ("1".equals(shop_state)) {
                    tv_enterprise_state.setText("审核通过");
                }
                if ("2".equals(shop_state)) {
                    tv_enterprise_state.setText("实名未通过");
                }
            }

            if (StringUtil.isEmpty(auth_state)) {
                tv_real_name_state.setText("还未授权");
            } else {
                if ("0".equals(auth_state)) {
                    tv_real_name_state.setText("授权审核中");
                }
                if ("1".equals(auth_state)) {
                    tv_real_name_state.setText("已通过");
                }
                if ("2".equals(auth_state)) {
                    tv_real_name_state.setText("授权未通过");
                }
                if ("3".equals(auth_state)) {
                    tv_real_name_state.setText("授权未完善");
                }
            }

        }
        // For private accounts the real-name row reflects shop_state and auth_state is not read;
        // for example, shop_state "1" shows the passed text.
        if ("0".equals(auth_type)) {
            ll_public.setVisibility(View.GONE);
            ll_private.setVisibility(View.VISIBLE);

            if (StringUtil.isEmpty(shop_state)) {
                tv_real_name_state.setText("未实名");
            } else {
                if ("0".equals(shop_state)) {
                    tv_real_name_state.setText("审核中");
                }
                if ("1".equals(shop_state)) {
                    tv_real_name_state.setText("已通过");
                }
                if ("2".equals(shop_state)) {
                    tv_real_name_state.setText("实名未通过");
                }
            }
        }
    }

    /**
     * 获取认证状态
     */
    public void getAuthState() {
        show();
        String UserInfo = ApiEndpoints.userAuthStateUrl;
        Map<String, String> params = new HashMap<>();
        // Unlike getPasswordState, this request is sent without checking UserSession.isLoggedIn().
        params.put("user_token", UserSession.accessToken);
        doPost(UserInfo, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                final AuthStateBean authStateBean = Gson2Java.getInstance().get(json, AuthStateBean.class);
                // A null bean or a bean without data is skipped, so initAuthState can call
                // getData() without its own checks.
                if (authStateBean != null && authStateBean.getData() != null) {
                    initAuthState(authStateBean);
                }
            }

            @Override
            public void successState0(String str) {
                dismiss();
                stateOToast(str);
            }

            @Override
            public void failure(String msg) {
                dismiss();
                errorToast(msg);
            }
        });
    }

    /**
     * Called from onResume only while logged in; it stores pass_status and mobile, then refreshes
     * the label through showPasswordUI. Unlike the other two requests, its failure branch only
     * dismisses the loader and shows no toast.
     */
    private void getPasswordState() {
        show();
        String securityInfo = ApiEndpoints.securityInfoUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        doPost(securityInfo, params, new StateCallback() {
            @Override
            public void successState1(String json) {
                dismiss();
                SecurityInfoBean securityInfoBean = Gson2Java.getInstance().get(json, SecurityInfoBean.class);
                if (securityInfoBean != null) {
                    pass_status = securityInfoBean.getPass_status();
                    // The concatenation turns whatever getMobile returns into a String.
                    mobile = securityInfoBean.getMobile() + "";
                    showPasswordUI();
                }
            }

            @Override
            public void successState0(String str) {
                dismiss();
                try {
                    JSONObject obj = new JSONObject(str);
                    String errCode = obj.getString("errcode");
                    // Responses whose errcode is 10303 or 10701 are dropped without a toast; any
                    // other errcode passes the raw body to stateOToast.
                    if ("10303".equals(errCode) || "10701".equals(errCode)) {
                        // 这两个错误码不提示
                    } else {
                        stateOToast(str);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(String msg) {
                dismiss();
            }
        });
    }

    private void showPasswordUI() {
        // Only the values 0 and 1 change the label; any other pass_status keeps the previous text.
        if (pass_status == 0) {
            tv_password_state.setText(getString(R.string.password_setting_login_not_set));
        } else if (1 == pass_status) {
            tv_password_state.setText(getString(R.string.password_setting_login_update));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-run on every resume, so returning to the fragment picks up a login or logout made
        // meanwhile.
        setExitLoginBtn();
        if (UserSession.isLoggedIn()) {
            getPasswordState();
        }
    }

    // 设置退出登录按钮
    private void setExitLoginBtn() {
        if (UserSession.isLoggedIn()) {
            login_exit.setVisibility(View.VISIBLE);
        } else {
            login_exit.setVisibility(View.GONE);
        }
    }

    // 点击退出登录按钮
    @OnClick(R.id.login_exit)
    public void exitLogin() {
        // 判断登录状态显示对话框
        if (UserSession.isLoggedIn()) {
            // The dialog is only offered while logged in. Confirming logs out, shows a toast, asks
            // the host to switch to fragment index 0 and hides the button. The host activity must
            // be IndexActivity, or the cast throws.
            new DialogSureOrCancel(getActivity()).init(getString(R.string.prompt), getString(R.string.are_you_sure_to_exit),
                    new DialogSureOrCancel.OnSureClickListener() {
                        @Override
                        public void click(View view) {
                            UserSession.logout();
                            Toaster.show(BaseApplication.getInstance(), "退出登录");
                            ((IndexActivity) getActivity()).initCurrentFragment(0);
                            login_exit.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * VersionName获取版本号
     */
    public static String getAppVersionName(Context context) {
        // Returns "" when versionName is null or empty, and also when the lookup throws, because
        // versionName keeps its initial value and the exception is only logged.
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Logger.e("VersionInfo", e.toString());
        }
        return versionName;
    }

    private void goToEnterpriseActivity(String type) {
        Intent intent = new Intent(getActivity(), ToEnterpriseActivity.class);
        // type carries the current shop_state, or "100" when no enterprise state has been loaded.
        intent.putExtra("type", type);
        startActivity(intent);
    }

    private void goToPersonalActivity(String shop_type, String auth_state) {
        Intent intent = new Intent(getActivity(), ToPersonalActivity.class);
        // shop_type receives auth_type; auth_state receives auth_state for public accounts,
        // shop_state for private ones, or "100" when that value is empty.
        intent.putExtra("shop_type", shop_type);
        intent.putExtra("auth_state", auth_state);
        startActivity(intent);
    }

    @Override
    protected void widgetClick(View v) {
        // Reached for the four rows registered in initListener.
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.rl_help:
                goHelpCenterActivity();
                break;

            case R.id.rl_enterprise_certification:
                // An empty shop_state opens enterprise certification with "100"; otherwise the
                // current shop_state is passed.
                if (StringUtil.isEmpty(shop_state)) {
                    // 去企业认证
                    goToEnterpriseActivity("100");
                } else {
                    if ("0".equals(shop_state)) {
                        // 审核中
                        goToEnterpriseActivity(shop_state);
                    } else if ("1".equals(shop_state)) {
                        //审核通过
                        goToEnterpriseActivity(shop_state);
                    } else if ("2".equals("2")) {
                        // 审核驳回
                        goToEnterpriseActivity(shop_state);
                    }

                }

                break;
            case R.id.rl_real_name:
                // 1对公，0对私
                if ("1".equals(auth_type)) {
                    if (StringUtil.isEmpty(shop_state)) {
                        Toaster.show(getActivity().getApplicationContext(), "请先进行企业认证");
                        return;
                    }
                    if ("2".equals(shop_state)) {
                        Toaster.show(getActivity().getApplicationContext(), "请先进行企业认证");
                        return;
                    }
                    if ("0".equals(shop_state)) {
                        if (StringUtil.isEmpty(auth_state)) {
                            goToPersonalActivity(auth_type, "100");
                        } else {
                            if ("0".equals(auth_state)) {
                                goToPersonalActivity(auth_type, auth_state);
                            }
                            if ("1".equals(auth_state)) {
                                Toaster.show(getActivity().getApplicationContext(), "企业认证通过才可提现到个人账户");
                            }
                            if ("2".equals(auth_state)) {
                                goToPersonalActivity(auth_type, auth_state);
                            }
                            if ("3".equals(auth_state)) {
                                goToPersonalActivity(auth_type, auth_state);
                            }
                        }
                        // return leaves widgetClick directly, so the shop_state "1" check below is
                        // skipped.
                        return;
                    }
                    if ("1".equals(shop_state)) {
                        if (StringUtil.isEmpty(auth_state)) {
                            goToPersonalActivity(auth_type, "100");
                        } else {
                            if ("0".equals(auth_state)) {
                                goToPersonalActivity(auth_type, auth_state);
                            }
                            if ("1".equals(auth_state)) {
                                goToPersonalActivity(auth_type, auth_state);
                            }
                            if ("2".equals(auth_state)) {
                                goToPersonalActivity(auth_type, auth_state);
                            }
                            if ("3".equals(auth_state)) {
                                goToPersonalActivity(auth_type, auth_state);
                            }
                        }
                    }
                } else if ("0".equals(auth_type)) {
                    // Private accounts go straight to the real-name screen with shop_state as the
                    // auth_state extra, or "100" when it is empty; any other value does nothing.
                    if (StringUtil.isEmpty(shop_state)) {
                        goToPersonalActivity(auth_type, "100");
                    } else if ("2".equals(shop_state)) {
                        goToPersonalActivity(auth_type, shop_state);
                    } else if ("0".equals(shop_state)) {
                        goToPersonalActivity(auth_type, shop_state);
                    } else if ("1".equals(shop_state)) {
                        goToPersonalActivity(auth_type, shop_state);
                    }

                }
                break;
            case R.id.rl_password:
                goPasswordActivity();
                break;

            default:
                break;
        }
    }

// 帮助中心
private void goHelpCenterActivity() {
    Intent intent = new Intent(getActivity(), HelpActivity.class);
    startActivity(intent);
}

    // 设置密码 修改密码
    private void goPasswordActivity() {
        // Logged-out users get the auth-login flow instead; a pass_status other than 0 or 1 opens
        // nothing.
        if (UserSession.isLoggedIn()) {
            if (pass_status == 0) {
                goPasswordSetActivity();
            } else if (pass_status == 1) {
                goPasswordUpdateActivity();
            }
        } else {
            AuthLoginUtils.getInstance().initAuthLogin(getActivity(), -1);
        }
    }

    //设置账号密码
    private void goPasswordSetActivity() {
        Intent intent = new Intent(getActivity(), LoginPasswordSetActivity.class);
        // The set and update screens receive the same mobile and pass_status extras.
        intent.putExtra("mobile", mobile);
        intent.putExtra("pass_status", pass_status);
        startActivity(intent);
    }

    //修改登录密码
    private void goPasswordUpdateActivity() {
        Intent intent = new Intent(getActivity(), LoginPasswordUpdateActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("pass_status", pass_status);
        startActivity(intent);
    }

    /**
     * EventBus delivers CommonMsgEvent to this onEvent method by its name. Only the review-state
     * code triggers a fresh getAuthState, so the certification text follows review changes posted
     * elsewhere.
     */
    public void onEvent(CommonMsgEvent event) {
        if (event.getRequestCode() == EventCode.MSG_COMMON_UPDATE_REVIEW_STATE) {
            getAuthState();
        }
    }
}
