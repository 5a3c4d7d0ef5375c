/*
 * Shows a static application-success page whose uploadProduct handler opens the first
 * goods-publishing screen without finishing this one.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.view.View;

import com.sylarix.merchant.R;
import com.sylarix.merchant.base.BaseHttpActivity;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsOneActivity;

/**
 * settled success
 */
public class ReviewSucActicity extends BaseHttpActivity {

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_settled_review_suc);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void onInit() {
        super.onInit();
    }

    /**
     * Takes a View so it can serve as a click handler; this activity stays on the back stack.
     */
    public void uploadProduct(View view){
        startActivity(new Intent(this, SellerPublishGoodsOneActivity.class));
    }
}
