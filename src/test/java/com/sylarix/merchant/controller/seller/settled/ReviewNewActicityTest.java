/*
 * Opens the review screen through the seller centre's service entry for accounts in each state,
 * checking its texts and its one action. fromServiceCharge taps tab_5 on the home screen, settles
 * so the centre fragment is attached, taps the service row and returns the started intent. The
 * first test also starts the log-in's reviewing screen for a company applicant and follows its pay
 * and shop-info links. The second switches accounts inside one test and relaunches the home screen
 * each time, so the review state comes from whoever is signed in.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.view.View;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsOneActivity;
import com.sylarix.merchant.controller.shop.ShopInfoActicity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The review state of the application: the review screen from the seller centre's service
 * charge, and the screen the log-in opens while the application is in review.
 */
public class ReviewNewActicityTest extends JobTest {

    @Test
    public void applicantSeesReviewInProgressWithTheCouponAndMayPay() {
        signIn("1004", false);
        ReviewNewActicity review = launch(ReviewNewActicity.class, fromServiceCharge());
        assertEquals("入驻申请审核中", text(review, R.id.tv_state));
        assertEquals("平台将尽快审核您的入驻资料，请耐心等待", text(review, R.id.tv_notice));

        // what the log-in opens for an application in review (a company: userType 1)
        ReviewingActicity reviewing = launch(ReviewingActicity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReviewingActicity.class).putExtra("userType", 1));
        // The coupon text for this in-review account; the pay button stays visible while the
        // application is reviewed.
        assertEquals("您有一张入驻9折券,入驻服务费可减免200.00元", text(reviewing, R.id.tv_coupon_notice));
        assertEquals(View.VISIBLE, reviewing.findViewById(R.id.btn_pay).getVisibility());
        reviewing.findViewById(R.id.btn_pay).performClick();
        Intent pay = nextStarted(reviewing);
        assertEquals(PayServiceChargeActivity.class.getName(), pay.getComponent().getClassName());
        // The reviewing screen passes coupon_type "1"; the unpaid review screen below passes type
        // "0" instead, so PayServiceChargeActivity is reached with either extra.
        assertEquals("1", pay.getStringExtra("coupon_type"));
        // The shop-info link starts ShopInfoActicity even before the application passes.
        reviewing.findViewById(R.id.tv_view_shop_info).performClick();
        assertEquals(ShopInfoActicity.class.getName(), nextStarted(reviewing).getComponent().getClassName());
    }

    @Test
    public void eachStateOffersItsNextStep() {
        signIn("1092", false);
        ReviewNewActicity unpaid = launch(ReviewNewActicity.class, fromServiceCharge());
        assertEquals("审核通过，待缴纳服务费", text(unpaid, R.id.tv_state));
        // Passed but unpaid: only the right button is offered, labelled for paying the fee.
        assertEquals(View.GONE, unpaid.findViewById(R.id.tv_left).getVisibility());
        assertEquals("缴纳服务费", text(unpaid, R.id.tv_right));
        unpaid.findViewById(R.id.tv_right).performClick();
        Intent pay = nextStarted(unpaid);
        assertEquals(PayServiceChargeActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("0", pay.getStringExtra("type"));

        // Signing in again changes the account the next fromServiceCharge call works under;
        // nothing else is reset between states.
        signIn(SELLER, true);
        ReviewNewActicity open = launch(ReviewNewActicity.class, fromServiceCharge());
        assertEquals("店铺已开通", text(open, R.id.tv_state));
        // An open shop shows its service end date in tv_time, and its right button goes on to
        // publishing goods.
        assertEquals("服务到期时间：2100-01-01", text(open, R.id.tv_time));
        open.findViewById(R.id.tv_right).performClick();
        assertEquals(SellerPublishGoodsOneActivity.class.getName(), nextStarted(open).getComponent().getClassName());

        signIn("1062", false);
        ReviewNewActicity rejected = launch(ReviewNewActicity.class, fromServiceCharge());
        assertEquals("入驻申请未通过", text(rejected, R.id.tv_state));
        // For a rejected application tv_time holds the rejection reason rather than a date.
        assertEquals("身份证照片不清晰，请重新上传", text(rejected, R.id.tv_time));
        assertEquals("修改申请信息", text(rejected, R.id.tv_right));
        rejected.findViewById(R.id.tv_right).performClick();
        Intent edit = nextStarted(rejected);
        assertEquals(SettledDetailActivity.class.getName(), edit.getComponent().getClassName());
        // Editing starts the details form with type "1", the same extra the reason screen's modify
        // button passes.
        assertEquals("1", edit.getStringExtra("type"));
        // isShown is false whether the view itself or one of its parents is hidden.
        assertFalse(rejected.findViewById(R.id.tv_look).isShown());
    }

    /** The seller centre, then its service charge: the review screen it starts. */
    private Intent fromServiceCharge() {
        IndexActivity index = launch(IndexActivity.class);
        index.findViewById(R.id.tab_5).performClick();
        // settle lets the tab switch finish; sellerCentre throws an AssertionError if no
        // CenterFragment is attached yet.
        settle();
        SettleScreens.sellerCentre(index).findViewById(R.id.ll_service).performClick();
        Intent next = nextStarted(index);
        assertEquals(ReviewNewActicity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
