/*
 * Exercises the account's bank-card list with the add and delete flows around it. The list is kept
 * as an ActivityController so that pausing and resuming it reloads the cards from the server after
 * an add. Adding goes through the add screen, which picks its bank from a searchable bank list
 * whose choice comes back as an activity result. Deleting is a long press on a row followed by a
 * tap on the confirm view inside the dialog window. Refusals are shown by toasts while the list
 * count and the add screen stay as they were.
 */
package com.sylarix.merchant.controller.seller.myaccount.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bank cards of my account: listed, one added for a bank picked from the list, and
 * deleted.
 */
public class BankCardSelectActivityTest extends JobTest {

    @Test
    public void cardAddedForPickedBankShowsAndIsDeleted() {
        signIn(SELLER, true);
        // A controller, not a plain activity, so the same screen can be paused and resumed later
        // to reload.
        ActivityController<BankCardSelectActivity> cards = open();
        ListView list = (ListView) cards.get().findViewById(R.id.lv_banks);
        // The SELLER account starts with two cards, ICBC first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("中国工商银行 尾号3334的储蓄卡", row(list, 0));

        // The title bar's add icon starts the add screen with the holder's realName, which it
        // shows read-only.
        cards.get().findViewById(R.id.common_navigation_title_right_iv).performClick();
        settle();
        Intent next = nextStarted(cards.get());
        assertEquals("林晓叶", next.getStringExtra("realName"));
        BankCardAddActivity add = launch(BankCardAddActivity.class, next);
        assertEquals("林晓叶", text(add, R.id.tv_cardowner_name));
        pickBank(add, "建设");
        assertEquals("中国建设银行", text(add, R.id.tv_bank_name));
        ((TextView) add.findViewById(R.id.et_cardnumber_num)).setText("6217000011112222333");
        add.findViewById(R.id.btn_next).performClick();
        settle();
        assertEquals("添加成功", lastToast());
        // A successful add closes the add screen.
        assertTrue(add.isFinishing());

        // Resuming reloads the cards into the same ListView, so list still refers to the live
        // adapter.
        cards.pause().resume();
        settle();
        assertEquals(3, list.getAdapter().getCount());
        // The new card is appended last, at position 2.
        assertEquals("中国建设银行 尾号2333的储蓄卡", row(list, 2));
        longPress(list, 2);
        clickInWindow(cards.get(), R.id.tv_sure);
        settle();
        assertEquals("删除成功", lastToast());
        assertEquals(2, list.getAdapter().getCount());
        // A freshly opened list also shows two, so the delete reached the server and not just this
        // adapter.
        assertEquals(2, ((ListView) open().get().findViewById(R.id.lv_banks)).getAdapter().getCount());
    }

    @Test
    public void cardInWithdrawalAndWrongCardAreRefused() {
        signIn(SELLER, true);
        ActivityController<BankCardSelectActivity> cards = open();
        ListView list = (ListView) cards.get().findViewById(R.id.lv_banks);
        // The second seeded card is in a withdrawal, so the server refuses its delete and the list
        // keeps both cards.
        longPress(list, 1);
        clickInWindow(cards.get(), R.id.tv_sure);
        settle();
        assertEquals("该卡正在提现中，不能删除", lastToast());
        assertEquals(2, list.getAdapter().getCount());

        // The add screen is started directly with only realName, as the list would start it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardAddActivity.class)
                .putExtra("realName", "林晓叶");
        BankCardAddActivity add = launch(BankCardAddActivity.class, intent);
        // No settle() before reading the toast, so the bank and number checks run on the screen
        // itself; the bank is checked before the number.
        add.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择开户银行", lastToast());
        pickBank(add, "招商");
        add.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入银行卡号", lastToast());
        ((TextView) add.findViewById(R.id.et_cardnumber_num)).setText("1234");
        add.findViewById(R.id.btn_next).performClick();
        settle();
        // "1234" passes the local checks but is refused after the server round trip, and the
        // screen stays open.
        assertEquals("银行卡信息有误", lastToast());
        assertFalse(add.isFinishing());
    }

    /** My account's bank-card row starts the list with no extras; it loads on resume. */
    private static ActivityController<BankCardSelectActivity> open() {
        ActivityController<BankCardSelectActivity> controller = Robolectric.buildActivity(BankCardSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankCardSelectActivity.class)).setup();
        settle();
        return controller;
    }

    /** Taps the bank row, searches the bank list and taps the one bank found. */
    private void pickBank(BankCardAddActivity add, String words) {
        add.findViewById(R.id.rl_bank).performClick();
        Intent request = nextStarted(add);
        BankCardListActivity banks = launch(BankCardListActivity.class, request);
        ListView list = (ListView) banks.findViewById(R.id.lv_banks);
        assertEquals(6, list.getAdapter().getCount());
        ((TextView) banks.findViewById(R.id.serch_words_et)).setText(words);
        // Filtering happens at once on text change: six banks narrow to the single match, read
        // without settle().
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(banks.isFinishing());
        // The bank list was launched separately, so its result is handed back to the add screen by
        // hand.
        shadowOf(add).receiveResult(request, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
    }

    private static void longPress(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The listener is called directly with the id equal to the position, as the row lookup
        // does not need more.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
    }

    /** Taps the view in the window the screen added over itself (its dialog). */
    private static void clickInWindow(Activity activity, int id) {
        // The dialog lives in its own window, so every window's root is searched; isShown skips
        // copies that are hidden, and the first visible match is clicked.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View window : windows.getViews()) {
            View view = window.findViewById(id);
            if (view != null && view.isShown()) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no window shows the view");
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Bank name and card text joined by one space, as the assertions above expect.
        return text(row, R.id.tv_bank_name) + " " + text(row, R.id.tv_card_sn);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
