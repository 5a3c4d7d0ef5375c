/*
 * Follows batch brokerage setting from the help-to-sell centre. The centre's batch button opens
 * the goods picker, the picker's title-bar action passes the picked ids to the setting screen, and
 * saving there moves the goods to the set tab. The second test launches the picker and the setting
 * screen directly to check each refusal: a sixth pick, no setting chosen, the common rate with
 * none set, a reset with no rate, and a rate under 10. list and storeState are taken from
 * HelpSaleActivityTest, and pick() taps a row's select mark.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static com.sylarix.merchant.controller.micro.MicroScreens.opens;
import static com.sylarix.merchant.controller.micro.MicroScreens.row;
import static com.sylarix.merchant.controller.micro.MicroScreens.text;
import static com.sylarix.merchant.controller.micro.MicroScreens.texts;
import static com.sylarix.merchant.controller.seller.helptosell.HelpSaleActivityTest.list;
import static com.sylarix.merchant.controller.seller.helptosell.HelpSaleActivityTest.storeState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Batch-setting the help-to-sell brokerage of goods picked in the help-to-sell centre: the
 * goods picked (five at most), the setting chosen and checked, the goods then help sold.
 */
public class BatchSettingActivityTest extends JobTest {

    @Test
    public void sellerPicksTwoGoodsAndSetsTheirBrokerage() {
        signIn(SELLER, true);
        storeState("5");
        HelpSaleActivity centre = launch(HelpSaleActivity.class);
        centre.findViewById(R.id.tv_batch_setting).performClick();
        Intent picking = opens(nextStarted(centre), PickGoodsActivity.class);
        PickGoodsActivity picker = launch(PickGoodsActivity.class, picking);
        ListView goods = (ListView) picker.findViewById(R.id.lv_list);
        // The picker's first two goods are picked in order, row 0 then row 1.
        assertEquals(Arrays.asList("亚麻短袖衬衫", "栖霞苹果礼盒"), texts(goods, R.id.tv_goods_name).subList(0, 2));
        pick(goods, 0);
        pick(goods, 1);
        picker.findViewById(R.id.common_navigation_title_right).performClick();
        Intent batch = opens(nextStarted(picker), BatchSettingActivity.class);
        // The ids are joined by commas in pick order: row 0 is 5209 and row 1 is 5208.
        assertEquals("5209,5208", batch.getStringExtra("goods_commonid"));

        BatchSettingActivity setting = launch(BatchSettingActivity.class, batch);
        // Two ids in the extra make the screen report two goods picked; the count is read through
        // the window's decor view.
        assertEquals("已选2件商品", text(setting.getWindow().getDecorView(), R.id.tv_goods_sale_num));
        // Choosing reset and entering 15 sets a rate of the goods' own. Saving toasts that the
        // goods entered the centre and finishes the screen.
        setting.findViewById(R.id.cb_reset).performClick();
        ((EditText) setting.findViewById(R.id.et_brokerage_scale)).setText("15");
        setting.findViewById(R.id.common_navigation_title_right).performClick();
        settle();
        assertEquals("商品已进入选货中心", lastToast());
        assertTrue(setting.isFinishing());

        HelpSaleActivity again = launch(HelpSaleActivity.class);
        TabLayout tabs = (TabLayout) again.findViewById(R.id.my_goods_tab);
        // Both tab counts move by two: 10 not set and 2 set.
        assertEquals("未设置(10)", tabs.getTabAt(0).getText().toString());
        assertEquals("已设置(2)", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        settle();
        RecyclerView set = list(again, 1);
        assertEquals(Arrays.asList("亚麻短袖衬衫", "栖霞苹果礼盒"), texts(set, R.id.tv_goods_name));
        assertEquals("佣金比例：15%", text(row(set, 0), R.id.tv_rate));
        // Goods that have a setting show the 15% rate and a type of self-run plus help-sell.
        assertEquals("自营+帮卖", text(row(set, 0), R.id.tv_goods_type));
    }

    @Test
    public void atMostFivePicksAndASettingMustBeChosenAndComplete() {
        signIn(SELLER, true);
        PickGoodsActivity picker = launch(PickGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PickGoodsActivity.class).putExtra("is_setting", "0"));
        ListView goods = (ListView) picker.findViewById(R.id.lv_list);
        // Six taps on rows 0 to 5: the first five are picked, and the sixth is refused with a
        // toast.
        for (int i = 0; i < 6; i++) {
            pick(goods, i);
        }
        assertEquals("最多选择5件商品", lastToast());

        BatchSettingActivity setting = launch(BatchSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BatchSettingActivity.class).putExtra("goods_commonid", "5207"));
        // Saving with neither option checked is refused before anything else is checked.
        setting.findViewById(R.id.common_navigation_title_right).performClick();
        assertEquals("请选择设置方式", lastToast());
        // the shop has no common setting yet
        setting.findViewById(R.id.cb_use_common).performClick();
        setting.findViewById(R.id.common_navigation_title_right).performClick();
        // Choosing the common rate while none exists is refused. Only the start of the toast is
        // compared.
        assertTrue(lastToast().startsWith("使用通用佣金比例"));
        setting.findViewById(R.id.cb_reset).performClick();
        setting.findViewById(R.id.common_navigation_title_right).performClick();
        // Switching to reset with the rate left empty asks for both the help-sell price and the
        // rate.
        assertEquals("请填写帮卖价格和佣金比例", lastToast());
        ((EditText) setting.findViewById(R.id.et_brokerage_scale)).setText("5");
        setting.findViewById(R.id.common_navigation_title_right).performClick();
        // A rate of 5 is below the floor of 10 and is refused with a toast.
        assertEquals("佣金比例不能低于10", lastToast());
    }

    /** Taps the pick mark of the row as the list draws it. */
    private static void pick(ListView goods, int position) {
        // The select mark inside the row is tapped, not the row itself.
        row(goods, position).findViewById(R.id.rl_goods_select).performClick();
    }
}
