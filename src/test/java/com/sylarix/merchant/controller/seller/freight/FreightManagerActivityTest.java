/*
 * Drives the freight template picker the way a seller reaches it. The test opens publishing step 2
 * with a category in its intent, taps the freight row, and launches the picker from the intent
 * step 2 started for a result. It then checks both templates' titles and fee text, and that only
 * the second one opens an editor.
 */
package com.sylarix.merchant.controller.seller.freight;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.SellerPublishGoodsTwoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.seller.GoodsScreens.startedForResult;
import static com.sylarix.merchant.controller.seller.GoodsScreens.storeState;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static org.junit.Assert.assertEquals;

/**
 * The freight templates a goods item can use, as step 2 of publishing lists them.
 */
public class FreightManagerActivityTest extends JobTest {

    @Test
    public void templatesListedWithTheirFees() {
        signIn(SELLER, true);
        storeState("5");
        // The three extras give step 2 a category name, id and parent name. The freight row is
        // then tapped on this real screen rather than building the picker's intent here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerPublishGoodsTwoActivity.class)
                .putExtra("gc_name", "苹果").putExtra("gc_id", "20101").putExtra("pname", "食品生鲜");
        SellerPublishGoodsTwoActivity step2 = launch(SellerPublishGoodsTwoActivity.class, intent);
        step2.findViewById(R.id.rl_goods_freight).performClick();
        // startedForResult takes the intent step 2 handed to the framework, so the picker is
        // launched with exactly the extras step 2 put in it.
        FreightManagerActivity freight = launch(FreightManagerActivity.class,
                startedForResult(step2, FreightManagerActivity.class).intent);

        ListView list = freight.findViewById(R.id.lv_list);
        assertEquals(Arrays.asList("全国包邮", "普通快递"), texts(list, R.id.item_title));
        // The first template shows no fee line at all. The second's fee text puts the default fee
        // and each region's fee in one line, split by a semicolon.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_content).getVisibility());
        assertEquals("默认运费：1件内10元，每增加1件，增加运费5元;指定地区运费：广东省：1件内6元，每增加1件，增加运费2元",
                ((TextView) row(list, 1).findViewById(R.id.item_content)).getText().toString());

        // the platform's template can only be used
        row(list, 0).findViewById(R.id.item_update).performClick();
        assertEquals("该运费模板不可修改", lastToast());
        row(list, 1).findViewById(R.id.item_update).performClick();
        // Editing the second template starts the fixed-fee editor with type "1" and the template's
        // id "2", both as string extras.
        Intent edit = nextStarted(freight);
        assertEquals(FreightFixedActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("type"));
        assertEquals("2", edit.getStringExtra("id"));
    }
}
