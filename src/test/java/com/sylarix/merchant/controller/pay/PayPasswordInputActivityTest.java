/*
 * Pays an order from the balance through the pay password screen and checks that a wrong password
 * stops it. It also holds the type and buy helpers that the other pay tests import. The confirm
 * screen started from buy() asks for the password with a result. The test launches that screen
 * from the recorded intent, types digits with type(), and returns its result to the confirm screen
 * before settle() lets the payment answer.
 */
package com.sylarix.merchant.controller.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.OrderConfirmNoCarActivity;
import com.sylarix.merchant.controller.order.SellerOrderListNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.sylarix.merchant.controller.order.PurchaseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Entering the pay password when submitting an order: with the balance chosen, 提交订单
 * asks for the pay password (PayPasswordInputActivity); the server checks it, and the balance
 * pays the whole order.
 */
public class PayPasswordInputActivityTest extends JobTest {

    @Test
    public void sellerPaysTheEggsFromTheBalanceWithThePayPassword() {
        signIn(SELLER, true);
        OrderConfirmNoCarActivity confirm = launch(OrderConfirmNoCarActivity.class, buy("5411", "1"));
        assertEquals("(可用余额：人民币1280.50)", text(confirm.findViewById(R.id.tv_balance_money)));
        confirm.findViewById(R.id.btn_submit_order).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(PayPasswordInputActivity.class.getName(), asked.intent.getComponent().getClassName());

        PayPasswordInputActivity input = launch(PayPasswordInputActivity.class, asked.intent);
        assertEquals("请输入支付密码", text(input.findViewById(R.id.tv_title)));
        // Six digits finish the input screen without any further click, as the next assertion
        // shows.
        type(input, "135790");
        assertTrue(input.isFinishing());
        shadowOf(confirm).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        settle();
        assertEquals("支付成功", lastToast());
        // After paying, the confirm screen moves on to the seller's order list.
        assertEquals(SellerOrderListNewActivity.class.getName(), nextStarted(confirm).getComponent().getClassName());

        // 42.00 came off the balance
        OrderConfirmNoCarActivity next = launch(OrderConfirmNoCarActivity.class, buy("5411", "1"));
        // One box cost 42.00, so the balance drops from 1280.50 to 1238.50 when the confirm screen
        // is opened again.
        assertEquals("(可用余额：人民币1238.50)", text(next.findViewById(R.id.tv_balance_money)));
    }

    @Test
    public void aWrongPayPasswordSubmitsNothing() {
        signIn(SELLER, true);
        OrderConfirmNoCarActivity confirm = launch(OrderConfirmNoCarActivity.class, buy("5412", "1"));
        confirm.findViewById(R.id.btn_submit_order).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(confirm).getNextStartedActivityForResult();
        PayPasswordInputActivity input = launch(PayPasswordInputActivity.class, asked.intent);
        // The start of the input screen is taken from the record here. So the null checked after
        // the wrong password means nothing new was started.
        assertEquals(PayPasswordInputActivity.class.getName(), nextStarted(confirm).getComponent().getClassName());
        type(input, "000000");
        shadowOf(confirm).receiveResult(asked.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        settle();
        assertEquals("支付密码错误", lastToast());
        assertTrue(nextStarted(confirm) == null);
        // The confirm screen stays open for another try.
        assertTrue(!confirm.isFinishing());
    }

    /** Types the digits into the password boxes (their hidden input). */
    static void type(Activity input, String digits) {
        // The hidden EditText is the second child (index 1) of ip_input, and setting its text acts
        // as typing. Every caller depends on that child order.
        ViewGroup boxes = (ViewGroup) input.findViewById(R.id.ip_input);
        ((EditText) boxes.getChildAt(1)).setText(digits);
    }

    /** What a goods page of a shop of type "0" starts the confirm screen with. */
    static Intent buy(String goodsId, String num) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmNoCarActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("goods_num", num);
        // state is an int extra while the other three are strings; a getter of the other type
        // would not find them.
        intent.putExtra("state", 0);
        intent.putExtra("type", "0");
        return intent;
    }
}
