/*
 * Follows a rejected application from the reason screen into the details form and back to review.
 * The first test goes through fromReason, which checks the shown reason and that the modify button
 * starts SettledDetailActivity with type "1". The form then opens prefilled, is changed and
 * resubmitted, and both the review state and a reopened form show the change. The second test
 * starts the form with type "1" directly and submits without picking a logo, relying on the one
 * already stored.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.GoodsScreens;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static org.junit.Assert.assertEquals;

/**
 * A rejected application: the reason (the screen the log-in opens), then the details
 * changed and handed in again, back to review.
 */
public class ReviewFailActicityTest extends JobTest {

    /**
     * The account whose application was rejected; both tests sign in as it.
     */
    private static final String REJECTED = "1062";

    @Test
    public void applicantReadsReasonFixesDetailsAndApplicationGoesBackToReview() throws Exception {
        signIn(REJECTED, false);
        SettleScreens.permissionsGranted();
        // The form opens prefilled with the rejected application's shop, owner and region, so only
        // changed fields need typing.
        SettledDetailActivity details = launch(SettledDetailActivity.class, fromReason());
        assertEquals("被驳回的店", text(details, R.id.et_shop_name));
        assertEquals("吴驳", text(details, R.id.et_owner_name));
        assertEquals("广东省 深圳市 福田区", text(details, R.id.tv_shop_adress));

        ((EditText) details.findViewById(R.id.et_shop_name)).setText("吴记鲜果");
        // A new logo is picked here, unlike the second test, which keeps the stored one.
        SettleScreens.pickPhoto(details, details.findViewById(R.id.ci_owner_head), GoodsScreens.photo("logo.jpg"));
        settle();
        ((CheckBox) details.findViewById(R.id.cb_agree)).setChecked(true);
        details.findViewById(R.id.btn_submit).performClick();
        settle();
        Intent review = nextStarted(details);
        assertEquals(ReviewNewActicity.class.getName(), review.getComponent().getClassName());
        assertEquals("入驻申请审核中", text(launch(ReviewNewActicity.class, review), R.id.tv_state));
        // Reopening with type "1", the edit mode the reason screen uses, shows the resubmitted
        // shop name.
        SettledDetailActivity again = launch(SettledDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettledDetailActivity.class).putExtra("type", "1"));
        assertEquals("吴记鲜果", text(again, R.id.et_shop_name));
    }

    @Test
    public void changedDetailsKeepTheLogoTheyHad() {
        signIn(REJECTED, false);
        // as the review screen's 修改申请信息 opens it
        SettledDetailActivity details = launch(SettledDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettledDetailActivity.class).putExtra("type", "1"));
        // No permissions are granted because no photo is picked; settle runs pending work so the
        // prefill has arrived before the name is typed over.
        settle();
        ((EditText) details.findViewById(R.id.et_shop_name)).setText("吴记鲜果");
        ((CheckBox) details.findViewById(R.id.cb_agree)).setChecked(true);
        details.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals(ReviewNewActicity.class.getName(), nextStarted(details).getComponent().getClassName());
    }

    /** What the log-in opens for a rejected application; then 修改申请信息. */
    private Intent fromReason() {
        ReviewFailActicity reason = launch(ReviewFailActicity.class);
        assertEquals("审核未通过原因：身份证照片不清晰，请重新上传", text(reason, R.id.tv_review_fail_reason));
        reason.findViewById(R.id.btn_modify).performClick();
        Intent next = nextStarted(reason);
        assertEquals(SettledDetailActivity.class.getName(), next.getComponent().getClassName());
        // type "1" marks editing an existing application; the new-application flow passes "0".
        assertEquals("1", next.getStringExtra("type"));
        return next;
    }
}
