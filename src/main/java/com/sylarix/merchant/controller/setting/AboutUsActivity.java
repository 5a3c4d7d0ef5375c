/*
 * Shows a fixed web page in a WebView. The base class's progress indicator is shown before the
 * load starts and is hidden when the page finishes. The WebView is torn down after the base
 * onDestroy has run.
 */
package com.sylarix.merchant.controller.setting;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseAuthorityActivity;

/**
 * 关于我们
 * **/
public class AboutUsActivity extends BaseAuthorityActivity{

    @BindView(R.id.webview)
    WebView webview;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_ty_agree);
        // ButterKnife can only find the webview field after setContentView has set the layout;
        // otherwise webview stays null and initWebView fails.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.about_us));
    }

    @Override
    public void onInit() {
        super.onInit();
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
   public void  initWebView() {
        show();//网页数据加载进度
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(false);//禁用JavaScript
        settings.setBlockNetworkImage(false);//显示图片
        settings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= 21) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.loadUrl("http://wechat.shop.example/?c=index&a=app_about");
        // The client is attached after loadUrl. Its onPageFinished is the only place that closes
        // the indicator opened by show().
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {//页面载入完成时执行
                super.onPageFinished(view, url);
                dismiss();//进度加载结束
            }
        });
    }

    /**
     * The null check makes a second call do nothing, because the field is nulled after destroy.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        desdroyWebView();
    }


}
