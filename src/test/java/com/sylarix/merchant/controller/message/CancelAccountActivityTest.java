/*
 * Covers account cancellation as reached from the help centre: the tips shown, two confirmations,
 * the result screen that logs out and sends the user home, and a blocked log-in afterwards. A
 * second case first completes an order by confirming its receipt. The recent completion then stops
 * cancellation at the second popup. Navigation comes from SettingSteps, and cancelAccount walks
 * from the settings through help to the cancel screen.
 */
package com.sylarix.merchant.controller.message;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.adapter.FragmentListAdapterV13;
import com.sylarix.merchant.config.UserSession;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.login.AccountPasswordLoginNewFragment;
import com.sylarix.merchant.controller.login.LoginActivity;
import com.sylarix.merchant.controller.order.MyOrderFragment;
import com.sylarix.merchant.controller.order.PurchaseOrderScreens;
import com.sylarix.merchant.controller.order.PurchaseScreens;
import com.sylarix.merchant.controller.order.SellerOrderListNewActivity;
import com.sylarix.merchant.controller.seller.GoodsScreens;
import com.sylarix.merchant.controller.setting.SettingActivity;
import com.sylarix.merchant.controller.setting.SettingSteps;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Cancelling the account from the help centre of the settings: what it removes, the
 * balance the user agrees to lose, the result screen that logs out; and an order completed less
 * than 15 days ago, which stops it. User 1310 has 8600.00 on the shop's balance.
 */
public class CancelAccountActivityTest extends SettingSteps {

    /**
     * One session: cancel as user 1310, then try to log in with that account again.
     */
    @Test
    public void sellerGivesUpTheBalanceAndCancelsTheAccount() {
        CancelAccountActivity cancel = cancelAccount("1310");
        assertEquals("注销账号", text(cancel, R.id.common_navigation_title));
        // The four tips are read as a column of the tips list, in order.
        assertEquals(Arrays.asList("1.账号的身份信息、账户信息、会员权益将被清空且无法恢复", "2.账号内的余额、优惠券将被清空",
                "3.交易记录将被清空", "4.已开通的店铺将关闭，无法继续营业"),
                column((ListView) cancel.findViewById(R.id.tips_gv), R.id.seller_help_tv));

        click(cancel, R.id.tv_cancel);
        // The first popup only asks for confirmation; the balance warning follows after it.
        assertEquals("确定要注销账号吗？", windowText(cancel, R.id.txt_msg_first));
        tapInWindow(cancel, R.id.tv_sure);
        // The balance warning carries the amount shown to two decimals.
        assertEquals("您在青禾集有8600.00元的余额可使用。注销后余额将被清空，是否仍要注销？",
                windowText(cancel, R.id.window_distribute_content_tv));
        tapInWindow(cancel, R.id.window_distribute_sure_tv);
        // Agreeing to lose the balance cancels the account and closes the cancel screen.
        assertTrue(cancel.isFinishing());

        CancelResultActivity result = follow(cancel, CancelResultActivity.class);
        click(result, R.id.tv_finish);
        // Finishing the result screen has already ended the session before the home screen starts.
        assertFalse(UserSession.isLoggedIn());
        Intent home = opened(result, IndexActivity.class);
        // goTabType 4 asks the home screen for one of its tabs. An intent without the extra would
        // give -1 here.
        assertEquals(4, home.getIntExtra("goTabType", -1));
        // Exact equality: the home intent carries these two flags, which clear the task, and no
        // others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        // the cancelled account can't log in again
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Keeps the last AccountPasswordLoginNewFragment among the screen's fragments. If none is
        // found, page stays null and the next line throws.
        View page = null;
        for (android.app.Fragment fragment : login.getFragmentManager().getFragments()) {
            page = fragment instanceof AccountPasswordLoginNewFragment ? fragment.getView() : page;
        }
        ((EditText) page.findViewById(R.id.login_input_account_et)).setText("13600136000");
        ((EditText) page.findViewById(R.id.login_input_code_et)).setText("abc123");
        page.findViewById(R.id.login_submit).performClick();
        // Waits for the log-in reply; the server refuses the cancelled account with its own
        // message.
        settle();
        assertFalse(UserSession.isLoggedIn());
        assertEquals("该账号已注销", lastToast());
    }

    /**
     * An order confirmed as received during the test counts as completed just now, under 15 days.
     */
    @Test
    public void anOrderCompletedLessThan15DaysAgoStopsTheCancellation() {
        signIn(SELLER, true);
        // PurchaseScreens sets up the buyer side that the order list shows purchases for.
        PurchaseScreens.loggedInAs("13800138000", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerOrderListNewActivity.class);
        // Tab 0 of the order list, with the is_vdian extra set; purchases reads the page of this
        // shown tab.
        intent.putExtra("select_tab_index", 0);
        intent.putExtra("is_vdian", true);
        SellerOrderListNewActivity orders = open(SellerOrderListNewActivity.class, intent);
        // Takes a shipped order, the one state that offers confirming receipt.
        PurchaseScreens.rowWith(purchases(orders), PurchaseOrderScreens.SHIPPED).findViewById(R.id.bt_confirm_receipt)
                .performClick();
        settle();
        // Confirming receipt asks once more in a popup.
        tapInWindow(orders, R.id.tv_sure);
        assertEquals("操作成功", lastToast());

        CancelAccountActivity cancel = cancelAccount(SELLER);
        click(cancel, R.id.tv_cancel);
        tapInWindow(cancel, R.id.tv_sure);
        // The second popup explains the refusal instead of warning about the balance.
        assertEquals("您有一笔订单完成时间小于15天，请您15日后前来注销",
                windowText(cancel, R.id.window_distribute_content_tv));
        tapInWindow(cancel, R.id.window_cancel_tv);
        // Cancelling the popup closes it: its button is no longer found in the screen's windows.
        assertNull(GoodsScreens.inWindow(cancel, R.id.window_cancel_tv));
        assertFalse(cancel.isFinishing());
        // The refused cancellation leaves the session logged in.
        assertTrue(UserSession.isLoggedIn());
    }

    /** 注销账号 of the help centre, from the settings of the seller centre. */
    private CancelAccountActivity cancelAccount(String userId) {
        // Opens the seller centre for userId and goes to its settings; the true flag is passed on
        // unchanged.
        SettingActivity settings = settings(sellerCentre(userId, true));
        click(settings, R.id.rl_help);
        HelpActivity help = follow(settings, HelpActivity.class);
        // Row 0 of the account grid is 注销账号.
        GoodsScreens.tapRow((AdapterView<?>) help.findViewById(R.id.account_gv), 0);
        return follow(help, CancelAccountActivity.class);
    }

    /** The purchase orders of the tab shown. */
    private static ListView purchases(SellerOrderListNewActivity orders) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.order_micro_vp);
        // The adapter hands back the fragment of the current page. Its list exists only once that
        // page's view has been made.
        MyOrderFragment page = (MyOrderFragment) ((FragmentListAdapterV13) pager.getAdapter()).getItem(pager.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.order_common_lv);
    }
}
