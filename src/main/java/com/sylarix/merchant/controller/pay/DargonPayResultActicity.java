/*
 * Loads a payment page in a WebView. The url extra, put there by PayCenterActivity from the
 * server's reply, is read in onInit and opened with scripts, DOM storage and zoom enabled. Link
 * navigation stays inside the same WebView, and a certificate error cancels the load. Leaving by
 * the title back button or the back key clears the task and restarts at IndexActivity instead of
 * returning to the pay screen.
 */
package com.sylarix.merchant.controller.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.controller.index.IndexActivity;

import org.kymjs.kjframe.ui.BindView;

public class DargonPayResultActicity  extends BaseHttpActivity{

    /**
     * Page address from the "url" extra; PayCenterActivity finishes itself right after starting
     * this screen.
     */
    private String url;
    @BindView(id = R.id.webView)
    private WebView webView;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_dargon_pay_result) ;
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.construction_bank_payment));
    }

    @Override
    public void onInit() {
        super.onInit();
        url = getIntent().getStringExtra("url");
        setWebView();
    }


    private void setWebView() {
        WebSettings mWebSettings = webView.getSettings();
        // API 19 and above use TEXT_AUTOSIZING; older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }else {
            mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // Pinch zoom is supported while the on-screen zoom buttons stay hidden.
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setDefaultFontSize(20);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setDomStorageEnabled(true);

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {

            }

            // Each navigation is loaded into this same WebView and true is returned, so no outside
            // app handles the link.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops loading the page on any SSL error rather than proceeding.
                handler.cancel();
            }
        });
    }

    private void goIndexActivity(){
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(this, IndexActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void back(View view) {
        super.back(view);
        goIndexActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press acts; repeats from a held key go to super.
        // Returning false without calling super skips the default back handling, since
        // goIndexActivity already finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
            // Once finishing, default handling is used, so a second press does not start
            // IndexActivity again.
            if (isFinishing()){
                return super.onKeyDown(keyCode, event);
            }
            goIndexActivity();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
