/*
 * Covers handing in the shop's papers. fromSettings reaches ToStoreActivity through the index's
 * fifth tab and settings, asserts the store state shown there and returns the started intent. The
 * main test picks a licence and one other paper, submits, then reopens the screen from settings to
 * see the papers under review. The second test submits with nothing picked and expects a refusal.
 */
package com.sylarix.merchant.controller.authentication;

import android.content.Intent;
import android.view.View;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Handing in the shop's business licence and other papers, from the settings' 商家认证.
 */
public class ToStoreActivityTest extends JobTest {

    @Test
    public void sellerHandsInLicenceAndPapersWhichWaitForReview() throws Exception {
        signIn(SELLER, true);
        SettleScreens.permissionsGranted();
        ToStoreActivity papers = launch(ToStoreActivity.class, fromSettings("还未商家认证"));
        assertEquals(View.VISIBLE, papers.findViewById(R.id.ll_first_time_notice).getVisibility());

        SettleScreens.pickPhoto(papers, papers.findViewById(R.id.iv_license), GoodsScreens.photo("licence.jpg"));
        settle();
        SettleScreens.pickPhoto(papers, papers.findViewById(R.id.iv_other), GoodsScreens.photo("food_permit.jpg"));
        settle();
        // The licence has its own slot, so only the food permit is counted in the grid.
        assertEquals(1, ((GridView) papers.findViewById(R.id.img_gridView)).getAdapter().getCount());
        papers.findViewById(R.id.btn_submit).performClick();
        settle();
        // Unlike enterprise and real-name verification, a successful submit here shows a toast and
        // finishes the screen.
        assertEquals("上传成功", lastToast());
        assertTrue(papers.isFinishing());

        // Settings now reads 已认证 even though the licence is still under review; the reopened
        // screen shows that review and no submit button.
        ToStoreActivity handedIn = launch(ToStoreActivity.class, fromSettings("已认证"));
        assertEquals("营业执照：审核中", text(handedIn, R.id.tv_shop_iv));
        assertEquals(View.GONE, handedIn.findViewById(R.id.btn_submit).getVisibility());
        GridView others = handedIn.findViewById(R.id.img_gridView);
        assertEquals(1, others.getAdapter().getCount());
        assertTrue(String.valueOf(others.getAdapter().getItem(0)).endsWith("_food_permit.jpg"));
    }

    @Test
    public void licenceIsRequired() {
        signIn("1310", true);
        // No permissions are granted here, because nothing is picked.
        ToStoreActivity papers = launch(ToStoreActivity.class, fromSettings("还未商家认证"));
        papers.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("请填写必填信息", lastToast());
        // A refused submit keeps the screen open.
        assertFalse(papers.isFinishing());
    }

    /** The seller centre's settings, showing the papers' state; then 商家认证. */
    private Intent fromSettings(String state) {
        IndexActivity index = launch(IndexActivity.class);
        index.findViewById(R.id.tab_5).performClick();
        settle();
        SettingActivity settings = launch(SettingActivity.class, SettleScreens.settingsFrom(index));
        assertEquals(state, text(settings, R.id.tv_store_state));
        settings.findViewById(R.id.ll_store).performClick();
        Intent next = nextStarted(settings);
        assertEquals(ToStoreActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
