/*
 * Runs an Alipay app payment for an order number on behalf of a BaseHttpActivity and opens
 * AliPayResultActivity with the outcome. requestPay and requestSignAndPay post the pay number and
 * session identifiers to a signing endpoint. A signed order string is handed to a fresh helper's
 * pay(), which calls the blocking PayTask on a worker thread. The worker posts the raw result to
 * this helper's Handler, which maps the Alipay status code to a toast. onPaySuccess or onPayFailed
 * then start the result screen, with pay_state 0 or 1 respectively.
 */
package com.sylarix.merchant.third.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.sylarix.merchant.R;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.controller.pay.AliPayResultActivity;
import com.sylarix.merchant.http.ApiClient;
import com.sylarix.merchant.http.StateCallback;
import com.sylarix.merchant.utils.Logger;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.Toaster;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayHelper {
    private Context context;
    private BaseHttpActivity activity;
    private int orderState;

    //是否是商品订单(true-商品订单)
    private boolean isGoodsOrder = false;

    protected final String className = getClass().getSimpleName();

    /**
     * The context must be a BaseHttpActivity, since the cast otherwise throws ClassCastException;
     * the same object serves as the Context for intents and as the Activity that PayTask needs.
     */
    public AliPayHelper(Context context) {
        this.context = context;
        activity = (BaseHttpActivity) context;
    }

    /**
     * 调起支付宝支付
     * @param orderInfo 签名后的订单信息
     * @param isGoodsOrder 是否是商品订单(true-商品订单)
     * @param state 订单状态
     */
    public void pay(final String orderInfo, final boolean isGoodsOrder, final int state) {
        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and only
        // hands its result string to the handler instead of touching the UI.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) AliPayHelper.this.context);
                String result = alipay.pay(orderInfo, true);

                // The message carries everything handleMessage needs: what=1 marks a pay result,
                // obj holds the raw result, arg1 is 0 for a goods order and 1 otherwise, and arg2
                // is the order state; pay(info, true, 3) gives arg1 0 and arg2 3.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                //0-商品订单
                if (isGoodsOrder) {
                    msg.arg1 = 0;
                } else {
                    msg.arg1 = 1;
                }
                msg.arg2 = state;
                handler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // PayResult splits the raw result string; only the status code drives the
                    // branches below.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 同步返回需要验证的信息
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Logger.e("tag", "payStatus===" + resultStatus);

                    // 判断resultStatus 为"9000"则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaySuccess(msg.arg1, msg.arg2);
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toaster.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.payment_results_confirming));
                        }
                        //用户中途取消支付操作
                        else if (TextUtils.equals(resultStatus, "6001")) {
                            Toaster.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.user_cancelled_halfway));
                        }
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        else {
                            //网络连接错误
                            if (TextUtils.equals(resultStatus, "6002")) {
                                Toaster.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.network_connection_error));
                            } else {
                                //订单支付失败
                                Toaster.show(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.pay_failed));
                            }
                        }
                        // Every non-9000 status ends here after its specific toast, including the
                        // pending 8000. The user therefore sees a second toast, and the result
                        // screen gets pay_state 1 with the raw status code.
                        onPayFailed(resultStatus);
                    }
                    break;
                }
                // pay only sends what=1, so any other message just closes the hosting activity.
                default:
                    activity.finish();
                    break;
            }
        }
    };


    /**
     * 调起付款密码界面
     * @param payNo 订单编号
     */
    public void requestSignAndPay(String payNo) {
        // A null or empty pay number skips the network call and goes straight to the failure
        // screen with the marker order_sn_error.
        if (TextUtils.isEmpty(payNo)) {
            onPayFailed("order_sn_error");
        } else {
            //请求支付宝签名接口
            String url = ApiEndpoints.alipayShopPayUrl;
            // The session identifiers plus the pay number form the POST body; this flow posts to a
            // different endpoint than requestPay.
            Map<String, String> parames = new HashMap<>();
            parames.put("user_token", UserSession.accessToken);
            parames.put("device_sn", UserSession.netDeviceSn);
            parames.put("uuid", UserSession.netUuid);
            parames.put("unionid", UserSession.netUnionId);
            parames.put("pay_sn", payNo);
            // show() here is matched by a dismiss() at the start of each of the three callbacks.
            activity.show();
            ApiClient.getInstance().postForm(url, parames, new StateCallback() {
                @Override
                public void successState1(String json) {
                    activity.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws JSONException when data is absent; the catch then only
                        // prints the stack trace and no result screen opens.
                        String orderInfo = jsonObject.getString("data");
                        if (StringUtil.isEmpty(orderInfo)) {
                            Toaster.show(BaseApplication.getInstance(), context.getString(R.string.signature_failed));
                            onPayFailed("sign_fail");
                        } else {
                            // A fresh helper pays with isGoodsOrder false and state 0. A success
                            // therefore reaches onPaySuccess with goodsFlag 1, and the result
                            // screen gets is_goods_order false and state 0.
                            AliPayHelper aliPayHelper = new AliPayHelper(context);
                            aliPayHelper.pay(orderInfo, false, 0);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void successState0(String json) {
                    activity.dismiss();
                    // stateOToast receives the raw response before the failure screen opens with
                    // sign_fail.
                    activity.stateOToast(json);
                    onPayFailed("sign_fail");
                }

                @Override
                public void failure(String msg) {
                    // On transport failure msg is ignored and the same sign_fail result is used.
                    activity.dismiss();
                    onPayFailed("sign_fail");
                }
            });
        }
    }


    /**
     * Same sign-then-pay flow as requestSignAndPay, but it uses the signature endpoint and
     * forwards the caller's goods flag and order state to pay(). Both values are stored in fields
     * before the empty check.
     */
    public void requestPay(String payNo, int orderState, boolean isGoodsOrder) {
        this.orderState = orderState;
        this.isGoodsOrder = isGoodsOrder;
        if (TextUtils.isEmpty(payNo)) {
            onPayFailed("order_sn_error");
        } else {
            //请求支付宝签名接口(签名之后，直接调起付款密码界面，用户输入密码，跳转支付宝支付)
            String url = ApiEndpoints.alipaySignatureUrl;
            Map<String, String> parames = new HashMap<>();
            parames.put("user_token", UserSession.accessToken);
            parames.put("device_sn", UserSession.netDeviceSn);
            parames.put("uuid", UserSession.netUuid);
            parames.put("unionid", UserSession.netUnionId);
            parames.put("pay_sn", payNo);
            activity.show();
            ApiClient.getInstance().postForm(url, parames, new StateCallback() {
                @Override
                public void successState1(String json) {
                    activity.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String orderInfo = jsonObject.getString("data");
                        if (StringUtil.isEmpty(orderInfo)) {
                            Toaster.show(BaseApplication.getInstance(), context.getString(R.string.signature_failed));
                            onPayFailed("sign_fail");
                        } else {
                            AliPayHelper aliPayHelper = new AliPayHelper(context);
                            // The callback reads the method parameters, so requestPay(sn, 2, true)
                            // leads on success to is_goods_order true and state 2.
                            aliPayHelper.pay(orderInfo, isGoodsOrder, orderState);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void successState0(String json) {
                    activity.dismiss();
                    activity.stateOToast(json);
                    onPayFailed("sign_fail");
                }

                @Override
                public void failure(String msg) {
                    activity.dismiss();
                    onPayFailed("sign_fail");
                }
            });
        }
    }


    /**
     * Shared failure exit: a generic toast, then the result screen with pay_state 1 and either a
     * marker string (order_sn_error, sign_fail) or an Alipay status code.
     */
    private void onPayFailed(String resultStatus) {
        Toaster.show(BaseApplication.getInstance(), "支付失败");
        Intent intent = new Intent(context, AliPayResultActivity.class);
        intent.putExtra("pay_state", 1);
        intent.putExtra("result_status", resultStatus);
        context.startActivity(intent);
    }

    /**
     * 支付成功
     * @param goodsFlag 0-商品订单
     * @param state 订单状态
     */
    private void onPaySuccess(int goodsFlag, int state) {
        Toaster.show(BaseApplication.getInstance(), "支付成功");
        Intent intent = new Intent(context, AliPayResultActivity.class);
        intent.putExtra("state", state);
        // Reverses the arg1 encoding from pay(): 0 becomes is_goods_order true and any other value
        // false, with the field updated to match; pay_state 0 marks success.
        if (goodsFlag == 0) {
            isGoodsOrder = true;
            intent.putExtra("is_goods_order", isGoodsOrder);
        } else {
            isGoodsOrder = false;
            intent.putExtra("is_goods_order", isGoodsOrder);
        }
        intent.putExtra("pay_state", 0);
        context.startActivity(intent);
    }
}
