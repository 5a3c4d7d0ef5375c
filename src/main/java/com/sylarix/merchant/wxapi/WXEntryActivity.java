/*
 * Receives WeChat OpenSDK callbacks. Auth responses start a login chain; other responses are share
 * or general results that show a toast or result page and close the activity. The chain runs as
 * nested HTTP callbacks: it exchanges the auth code for tokens, stores them in "user_file" and
 * UserSession, and asks whether the account has a mobile number. It then starts both the IM user
 * load and the seller check, and the seller check's reply loads the shop state and opens
 * IndexActivity or WxBindPhoneActivity. The hasMobile field carries the bind-check result to that
 * last step.
 */
package com.sylarix.merchant.wxapi;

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
import com.sylarix.merchant.controller.login.WxBindPhoneActivity;
import com.sylarix.merchant.controller.pay.AliPayResultActivity;
import com.sylarix.merchant.im.imbeans.ImUserInfoBean;
import com.sylarix.merchant.im.imutil.ConversationUtil;
import com.sylarix.merchant.im.imutil.LoginBusiness;
import com.sylarix.merchant.utils.Gson2Java;
import com.sylarix.merchant.utils.JpushLoginUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class WXEntryActivity extends BaseHttpActivity implements
        IWXAPIEventHandler {

    /**
     * It is created in onCreate and reused by onNewIntent for later callbacks delivered to this
     * same instance.
     */
    private IWXAPI wxApi;
    /**
     * It defaults to true, so only an explicit "0" has_mobile reply in checkBindStatus sends the
     * user to phone binding in loadSellerInfo.
     */
    private boolean hasMobile = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        wxApi = WXAPIFactory.createWXAPI(this,
                "YOUR_WECHAT_APP_ID", false);
        // Exceptions from handling the launch intent are only logged; onResp is then not reached
        // and the activity stays open.
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback before it is dispatched.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq req) {

    }
    /**
     * 发送到微信的请求处理完后，会回调到该方法
     *
     * @param resp 微信返回的响应
     */
    @Override
    public void onResp(BaseResp resp) {
        // Auth responses go to the login chain; every other type is routed by the transaction
        // string its sender attached.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            handleAuthResponse(resp);
        }else{
            int result = resp.errCode;
            String transaction = resp.transaction;
            // With no transaction there is nothing to tell which share it was, so the activity
            // just closes.
            if(TextUtils.isEmpty(transaction)){
                finish();
            }else{
                // This is a substring match, so a transaction such as "webpage123" counts as a
                // webpage share; "webpage" is checked first, so a string holding both words goes
                // there.
                if (transaction.contains("webpage")) {
                    handleWebpageShareResult(result);
                } else if (transaction.contains("imageshare")) {
                    handleImageShareResult(result);
                } else {
                    handleOtherResult(result);
                }
            }
        }
    }
    /**
     * 处理授权返回结果
     *
     * @param resp
     */
    private void handleAuthResponse(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast is valid because the type was COMMAND_SENDAUTH, and only ERR_OK carries
                // a usable code.
                loginWithCode(((SendAuth.Resp) resp).code);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
        }
    }

    /**
     * 处理图片分享返回结果。
     *
     */
    private void handleImageShareResult(int result) {
        // Every branch closes the activity; only success and cancel or deny also show a toast.
        switch (result) {
            case BaseResp.ErrCode.ERR_OK:
                Toaster.show(getApplicationContext(), "分享成功");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toaster.show(getApplicationContext(), "分享已取消");
                finish();
                break;
            default:
                finish();
                break;
        }

    }

    /**
     * 处理其他请求的返回结果。
     *
     */
    private void handleOtherResult(int result) {
        // Unlike the share handlers, cancel and deny open the result page instead of a toast;
        // codes other than these three are not handled here.
        switch (result) {
            case BaseResp.ErrCode.ERR_OK:
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                showResultPage("用户取消");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                showResultPage("用户拒绝");
                finish();
                break;
        }
    }

    /**
     * 处理调用页面分享接口返回结果。
     *
     */
    private void handleWebpageShareResult(int result) {
        switch (result) {
            case BaseResp.ErrCode.ERR_OK:
                Toaster.show(getApplicationContext(), "分享成功");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toaster.show(getApplicationContext(), "分享已取消");
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void initTitle() {

    }

    /**
     * It reuses AliPayResultActivity as the failure screen, passing pay_state 1 and the message
     * under result_status.
     */
    private void showResultPage(String title) {
        Intent intent = new Intent(this, AliPayResultActivity.class);
        intent.putExtra("pay_state", 1);
        intent.putExtra("result_status", title);
        startActivity(intent);
    }

    /**
     * Exchanges the one-time auth code for tokens. A state-1 reply is parsed into LoginInfoJava
     * and handed to saveLoginInfo, which continues the chain; state-0 replies and failures only
     * toast.
     */
    private void loginWithCode(String code) {
        String url = ApiEndpoints.appOauthUrl;
        Map<String, String> pm = new HashMap<String, String>();
        pm.put("code", code);
        pm.put("from", "0");
        // The mode is set on the shared singleton right before each get2 call; checkBindStatus
        // sets 1 for its own request.
        ApiClient.getInstance().setMode(0);
        ApiClient.getInstance().get2(url, pm, new StateCallback() {

            @Override
            public void successState1(String str) {
                LoginInfoJava li = Gson2Java.getInstance().get(str,
                        LoginInfoJava.class);
                saveLoginInfo(li);
            }

            @Override
            public void successState0(String str) {
                stateOToast(str);
            }

            @Override
            public void failure(String err) {
                errorToast(err);
            }
        });
    }
    /**
     * Asks whether the logged-in account has a mobile number. A has_mobile of "0" clears
     * hasMobile, while any other value or a missing key keeps it true. Any parseable reply then
     * continues with afterLoginCheck(true); a JSON error stops the chain with the loader already
     * dismissed.
     */
    private void checkBindStatus() {
        show();
        String url = ApiEndpoints.hasMobileUrl;
        HashMap<String, String> pm = new HashMap<String, String>();
        ApiClient.getInstance().setMode(1);
        ApiClient.getInstance().get2(url, pm, new StateCallback() {

            @Override
            public void successState1(String str) {
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("has_mobile")) {
                        String hasMobile = jsonObject.getString("has_mobile");
                        if (!StringUtil.isEmpty(hasMobile)) {
                            if ("0".equals(hasMobile)) {
                                WXEntryActivity.this.hasMobile = false;
                            }
                        }
                    }
                    afterLoginCheck(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String str) {
                dismiss();
                stateOToastByJava(str);
            }

            @Override
            public void failure(String err) {
                dismiss();
                errorJavaToast(err);
            }
        });
    }

    /**
     * Persists the tokens and the save time (token_time in milliseconds) to "user_file", then
     * mirrors the access and refresh tokens into UserSession for the following requests.
     * checkBindStatus runs even when li is null, so the chain continues with whatever tokens
     * UserSession already holds.
     */
    private void saveLoginInfo(LoginInfoJava li) {
        if (li != null) {
            String accessToken = li.getAccess_token();
            String refreshToken = li.getRefresh_token();
            String expiresIn = li.getExpires_in();
            String tokenType = li.getToken_type();
            SharedPreferences preferences = BaseApplication.getInstance()
                    .getSharedPreferences("user_file",
                            BaseApplication.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("refresh_token", refreshToken);
            editor.putString("access_token", accessToken);
            editor.putLong("token_time", System.currentTimeMillis());
            editor.putString("expires_in", expiresIn);
            editor.putString("token_type", tokenType);
            // commit writes synchronously, so the tokens are stored before the next request
            // starts.
            editor.commit();
            UserSession.accessToken = accessToken;
            UserSession.refreshToken = refreshToken;
        }
        checkBindStatus();
    }

    /**
     * With true it starts the IM load and the seller check back to back, and neither waits for the
     * other.
     */
    private void afterLoginCheck(boolean isSuc) {
        if(isSuc){
            loadImUser();
            checkSellerType();
        }else{
            finish();
        }
    }

    /**
     * 加载im用户信息
     */
    public void loadImUser() {
        // Fetches IM credentials for the current token and stores uid and sig in "user_im".
        // Failures and state-0 replies are ignored, so the login chain proceeds without them.
        String userShopStateUrl = ApiEndpoints.timGetUserInfoUrl;

        Map<String, String> pm = new HashMap<String, String>();
        pm.put("user_token", UserSession.accessToken);
        doPost(userShopStateUrl, pm,
                new StateCallback() {

                    @Override
                    public void successState1(String str) {

                        ImUserInfoBean bean = Gson2Java.getInstance().get(str,
                                ImUserInfoBean.class);
                        if (bean == null || bean.getData() == null) {
                            return;
                        }

                        SharedPreferences preferences = BaseApplication.getInstance()
                                .getSharedPreferences(
                                        "user_im",
                                        BaseApplication.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // A reply without data is ignored above; the same uid is used for IM, push
                        // and conversation storage.
                        editor.putString("user_identify", bean.getData().getUid());
                        editor.putString("im_usersig", bean.getData().getSig());
                        editor.commit();
                        // Caches the nickname and face_url together with the uid before the push
                        // and IM logins run.
                        ConversationUtil.saveTimMsg(bean.getData().getUid(), bean
                                .getData().getNickname(), bean.getData()
                                .getFace_url());
                        JpushLoginUtil.getInstance().loginJpush(bean.getData().getUid());
                        LoginBusiness.loginIM(bean.getData().getUid(), bean
                                .getData().getSig());

                    }

                    @Override
                    public void successState0(String str) {

                    }

                    @Override
                    public void failure(String err) {

                    }
                });
    }
    /**
     * Reads shop_state, type and microshop_state from data. shop_state "2" or microshop_state "0"
     * marks the user as a seller, overriding a false that checkSellerType wrote earlier. hasMobile
     * then picks the next screen: IndexActivity through saveShopStateAndGoHome, or
     * WxBindPhoneActivity with the token and type 2.
     */
    private void loadSellerInfo() {
        String userShopStateUrl = ApiEndpoints.userShopStateUrl;

        Map<String, String> pm = new HashMap<String, String>();
        pm.put("user_token", UserSession.accessToken);
        doPost(userShopStateUrl, pm,
                new StateCallback() {

                    @Override
                    public void successState1(String str) {
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // getJSONObject and getString throw if data or any of the three keys
                            // is missing, which lands in the catch and skips all navigation.
                            JSONObject datObject = jsonObject.getJSONObject("data");
                            String shopState = datObject.getString("shop_state");
                            String type = datObject.getString("type");
                            String microShopState = datObject
                                    .getString("microshop_state");
                            // && binds tighter than ||, so this reads as (shopState is "2") or
                            // (microShopState is "0"); for example, shop_state "1" with
                            // microshop_state "0" still sets is_seller.
                            if (!StringUtil.isEmpty(shopState) && shopState.equals("2")
                                    || !StringUtil.isEmpty(microShopState) && "0".equals(microShopState)) {
                                PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "is_seller", true);
                            }
                            if (hasMobile) {
                                saveShopStateAndGoHome(shopState, type,
                                        microShopState);
                            } else {
                                Intent intent2 = new Intent(WXEntryActivity.this,
                                        WxBindPhoneActivity.class);
                                intent2.putExtra("token", UserSession.accessToken);
                                intent2.putExtra("type", 2);
                                startActivity(intent2);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void successState0(String str) {
                        stateOToast(str);
                    }

                    @Override
                    public void failure(String err) {
                        errorToast(err);
                    }
                });
    }

    /**
     * Queries the microshop state with type "weitao". user_state "0" writes is_seller false, any
     * other value writes true, and a missing key leaves the stored flag unchanged. loadSellerInfo
     * follows only on a parseable state-1 reply.
     */
    private void checkSellerType() {
        String url = ApiEndpoints.microshopStateUrl;
        Map<String, String> pm = new HashMap<String, String>();
        pm.put("type", "weitao");
        pm.put("user_token", UserSession.accessToken);
        show();
        doPost(url, pm, new StateCallback() {

            @Override
            public void successState1(String str) {
                dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.has("user_state")) {
                        String isSeller = jsonObject.getString("user_state");
                        if (isSeller.equals("0")) {
                            PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "is_seller", false);
                        } else {
                            PreferenceHelper.write(BaseApplication.getInstance(), "user_file", "is_seller", true);
                        }
                    }
                    loadSellerInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void successState0(String str) {
                dismiss();
                stateOToast(str);
            }

            @Override
            public void failure(String err) {
                dismiss();
                errorToast(err);
            }
        });
    }

    /**
     * Stores the raw shop and microshop states in the "user" preferences, not "user_file". It then
     * opens IndexActivity with FLAG_ACTIVITY_CLEAR_TOP, so if IndexActivity is already in the task
     * the activities above it are closed, and finishes this entry activity.
     */
    private void saveShopStateAndGoHome(String shop_state, String type,
                                        String microShopState) {
        PreferenceHelper.write(this,
                "user",
                "has_shop", shop_state);
        PreferenceHelper.write(this,
                "user",
                "MICROSHOP_STATE", microShopState);
        Intent intent2 = new Intent();
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent2.setClass(this, IndexActivity.class);
        startActivity(intent2);
        finish();
    }
}
