/*
 * Finishes a QQ login on a screen with no input of its own. onInit reads the openID, unionid and
 * token extras and calls doLoginByJava, which trades them for access and refresh tokens.
 * saveUserInfo stores those tokens in the "user_file" preferences and in UserSession, then
 * hasMobile asks whether the account has a phone number and records the answer in the hasMobile
 * field. dojump(true) then starts loginIM and getMicroShopState side by side. getMicroShopState
 * stores is_seller and calls getShopState, which reads the hasMobile field to open either
 * IndexActivity or WxBindPhoneActivity.
 */
package com.sylarix.merchant.controller.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.bean.userInfo.LoginInfoJava;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;
import com.sylarix.merchant.im.imbeans.ImUserInfoBean;
import com.sylarix.merchant.im.imutil.ConversationUtil;
import com.sylarix.merchant.im.imutil.LoginBusiness;
import com.sylarix.merchant.utils.ActivityStackManager;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.JpushLoginUtil;
import com.sylarix.merchant.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 描述：空界面  用于QQ授权后的登录流程
 */
public class QQEmptyLoginActivity extends BaseHttpActivity {

    /**
     * 授权时获取到的openId
     */
    private String openId;
    /**
     * 授权时获取到的unionid
     */
    private String unionid;
    /**
     * 授权时获取到的token
     */
    private String accessToken;

    /**
     * 授权获取的信息
     */
    private String data;

    /**
     * Starts true and becomes false only when a reply carries has_mobile equal to "0"; a missing,
     * empty or "1" value leaves it true, so getShopState goes to IndexActivity.
     */
    private boolean hasMobile = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        // super.onInit runs first, then getIntentData starts the whole request chain.
        getIntentData();
    }


    /**
     * 获取intent的过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // With no intent nothing is requested and the activity stays open; a missing extra becomes
        // null and is sent as a null parameter.
        if (intent != null) {
            openId = intent.getStringExtra("openID");
            unionid = intent.getStringExtra("unionid");
            accessToken = intent.getStringExtra("token");
            data = intent.getStringExtra("data"); //QQ返回的其他信息

            // Runs after the assignments above because doLoginByJava reads openId, unionid and
            // accessToken from the fields.
            doLoginByJava();
        }
    }

    /**
     * 请求接口  QQ登录
     */
    private void doLoginByQQ(String openid, String nickname, String gender, String province, String city, String figureurl) {
        // Posts the QQ profile with type "seller"; qq_unionid comes from the unionid field, not
        // from a parameter. A state-1 reply goes to save, which parses the tokens.
        show();
        String url = ApiEndpoints.qqLoginUrl;
        Map<String, String> params = new HashMap<>();
        params.put("openID", openid);
        params.put("qq_unionid", unionid);
        params.put("nickname", nickname);
        params.put("gender", gender);
        params.put("province", province);
        params.put("city", city);
        params.put("figureurl", figureurl);
        params.put("type", "seller");

        doPost(url, params, new StateCallback() {

            @Override
            public void successState1(String data) {
                dismiss();
                save(data);
            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
            }

            @Override
            public void failure(String data) {
                dismiss();
                errorToast(data);
            }
        });
    }


    /**
     * 判断是否有手机
     */
    private void hasMobile() {
        // Sends an empty parameter map; only the has_mobile field of the reply is read.
        show();

        String url = ApiEndpoints.hasMobileUrl;
        Map<String, String> params = new HashMap<>();
        // The mode is set on the shared ApiClient just before get2, because doLoginByJava sets it
        // to 0 and this request uses 1.
        ApiClient.getInstance().setMode(1);
        ApiClient.getInstance().get2(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();

                try {

                    JSONObject jsonObject = new JSONObject(data);

                    // Example: {"has_mobile":"0"} sets the field to false; "1" or no key leaves it
                    // true. dojump runs either way.
                    if (jsonObject.has("has_mobile")) {
                        String hasMobile = jsonObject.getString("has_mobile");
                        if (!StringUtil.isEmpty(hasMobile)) {
                            if ("0".equals(hasMobile)) {
                                QQEmptyLoginActivity.this.hasMobile = false;
                            }
                        }
                    }
                    dojump(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void successState0(String data) {
                dismiss();

                // This request reports errors with the Java-style toasts (stateOToastByJava,
                // errorJavaToast), unlike the others here.
                stateOToastByJava(data);
            }

            @Override
            public void failure(String data) {
                dismiss();
                errorJavaToast(data);
            }
        });
    }

    /**
     * 从java获取数据
     */
    private void doLoginByJava() {
        // GET in mode 0 with the three values taken from the intent; a state-1 reply is parsed
        // into LoginInfoJava and passed to saveUserInfo.
        show();

        String url = ApiEndpoints.qqOauthUrl;
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);
        params.put("openId", openId);
        params.put("unionId", unionid);
        ApiClient.getInstance().setMode(0);
        ApiClient.getInstance().get2(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();

                LoginInfoJava loginInfo = Gson2Java.getInstance().get(data, LoginInfoJava.class);
                saveUserInfo(loginInfo);
            }

            @Override
            public void successState0(String data) {
                dismiss();
                stateOToast(data);
            }

            @Override
            public void failure(String data) {
                dismiss();
                errorToast(data);
            }
        });
    }


    /**
     * 保存授权信息
     *
     * @param data
     */
    private void save(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            // The tokens sit in a nested "data" object; getString throws JSONException if any of
            // the four keys is missing, and the catch then stores nothing and does not navigate.
            JSONObject jobj = jsonObject.getJSONObject("data");

            String refreshToken = jobj.getString("refresh_token");
            String accessToken = jobj.getString("access_token");
            String expiresIn = jobj.getString("expires_in");
            String tokenType = jobj.getString("token_type");
            if (jobj.has("has_mobile")) {
                String hasMobile = jobj.getString("has_mobile");
                if (!StringUtil.isEmpty(hasMobile)) {
                    if ("0".equals(hasMobile)) {
                        QQEmptyLoginActivity.this.hasMobile = false;
                    }
                }
            }

            // Writes the same keys that saveUserInfo writes, so both login paths leave "user_file"
            // in the same shape; token_time is the moment of saving.
            SharedPreferences user = BaseApplication.getInstance().getSharedPreferences("user_file",
                    BaseApplication.getInstance().MODE_PRIVATE);
            SharedPreferences.Editor editor = user.edit();
            editor.putLong("token_time", System.currentTimeMillis());
            editor.putString("refresh_token", refreshToken);
            editor.putString("access_token", accessToken);
            editor.putString("expires_in", expiresIn);
            editor.putString("token_type", tokenType);
            editor.commit();
            // UserSession is read back from the preferences after commit, so it matches what was
            // written.
            UserSession.accessToken = user.getString("access_token", null);
            UserSession.refreshToken = user.getString("refresh_token", null);
            // Runs only after parsing succeeds; the catch below stops the flow and leaves this
            // screen open.
            dojump(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the tokens when loginInfo is present, then always calls hasMobile.
     */
    private void saveUserInfo(LoginInfoJava loginInfo) {
        // A null loginInfo skips storing but the flow still goes on to hasMobile.
        if (loginInfo != null) {
            String accessToken = loginInfo.getAccess_token();
            String refreshToken = loginInfo.getRefresh_token();
            String expires_in = loginInfo.getExpires_in();
            String token_type = loginInfo.getToken_type();

            SharedPreferences user = BaseApplication.getInstance().getSharedPreferences("user_file",
                    BaseApplication.getInstance().MODE_PRIVATE);

            SharedPreferences.Editor editor = user.edit();
            editor.putString("refresh_token", refreshToken);
            editor.putString("access_token", accessToken);
            editor.putLong("token_time", System.currentTimeMillis());
            editor.putString("expires_in", expires_in);
            editor.putString("token_type", token_type);
            editor.commit();

            // Unlike save, UserSession is set straight from the parsed values, not read back from
            // the preferences.
            UserSession.accessToken = accessToken;
            UserSession.refreshToken = refreshToken;
        }
        hasMobile();
    }


    /*-----------IM接口----------*/
    /**
     * 登录IM获取ID
     **/
    public void loginIM() {
        // Posts the current access token; the returned uid and sig are used to log in to push and
        // IM.
        String url = ApiEndpoints.timGetUserInfoUrl;
        Map<String, String> params = new HashMap<>();
        params.put("user_token", UserSession.accessToken);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                // A reply without data is ignored, like the other IM failures.
                ImUserInfoBean userInfoBean = Gson2Java.getInstance().get(data, ImUserInfoBean.class);
                if (userInfoBean == null || userInfoBean.getData() == null) {
                    return;
                }
                SharedPreferences spUserIm = BaseApplication.getInstance().getSharedPreferences("user_im",
                        BaseApplication.getInstance().MODE_PRIVATE);
                SharedPreferences.Editor editor = spUserIm.edit();
                // The uid is stored as user_identify and the sig as im_usersig in the separate
                // "user_im" preferences.
                editor.putString("user_identify", userInfoBean.getData().getUid());
                editor.putString("im_usersig", userInfoBean.getData().getSig());
                editor.commit();

                ConversationUtil.saveTimMsg(userInfoBean.getData().getUid(), userInfoBean.getData().getNickname(),
                        userInfoBean.getData().getFace_url());

                //登录极光推送
                JpushLoginUtil.getInstance().loginJpush(userInfoBean.getData().getUid());
                //登录IM
                LoginBusiness.loginIM(userInfoBean.getData().getUid(), userInfoBean.getData().getSig());
            }

            // IM errors are ignored. Navigation does not depend on them, because dojump starts
            // getMicroShopState without waiting for this request.
            @Override
            public void successState0(String data) {
            }

            @Override
            public void failure(String data) {
            }
        });
    }


    /**
     * With true, loginIM and getMicroShopState each send a request and return, so the shop-state
     * chain can finish before the IM reply arrives. False only closes the screen.
     */
    private void dojump(boolean isFinish) {
        if (isFinish) {
            loginIM();
            getMicroShopState();
        } else {
            finish();
        }
    }

    /**
     * Posts the token. A data.state of "0" opens SettledMainActivity and "1" goes on to
     * getShopState.
     */
    private void checkIsSeller() {
        String url = ApiEndpoints.shopIdentityUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String result = jsonObject.getJSONObject("data").getString("state");
                    //返回0  跳转到入驻界面，  返回1  获取店铺状态

                    if (!TextUtils.isEmpty(result)) {
                        // LoginActivity is closed before either branch. Any other non-empty state
                        // closes it but leaves this screen open.
                        ActivityStackManager.getInstance().finishActivity(LoginActivity.class);
                        if ("0".equals(result)) {
                            Intent intent = new Intent();
                            intent.setClass(QQEmptyLoginActivity.this, SettledMainActivity.class);
                            startActivity(intent);
                            finish();
                        } else if ("1".equals(result)) {
                            getShopState();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed closes this screen, as state-0 and failure
                    // replies do below.
                    finish();
                }
            }

            @Override
            public void successState0(String data) {
                stateOToast(data);
                finish();
            }

            @Override
            public void failure(String data) {
                errorToast(data);
                finish();
            }
        });
    }

    /**
     * 店铺状态
     */
    private String shopState;
    /**
     * getShopState fills all four fields together from the data object of its reply.
     */
    private String shopType;
    private String mobile;
    private String microshopState;

    private void getShopState() {
        String url = ApiEndpoints.userShopStateUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject jobj = jsonObject.getJSONObject("data");

                    // All four keys must be present; a missing key throws JSONException and
                    // neither screen is opened.
                    String state = jobj.getString("shop_state");
                    shopState = state;
                    shopType = jobj.getString("type");
                    mobile = jobj.getString("has_mobile");
                    microshopState = jobj.getString("microshop_state");

                    // Routing uses the hasMobile field set earlier by hasMobile or save, not the
                    // has_mobile value just read into mobile.
                    if (hasMobile) {
                        goReviewState(shopState, shopType, microshopState);
                    } else {
                        // Without a phone number, the token and type 1 go to WxBindPhoneActivity
                        // and this screen closes.
                        Intent intent = new Intent(QQEmptyLoginActivity.this, WxBindPhoneActivity.class);
                        intent.putExtra("token", UserSession.accessToken);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String data) {
                // Unlike checkIsSeller, state-0 and failure replies here only show a toast and
                // leave this screen open.
                stateOToast(data);
            }

            @Override
            public void failure(String data) {
                errorToast(data);
            }
        });
    }

    /**
     * 获取微店状态
     */
    private void getMicroShopState() {
        // Posts type "weitao" with the token; the progress dialog is dismissed before the reply is
        // handled.
        String url = ApiEndpoints.microshopStateUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "weitao");
        params.put("user_token", UserSession.accessToken);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    //返回0  是买家，  否则是卖家
                    if (jsonObject.has("user_state")) {
                        String userState = jsonObject.getString("user_state");
                        // A user_state of "0" stores is_seller false and any other value stores
                        // true; with no user_state key the stored flag is left as it was.
                        if (userState.equals("0")) {
                            PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "is_seller", false);
                        } else {
                            PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "is_seller", true);
                        }
                    }
                    // Called whether or not user_state was present; only a parse failure stops the
                    // chain here.
                    getShopState();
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
            public void failure(String data) {
                dismiss();
                errorToast(data);
            }
        });
    }

    /**
     * Saves the shop state and micro-shop state in the "user" preferences before opening
     * IndexActivity; shopType is passed in but not read.
     */
    private void goReviewState(String shopState, String shopType, String microshopState) {
        PreferenceHelper.write(this, "user", "has_shop", shopState);
        PreferenceHelper.write(this, "user", "MICROSHOP_STATE", microshopState);
        Intent intent = new Intent();
        // CLEAR_TOP removes the activities above an IndexActivity that is already in the task
        // instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, IndexActivity.class);
        startActivity(intent);

        finish();
    }

    /**
     * Posts the token and the given mobile number; a state-1 reply stores is_seller as true and
     * then runs loginIM.
     */
    private void openMicroShop(String mobile) {
        String url = ApiEndpoints.microshopSaveUrl;
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_token", UserSession.accessToken);
        params.put("mobile", mobile);
        show();
        doPost(url, params, new StateCallback() {
            @Override
            public void successState1(String data) {
                dismiss();
                PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "is_seller", true);
                loginIM();
            }

            @Override
            public void successState0(String data) {
                stateOToast(data);
                dismiss();
            }

            @Override
            public void failure(String data) {
                errorToast(data);
                dismiss();
            }
        });
    }
}
