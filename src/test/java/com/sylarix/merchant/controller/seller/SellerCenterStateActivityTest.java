/*
 * Launches the state screen with shop_state and store_type string extras and checks which layout
 * it shows and the text in it. The fee named depends on the pair: state 4 with type 1 asks for
 * 2000元, and state 0 with type 0 asks for 1000元. State 8 with type 2 shows the cancelled layout,
 * and state 5 closes the screen at once.
 */
package com.sylarix.merchant.controller.seller;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The old seller-centre state screen (nothing in the app opens it): the shop's state told by its
 * state and type.
 */
public class SellerCenterStateActivityTest extends JobTest {

    @Test
    public void reviewedShopAwaitingItsFeeIsToldWhatToPay() {
        SellerCenterStateActivity screen = open("4", "1");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.verify_success_nopay_layout).getVisibility());
        assertEquals("请登录电脑端“示例商城-卖家中心”缴纳2000元入驻服务费，缴纳成功后自动开通店铺！",
                text(screen, R.id.verify_success_nopay_tv));
    }

    @Test
    public void otherStates() {
        SellerCenterStateActivity submitted = open("0", "0");
        assertEquals(View.VISIBLE, submitted.findViewById(R.id.shop_info_submit_success_layout).getVisibility());
        assertEquals(View.VISIBLE, submitted.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals("您还需缴纳1000元入驻服务费，请登录电脑示例商城-卖家中心缴纳费用", text(submitted, R.id.bottom_tv));

        SellerCenterStateActivity cancelled = open("8", "2");
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.shop_cancel_not_refund_layout).getVisibility());
        assertEquals("您已取消入驻示例商城平台，请联系客服商量入驻服务费的退款事宜！", text(cancelled, R.id.cancel_price_tv));

        // There is nothing to show for state 5, so the screen finishes straight after launch.
        assertTrue(open("5", "0").isFinishing());
    }

    private SellerCenterStateActivity open(String shopState, String storeType) {
        // Both extras go in as strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerCenterStateActivity.class)
                .putExtra("shop_state", shopState).putExtra("store_type", storeType);
        return launch(SellerCenterStateActivity.class, intent);
    }

    private static String text(SellerCenterStateActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
