/*
 * Receives WeChat OpenSDK pay callbacks and turns the error code into feedback. Success shows a
 * toast and the result screen with pay_state 0. Deny, cancel and any other code open the result
 * screen with pay_state 1 and a message, then close this activity.
 */
package com.sylarix.merchant.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.sylarix.merchant.base.BaseActivity;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.controller.pay.AliPayResultActivity;
import com.sylarix.merchant.utils.Toaster;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Creation and the first dispatch share one try, so a failure in either is only logged.
        try {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            wxApi.handleIntent(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
        }
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
        int result = baseResp.errCode;
        if (result == BaseResp.ErrCode.ERR_OK) {//支付成功
            showPaySuccess();
        } else {
            if (result == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                showPayResult("用户拒绝");
                finish();
            } else if (result == BaseResp.ErrCode.ERR_USER_CANCEL) {
                showPayResult("用户取消");
                finish();
            } else {
                // Any code other than OK, deny and cancel lands here with a fixed message.
                showPayResult("微信拒绝访问");
                finish();
            }
        }
	}
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs first so getIntent reflects the callback being handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    private void showPaySuccess() {
        Toaster.show(BaseApplication.getInstance(), "支付成功");
        // It starts AliPayResultActivity with pay_state 0 and no result_status, while the failure
        // path adds the message.
        Intent intent = new Intent(this, AliPayResultActivity.class);
        intent.putExtra("pay_state", 0);
        startActivity(intent);
    }

    private void showPayResult(String title) {
        Intent intent = new Intent(this, AliPayResultActivity.class);
        intent.putExtra("pay_state", 1);
        intent.putExtra("result_status", title);
        startActivity(intent);
    }

}
