/*
 * Starts a WeChat app payment for an order. pay checks that the WeChat client is installed and
 * that a pay serial is present, then posts the serial and the session token to a backend endpoint
 * chosen by order type. On success it passes the returned sign, prepay id, nonce and timestamp to
 * sendPayRequest, which builds a PayReq for the SDK. Each failure before the SDK call opens the
 * result page with a status string instead. requestLogin separately asks the WeChat client for
 * user-info authorization.
 */
package com.sylarix.merchant.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.pay.AliPayResultActivity;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.DialogWindow;
import com.sylarix.merchant.utils.Toaster;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信支付工具类
 */
public class WeChatPayHelper {

    private Context context;
    private BaseHttpActivity activity;
    private IWXAPI wxApi;
    private DialogWindow dialog;

    public WeChatPayHelper(Context context) {
        this.context = context;
        // The cast throws ClassCastException unless the context is a BaseHttpActivity, whose show,
        // dismiss and doPost drive the whole request.
        this.activity = (BaseHttpActivity) this.context;
        this.dialog = new DialogWindow((Activity) this.context);
        this.dialog.setCancelable(false);
        // The SDK handle is created and registered once here, and sendPayRequest registers it
        // again before each send.
        wxApi = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public void pay(final String paySn, String payType) {

        //判断手机是否安装微信客户端
        if (!isAppInstalled(BaseApplication.getInstance(), "com.tencent.mm")) {
            Toaster.show(BaseApplication.getInstance(), "检测到您手机未安装微信程序");
            return;
        }

        // A null or empty serial goes straight to the result page with order_sn_error and skips
        // the post.
        if (TextUtils.isEmpty(paySn)) {
            startResultPage("order_sn_error");
            return;
        }

        activity.show();

        String apiPath;
        // Only the exact string "1" selects the shop endpoint, and any other value uses the second
        // endpoint.
        if (payType.equals("1")) {
            //商城订单
            apiPath = ApiEndpoints.wxpayShopParamsUrl;
        } else {
            //微淘订单
            apiPath = ApiEndpoints.wxpayWeitaoOrderParamsUrl;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_token", UserSession.accessToken);
        map.put("pay_sn", paySn);


        activity.doPost(apiPath, map, new StateCallback() {

            @Override
            public void successState1(String responseJson) {
                try {
                    activity.dismiss();

                    // The body must hold a data object with string fields sign, prepayid, noncestr
                    // and timestamp; a missing field throws into the catch below, which reports
                    // sign_fail.
                    JSONObject jsonObject = new JSONObject(responseJson).getJSONObject("data");

                    String sign = jsonObject.getString("sign");
                    String prepayid = jsonObject.getString("prepayid");
                    String noncestr = jsonObject.getString("noncestr");
                    String timestamp = jsonObject.getString("timestamp");

                    sendPayRequest(prepayid, sign, noncestr, timestamp);

                } catch (Exception e) {
                    e.printStackTrace();
                    activity.dismiss();
                    activity.stateOToast(responseJson);

                    startResultPage("sign_fail");
                }
            }

            @Override
            public void successState0(String responseJson) {
                // The server answered with a failure state, so its message is toasted before the
                // result page opens with sign_fail.
                activity.dismiss();
                activity.stateOToast(responseJson);

                startResultPage("sign_fail");
            }

            @Override
            public void failure(String errorJson) {
                // A request failure shows no toast, only the sign_fail result page.
                activity.dismiss();

                startResultPage("sign_fail");
            }
        });
    }

    /**
     * The request is filled from the server values plus a fixed app id, partner id and package
     * string; the payment outcome is not returned to this method.
     */
    private void sendPayRequest(String prepayid, String sign, String noncestr, String timestamp) {

        PayReq req = new PayReq();

        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "YOUR_WECHAT_PARTNER_ID";
        req.prepayId = prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.sign = sign;

        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxApi.sendReq(req);
    }

    public void requestLogin() {

        // Unlike pay, this checks installation through the SDK handle rather than the package
        // manager.
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            //	requesting for authorization.
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test_neng";
            wxApi.sendReq(req);

        } else {
            Toast.makeText(context, "用户未安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 进入支付结果页面
     */
    private void startResultPage(String resultStatus) {
        Intent resultIntent = new Intent(context, AliPayResultActivity.class);
        // This helper always sends pay_state 1, and result_status carries the reason, either
        // order_sn_error or sign_fail.
        resultIntent.putExtra("pay_state", 1);
        resultIntent.putExtra("result_status", resultStatus);
        context.startActivity(resultIntent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // pi stays null when getPackageInfo throws NameNotFoundException, so an absent package
        // yields false instead of an exception.
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi != null;
    }
}
