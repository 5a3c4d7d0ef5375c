/*
 * Opens the balance details from the balance screen's title-bar action and checks its list. The
 * list loads a first page of ten rows, then a second page when scrolled to the end, then filters
 * by tab. A click on a failed withdrawal starts the withdraw-state screen with the withdrawal as a
 * serializable extra. rows counts data rows by taking the footers out of the adapter count, and
 * row renders one row from the adapter to read its title, amount and state.
 */
package com.sylarix.merchant.controller.seller.myaccount.balance;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.seller.withdraw.WithdrawResultBean;
import com.sylarix.merchant.widgets.LoadMoreListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The balance details, paged ten at a time and filtered by the tabs.
 */
public class SellerBalanceDetailsActivityTest extends JobTest {

    @Test
    public void detailsPageAndFilterAndOpenAWithdrawal() {
        signIn(SELLER, true);
        SellerBalanceActivity balance = launch(SellerBalanceActivity.class);
        balance.findViewById(R.id.common_navigation_title_right).performClick();
        Intent next = nextStarted(balance);
        assertEquals(SellerBalanceDetailsActivity.class.getName(), next.getComponent().getClassName());

        SellerBalanceDetailsActivity details = launch(SellerBalanceDetailsActivity.class, next);
        LoadMoreListView list = (LoadMoreListView) details.findViewById(R.id.balance_details_lv);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("平台收入 +218.60 交易成功", row(list, 0));
        assertEquals("提现 -300.00 交易进行中", row(list, 1));

        // Selecting the last row and then reporting the scroll as idle is what asks for the next
        // page, and each step is followed by settle() so the load completes.
        list.setSelection(list.getAdapter().getCount() - 1);
        settle();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        // The ten first-page rows plus the second page make twelve, and row 11, the last, is a
        // 1000.00 deposit charge.
        assertEquals(12, rows(list));
        assertEquals("其他(店铺保证金) -1000.00 交易成功", row(list, 11));

        GridView tabs = (GridView) details.findViewById(R.id.balance_details_gv);
        // The second tab narrows the list to three rows, and row 1 is a failed withdrawal shown
        // with a plus amount.
        tabs.performItemClick(tabs.getAdapter().getView(1, null, tabs), 1, 1);
        settle();
        assertEquals(3, rows(list));
        assertEquals("提现 +500.00 交易失败", row(list, 1));
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        next = nextStarted(details);
        assertEquals(SellerWithdrawFundsStateActivity.class.getName(), next.getComponent().getClassName());
        // The extra arrives as a WithdrawResultBean, and its reject reason carries through the
        // intent.
        WithdrawResultBean withdrawal = (WithdrawResultBean) next.getSerializableExtra("withdraw_result");
        assertEquals("开户名与实名信息不符", withdrawal.getReject_reason());
    }

    private static int rows(LoadMoreListView list) {
        // The load-more list's adapter count includes its footer views, so subtracting
        // getFooterViewsCount leaves the data rows.
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** A row's title, amount and state as shown. */
    private static String row(LoadMoreListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A null convertView makes getView build a new row, so rows that are not on screen can
        // still be read.
        View row = adapter.getView(position, null, list);
        return text(row, R.id.item_balance_details_lv_title_tv) + " " + text(row, R.id.item_lv_total_amount_tv)
                + " " + text(row, R.id.item_balance_details_lv_state_tv);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
