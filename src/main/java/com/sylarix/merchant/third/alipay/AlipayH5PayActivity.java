/*
 * Shows the page named by the intent extra url in a WebView and routes its navigations through the
 * Alipay SDK. PayWebViewClient asks PayTask whether each http(s) URL carries order info. If it
 * does, h5Pay runs on a background thread and the WebView moves to the returned URL on the UI
 * thread; otherwise the URL loads normally. The layout is built in code from setRootView, and back
 * presses walk the WebView history before finishing.
 */
package com.sylarix.merchant.third.alipay;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.sylarix.merchant.base.BaseApplication;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.utils.ScreenUtil;

public class AlipayH5PayActivity extends BaseHttpActivity {
    private WebView webView;


    private class PayWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

            if (url.startsWith("http") || url.startsWith("https")) {
                final PayTask payTask = new PayTask(AlipayH5PayActivity.this);
                final String orderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
                // A null or empty orderInfo sends the URL down the ordinary-page branch.
                if (!TextUtils.isEmpty(orderInfo)) {
                    System.out.println("paytask:::::" + url);
                    Thread payThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("payTask:::" + orderInfo);
                            // h5Pay blocks until the payment ends, which is why it runs off the UI
                            // thread; the WebView is touched only back on the UI thread, and only
                            // when a return URL exists.
                            final H5PayResultModel h5Result = payTask.h5Pay(orderInfo, true);
                            if (!TextUtils.isEmpty(h5Result.getReturnUrl())) {
                                AlipayH5PayActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 需要在UI线程运行
                                        view.loadUrl(h5Result.getReturnUrl());
                                    }
                                });
                            }
                        }
                    });
                    payThread.start();
                } else {
                    // 非wap支付url，正常页面加载
                    view.loadUrl(url);
                }
            }
            return true;
        }
    }


    @Override
    public void onBackPressed() {
        // 点击返回按钮时，先判断WebView是否能后退，如果能后退，执行后退
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void setRootView() {
        super.setRootView();
        initWebView();
    }

    @Override
    public void initTitle() {
    }

    public void initWebView() {
        // Missing extras, or any exception while reading them, finishes the activity before any
        // view is built; a bundle without url still continues with url null.
        String url = null;
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                url = bundle.getString("url");
            } else {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }

        LinearLayout webParentView = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webParentView.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(webParentView, parentParams);

        webView = new WebView(getApplicationContext());
        // The same params object is reused for the WebView with weight 1, so the WebView fills the
        // vertical parent.
        parentParams.weight = 1.0F;
        webView.setVisibility(View.VISIBLE);
        webParentView.addView(webView, parentParams);
        webParentView.setBackgroundColor(Color.parseColor("#000000"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //适配沉浸式状态栏
            webParentView.setPadding(0, ScreenUtil.getStatusBarHeight(
                   BaseApplication.getInstance()), 0, 0);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMinimumFontSize(webSettings.getMinimumFontSize() + 8);// 设置最小的字号大小
        webSettings.setAllowFileAccess(false);// 设置禁止访问文件数据
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webView.setVerticalScrollbarOverlay(true);
        // The client is installed before the first load so redirects from the initial page are
        // already intercepted.
        webView.setWebViewClient(new PayWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown: children are removed, then the view is destroyed. Any
        // Throwable from destroy() is swallowed so the field is still nulled.
        if (null != webView) {
            webView.removeAllViews();
            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
            webView = null;
        }
    }
}
