/*
 * Covers the shipping screen both from the list's 发货 button and started directly with an order
 * number. The helpers drive the company dialog and the submit button. submit always settles, so
 * the toast and finish state read afterwards answer that submit. The failing test meets the checks
 * in the order the screen makes them: company first, then waybill, then the server.
 */
package com.sylarix.merchant.controller.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.sylarix.merchant.controller.order.SellerScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shipping a paid order: 发货 on its row opens SendDeliveryActivity, which takes the
 * express company and the waybill number; the order then shows under 待收货.
 */
public class SendDeliveryActivityTest extends ShopOrderScreens {

    /** Taps the company row and picks the company at that place of the list shown. */
    private static void chooseCompany(SendDeliveryActivity activity, int which) {
        activity.findViewById(R.id.send_delivery_company_rl).performClick();
        // which is a position among the dialog's items; 0 is the first company listed.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    private static void submit(SendDeliveryActivity activity, String waybill) {
        ((EditText) activity.findViewById(R.id.send_delivery_sn_et)).setText(waybill);
        activity.findViewById(R.id.send_delivery_sure_tv).performClick();
        // settle lets the request the tap sent come back before the caller reads the toast.
        settle();
    }

    @Test
    public void sellerShipsAPaidOrder() {
        SellerOrderListNewActivity list = openList();
        // Tab 2 is 待发货, whose rows carry the ship button.
        ListView toShip = selectTab(list, 2);
        row(toShip, rowOf(toShip, "SO2024060303")).findViewById(R.id.bt_send_out_goods).performClick();
        // The started intent is read from the list, the activity that hosts the row.
        Intent opened = nextStarted(list);
        assertEquals(SendDeliveryActivity.class.getName(), opened.getComponent().getClassName());

        SendDeliveryActivity ship = launch(SendDeliveryActivity.class, opened);
        assertEquals("订单号：SO2024060303", ((TextView) ship.findViewById(R.id.send_delivery_order_sn_tv)).getText().toString());
        ship.findViewById(R.id.send_delivery_company_rl).performClick();
        AlertDialog companies = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("[顺丰速运, 中通快递, 圆通速递, 韵达快递]", Arrays.toString(shadowOf(companies).getItems()));
        // Item 1 is the second company listed, and its name must then show on the company row.
        shadowOf(companies).clickOnItem(1);
        assertEquals("中通快递", ((TextView) ship.findViewById(R.id.send_delivery_company_tv)).getText().toString());
        submit(ship, "ZT2024061588");

        assertEquals("发货成功", lastToast());
        assertTrue(ship.isFinishing());
        // back on the list: the order has left 待发货 for 待收货
        assertEquals("SO2024060404 SO2024060303", orders(selectTab(list, 3)));
        assertEquals("", orders(selectTab(list, 2)));
    }

    @Test
    public void shippingNeedsACompanyAndAWaybillAndAPaidOrder() {
        signIn(SELLER, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendDeliveryActivity.class);
        // The number is of an order already shipped, which only the server can tell. The local
        // checks pass once a company and waybill are given.
        intent.putExtra("order_shop_sn", "SO2024060404");
        SendDeliveryActivity ship = launch(SendDeliveryActivity.class, intent);

        submit(ship, "SF2024061599");
        assertEquals("请选择物流公司", lastToast());
        chooseCompany(ship, 0);
        // A waybill of only spaces counts as none.
        submit(ship, "  ");
        assertEquals("请输入运单号", lastToast());
        // the order was shipped already: the server refuses it and the screen stays
        submit(ship, "SF2024061599");
        assertEquals("操作失败", lastToast());
        // On the server's refusal the screen doesn't finish, unlike after a successful shipment.
        assertFalse(ship.isFinishing());
    }
}
