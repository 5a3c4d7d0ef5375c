/*
 * Opens the index screen for three accounts and taps tab_5. After settle(), it reads the seller
 * centre view through sellerCentre to check what it shows for a shop owner, a buyer without a shop
 * and an account holding a settlement coupon. Besides the views, it checks the store_state the
 * centre saves into the user preferences. It also checks the screens the centre's parts start and
 * their extras.
 */
package com.sylarix.merchant.controller.seller;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.seller.deposit.DepositDetailActivity;
import com.sylarix.merchant.controller.seller.settled.PayServiceChargeActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;

import org.junit.Test;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.sellerCentre;
import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static com.sylarix.merchant.controller.seller.settled.SettleScreens.userPreference;
import static org.junit.Assert.assertEquals;

/**
 * The seller centre tab: the shop, its balance, deposit and service charge, the notice and
 * the friends who bought.
 */
public class CenterFragmentTest extends JobTest {

    @Test
    public void sellerSeesShopBalanceFeesAndBuyers() {
        signIn(SELLER, true);
        IndexActivity index = launch(IndexActivity.class);
        index.findViewById(R.id.tab_5).performClick();
        settle();
        View centre = sellerCentre(index);
        assertEquals("绿叶小店", text(centre, R.id.shop_nick_tv));
        assertEquals("余额：¥1280.50", text(centre, R.id.seller_balance_tv));
        assertEquals("1000.00元", text(centre, R.id.tv_deposit));
        assertEquals("1000.00元", text(centre, R.id.tv_service));
        assertEquals(View.GONE, centre.findViewById(R.id.iv_tobe_seller).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.rl_notice).getVisibility());
        // The centre saves the shop state it loaded, which is 5 for this open shop.
        assertEquals("5", userPreference("store_state"));

        ListView buyers = centre.findViewById(R.id.lv_list);
        // One buyer row. getView with a null convertView draws a fresh row to read.
        assertEquals(1, buyers.getAdapter().getCount());
        View buyer = buyers.getAdapter().getView(0, null, buyers);
        assertEquals("买家小王", text(buyer, R.id.item_name));
        assertEquals("10", text(buyer, R.id.item_num));
        assertEquals("3033.50", text(buyer, R.id.item_price));

        centre.findViewById(R.id.ll_deposit).performClick();
        Intent deposit = nextStarted(index);
        assertEquals(DepositDetailActivity.class.getName(), deposit.getComponent().getClassName());
        // Both totals travel as string extras.
        assertEquals("36", deposit.getStringExtra("total_num"));
        assertEquals("5260.00", deposit.getStringExtra("total_amount"));
    }

    @Test
    public void userWithoutShopIsOfferedToSettle() {
        signIn(BUYER, false);
        IndexActivity index = launch(IndexActivity.class);
        index.findViewById(R.id.tab_5).performClick();
        settle();
        View centre = sellerCentre(index);
        assertEquals("买家小王", text(centre, R.id.shop_nick_tv));
        assertEquals("余额：¥0.00", text(centre, R.id.seller_balance_tv));
        // Without a shop, the deposit and service fee block is hidden and the become-a-seller
        // image is shown.
        assertEquals(View.GONE, centre.findViewById(R.id.ll_service_and_deposit).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.iv_tobe_seller).getVisibility());
        // 8 is the state saved for an account without a shop.
        assertEquals("8", userPreference("store_state"));

        centre.findViewById(R.id.iv_tobe_seller).performClick();
        assertEquals(SettledMainActivity.class.getName(), nextStarted(index).getComponent().getClassName());
    }

    @Test
    public void settlementCouponNoticeLeadsToTheServiceCharge() {
        // An account whose data holds the 9折 settlement coupon.
        signIn("1004", false);
        IndexActivity index = launch(IndexActivity.class);
        index.findViewById(R.id.tab_5).performClick();
        settle();
        View centre = sellerCentre(index);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.rl_notice).getVisibility());
        assertEquals("您有一张入驻9折券,入驻服务费可减免200.00元", text(centre, R.id.tv_notice));
        // The service fee shows 0.00元 here while the notice offers the coupon.
        assertEquals("0.00元", text(centre, R.id.tv_service));

        centre.findViewById(R.id.rl_notice).performClick();
        Intent pay = nextStarted(index);
        assertEquals(PayServiceChargeActivity.class.getName(), pay.getComponent().getClassName());
        // The coupon kind is passed on as a string extra.
        assertEquals("1", pay.getStringExtra("coupon_type"));
    }
}
