/*
 * Drives the flash-sale share screen as a signed-in seller. It opens the screen for goods 5771,
 * checks the composed share text and the two-picture grid, and ticks the second picture. It then
 * opens the share menu twice. The first pass checks the clipboard after the share button and again
 * after the menu's link entry. The second pass picks the WeChat moments entry and expects the
 * NO_WECHAT toast.
 */
package com.sylarix.merchant.share;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.index.BrowseSteps.inWindow;
import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.index.BrowseSteps.storageAllowed;
import static com.sylarix.merchant.controller.index.BrowseSteps.NO_WECHAT;
import static com.sylarix.merchant.controller.index.BrowseSteps.clipboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Sharing a flash-sale goods item from its page.
 */
public class ShareSeckillActivityTest extends JobTest {

    @Test
    public void sellerSharesAFlashSaleItem() {
        signIn(SELLER, true);
        storageAllowed();
        // The goods_id 5771 given here is the id=5771 expected in the copied link further down.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareSeckillActivity.class)
                .putExtra("goods_id", "5771").putExtra("goods_name", "昌平红富士苹果").putExtra("type", "0");
        ShareSeckillActivity activity = launch(ShareSeckillActivity.class, intent);
        String content = ((TextView) activity.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content, content.endsWith("限时秒杀 ¥19.90，原价 ¥39.90"));
        GridView pictures = (GridView) activity.findViewById(R.id.gv_list);
        assertEquals(2, pictures.getAdapter().getCount());
        row(pictures, 1).findViewById(R.id.cb_goods_select).performClick();

        activity.findViewById(R.id.tv_share).performClick();
        settle();
        // Pressing the share button alone has already put the share text on the clipboard, before
        // any menu entry is chosen; the link entry then overwrites it.
        assertEquals(content, clipboard());
        inWindow(activity, R.id.link).performClick();
        settle();
        assertEquals("http://wechat.merchant.example/?c=seckill&id=5771&fx=1001", clipboard());

        activity.findViewById(R.id.tv_share).performClick();
        inWindow(activity, R.id.wxmoments).performClick();
        settle();
        assertEquals(NO_WECHAT, lastToast());
    }
}
