/*
 * Launches the share screen as step 2 would after publishing, with the goods id and name as
 * extras. It checks that sharing passes them on to the preview. It also checks that the title
 * bar's right button goes to shop management and closes the screen.
 */
package com.sylarix.merchant.controller.seller;

import android.content.Intent;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.goodsmanager.ShopManagerActivity;
import com.sylarix.merchant.share.SharePreviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The screen step 2 opens right after a new goods item went on sale: share it, publish another,
 * or done.
 */
public class GoodsShareActivityTest extends JobTest {

    @Test
    public void shareTheGoodsJustPublished() {
        signIn(SELLER, true);
        // as step 2 opens it after publishing 亚麻短袖衬衫 (its first spec is goods 7214)
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), GoodsShareActivity.class)
                .putExtra("share_goods_id", "7214").putExtra("goods_name", "亚麻短袖衬衫");
        GoodsShareActivity share = launch(GoodsShareActivity.class, opened);
        assertEquals("分享商品", ((TextView) share.findViewById(R.id.common_navigation_title)).getText().toString());

        share.findViewById(R.id.tv_share).performClick();
        Intent preview = nextStarted(share);
        assertEquals(SharePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("7214", preview.getStringExtra("goods_id"));
        assertEquals("亚麻短袖衬衫", preview.getStringExtra("goods_name"));
        // The preview also receives type 0 from this screen.
        assertEquals("0", preview.getStringExtra("type"));

        share.findViewById(R.id.common_navigation_title_right).performClick();
        assertEquals(ShopManagerActivity.class.getName(), nextStarted(share).getComponent().getClassName());
        // Leaving for shop management finishes the share screen, so going back does not return to
        // it.
        assertTrue(share.isFinishing());
    }
}
