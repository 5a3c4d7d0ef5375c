/*
 * Takes a ShareUtils.Helper from the "helper" extra, creates and registers the Weibo API with its
 * app key, and sends the request built by shareWB() at once; the base class handles the reply.
 */
package com.sylarix.merchant.share;

import android.os.Bundle;

import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiBoShareActivity extends WeiBoShareBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            ShareUtils.Helper helper = getIntent().getParcelableExtra("helper");
            // With no Helper there is nothing to share, so the activity closes before the API is
            // created.
            if (helper == null) {
                finish();
                return;
            }
            weiboApi = WeiboShareSDK.createWeiboAPI(this, helper.getWeiboAppKey());
            weiboApi.registerApp();
            ShareUtils shareUtils = new ShareUtils(helper);
            SendMultiMessageToWeiboRequest request = shareUtils.shareWB(this);
            weiboApi.sendRequest(this, request);
        }
    }
}
