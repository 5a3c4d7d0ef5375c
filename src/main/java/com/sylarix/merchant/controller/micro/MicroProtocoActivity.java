/*
 * Shows the micro-shop agreement from a local asset page in a WebView and, once the user agrees,
 * passes the gift-pack goods id on to GoodsInfoActivity. The goods id arrives in the launching
 * Intent under "goods_id". It is kept in a field and read again only when the agree button is
 * tapped. Both buttons close this screen, so it never stays on the back stack after a choice.
 */
package com.sylarix.merchant.controller.micro;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;

/**
 * 微店主协议：同意后进入礼包商品详情购买
 */
public class MicroProtocoActivity extends BaseHttpActivity {
    @BindView(R.id.merchant_protocol_webview)
    WebView webView;
    @BindView(R.id.btn_agree)
    Button btn_agree;
    @BindView(R.id.btn_disagree)
    Button btn_disagree;

    private String url = "file:///android_asset/registerProtocol/micro_protocol.html";
    /** 礼包商品id */
    private String goods_id;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_micro_protocol);
        // ButterKnife fills the three @BindView fields here, after setContentView has inflated the
        // layout; binding earlier would find no views.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.micro_protocol_title));
    }

    @Override
    public void onInit() {
        super.onInit();
        if (getIntent() != null) {
            // Left null when the extra is absent, and forwarded unchanged.
            goods_id = getIntent().getStringExtra("goods_id");
        }
        btn_agree.setOnClickListener(this);
        btn_disagree.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btn_disagree:
                finish();
                break;
            case R.id.btn_agree:
                // State 5 is the gift-pack purchase: the detail page locks the quantity and the
                // pay result shows the gift page.
                Intent intent = new Intent(this, GoodsInfoActivity.class);
                intent.putExtra("goods_id", goods_id);
                intent.putExtra("state", 5);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset to null make a second teardown pass do nothing.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
