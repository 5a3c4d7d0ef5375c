/*
 * Follows a signed-in user who has no shop through buying a micro-shop gift pack. The micro-shop
 * tab of the index screen lists the packs. Buying one opens the owner's agreement, and agreeing
 * opens the pack's goods page in gift mode. The gift-buy bar leads to the order confirmation and
 * then to the cash desk, where paying ends in a failure toast and the pay result screen. Each
 * screen is launched from the intent the previous one started, read with nextStarted, so the steps
 * must run in this order.
 */
package com.sylarix.merchant.controller.micro;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.goods.GoodsInfoActivity;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.order.OrderConfirmNoCarActivity;
import com.sylarix.merchant.controller.pay.AliPayResultActivity;
import com.sylarix.merchant.controller.pay.PayCenterActivity;

import org.junit.Test;

import java.util.Arrays;

import static com.sylarix.merchant.controller.micro.MicroScreens.opens;
import static com.sylarix.merchant.controller.micro.MicroScreens.row;
import static com.sylarix.merchant.controller.micro.MicroScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A user who is no seller opens a micro shop by buying a gift pack: the micro-shop tab lists
 * the packs, the owner's agreement leads to the pack's page, and the order goes to the cash desk,
 * where the payment stand-in leaves it unpaid.
 */
public class GeneralFragmentTest extends JobTest {

    @Test
    public void buyerOrdersAGiftPackAndLeavesItUnpaid() {
        // Signs in as the seed's buyer; the second argument differs from the seller tests, which
        // pass true.
        signIn(BUYER, false);
        IndexActivity index = launch(IndexActivity.class);
        // tab_3 is the micro-shop tab; settling lets its fragment load the packs before they are
        // read.
        index.findViewById(R.id.tab_3).performClick();
        settle();
        GridView packs = (GridView) generalTab(index).findViewById(R.id.gv_list);
        assertEquals(Arrays.asList("微店主开店礼包（家居版）", "微店主开店礼包（美食版）"), texts(packs, R.id.item_goods_name));
        assertEquals(Arrays.asList("售价 ¥399.00", "售价 ¥299.00"), texts(packs, R.id.item_goods_price));

        // Buying the first pack (the 399.00 one) opens the agreement for goods 5901.
        row(packs, 0).findViewById(R.id.item_buy).performClick();
        Intent agreement = opens(nextStarted(index), MicroProtocoActivity.class);
        assertEquals("5901", agreement.getStringExtra("goods_id"));
        MicroProtocoActivity protocol = launch(MicroProtocoActivity.class, agreement);
        protocol.findViewById(R.id.btn_agree).performClick();
        Intent pack = opens(nextStarted(protocol), GoodsInfoActivity.class);
        // The agreement passes state 5 to the goods page; with it the page shows ll_gift_buy and
        // hides the normal ll_buy bar.
        assertEquals(5, pack.getIntExtra("state", 0));
        // Agreeing finishes the agreement screen, so going back from the goods page skips it.
        assertTrue(protocol.isFinishing());

        GoodsInfoActivity goods = launch(GoodsInfoActivity.class, pack);
        assertEquals(View.VISIBLE, goods.findViewById(R.id.ll_gift_buy).getVisibility());
        assertEquals(View.GONE, goods.findViewById(R.id.ll_buy).getVisibility());
        goods.findViewById(R.id.ll_gift_buy).performClick();
        settle();
        Intent order = opens(nextStarted(goods), OrderConfirmNoCarActivity.class);
        assertEquals("5901", order.getStringExtra("goods_id"));

        OrderConfirmNoCarActivity confirm = launch(OrderConfirmNoCarActivity.class, order);
        // a gift pack is not paid from the balance
        assertFalse(((CheckBox) confirm.findViewById(R.id.cb_balance)).isChecked());
        confirm.findViewById(R.id.btn_submit_order).performClick();
        settle();
        Intent cashDesk = opens(nextStarted(confirm), PayCenterActivity.class);
        // The cash desk is asked for 399.00, the pack's full price, since no balance was applied.
        assertEquals("399.00", cashDesk.getStringExtra("total_amount"));

        PayCenterActivity pay = launch(PayCenterActivity.class, cashDesk);
        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        // Paying through Alipay fails here: a failure toast shows and the result screen opens with
        // pay_state 1.
        assertEquals("支付失败", lastToast());
        assertEquals(1, opens(nextStarted(pay), AliPayResultActivity.class).getIntExtra("pay_state", 0));
    }

    /**
     * Returns the view of the GeneralFragment among the index screen's fragments. The caller must
     * have opened the micro-shop tab and settled first. The error means that for this user the tab
     * holds some other fragment, or none.
     */
    private static View generalTab(IndexActivity index) {
        for (Fragment fragment : index.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GeneralFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no micro-shop tab for a buyer");
    }
}
