/*
 * Drives SellerGoodsPriceChooseActivity under Robolectric, starting it with the two specs that
 * open() builds. The tests type into fields of the price list's rows and tap save. One test
 * follows a valid edit back to the caller as the spec list in the result intent. The other tries
 * three bad inputs in turn on the same row, and each is refused by a toast while the screen stays
 * open.
 */
package com.sylarix.merchant.controller.seller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.bean.seller.GoodsSpecBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.sylarix.merchant.controller.seller.GoodsScreens.delivered;
import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old price-choice screen (nothing in the app opens it): the price, stock and least amount of
 * each spec, checked before they go back.
 */
public class SellerGoodsPriceChooseActivityTest extends JobTest {

    /**
     * Only row 1 (小果) changes, so the check reads index 1 of the list sent back. It expects the
     * price exactly as typed, "8.5".
     */
    @Test
    public void pricesOfEachSpecGoBack() {
        SellerGoodsPriceChooseActivity screen = open();
        ListView prices = screen.findViewById(R.id.goods_price_lv);
        // The rows show the spec names in the order open() adds them, which is why the second spec
        // is addressed as row 1.
        assertEquals(Arrays.asList("大果", "小果"), texts(prices, R.id.item_goods_price_lv_tv));
        ((EditText) row(prices, 1).findViewById(R.id.item_goods_price_lv_price_et)).setText("8.5");
        screen.findViewById(R.id.goods_price_save_tv).performClick();

        // A save with every row valid must finish the screen with RESULT_OK.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The extra is read as a plain List and each element is cast on its own, so the test works
        // whatever serializable list type the screen puts back.
        List<?> back = (List<?>) delivered(shadowOf(screen).getResultIntent()).getSerializableExtra("goods_spec");
        assertEquals("8.5", ((GoodsSpecBean) back.get(1)).getPrice());
    }

    @Test
    public void wrongPricesOrAmountsAreRefused() {
        // Each step fixes the fault before it, so every save reaches the next check in the
        // screen's order: decimals, then stock against least amount, then blank fields.
        SellerGoodsPriceChooseActivity screen = open();
        View small = row((ListView) screen.findViewById(R.id.goods_price_lv), 1);
        View save = screen.findViewById(R.id.goods_price_save_tv);

        ((EditText) small.findViewById(R.id.item_goods_price_lv_price_et)).setText("8.555");
        // 8.555 has three decimal places, so the price check refuses it before anything else is
        // checked.
        save.performClick();
        assertEquals("价格最多保留两位小数", lastToast());

        ((EditText) small.findViewById(R.id.item_goods_price_lv_price_et)).setText("8.5");
        ((EditText) small.findViewById(R.id.min_purchase_et)).setText("50");
        // With the price now valid, a least amount of 50 is refused with the stock-or-least-amount
        // message.
        save.performClick();
        assertEquals("库存或起购量填写有误", lastToast());

        ((EditText) small.findViewById(R.id.item_goods_price_lv_storage_et)).setText("");
        // An empty stock field makes the row incomplete, which brings the fill-in-the-spec
        // message.
        save.performClick();
        assertEquals("请完善商品规格信息", lastToast());
        // None of the three refused saves may finish the screen.
        assertFalse(screen.isFinishing());
    }

    /** The screen with two specs, as its caller hands them over in goods_spec. */
    private SellerGoodsPriceChooseActivity open() {
        // Both specs come from the four-string constructor, and the tests read back only the name
        // (shown in the list) and the price.
        ArrayList<GoodsSpecBean> specs = new ArrayList<>();
        specs.add(new GoodsSpecBean("大果", "12", "30", "1"));
        specs.add(new GoodsSpecBean("小果", "8", "20", "2"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerGoodsPriceChooseActivity.class)
                .putExtra("goods_spec", specs);
        // The list travels as a Serializable extra under goods_spec, the same key the result comes
        // back under.
        return launch(SellerGoodsPriceChooseActivity.class, delivered(intent));
    }
}
