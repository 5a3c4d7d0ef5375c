/*
 * Shows a product's HTML description in a WebView, or an empty-state text when the description is
 * blank. init stores the text and sets a flag, and onInit calls the same drawing method, so
 * whichever of the two comes last does the drawing. showWebData does nothing until the bound views
 * exist and init has been called. onDestroyView destroys the WebView and nulls the field, so a
 * later init only stores the text until a new view is created.
 */
package com.sylarix.merchant.controller.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseFragment;
import com.sylarix.merchant.utils.StringUtil;

import org.kymjs.kjframe.ui.BindView;

/**
 * 商品详情第二页：图文详情。GoodsInfoActivity 在 GoodsInfoFirstFragment 取到商品后调用
 * {@link #init(String)}，传入商品描述（goods_description 的 HTML）。
 * <p>
 * init may come before the view exists (the fragment transaction commits asynchronously), so the
 * text is kept and shown once the view is created.
 */
public class GoodsInfoSecondFragment extends BaseFragment {
    @BindView(id = R.id.goods_detail_web)
    private WebView webView;
    @BindView(id = R.id.goods_detail_empty_tv)
    private TextView emptyTv;

    private String webData;
    private boolean hasWebData = false;//init 调过才显示（含"暂无"）

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goodsinfo_detail_web, null);
    }

    @Override
    protected void onInit() {
        super.onInit();
        showWebData();
    }

    /**
     * 显示图文详情
     */
    public void init(String webData) {
        this.webData = webData;
        hasWebData = true;
        showWebData();
    }

    private void showWebData() {
        // webView is null before the views are bound and after onDestroyView; hasWebData stays
        // false until init, so no empty-state text shows before any description arrives.
        if (webView == null || !hasWebData) {
            return;
        }
        // An empty description swaps the WebView for the empty-state text, so the page is never
        // left blank.
        if (StringUtil.isEmpty(webData)) {
            webView.setVisibility(View.GONE);
            emptyTv.setVisibility(View.VISIBLE);
        } else {
            emptyTv.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // 图片按屏宽缩放
            String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<style>img{max-width:100%;height:auto;}</style></head><body>" + webData + "</body></html>";
            // The base URL is null, so only absolute image and link URLs in the description can
            // resolve.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    @Override
    public void onDestroyView() {
        // Stopping and destroying the WebView frees it with the view; nulling the field makes
        // showWebData return early until onInit runs on a new view.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
