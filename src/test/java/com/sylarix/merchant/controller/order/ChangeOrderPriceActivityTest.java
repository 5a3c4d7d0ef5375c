/*
 * Changes the price of an unpaid shop order as the seed's seller. The discount and freight typed
 * in update the shown total. The sure button sends the change and finishes the screen, and the
 * list page then shows the new sum. A discount equal to the goods total is refused with a toast,
 * the screen stays open and the order keeps its old price. money() reads the shown sums, and
 * type() fills both fields.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.sylarix.merchant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.order.SellerScreens.row;
import static com.sylarix.merchant.controller.order.SellerScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Changing the price of an unpaid order: 修改价格 on its row opens
 * ChangeOrderPriceActivity, where the seller sets the discount and the freight.
 */
public class ChangeOrderPriceActivityTest extends ShopOrderScreens {

    /**
     * Reads the texts under the view, dropping the bars that texts() puts between them, so "¥" and
     * the sum read as one string.
     */
    private static String money(ChangeOrderPriceActivity activity, int id) {
        return texts(activity.findViewById(id)).replace("|", "");
    }

    /**
     * Fills both fields in turn; the total is read only after both are set.
     */
    private static void type(ChangeOrderPriceActivity activity, String discount, String freight) {
        ((EditText) activity.findViewById(R.id.order_favourable_price_et)).setText(discount);
        ((EditText) activity.findViewById(R.id.order_freight_et)).setText(freight);
    }

    @Test
    public void sellerGivesADiscountAndDropsTheFreight() {
        SellerOrderListNewActivity list = openList();
        ListView unpaid = selectTab(list, 1);
        row(unpaid, rowOf(unpaid, "SO2024060101")).findViewById(R.id.bt_change_price).performClick();
        Intent opened = nextStarted(list);
        assertEquals(ChangeOrderPriceActivity.class.getName(), opened.getComponent().getClassName());

        ChangeOrderPriceActivity change = launch(ChangeOrderPriceActivity.class, opened);
        assertEquals("¥138.80", money(change, R.id.order_price_original_tv));
        // 148.80 is the goods total 138.80 plus 10.00 freight.
        assertEquals("¥148.80", money(change, R.id.order_total_tv));
        type(change, "8.80", "0");
        // 138.80 - 8.80 discount + 0 freight = 130.00.
        assertEquals("¥130.00", money(change, R.id.order_total_tv));
        change.findViewById(R.id.change_price_sure_btn).performClick();
        settle();
        assertTrue(change.isFinishing());

        // back on the list (its page reloads): the order now costs 130.00, without freight
        ListView all = selectTab(list, 0);
        // The list row carries the new total and zero freight, which confirms the change was saved
        // and not only shown.
        assertTrue(texts(row(all, rowOf(all, "SO2024060101"))).contains("|合计：￥130.00|(含运费￥0.00)|"));
    }

    @Test
    public void theDiscountMustStayBelowTheGoodsTotal() {
        signIn(SELLER, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeOrderPriceActivity.class);
        intent.putExtra("order_shop_sn", "SO2024060101");
        ChangeOrderPriceActivity change = launch(ChangeOrderPriceActivity.class, intent);
        String total = money(change, R.id.order_total_tv);
        // a lone "." (on the way to ".5") is no sum yet: the total stays
        type(change, ".", "10");
        assertEquals(total, money(change, R.id.order_total_tv));

        // A discount of 138.80 equals the goods total and is refused, so the discount must stay
        // strictly below it.
        type(change, "138.80", "10");
        change.findViewById(R.id.change_price_sure_btn).performClick();
        settle();
        assertEquals("优惠金额不能大于原价", lastToast());
        assertFalse(change.isFinishing());

        // nothing was sent: the order, opened again, has its price of before
        ChangeOrderPriceActivity again = launch(ChangeOrderPriceActivity.class, intent);
        // A fresh screen for the same order shows the old total, so the refused change was never
        // saved.
        assertEquals(total, money(again, R.id.order_total_tv));
    }
}
