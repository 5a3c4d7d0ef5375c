/*
 * Shows one of four bundled HTML attachment pages in a WebView, chosen by the string extra "type".
 * onInit reads the extra first, then maps it to an asset URL and loads it. onDestroy tears the
 * WebView down after the base class has run its own cleanup.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;

/**
 * 附件
 */

public class AccessoryActivity extends BaseHttpActivity {

    @BindView(R.id.webview)
    WebView webview;

    private String type;
    private String url;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_accessory);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onInit() {
        super.onInit();
        getIntentData();
        loadWebView(type);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
        }
    }

    /**
     * [跳转到目标链接]
     */
    private void loadWebView(String type) {
        webview.getSettings().setJavaScriptEnabled(true);
        // The extra arrives as a string such as "3", so it is parsed to an int to pick the page;
        // "3" loads file_three.html.
        switch (Integer.parseInt(type)) {
            case 1:
                url = "file:///android_asset/registerProtocol/file_one.html";
                break;
            case 2:
                url = "file:///android_asset/registerProtocol/file_two.html";
                break;
            case 3:
                url = "file:///android_asset/registerProtocol/file_three.html";
                break;
            case 4:
                url = "file:///android_asset/registerProtocol/file_four.html";
                break;
        }
        webview.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        desdroyWebView();
    }

    /**
     * Stops loading, turns JavaScript off, and clears history and child views before destroy.
     * Setting the field to null makes a second call do nothing.
     */
    private void desdroyWebView() {
        if (webview != null) {
            webview.stopLoading();
            webview.getSettings().setJavaScriptEnabled(false);
            webview.clearHistory();
            webview.clearView();
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }
    }
}
