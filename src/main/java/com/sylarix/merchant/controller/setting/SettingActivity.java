/*
 * Account settings screen for a merchant: it shows the app version, the cache size, a new-version
 * marker, certification labels, the store state and the password state, and sends taps to the
 * matching pages. onInit reads store_id from the launching intent, wires the listeners and the
 * event bus, then starts the version check and the auth-state request. The auth-state response
 * fills auth_type, shop_state, auth_state and shop_info. Later click handlers read those fields to
 * choose a page or a toast. The store request runs only when shop_info is "1", and it stores
 * status for the store page. onResume rechecks login each time, toggling the logout button and,
 * when logged in, reloading pass_status, nationCode and mobile for the password pages.
 */
package com.sylarix.merchant.controller.setting;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.eventbus.EventCode;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.authnew.AuthStateBean;
import com.sylarix.merchant.bean.eventbus.CommonMsgEvent;
import com.sylarix.merchant.bean.userInfo.SecurityInfoBean;
import com.sylarix.merchant.controller.authentication.ToEnterpriseActivity;
import com.sylarix.merchant.controller.authentication.ToPersonalActivity;
import com.sylarix.merchant.controller.authentication.ToStoreActivity;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.message.HelpActivity;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.AuthLoginUtils;
import com.sylarix.merchant.utils.CleanAppUtils;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.PermissionsChecker;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页面
 */
public class SettingActivity extends BaseHttpActivity {

    //设置页面需要的权限
    private static final int SD_PERMISSION_CODE = 1;
    /**
     * Both storage permissions must be held before cleanCache deletes files; when either is
     * missing, this array and request code 1 go to the permission request instead.
     */
    private static final String[] mSDCardPermission = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    @BindView(R.id.login_exit) Button login_exit;
    @BindView(R.id.setting_version_tv) TextView versionNameTv;//app版本号
    @BindView(R.id.setting_cache_num_tv) TextView tvCache;//缓存大小
    @BindView(R.id.new_version_iv) ImageView newVersionIv;//有新版本
    /**
     * Set to true when the update button triggers a version check.
     */
    private boolean isToUpdateVersion = false;
    @BindView(R.id.tv_real_name_state) TextView tv_real_name_state;//实名状态
    @BindView(R.id.tv_enterprise_state) TextView tv_enterprise_state;//企业认证状态
    @BindView(R.id.rl_enterprise_certification) RelativeLayout rl_enterprise_certification;//企业认证
    @BindView(R.id.rl_real_name) RelativeLayout rl_real_name;//实名认证
    @BindView(R.id.ll_private) LinearLayout ll_private;//对私账户
    @BindView(R.id.ll_public) LinearLayout ll_public;
    @BindView(R.id.rl_help) RelativeLayout rl_help;//帮助
    @BindView(R.id.rl_password) RelativeLayout rl_password;//密码设置
    @BindView(R.id.tv_password_state) TextView tv_password_state;
    /**
     * Stays 0 until getPasswordState fills it, so a tap on the password row before that response
     * arrives opens the set-password page.
     */
    private int pass_status;
    private String nationCode;
    private String mobile;
    @BindView(R.id.ll_store) LinearLayout ll_store;
    @BindView(R.id.tv_store_state) TextView tv_store_state;

    /**
     * These start empty rather than null so the click handlers can compare them before the
     * auth-state response arrives: an early tap on the real-name row matches neither auth_type
     * branch and does nothing, while an early tap on the enterprise row opens that page with type
     * "100".
     */
    private String auth_type = "";
    private String shop_state = "";
    private String auth_state = "";
    /**
     * Read once from the launching intent and may be null; it is sent with the store-state request
     * and forwarded to the enterprise and store pages.
     */
    private String store_id;
    private String shop_info;
    /**
     * Filled only by getShopDes from the store-state response and passed to the store page, so it
     * stays null if that request never ran or failed.
     */
    private String status;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.fragment_mine);
        // Binding must follow setContentView, because the bound views are looked up in the layout
        // just inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.account_setting));
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs first so store_id is set before getAuthState can trigger getShopDes, which sends
        // it.
        getIntentData();
        initListener();
        initView();
        checkVersion();
        getAuthState();
    }

    //获得店铺id
    private void getIntentData(){
        Intent intent=getIntent();
        if(intent!=null){
            store_id=intent.getStringExtra("store_id");
        }
    }

    /**
     * 设置按钮监听
     */
    private void initListener() {
        ll_store.setOnClickListener(this);
        rl_enterprise_certification.setOnClickListener(this);
        rl_real_name.setOnClickListener(this);
        rl_help.setOnClickListener(this);
        rl_password.setOnClickListener(this);
        // The isRegistered check keeps a repeated call from registering twice; once registered,
        // onEvent receives review-state changes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 显示版本号和缓存大小
     */
    public void initView() {
        versionNameTv.setText(SettingActivity.getAppVersionName(this));
        // The cache size is read only when FileUtil.openSDCardPermission returns true; otherwise
        // the label keeps its layout text.
        if (FileUtil.openSDCardPermission(this)) {
            try {
                String totalCacheSize = CleanAppUtils.getTotalCacheSize(BaseApplication.getInstance());
                // An empty size string is shown as "0kb"; any exception is printed and leaves the
                // label as it was.
                if (!TextUtils.isEmpty(totalCacheSize)) {
                    tvCache.setText(totalCacheSize);
                } else {
                    tvCache.setText("0kb");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 检查版本更新
     */
    public void checkVersion() {
        // Each request here calls show() before sending and dismiss() on every callback path, so
        // the progress indicator stays paired with one outstanding call.
        show();
        String url = ApiEndpoints.checkSellerVersionUrl;
        Map<String, String> map = new HashMap<>();
        map.put("version_from", "1");
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                // Status 1 shows the new-version marker and status 0 hides it; a failure leaves
                // the marker as it was and shows an error toast.
                newVersionIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void successState0(String response) {
                dismiss();
                newVersionIv.setVisibility(View.GONE);
            }

            @Override
            public void failure(String response) {
                dismiss();
                errorToast(response);
            }
        });
    }
//根据认证信息刷新界面
    private void initAuthState(AuthStateBean bean){
        // Caches the four fields for the click handlers, then updates the labels by auth_type: "1"
        // shows both account sections and labels the enterprise and real-name states separately,
        // while "0" hides the public section and takes the real-name label from shop_state. Other
        // auth_type values leave visibility and labels unchanged.
        auth_type=bean.getData().getAuth_type();
        shop_state=bean.getData().getShop_state();
        auth_state=bean.getData().getAuth_state();
        shop_info=bean.getData().getShop_info();
        //对公
        if ("1".equals(auth_type)) {
            ll_public.setVisibility(View.VISIBLE);
            ll_private.setVisibility(View.VISIBLE);

            // A shop_state other than empty, 0, 1 or 2 leaves the enterprise label unchanged; for
            // example, shop_state "2" gives "审核未通过".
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
                    tv_enterprise_state.setText("审核未通过");
                }
            }

            //实名认证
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
        //对私
        if ("0".equals(auth_type)) {
            ll_public.setVisibility(View.GONE);
            ll_private.setVisibility(View.VISIBLE);
            // In private mode the real-name label comes from shop_state, not auth_state, so
            // shop_state "1" shows "已通过".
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

        // The store row is shown and the store state fetched only when shop_info is "1"; nothing
        // here hides the row again on a later refresh.
        if("1".equals(shop_info)){
            ll_store.setVisibility(View.VISIBLE);
            getShopDes();
        }
    }

    //获取商户认证信息(1对公 0对私)
    public void getAuthState() {
//        关于商户和身份认证状态接口说明
//        1：auth_type = 1  对公，对公需要企业认证，并且实名认证通过才可以提现到个人账户
//
//        2：auth_type = 0  对私，在状态是0(审核中)的时候可再次进入编辑，实名未通过的状态下也可重新编辑提交
        show();
        String url = ApiEndpoints.userAuthStateUrl;
        Map<String, String> map = new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        doPost(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                AuthStateBean bean = Gson2Java.getInstance().get(response, AuthStateBean.class);
                // A null bean or null data leaves the screen and the cached states as they were.
                if (bean != null && bean.getData() != null) {
                    initAuthState(bean);
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);
            }

            @Override
            public void failure(String response) {
                dismiss();
                errorToast(response);
            }
        });
    }

    //获取商家状态
    private void getShopDes(){
        show();
        String eC = ApiEndpoints.businessLicenceStateUrl;
        HashMap<String,String>map= new HashMap<>();
        map.put("user_token", UserSession.accessToken);
        // store_id is sent as read from the intent, even when the intent carried none.
        map.put("store_id",store_id);
        doPost(eC,map, new StateCallback() {
            @Override
            public void successState1(String response) {
                try {
                    JSONObject json=new JSONObject(response);
                    // getString throws when status is missing, and the catch prints that; a status
                    // other than "0" or "1" leaves the label unchanged.
                    status=json.getString("status");
                    if(status.equals("0")){
                        tv_store_state.setText("还未商家认证");
                    }else if(status.equals("1")){
                        tv_store_state.setText("已认证");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // dismiss follows the parse, so it runs whether parsing succeeded or threw.
                dismiss();

            }

            @Override
            public void successState0(String response) {
                dismiss();
                stateOToast(response);

            }

            @Override
            public void failure(String response) {
                dismiss();
                errorToast(response);

            }
        });
    }

    private void getPasswordState() {
        show();
        String url = ApiEndpoints.securityInfoUrl;
        HashMap<String, String> map = new HashMap<>();
        // Unlike the other requests, this one goes through ApiClient with setMode(1) and get2, and
        // it sends an empty parameter map.
        ApiClient.getInstance().setMode(1);
        ApiClient.getInstance().get2(url, map, new StateCallback() {
            @Override
            public void successState1(String response) {
                dismiss();
                SecurityInfoBean bean = Gson2Java.getInstance().get(response, SecurityInfoBean.class);
                if (bean != null) {
                    pass_status = bean.getPass_status();
                    nationCode = bean.getNation_code();
                    // Appending an empty string turns the mobile value into a String for the
                    // intent extras.
                    mobile = bean.getMobile() + "";
                    showPasswordUI();
                }
            }

            @Override
            public void successState0(String response) {
                dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    String errcode = json.getString("errcode");
                    // Error codes 10303 and 10701 produce no toast; every other state-0 response
                    // is shown as a toast.
                    if (!"10303".equals(errcode) && !"10701".equals(errcode)) {
                        stateOToast(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(String response) {
                // A network failure only closes the progress indicator, with no toast.
                dismiss();
            }
        });
    }

    private void showPasswordUI() {
        // A pass_status other than 0 or 1 leaves the label unchanged.
        if (pass_status == 0) {
            tv_password_state.setText(getString(R.string.password_setting_login_not_set));
        } else if (1 == pass_status) {
            tv_password_state.setText(getString(R.string.password_setting_login_update));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so login and password changes made on other pages
        // show up here.
        setExitLoginBtn();
        if (UserSession.isLoggedIn()) {
            getPasswordState();
        }
    }

    //设置退出登录按钮
    private void setExitLoginBtn() {
        if (UserSession.isLoggedIn()) {
            login_exit.setVisibility(View.VISIBLE);
        } else {
            login_exit.setVisibility(View.GONE);
        }
    }

    //获取app版本号
    public static String getAppVersionName(Context context) {
        // Starts empty, so an exception from the package lookup still returns an empty string; a
        // null or empty versionName also returns empty.
        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Logger.e("VersionInfo", e.toString());
        }
        return versionName;
    }
//：企业认证===1===对公身份认证上传企业信息
    private void goToEnterpriseActivity(String type) {
        Intent intent = new Intent(this, ToEnterpriseActivity.class);
        intent.putExtra("store_id",store_id);
        // type is "100" when shop_state is empty, and shop_state itself otherwise.
        intent.putExtra("type", type);
        startActivity(intent);
    }

//    auth_type状态： 0对私（未实名，实名认证审核中，实名认证通过），1对公（待审核，审核未通过，审核通过）
//    auth_type正常的话，判断上面传递过来的 auth_state字段
//    auth_state状态： 0正在审核，1已通过，2未通过，3未完善
    //点击实名认证进入不同情况页面
    private void goToPersonalActivity(String auth_type,String auth_state) {
        Intent intent = new Intent(this, ToPersonalActivity.class);
        // The real-name page receives auth_type under the key "shop_type"; in private mode the
        // caller passes shop_state in the auth_state slot.
        intent.putExtra("shop_type",auth_type);
        intent.putExtra("auth_state",auth_state);
        startActivity(intent);
    }

    //接收eventbus推送消息
    public void onEvent(CommonMsgEvent event) {
        // Only MSG_COMMON_UPDATE_REVIEW_STATE acts, re-running getAuthState so the labels and
        // cached states follow the new review result; other codes are ignored.
        switch (event.getRequestCode()) {
            case EventCode.MSG_COMMON_UPDATE_REVIEW_STATE:
                //认证状态有变化
                getAuthState();
                break;
            default:
                break;
        }
    }

    private void goHelpCenterActivity(){
        startActivity(new Intent(this, HelpActivity.class));
    }

    private void goPasswordActivity() {
        // pass_status 0 opens the set page, 1 opens the update page, and any other value does
        // nothing; a logged-out user is sent to the login flow with -1 instead.
        if (UserSession.isLoggedIn()) {
            if (pass_status == 0) {//0 未设置 1 已设置
                goPasswordSetActivity();
            } else if (pass_status == 1) {
                goPasswordUpdateActivity();
            }

        } else {
            AuthLoginUtils.getInstance().initAuthLogin(this, -1);
        }
    }

    private void goPasswordSetActivity() {
        // Both password pages receive the same three extras, taken from the last password-state
        // response.
        Intent intent = new Intent(this, LoginPasswordSetActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("pass_status", pass_status);
        intent.putExtra("nation_code", nationCode);
        startActivity(intent);
    }

    private void goPasswordUpdateActivity() {
        Intent intent = new Intent(this, LoginPasswordUpdateActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("pass_status", pass_status);
        intent.putExtra("nation_code", nationCode);
        startActivity(intent);
    }

    @Override
    public void widgetClick(View v) {
        // The base handler runs first, then the view id picks the action.
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.rl_help:
                goHelpCenterActivity();
                break;
            //到商家信息页面
            case R.id.ll_store:
                // status and store_id may still be null here if the store request has not
                // answered.
                startActivity(new Intent(this, ToStoreActivity.class)
                        .putExtra("status",status)
                        .putExtra("store_id",store_id));
                break;
            //企业认证
            case R.id.rl_enterprise_certification:
                // An empty shop_state opens the enterprise page with type "100"; every non-empty
                // shop_state ends in one of the three branches below and passes its own value as
                // the type.
                if (StringUtil.isEmpty(shop_state)) {
                    goToEnterpriseActivity("100");
                } else {
                    if ("0".equals(shop_state)) {
                        goToEnterpriseActivity(shop_state);
                    } else if ("1".equals(shop_state)) {
                        goToEnterpriseActivity(shop_state);

                    } else if ("2".equals("2")) {
                        goToEnterpriseActivity(shop_state);
                    }
                }
            break;
            case R.id.rl_real_name://实名认证：
                // Public mode: an empty or "2" shop_state stops with a toast asking for enterprise
                // certification first. With shop_state "0", auth_state "1" gives a toast, while
                // empty, 0, 2 or 3 open the real-name page ("100" for empty). With shop_state "1",
                // every listed auth_state opens it. Example: shop_state "0" with auth_state "1"
                // shows "企业认证通过才可提现到个人账户". Other shop_state values do nothing.
                if ("1".equals(auth_type)) {//1对公认证
                    if (StringUtil.isEmpty(shop_state)) {//1：auth_type = 1  对公，对公需要企业认证，并且实名认证通过才可以提现到个人账户
                        Toaster.show(BaseApplication.getInstance(), "请先进行企业认证");//未填写企业认证
                    } else {
                        if ("2".equals(shop_state)) {//2未通过
                            Toaster.show(BaseApplication.getInstance(), "请先进行企业认证");
                        } else {//更多状态
                            if ("0".equals(shop_state)) {
                                if (StringUtil.isEmpty(auth_state)) {
                                    goToPersonalActivity(auth_type,"100");
                                } else {
                                    if ("0".equals(auth_state)) {
                                        goToPersonalActivity(auth_type,auth_state);
                                    }

                                    if ("1".equals(auth_state)) {
                                        Toaster.show(BaseApplication.getInstance(), "企业认证通过才可提现到个人账户");
                                    }

                                    if ("2".equals(auth_state)) {
                                        goToPersonalActivity(auth_type,auth_state);
                                    }

                                    if ("3".equals(auth_state)) {
                                        goToPersonalActivity(auth_type,auth_state);
                                    }
                                }
                            }

                            if ("1".equals(shop_state)) {

                                if (StringUtil.isEmpty(auth_state)) {
                                    goToPersonalActivity(auth_type,"100");
                                } else {

                                    if ("0".equals(auth_state)) {
                                        goToPersonalActivity(auth_type,auth_state);
                                    }

                                    if ("1".equals(auth_state)) {
                                        goToPersonalActivity(auth_type,auth_state);
                                    }

                                    if ("2".equals(auth_state)) {
                                        goToPersonalActivity(auth_type,auth_state);
                                    }

                                    if ("3".equals(auth_state)) {
                                        goToPersonalActivity(auth_type,auth_state);
                                    }
                                }
                            }
                        }
                    }
                } else if ("0".equals(auth_type)) {//0对私认证
                    // Private mode: an empty shop_state sends "100", while 0, 1 and 2 pass
                    // shop_state as the auth_state extra; any other value does nothing.
                    if (StringUtil.isEmpty(shop_state)) {
                        goToPersonalActivity(auth_type,"100");//未实名
                    } else {
                        if ("2".equals(shop_state)) {//2未通过
                            goToPersonalActivity(auth_type,shop_state);
                        } else {//更多状态，去实名状况页面

                            if ("0".equals(shop_state)) {
                                goToPersonalActivity(auth_type,shop_state);
                            }

                            if ("1".equals(shop_state)) {
                                goToPersonalActivity(auth_type,shop_state);
                            }
                        }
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

    //去个人信息页面
    public void goMineInfo(View v) {
        startActivity(new Intent(this, MineInfoActivity.class));
    }

    //清除缓存
    public void cleanCache(View v) {
        //删除缓存
        new DialogSureOrCancel(this).init(getString(R.string.prompt),getString(R.string.clear_cache),new DialogSureOrCancel.OnSureClickListener() {
            @Override
            public void click(View v) {
                // Cleaning runs only when both storage permissions are held; if either is missing,
                // this tap only requests them with code 1.
                if (PermissionsChecker.lacksPermissions(mSDCardPermission)) {
                    ActivityCompat.requestPermissions(SettingActivity.this, mSDCardPermission, SD_PERMISSION_CODE);
                } else {
                    CleanAppUtils.cleanApplicationData(BaseApplication.getInstance(), FileUtil.getFileDir().getAbsolutePath());
                    // Recomputes and shows the cache size after the deletion.
                    initView();
                }
            }
        });
    }

    /**
     * 检查更新按钮
     */
    public void checkVersion(View v) {
        // Re-runs the same version request as startup, refreshing the new-version marker.
        isToUpdateVersion = true;
        checkVersion();

    }

    /**
     * 关于我们
     */
    public void goAboutUs(View v) {
        startActivity(new Intent(this, AboutUsActivity.class));
    }


    /**
     * 退出登录
     */
    @OnClick(R.id.login_exit)
    public void exitLogin() {
        // Nothing happens when already logged out. On confirmation it logs out, starts
        // IndexActivity in a new task with the old task cleared, and finishes this screen.
        if (UserSession.isLoggedIn()) {
            new DialogSureOrCancel(this).init(getString(R.string.prompt),getString(R.string.are_you_sure_to_exit),new DialogSureOrCancel.OnSureClickListener() {
                @Override
                public void click(View v) {
                    UserSession.logout();
                    Toaster.show(BaseApplication.getInstance(), "退出登录");
                    Intent intent = new Intent();
                    /** 清空原有任务栈，以首页开启新任务 */
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(SettingActivity.this, IndexActivity.class);
                    SettingActivity.this.startActivity(intent);
                    finish();
                }
            });

        }
    }
}
