/*
 * Opens store 2001's page and uses its share window twice. The link option copies the shop's link
 * to the clipboard and shows 复制成功. The WeChat option, with no WeChat available here, gives the
 * NO_WECHAT toast. READ_PHONE_STATE is granted through Robolectric's shadow application before the
 * launch.
 */
package com.sylarix.merchant.controller.shop;

import android.content.Intent;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.index.BrowseSteps.inWindow;
import static com.sylarix.merchant.controller.index.BrowseSteps.NO_WECHAT;
import static com.sylarix.merchant.controller.index.BrowseSteps.clipboard;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a link: the seller's shop, from the shop's page.
 */
public class ShopIndexShareTest extends JobTest {

    @Test
    public void sellerSharesTheShopsLink() {
        signIn(SELLER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopIndexActivity.class)
                .putExtra("store_id", "2001").putExtra("shop_source", "1");
        ShopIndexActivity activity = launch(ShopIndexActivity.class, intent);

        // The share icon is tapped before each option so its window is showing when inWindow looks
        // up link or wx.
        activity.findViewById(R.id.common_navigation_title_right_share_iv).performClick();
        inWindow(activity, R.id.link).performClick();
        settle();
        assertEquals("复制成功", lastToast());
        // The copied link carries the same store id as the intent's store_id.
        assertEquals("http://wechat.merchant.example/?c=shop&id=2001", clipboard());

        activity.findViewById(R.id.common_navigation_title_right_share_iv).performClick();
        inWindow(activity, R.id.wx).performClick();
        settle();
        assertEquals(NO_WECHAT, lastToast());
    }
}
