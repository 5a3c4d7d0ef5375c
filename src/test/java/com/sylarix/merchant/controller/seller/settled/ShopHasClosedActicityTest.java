/*
 * Signs in as a closed shop's account and checks that the closed screen shows the closing reason,
 * and that tapping activate only toasts that activation is done on the website.
 */
package com.sylarix.merchant.controller.seller.settled;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static org.junit.Assert.assertEquals;

/**
 * A closed shop (the screen the log-in opens): why it was closed, and that it is activated
 * on the website.
 */
public class ShopHasClosedActicityTest extends JobTest {

    @Test
    public void ownerSeesWhyTheShopWasClosed() {
        // An account whose shop is closed.
        signIn("1063", false);
        ShopHasClosedActicity closed = launch(ShopHasClosedActicity.class);
        assertEquals("关店原因：店铺售卖假冒商品，已被关闭", text(closed, R.id.tv_shop_closed_reason));
        closed.findViewById(R.id.btn_activate).performClick();
        assertEquals("请到网页端激活店铺", lastToast());
    }
}
