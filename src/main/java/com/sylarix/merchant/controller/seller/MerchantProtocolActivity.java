/*
 * Shows the merchant service agreement from a bundled HTML page in a WebView under a titled bar,
 * and releases the WebView when the screen finishes.
 */
package com.sylarix.merchant.controller.seller;

import android.webkit.WebView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;

import org.kymjs.kjframe.ui.BindView;

/**
 * 商家服务协议
 */
public class MerchantProtocolActivity extends BaseHttpActivity {
    @BindView(id = R.id.merchant_protocol_webview)
    private WebView webView;

    /**
     * The same local agreement page that MerchantProtocolWindowActivity shows; here the title bar
     * names it.
     */
    private String url = "file:///android_asset/registerProtocol/ruzhu_no_title.html";

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_merchant_protocol);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.merchant_protocol_title));
    }

    @Override
    public void onInit() {
        super.onInit();
        // JavaScript is enabled before loading so the page's scripts run; destroyWebView turns it
        // off again.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void finish() {
        // Teardown happens in finish, before super.finish, so the WebView is released as the
        // screen starts closing; the null check and reset make a repeated finish call skip it.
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
