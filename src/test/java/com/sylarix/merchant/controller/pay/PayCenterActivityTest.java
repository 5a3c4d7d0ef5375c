/*
 * Opens the pay centre from an unpaid purchase order and tries each payment method in turn on the
 * same screen. Alipay reports that the user didn't pay and opens the failure result. WeChat, with
 * no app installed, only shows a toast. The bank payment builds the bank's address from the
 * server's pay number and the amount, opens a web page on it and finishes the pay centre. The
 * second test installs a package under WeChat's name so the payment goes to the SDK, and both
 * tests end by checking the order is still unpaid.
 */
package com.sylarix.merchant.controller.pay;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.PurchaseOrderScreens;
import com.sylarix.merchant.controller.order.SellerOrderListNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.order.PurchaseScreens.rowOf;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rowWith;
import static com.sylarix.merchant.controller.order.PurchaseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying an order: 立即付款 of an unpaid purchase order opens PayCenterActivity with the
 * payment the server made for it. Alipay here is its stand-in, which answers that the user did
 * not pay; WeChat is the served SDK, with no WeChat app (or a stand-in package of that name); the
 * CCB payment opens the bank's page the server gives.
 */
public class PayCenterActivityTest extends PurchaseOrderScreens {

    @Test
    public void anUnpaidOrderStaysUnpaidWithAlipayAndWeChatAndOpensTheBankPage() {
        SellerOrderListNewActivity orders = openOrders();
        PayCenterActivity pay = payCenterOf(orders);
        assertEquals("¥42.00", text(pay.findViewById(R.id.pay_money)));
        // The pay number the list's tap put in the intent, kept to check the bank address later.
        String paySn = pay.getIntent().getStringExtra("pay_sn");

        pay.findViewById(R.id.rl_alipay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        assertEquals("支付失败", lastToast());
        Intent result = nextStarted(pay);
        assertEquals(AliPayResultActivity.class.getName(), result.getComponent().getClassName());
        // The default of -1 makes a missing extra fail against PAY_FAILURE.
        assertEquals(AliPayResultActivity.PAY_FAILURE, result.getIntExtra("pay_state", -1));
        assertEquals("6001", result.getStringExtra("result_status"));

        pay.findViewById(R.id.rl_wxpay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        // Without the app the pay centre stops at the toast and starts no other screen.
        assertEquals("检测到您手机未安装微信程序", lastToast());
        assertTrue(nextStarted(pay) == null);

        // The bank option goes last because choosing it finishes the pay centre.
        pay.findViewById(R.id.rl_dargonpay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        Intent bank = nextStarted(pay);
        assertEquals(DargonPayResultActicity.class.getName(), bank.getComponent().getClassName());
        String url = bank.getStringExtra("url");
        assertTrue(url, url.startsWith("https://ibsbjstar.ccb.example/CCBIS/ccbMain?MERCHANTID="));
        // The pay number from the intent and the amount, shown above as ¥42.00, both appear as
        // query fields of the address.
        assertTrue(url, url.contains("&ORDERID=" + paySn + "&PAYMENT=42.00&"));
        assertTrue(pay.isFinishing());
        DargonPayResultActicity page = launch(DargonPayResultActicity.class, bank);
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // nothing was paid: the order still waits for payment
        assertTrue(rowOf(list(openOrders()), UNPAID) >= 0);
    }

    @Test
    public void withWeChatOnThePhoneThePaymentIsHandedToWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // A package with WeChat's package name is enough for the pay centre to treat WeChat as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        SellerOrderListNewActivity orders = openOrders();
        PayCenterActivity pay = payCenterOf(orders);

        // the server's prepay parameters go to WeChat: no failure page; WeChat pays nothing here
        pay.findViewById(R.id.rl_wxpay).performClick();
        pay.findViewById(R.id.btn_pay).performClick();
        settle();
        assertTrue(nextStarted(pay) == null);
        // The handoff to WeChat leaves the order unpaid.
        assertTrue(rowOf(list(openOrders()), UNPAID) >= 0);
    }

    /** The pay centre 立即付款 of the unpaid eggs opens. */
    private PayCenterActivity payCenterOf(SellerOrderListNewActivity orders) {
        rowWith(list(orders), UNPAID).findViewById(R.id.bt_immediate_payment).performClick();
        settle();
        return launch(PayCenterActivity.class, nextStarted(orders));
    }
}
