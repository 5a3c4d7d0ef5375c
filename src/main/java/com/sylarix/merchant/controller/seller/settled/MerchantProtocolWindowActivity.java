/*
 * Shows the settlement agreement page in a WebView with agree and disagree buttons and links to
 * four attachment pages. Each link opens AccessoryActivity with type "1" to "4", which picks the
 * matching HTML asset there. Agreeing moves on to SettledDetailActivity and forwards the user and
 * store values from the incoming intent. Disagreeing just closes this screen.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.utils.ActivityStackManager;

/**
 * 入驻协议窗口
 */
public class MerchantProtocolWindowActivity extends BaseHttpActivity {
    @BindView(R.id.merchant_protocol_webview)
    WebView webView;
    @BindView(R.id.btn_agree)
    Button btn_agree;
    @BindView(R.id.btn_disagree)
    Button btn_disagree;
    @BindView(R.id.tv_file_one)
    TextView tv_file_one;
    @BindView(R.id.tv_file_two)
    TextView tv_file_two;
    @BindView(R.id.tv_file_three)
    TextView tv_file_three;
    @BindView(R.id.tv_file_four)
    TextView tv_file_four;

    /**
     * Asset page shown on open; it is loaded once in onInit.
     */
    private String url = "file:///android_asset/registerProtocol/ruzhu_no_title.html";
    private int userType;
    private String type;
    private String storeType;
    private String storeDivision;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_merchant_protocol_window);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
        getIntentData();
        initListener();
        // Extras and click listeners are set up before the page loads. JavaScript is switched on
        // before loadUrl so the page's scripts can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }

    private void getIntentData() {
        if (getIntent() != null) {
            userType = getIntent().getIntExtra("userType", 0);
            type = getIntent().getStringExtra("type");
            storeType = getIntent().getStringExtra("store_type");
            storeDivision = getIntent().getStringExtra("store_division");
        }
    }

    /**
     * Registers this activity as the click listener of all six views; widgetClick tells them apart
     * by view id.
     */
    private void initListener() {
        btn_agree.setOnClickListener(this);
        btn_disagree.setOnClickListener(this);
        tv_file_one.setOnClickListener(this);
        tv_file_two.setOnClickListener(this);
        tv_file_three.setOnClickListener(this);
        tv_file_four.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_disagree:
                finish();
                break;
            case R.id.btn_agree:
                goDetailActivity();
                break;
            case R.id.tv_file_one:
                goAccessoryActivity("1");
                break;
            case R.id.tv_file_two:
                goAccessoryActivity("2");
                break;
            case R.id.tv_file_three:
                goAccessoryActivity("3");
                break;
            case R.id.tv_file_four:
                goAccessoryActivity("4");
                break;
        }
    }

    private void goAccessoryActivity(String type) {
        Intent intent = new Intent(this, AccessoryActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Passes type "0" rather than the incoming type extra. It then closes this screen and asks
     * ActivityStackManager to finish SettledMainActivity as well.
     */
    private void goDetailActivity() {
        Intent intent = new Intent();
        intent.setClass(this, SettledDetailActivity.class);
        intent.putExtra("userType", userType);
        intent.putExtra("store_type", storeType);
        intent.putExtra("store_division", storeDivision);
        intent.putExtra("type", "0");
        startActivity(intent);
        finish();
        ActivityStackManager.getInstance().finishActivity(SettledMainActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        desdroyWebView();
    }

    /**
     * Same teardown as in AccessoryActivity: stop loading, disable JavaScript, clear, destroy,
     * then null the field so a repeat call does nothing.
     */
    private void desdroyWebView() {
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
