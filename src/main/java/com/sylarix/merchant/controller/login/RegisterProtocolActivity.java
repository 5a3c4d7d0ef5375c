/*
 * Shows the registration protocol page in a WebView bound by BindView, with JavaScript off and a
 * title from a string resource. finish tears the WebView down before the activity closes.
 */
package com.sylarix.merchant.controller.login;

import android.webkit.WebView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * 用户注册协议
 */

public class RegisterProtocolActivity extends BaseHttpActivity {
    @BindView(id = R.id.register_protocol_webview)
    private WebView webView;

    /**
     * The page at this address is loaded with JavaScript disabled.
     */
    String url = "http://wechat.merchant.example/?c=index&a=app_protocol";

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_register_protocol);
    }

    @Override
    public void initTitle() {

        mCenterTitle.setText(getString(R.string.terms_of_service_and_agreement));
    }

    @Override
    public void onInit() {
        super.onInit();
        // The setting is applied before loadUrl so that it covers this load.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.loadUrl(url);

    }

    @Override
    public void finish() {
        // The WebView is torn down before super.finish. destroyWebView sets the field to null, so
        // a second call skips the teardown through its null check.
        destroyWebView();
        super.finish();
    }

    /**
     * 销毁webView
     */
    private void destroyWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
