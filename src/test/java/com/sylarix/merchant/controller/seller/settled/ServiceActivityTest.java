/*
 * Starts ServiceActivity directly with state "1" for the seller account and checks the open-shop
 * texts, the store_state value the screen writes to the "user" preferences, and that its right
 * button starts publishing goods.
 */
package com.sylarix.merchant.controller.seller.settled;

import android.content.Intent;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsOneActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static com.sylarix.merchant.controller.seller.settled.SettleScreens.userPreference;
import static org.junit.Assert.assertEquals;

/**
 * The old review-result screen (nothing opens it; started as its code reads it, with the
 * paid fee's style as "state").
 */
public class ServiceActivityTest extends JobTest {

    @Test
    public void paidShopSeesItsServiceAndGoesToPublishing() {
        signIn(SELLER, true);
        ServiceActivity service = launch(ServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class).putExtra("state", "1"));
        assertEquals("店铺已开通", text(service, R.id.tv_state));
        assertEquals("服务到期时间：2100-01-01", text(service, R.id.tv_time));
        // Read back through SettleScreens.userPreference, so this shows what the screen stored on
        // opening; the test itself sets nothing there.
        assertEquals("5", userPreference("store_state"));
        service.findViewById(R.id.tv_right).performClick();
        assertEquals(SellerPublishGoodsOneActivity.class.getName(), nextStarted(service).getComponent().getClassName());
    }
}
