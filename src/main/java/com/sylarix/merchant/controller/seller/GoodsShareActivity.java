/*
 * Offers three actions after reaching this screen: publish another product, share this one, or
 * finish. The product id and name arrive as intent extras and are forwarded to the share preview,
 * together with a type code chosen by whether a seller is logged in. Finishing asks
 * ActivityStackManager to close any ShopManagerActivity before starting a new one.
 */
package com.sylarix.merchant.controller.seller;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylarix.merchant.R;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.base.BaseAuthorityActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.ShopManagerActivity;
import com.sylarix.merchant.share.SharePreviewActivity;
import com.sylarix.merchant.utils.ActivityStackManager;

/**
 * @ClassName: GoodsShareActivity
 * @Description: 商品分享
 */

public class GoodsShareActivity extends BaseAuthorityActivity {

    @BindView(R.id.tv_publish)
    TextView tv_publish;
    @BindView(R.id.tv_share)
    TextView tv_share;

    //商品id、名称
    private String share_goods_id, goods_name;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_goods_share);
        ButterKnife.bind(this);
    }

    @Override
    public void initTitle() {
        mCenterTitle.setText(getString(R.string.share_goods));
        mRightTitle.setText(getString(R.string.done));
        mRightTitle.setTextColor(getResources().getColor(R.color.color_1f961b));
    }

    @Override
    public void onInit() {
        super.onInit();
        getIntentData();
        initListener();
    }

    /**
     * A missing extra leaves its field null, and that null is forwarded to the share preview
     * unchanged.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            share_goods_id = intent.getStringExtra("share_goods_id");
            goods_name = intent.getStringExtra("goods_name");
        }
    }

    private void initListener() {
        mRightTitle.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_publish.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_publish:
                // Starts the first publishing step and closes this screen, so back does not return
                // here.
                startActivity(new Intent(this, SellerPublishGoodsOneActivity.class));
                finish();
                break;
            case R.id.tv_share:
                goSharePreviewActivity();
                break;
            case R.id.common_navigation_title_right:
                // Done: the existing ShopManagerActivity is finished through the stack manager
                // first, then a new one is started and this screen closes.
                ActivityStackManager.getInstance().finishActivity(ShopManagerActivity.class);
                startActivity(new Intent(this, ShopManagerActivity.class));
                finish();
                break;
        }
    }

    private void goSharePreviewActivity(){
        Intent intent = new Intent(this, SharePreviewActivity.class);
        intent.putExtra("goods_id", share_goods_id);
        intent.putExtra("goods_name", goods_name);
        // Type "0" is sent when a seller is logged in and "2" otherwise; the preview receives the
        // id under "goods_id", not the "share_goods_id" key this screen read.
        if(UserSession.isSellerLoggedIn())
            intent.putExtra("type", "0");
        else
            intent.putExtra("type", "2");
        startActivity(intent);
    }
}
