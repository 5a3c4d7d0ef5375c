/*
 * Drives enterprise verification from start to finish. The test signs in as a company account,
 * reaches ToEnterpriseActivity through the index's fifth tab and the settings screen, fills in the
 * name and picks pictures through the shared SettleScreens helpers. It then submits and checks
 * that the same screen switches to its under-review state. fromSettings both asserts the state
 * line settings shows and returns the intent settings starts, so calling it again after submitting
 * checks what settings now reports. The second test leaves out the licence and expects the form to
 * refuse.
 */
package com.sylarix.merchant.controller.authentication;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.GoodsScreens;
import com.sylarix.merchant.controller.seller.settled.SettleScreens;
import com.sylarix.merchant.controller.setting.SettingActivity;

import org.junit.Test;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Enterprise verification of a company account from the settings: the company's name, two
 * pictures, the business licence and other papers; it then waits for review.
 */
public class ToEnterpriseActivityTest extends JobTest {

    private static final String COMPANY = "1004";

    @Test
    public void companyHandsInItsPapersWhichWaitForReview() throws Exception {
        signIn(COMPANY, false);
        // Permissions are granted before the activity starts, ahead of any photo pick.
        SettleScreens.permissionsGranted();
        ToEnterpriseActivity verify = launch(ToEnterpriseActivity.class, fromSettings("还未企业认证"));
        // The first-time notice shows while nothing has been handed in yet.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.ll_first_time_notice).getVisibility());

        ((EditText) verify.findViewById(R.id.et_name)).setText("广州果园直供贸易有限公司");
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_positive), GoodsScreens.photo("front.jpg"));
        // Each pick is settled before the next one, so the screen has taken in one picture before
        // another is chosen.
        settle();
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_negative), GoodsScreens.photo("back.jpg"));
        settle();
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_license), GoodsScreens.photo("licence.jpg"));
        settle();
        // The iv_other picture goes into the other-papers grid rather than a fixed slot, which is
        // why the grid below counts exactly one item.
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_other), GoodsScreens.photo("permit.jpg"));
        settle();
        verify.findViewById(R.id.btn_submit).performClick();
        settle();
        // After submitting, the screen stays open: it shows the review state, hides submit and
        // still shows the name that was entered.
        assertEquals("审核中", text(verify, R.id.tv_certificate_state));
        assertEquals(View.GONE, verify.findViewById(R.id.btn_submit).getVisibility());
        assertEquals("广州果园直供贸易有限公司", text(verify, R.id.et_name));
        GridView others = verify.findViewById(R.id.img_gridView);
        assertEquals(1, others.getAdapter().getCount());
        // The stored item is the picked file's name with a prefix added, so only the "_permit.jpg"
        // ending is compared.
        assertTrue(String.valueOf(others.getAdapter().getItem(0)).endsWith("_permit.jpg"));

        // On a second visit, settings shows the review state and passes type "0" to the
        // verification screen.
        assertEquals("0", fromSettings("审核中").getStringExtra("type"));
    }

    @Test
    public void licenceIsRequired() throws Exception {
        signIn("1061", false);
        SettleScreens.permissionsGranted();
        ToEnterpriseActivity verify = launch(ToEnterpriseActivity.class, fromSettings("还未企业认证"));
        ((EditText) verify.findViewById(R.id.et_name)).setText("广州果园直供贸易有限公司");
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_positive), GoodsScreens.photo("front.jpg"));
        settle();
        SettleScreens.pickPhoto(verify, verify.findViewById(R.id.iv_negative), GoodsScreens.photo("back.jpg"));
        settle();
        verify.findViewById(R.id.btn_submit).performClick();
        settle();
        // The name and both card pictures are not enough: without a licence the toast asks for
        // required fields and the submit button stays visible.
        assertEquals("请填写必填信息", lastToast());
        assertEquals(View.VISIBLE, verify.findViewById(R.id.btn_submit).getVisibility());
    }

    /** The seller centre's settings, showing the company's state; then 企业认证. */
    private Intent fromSettings(String state) {
        // Each call launches a fresh index and settles the fifth tab before settings takes its
        // intent from it.
        IndexActivity index = launch(IndexActivity.class);
        index.findViewById(R.id.tab_5).performClick();
        settle();
        SettingActivity settings = launch(SettingActivity.class, SettleScreens.settingsFrom(index));
        assertEquals(state, text(settings, R.id.tv_enterprise_state));
        settings.findViewById(R.id.rl_enterprise_certification).performClick();
        // The intent settings started is checked and returned for the caller to launch; it is not
        // launched here.
        Intent next = nextStarted(settings);
        assertEquals(ToEnterpriseActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
