/*
 * Opens the share preview for one goods item, first as a seller and then as a buyer, and from a
 * banner's goods list. The test checks the share text, the pictures, the clipboard, and the toast
 * or screen that each share target gives. No WeChat is installed, and Weibo is missing until the
 * test installs its package through Robolectric's shadow package manager. Which share window
 * appears depends on the type extra: the seller's picture-and-text view, the buyer's poster, or a
 * banner's topic.
 */
package com.sylarix.merchant.share;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.config.Constants;
import com.sylarix.merchant.controller.index.IndexGoodsListActivity;

import org.junit.Test;

import java.io.File;
import org.robolectric.RuntimeEnvironment;

import static com.sylarix.merchant.controller.index.BrowseSteps.NO_WECHAT;
import static com.sylarix.merchant.controller.index.BrowseSteps.clipboard;
import static com.sylarix.merchant.controller.index.BrowseSteps.inWindow;
import static com.sylarix.merchant.controller.index.BrowseSteps.opened;
import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.index.BrowseSteps.storageAllowed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing a goods item: a seller's picture-and-text share, a buyer's poster, a banner's topic;
 * WeChat is not on this phone.
 */
public class SharePreviewActivityTest extends JobTest {

    /**
     * A seller's share shows the item's text and two pictures. The text is copied when the share
     * window opens, and each target is then tried in turn.
     */
    @Test
    public void sellerSharesAGoodsItemsPicturesAndText() {
        signIn(SELLER, true);
        storageAllowed();
        SharePreviewActivity activity = open("0");
        String content = ((TextView) activity.findViewById(R.id.tv_content)).getText().toString();
        // The share text begins with the item's name and ends with its pack size and price.
        assertTrue(content, content.startsWith("昌平红富士苹果") && content.endsWith("5斤装 仅需 ¥29.90"));
        GridView pictures = (GridView) activity.findViewById(R.id.gv_list);
        assertEquals(2, pictures.getAdapter().getCount());
        row(pictures, 0).findViewById(R.id.cb_goods_select).performClick();

        // Tapping share copies the text to the clipboard before any target is picked.
        activity.findViewById(R.id.tv_share).performClick();
        settle();
        assertEquals(content, clipboard());
        inWindow(activity, R.id.wx).performClick();
        settle();
        assertEquals(NO_WECHAT, lastToast());

        activity.findViewById(R.id.tv_share).performClick();
        inWindow(activity, R.id.link).performClick();
        settle();
        assertEquals("复制成功", lastToast());
        // The link option copies the item's link, whose fx value is 1001 for this seller.
        assertEquals("http://wechat.merchant.example/?c=goods&id=7701&fx=1001", clipboard());

        activity.findViewById(R.id.tv_share).performClick();
        inWindow(activity, R.id.weibo).performClick();
        settle();
        assertEquals("检测到您手机未安新浪微博程序", lastToast());
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Once a package with Weibo's name is installed, the same button starts WeiBoShareActivity
        // with a helper extra instead of the toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weibo);
        activity.findViewById(R.id.tv_share).performClick();
        inWindow(activity, R.id.weibo).performClick();
        settle();
        Intent toWeibo = opened(activity, WeiBoShareActivity.class);
        assertTrue(toWeibo.hasExtra("helper"));
    }

    /**
     * A buyer's share shows the banner list and hides the text block, and the server-made poster
     * has already been saved to the poster path.
     */
    @Test
    public void buyerSharesAGoodsPoster() {
        signIn(BUYER, false);
        storageAllowed();
        SharePreviewActivity activity = open("2");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_banner_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_content).getVisibility());
        // the poster the server made is downloaded to where the share takes it from
        assertTrue(new File(Constants.posterImagePath).length() > 0);

        activity.findViewById(R.id.tv_share).performClick();
        inWindow(activity, R.id.iv_url).performClick();
        settle();
        assertEquals("商品链接已复制", lastToast());
        // For the buyer, the copied link carries fx 1002, so the link's fx value follows the
        // signed-in user.
        assertEquals("http://wechat.merchant.example/?c=goods&id=7701&fx=1002", clipboard());

        activity.findViewById(R.id.tv_share).performClick();
        inWindow(activity, R.id.iv_weixin).performClick();
        settle();
        assertEquals(NO_WECHAT, lastToast());
    }

    /**
     * A banner's goods list opens the share screen with type 1, and its copied link points to
     * topic 5781 rather than to a goods item.
     */
    @Test
    public void sellerSharesABannersTopicFromItsGoodsList() {
        signIn(SELLER, true);
        Intent list = new Intent(RuntimeEnvironment.getApplication(), IndexGoodsListActivity.class)
                .putExtra("content_id", "5781");
        IndexGoodsListActivity goods = launch(IndexGoodsListActivity.class, list);
        goods.findViewById(R.id.iv_one_share).performClick();
        Intent topic = opened(goods, SharePreviewActivity.class);
        assertEquals("1", topic.getStringExtra("type"));
        SharePreviewActivity activity = launch(SharePreviewActivity.class, topic);

        activity.findViewById(R.id.tv_share).performClick();
        inWindow(activity, R.id.iv_url).performClick();
        settle();
        assertEquals("http://wechat.merchant.example/?c=topic&id=5781&fx=1001", clipboard());
    }

    /** The share screen as a goods page opens it: type "0" for a seller, "2" for a buyer. */
    private SharePreviewActivity open(String type) {
        // Supplies only the goods id, name and type; the activity loads the rest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharePreviewActivity.class)
                .putExtra("goods_id", "7701").putExtra("goods_name", "昌平红富士苹果").putExtra("type", type);
        return launch(SharePreviewActivity.class, intent);
    }
}
