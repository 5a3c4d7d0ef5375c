/*
 * Launches the passed-verification screen for the seller account and checks that its upload-goods
 * button starts SellerPublishGoodsOneActivity.
 */
package com.sylarix.merchant.controller.seller.settled;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsOneActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A passed verification (the screen the verification opens for status 1): 上传商品 goes on to
 * publishing goods.
 */
public class ReviewSucActicityTest extends JobTest {

    @Test
    public void uploadGoodsOpensPublishing() {
        signIn(SELLER, true);
        ReviewSucActicity passed = launch(ReviewSucActicity.class);
        // No settle is used, so the click is expected to start the screen at once.
        passed.findViewById(R.id.btn_upload_goods).performClick();
        assertEquals(SellerPublishGoodsOneActivity.class.getName(), nextStarted(passed).getComponent().getClassName());
    }
}
