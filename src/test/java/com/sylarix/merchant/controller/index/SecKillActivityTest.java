/*
 * Opens the flash-sale screen from the home page and walks its sessions. It checks the home
 * count-down, the session states, and each session's goods rows with price, progress and buy
 * label. It also checks the detail screen a goods row opens, which gets the goods id and session
 * status as string extras.
 */
package com.sylarix.merchant.controller.index;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.goods.SecKillGoodsInfoActivity;

import org.junit.Test;

import java.time.Duration;

import static com.sylarix.merchant.controller.index.BrowseSteps.opened;
import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.seller.GoodsScreens.tapRow;
import static com.sylarix.merchant.controller.index.BrowseSteps.text;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The flash sale: its sessions and the goods of each, from the home page's flash-sale area.
 */
public class SecKillActivityTest extends JobTest {

    @Test
    public void sellerBrowsesSessionsAndTheirGoods() {
        signIn(SELLER, true);
        IndexActivity home = launch(IndexActivity.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_seckill).getVisibility());
        // one tick of the count-down to the next session, which starts in one to two hours
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The hour field is two digits, zero-padded, so a session one to two hours away shows 01.
        assertEquals("01", ((TextView) home.findViewById(R.id.hour_tv)).getText().toString());

        home.findViewById(R.id.iv_sec_kill).performClick();
        // The screen is launched with the intent the home click produced, so it gets whatever
        // extras the home page set.
        SecKillActivity activity = launch(SecKillActivity.class, opened(home, SecKillActivity.class));
        GridView sessions = (GridView) activity.findViewById(R.id.gv_list);
        // Sessions come in the order ended, on now, coming. The goods list at open belongs to the
        // on-now session, as its buy labels show.
        assertEquals("[已结束, 正在疯抢, 即将开抢]", texts(sessions, R.id.tv_state).toString());
        ListView goods = (ListView) activity.findViewById(R.id.lv_list);
        assertEquals("[昌平红富士苹果, 增城青苹果 3斤]", texts(goods, R.id.tv_goods_name).toString());
        View onSale = row(goods, 0);
        assertEquals("¥19.90", text(onSale, R.id.tv_goods_price));
        assertEquals("马上抢", text(onSale, R.id.tv_buy));
        assertEquals("已抢40%", text(onSale, R.id.tv_percent));
        View soldOut = row(goods, 1);
        assertEquals("已抢光", text(soldOut, R.id.tv_buy));
        // A sold-out row swaps the buy label and shows the sold-out overlay.
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.tv_goods_sold_out_bg).getVisibility());

        // Selecting a session reloads the same list view, so goods is read again rather than
        // looked up anew.
        tapRow(sessions, 2);
        settle();
        assertEquals("[增城荔枝 2斤]", texts(goods, R.id.tv_goods_name).toString());
        assertEquals("先去看看", text(row(goods, 0), R.id.tv_buy));
        tapRow(sessions, 0);
        settle();
        assertEquals("已结束", text(row(goods, 0), R.id.tv_buy));

        // Goes back to the on-now session before a goods row is opened, so the status extra is
        // that session's.
        tapRow(sessions, 1);
        settle();
        row(goods, 0).performClick();
        Intent item = opened(activity, SecKillGoodsInfoActivity.class);
        assertEquals("5771", item.getStringExtra("goods_id"));
        assertEquals("1", item.getStringExtra("status"));
    }
}
