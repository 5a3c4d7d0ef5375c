/*
 * Closes a Weibo share screen once its outcome is known. Replies that arrive through onNewIntent()
 * or on a later resume go to weiboApi.handleWeiboResponse(), which calls onResponse(); each result
 * callback shows a short toast where it has one and finishes. Subclasses must set weiboApi in
 * onCreate(); while it is null, new intents and resumes are ignored.
 */
package com.sylarix.merchant.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sylarix.merchant.utils.Toaster;

public abstract class WeiBoShareBaseActivity extends Activity implements IWeiboHandler.Response, WeiboAuthListener {

    protected IWeiboShareAPI weiboApi;
    /**
     * True until the first resume after weiboApi is set, so the resume right after the request is
     * sent is not treated as a reply.
     */
    protected boolean firstResume = true;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (weiboApi != null)
            weiboApi.handleWeiboResponse(intent, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (weiboApi != null) {
            // On later resumes the launch intent is checked for a reply; if it holds none, the
            // activity finishes.
            if (!firstResume) {
                if (!weiboApi.handleWeiboResponse(getIntent(), this))
                    finish();
            }

            firstResume = false;
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Success, cancel and failure each show a toast; any other code finishes without one.
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                Toaster.show(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT);
                finish();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                Toaster.show(getApplicationContext(), "已取消", Toast.LENGTH_SHORT);
                finish();
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                Toaster.show(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT);
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onComplete(Bundle bundle) {
        Toaster.show(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toaster.show(getApplicationContext(), "分享失败", Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public void onCancel() {
        Toaster.show(getApplicationContext(), "已取消", Toast.LENGTH_SHORT);
        finish();
    }
}
