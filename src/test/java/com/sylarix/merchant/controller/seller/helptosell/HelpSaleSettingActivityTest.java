/*
 * Exercises the per-goods help-to-sell setting screen as a seller with a stored shop state, set up
 * in @Before. Each test opens the screen with only a goods common id, picks one of the checkboxes
 * (fine reset, common or cancel), presses the title bar's right action and, after settle(), checks
 * the toast. It then reopens the screen through open(), or reads the goods manager's on-sale list
 * through rate(), to see what was kept. Tests share no state of their own, so a saved setting is
 * only seen by opening a fresh screen.
 */
package com.sylarix.merchant.controller.seller.helptosell;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.goodsmanager.ShopManagerActivity;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.seller.GoodsScreens.storeState;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Help to sell (distribution) for one goods item: the fine setting (brokerage and each spec's
 * price), the shop's common setting, cancelling, and the checks made before sending.
 */
public class HelpSaleSettingActivityTest extends JobTest {

    @Before
    public void seller() {
        signIn(SELLER, true);
        storeState("5");
    }

    @Test
    public void fineSettingPutsTheGoodsUpForHelpSelling() {
        // Before anything is saved for 5201, the cancel block is hidden, the common-rate line
        // shows its not-set text, and the two specs' price fields hold 69 and 38.
        HelpSaleSettingActivity setting = open("5201");
        assertEquals(View.GONE, setting.findViewById(R.id.help_sale_setting_cancel_ll).getVisibility());
        assertEquals("尚未设置通用佣金比例", text(setting, R.id.help_sale_setting_common_tv));
        View goods = row((ListView) setting.findViewById(R.id.help_sale_setting_spec_lv), 0);
        assertEquals("洛川红富士苹果 10斤", ((TextView) goods.findViewById(R.id.tv_goods_name)).getText().toString());
        ListView specs = goods.findViewById(R.id.lv_spec_list);
        assertEquals(Arrays.asList("10斤装", "5斤装"), texts(specs, R.id.tv_spec_name));
        assertEquals(Arrays.asList("69", "38"), texts(specs, R.id.et_goods_price));

        // The reset checkbox picks the fine setting, under which the brokerage field and the
        // per-spec prices are what is sent.
        setting.findViewById(R.id.help_sale_setting_reset_cb).performClick();
        ((EditText) setting.findViewById(R.id.help_sale_setting_brokerage_et)).setText("15");
        ((EditText) row(specs, 0).findViewById(R.id.et_goods_price)).setText("65");
        setting.findViewById(R.id.common_navigation_title_right).performClick();
        settle();
        assertEquals("商品已进入选货中心", lastToast());
        // A successful save finishes the screen.
        assertTrue(setting.isFinishing());

        // The 15 typed into the brokerage field shows in the on-sale list as 15%.
        assertEquals("佣金比例：15%", rate("洛川红富士苹果 10斤"));
        HelpSaleSettingActivity again = open("5201");
        // Once saved, the reopened screen shows the cancel block and fills its fields from the
        // saved setting: 15, with prices 65 and 38.
        assertEquals(View.VISIBLE, again.findViewById(R.id.help_sale_setting_cancel_ll).getVisibility());
        assertEquals("15", text(again, R.id.help_sale_setting_brokerage_et));
        ListView saved = row((ListView) again.findViewById(R.id.help_sale_setting_spec_lv), 0).findViewById(R.id.lv_spec_list);
        assertEquals(Arrays.asList("65", "38"), texts(saved, R.id.et_goods_price));
    }

    @Test
    public void aBrokerageOf29PercentIsShownAs29() {
        HelpSaleSettingActivity setting = open("5201");
        setting.findViewById(R.id.help_sale_setting_reset_cb).performClick();
        ((EditText) setting.findViewById(R.id.help_sale_setting_brokerage_et)).setText("29");
        setting.findViewById(R.id.common_navigation_title_right).performClick();
        settle();
        assertEquals("商品已进入选货中心", lastToast());
        // The value 29 is checked both ways: the reopened field shows exactly 29 and the list line
        // shows 29%.
        assertEquals("29", text(open("5201"), R.id.help_sale_setting_brokerage_et));
        assertEquals("佣金比例：29%", rate("洛川红富士苹果 10斤"));
    }

    @Test
    public void commonSettingThenCancel() {
        HelpSaleSettingActivity setting = open("5203");
        // Choosing the common setting while no common rate exists is refused on submit, with the
        // same text the common-rate line showed.
        setting.findViewById(R.id.help_sale_setting_common_cb).performClick();
        setting.findViewById(R.id.common_navigation_title_right).performClick();
        assertEquals("尚未设置通用佣金比例", lastToast());
        setting.findViewById(R.id.help_sale_setting_go_common_tv).performClick();
        // The go-common link starts CommonSettingActivity, which is launched from that intent.
        CommonSettingActivity common = launch(CommonSettingActivity.class, nextStarted(setting));
        // The common screen checks in order: first an empty brokerage, then, once 20 is filled and
        // the add type chosen, an empty scale.
        common.findViewById(R.id.common_navigation_title_right).performClick();
        assertEquals("请填写通用佣金比例", lastToast());
        ((EditText) common.findViewById(R.id.common_setting_brokerage_et)).setText("20");
        common.findViewById(R.id.common_setting_type_add_rb).performClick();
        common.findViewById(R.id.common_navigation_title_right).performClick();
        assertEquals("请填写调整比例", lastToast());
        ((EditText) common.findViewById(R.id.common_setting_scale_et)).setText("10");
        common.findViewById(R.id.common_navigation_title_right).performClick();
        settle();
        assertEquals("保存成功", lastToast());

        HelpSaleSettingActivity back = open("5203");
        // The common line now describes a 20% rate with a 10% addition.
        assertEquals("通用佣金比例20%，在此基础上加10%", text(back, R.id.help_sale_setting_common_tv));
        back.findViewById(R.id.help_sale_setting_common_cb).performClick();
        back.findViewById(R.id.common_navigation_title_right).performClick();
        settle();
        assertEquals("商品已进入选货中心", lastToast());
        // Under the common setting the list shows the 20% brokerage, and the reopened spec price
        // reads 97.9.
        assertEquals("佣金比例：20%", rate("纯棉白衬衫"));
        ListView specs = row((ListView) open("5203").findViewById(R.id.help_sale_setting_spec_lv), 0)
                .findViewById(R.id.lv_spec_list);
        assertEquals(Arrays.asList("97.9"), texts(specs, R.id.et_goods_price));

        HelpSaleSettingActivity cancel = open("5203");
        // Ticking cancel and submitting withdraws the goods, and reopening shows the cancel block
        // hidden again, as it was before any setting.
        cancel.findViewById(R.id.help_sale_setting_cancel_cb).performClick();
        cancel.findViewById(R.id.common_navigation_title_right).performClick();
        settle();
        assertEquals("已取消帮卖", lastToast());
        assertEquals(View.GONE, open("5203").findViewById(R.id.help_sale_setting_cancel_ll).getVisibility());
    }

    @Test
    public void checksBeforeSending() {
        HelpSaleSettingActivity setting = open("5202");
        View done = setting.findViewById(R.id.common_navigation_title_right);
        // The checks fire in order: no mode chosen, then the fine mode with empty fields, then a
        // brokerage of 5. The values 15 and 29 pass in the other tests.
        done.performClick();
        assertEquals("请选择设置方式", lastToast());
        setting.findViewById(R.id.help_sale_setting_reset_cb).performClick();
        done.performClick();
        assertEquals("请填写帮卖价格和佣金比例", lastToast());
        ((EditText) setting.findViewById(R.id.help_sale_setting_brokerage_et)).setText("5");
        done.performClick();
        assertEquals("佣金比例不能低于10", lastToast());
    }

    /** The setting of a goods item, opened as the goods list's help-to-sell action opens it. */
    private HelpSaleSettingActivity open(String goodsCommonId) {
        // Only the common id is put in, with no state extra, unlike the centre's click, which also
        // passes a state.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpSaleSettingActivity.class)
                .putExtra("goods_commonid", goodsCommonId);
        return launch(HelpSaleSettingActivity.class, intent);
    }

    /** The brokerage line of a goods item in the goods manager's on-sale list. */
    private String rate(String goodsName) {
        // A fresh goods manager is launched on each call so it loads the list as it stands after
        // the save. Pager page 0 holds the on-sale list.
        ShopManagerActivity manager = launch(ShopManagerActivity.class);
        ViewPager pages = manager.findViewById(R.id.shop_vp);
        Fragment onSale = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0);
        RecyclerView list = ((PullLoadMoreRecyclerView) onSale.getView().findViewById(R.id.lv_list)).getRecyclerView();
        List<String> names = texts(list, R.id.tv_goods_name);
        // The names go into the failure message so a missing item shows what was there. The row is
        // then found by the index of its name.
        assertTrue(names.toString(), names.contains(goodsName));
        return ((TextView) row(list, names.indexOf(goodsName)).findViewById(R.id.tv_rate)).getText().toString();
    }

    /**
     * The view is cast straight to TextView, so an id of any other view type throws
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
