/*
 * Covers rating the goods of a completed purchase order. The order list's 评价 button starts
 * CommentsActivity for the order's store, with one row per goods item; the three service scores
 * and the publish button sit only under the last row. Stars are set by tapping the nth child of a
 * star row. A photo is picked by answering the album intent with a file Uri in this test's data
 * folder. That only resolves after forgetFileRoots clears FileProvider's static cache, so it must
 * run before the pick. The second test shows that a partial service score is refused before
 * anything is sent, while missing goods stars are refused by the server.
 */
package com.sylarix.merchant.controller.comments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.PurchaseOrderScreens;
import com.sylarix.merchant.controller.order.SellerOrderListNewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import static com.sylarix.merchant.controller.order.PurchaseScreens.inWindow;
import static com.sylarix.merchant.controller.order.PurchaseScreens.row;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rowOf;
import static com.sylarix.merchant.controller.order.PurchaseScreens.rowWith;
import static com.sylarix.merchant.controller.order.PurchaseScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rating the goods of a completed purchase order: 评价 in the purchase order list opens
 * CommentsActivity with a row per goods item to rate: stars, words, photos from the album
 * (uploaded at once), and under the last row the shop's three service scores.
 */
public class CommentsActivityTest extends PurchaseOrderScreens {

    /** A 1×1 PNG, the photo the user picks. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void sellerRatesTheEggsAndHoneyWithAPhoto() throws IOException {
        SellerOrderListNewActivity orders = openOrders();
        // COMPLETED names the completed order's row text, as PurchaseOrderScreens provides it.
        rowWith(list(orders), COMPLETED).findViewById(R.id.bt_evaluate_good).performClick();
        Intent intent = nextStarted(orders);
        assertEquals(CommentsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2402", intent.getStringExtra("store_id"));

        CommentsActivity comments = launch(CommentsActivity.class, intent);
        ListView goods = (ListView) comments.findViewById(R.id.product_evaluate_lv);
        assertEquals("高山散养土鸡蛋 30枚", text(row(goods, 0).findViewById(R.id.add_comment_goods_name_tv)));
        assertEquals("野生百花蜂蜜 500g", text(row(goods, 1).findViewById(R.id.add_comment_goods_name_tv)));

        star(row(goods, 0).findViewById(R.id.add_comment_goods_sl), 5);
        ((EditText) row(goods, 0).findViewById(R.id.add_comment_content_et)).setText("鸡蛋新鲜，个头均匀");
        star(row(goods, 1).findViewById(R.id.add_comment_goods_sl), 4);

        // a photo of the eggs from the album
        forgetFileRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The add-image tap opens a popup, whose photo entry starts the album.
        row(goods, 0).findViewById(R.id.add_comment_add_img_ll).performClick();
        settle();
        inWindow(comments, R.id.photo).performClick();
        ShadowActivity.IntentForResult album = shadowOf(comments).getNextStartedActivityForResult();
        // The album is started for a result with ACTION_PICK, and the test answers with a file Uri
        // to the photo it just wrote.
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(comments).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        settle();
        // The uploaded photo shows as one item in that row's grid.
        assertEquals(1, ((GridView) row(goods, 0).findViewById(R.id.add_comment_img_gv)).getAdapter().getCount());

        // Service scores sit only under the last goods row.
        View last = row(goods, 1);
        star(last.findViewById(R.id.add_comment_service1_sl), 5);
        star(last.findViewById(R.id.add_comment_service2_sl), 4);
        star(last.findViewById(R.id.add_comment_service3_sl), 5);
        last.findViewById(R.id.add_comment_publish_tv).performClick();
        settle();
        assertEquals("商品评价成功", lastToast());
        assertTrue(comments.isFinishing());

        // the order now offers the follow-up review instead
        assertTrue(rowOf(list(openOrders()), COMPLETED + "|高山散养土鸡蛋 30枚|30枚|￥36.00|X2|野生百花蜂蜜 500g|500g|￥58.00|X1|删除订单|查看物流|追加评价") >= 0);
    }

    @Test
    public void everyGoodsItemNeedsItsStarsAndTheServiceScoresGoTogether() {
        SellerOrderListNewActivity orders = openOrders();
        rowWith(list(orders), COMPLETED_TOO).findViewById(R.id.bt_evaluate_good).performClick();
        CommentsActivity comments = launch(CommentsActivity.class, nextStarted(orders));
        ListView goods = (ListView) comments.findViewById(R.id.product_evaluate_lv);

        // one service score alone is refused on the phone
        star(row(goods, 1).findViewById(R.id.add_comment_service1_sl), 5);
        // With one service score of three set, publishing is refused on the phone with no request
        // sent.
        row(goods, 1).findViewById(R.id.add_comment_publish_tv).performClick();
        settle();
        assertEquals("请完成服务评价!", lastToast());

        // the honey has no stars: the server refuses the comments
        star(row(goods, 1).findViewById(R.id.add_comment_service2_sl), 5);
        star(row(goods, 1).findViewById(R.id.add_comment_service3_sl), 5);
        star(row(goods, 0).findViewById(R.id.add_comment_goods_sl), 5);
        row(goods, 1).findViewById(R.id.add_comment_publish_tv).performClick();
        settle();
        // With all services scored but the honey still without stars, the server's refusal shows
        // as this toast, and the screen stays open.
        assertEquals("输入信息有误", lastToast());
        assertTrue(!comments.isFinishing());
    }

    /** A tap on star n (1 to 5) of a row of stars. */
    private static void star(View stars, int n) {
        ((ViewGroup) stars).getChildAt(n - 1).performClick();
    }

    /**
     * FileProvider keeps the folders it resolved first for as long as the JVM runs, while each
     * test has a data folder of its own: the album's output file must be found in this test's.
     */
    private static void forgetFileRoots() {
        try {
            // sCache is FileProvider's private static map, so reflection has to open it.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A reflection failure stops the test rather than letting the pick resolve against
            // another test's folder.
            throw new IllegalStateException(e);
        }
    }

    private static File photo() throws IOException {
        // The application's files folder is fresh for each test, so the photo never leaks between
        // tests.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/eggs.png");
        // The result of mkdirs is ignored; if the folder cannot be made, the stream below throws
        // instead.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes the decoded PNG bytes as the photo's whole content.
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        return file;
    }
}
