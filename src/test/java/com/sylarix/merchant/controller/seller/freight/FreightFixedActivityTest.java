/*
 * Tests the freight template editor, FreightFixedActivity, with the seller signed in and store
 * state "5". The editor has the template's own fields plus a list of area rules, and each rule
 * gets its areas from PickAreaActivity, which is started for a result. New and edited templates
 * are checked by reopening the template list or the editor. The helpers fill the template's fields
 * and a rule's fields through ids that both share, reaching the template's own fields through
 * own() where the ids clash.
 */
package com.sylarix.merchant.controller.seller.freight;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import static com.sylarix.merchant.controller.seller.GoodsScreens.returnResult;
import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.seller.GoodsScreens.startedForResult;
import static com.sylarix.merchant.controller.seller.GoodsScreens.storeState;
import static com.sylarix.merchant.controller.seller.GoodsScreens.tapRow;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Creating, editing and deleting a freight template of the shop with its area rules, picked in the
 * area screen; and the checks made before saving.
 */
public class FreightFixedActivityTest extends JobTest {

    @Before
    public void seller() {
        signIn(SELLER, true);
        storeState("5");
    }

    @Test
    public void newTemplateWithAnAreaRuleShowsInTheList() {
        FreightManagerActivity templates = launch(FreightManagerActivity.class);
        templates.findViewById(R.id.tv_add).performClick();
        FreightFixedActivity add = launch(FreightFixedActivity.class, nextStarted(templates));
        // The add button of the template list opens the editor in add mode, with the new-template
        // title.
        assertEquals("新增运费模板", text(add, R.id.common_navigation_title));
        // The default rule is 1 item for 8, plus 3 for every 1 more item.
        fill(add, "江浙沪快递", "1", "8", "1", "3");
        add.findViewById(R.id.tv_add).performClick();
        fillRule(add, 0, "2", "12", "1", "4");
        // Picks row 2 of province row 1. That is 深圳市, whose name then shows in the rule's area
        // field.
        pickArea(add, 0, 1, 2);
        assertEquals("深圳市", ((TextView) row((ListView) add.findViewById(R.id.lv_list), 0)
                .findViewById(R.id.tv_select_area)).getText().toString());
        add.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("运费模板新增成功！", lastToast());
        // A successful add shows its toast and closes the editor.
        assertTrue(add.isFinishing());

        ListView list = launch(FreightManagerActivity.class).findViewById(R.id.lv_list);
        List<String> titles = texts(list, R.id.item_title);
        assertTrue(titles.toString(), titles.contains("江浙沪快递"));
        // The list line joins the default rule and each area rule. Here that is 1 item for 8 plus
        // 3 per extra item, then for 深圳市 2 items for 12 plus 4 per extra item.
        assertEquals("默认运费：1件内8元，每增加1件，增加运费3元;指定地区运费：深圳市：2件内12元，每增加1件，增加运费4元",
                texts(list, R.id.item_content).get(titles.indexOf("江浙沪快递")));
    }

    @Test
    public void editThenDeleteATemplate() {
        FreightManagerActivity templates = launch(FreightManagerActivity.class);
        ListView list = templates.findViewById(R.id.lv_list);
        // The row is found by its title, not by a fixed position, so the test does not depend on
        // where 普通快递 sits in the list.
        row(list, texts(list, R.id.item_title).indexOf("普通快递")).findViewById(R.id.item_update).performClick();
        Intent editing = nextStarted(templates);
        FreightFixedActivity edit = launch(FreightFixedActivity.class, editing);
        assertEquals("修改运费模板", text(edit, R.id.common_navigation_title));
        assertEquals("普通快递", text(edit, R.id.et_title));
        // own() is needed because the rule rows reuse et_goods_freight, and a plain findViewById
        // could return a rule's field.
        assertEquals("10", own(edit, R.id.et_goods_freight).getText().toString());
        assertEquals(Arrays.asList("广东省"), texts((ListView) edit.findViewById(R.id.lv_list), R.id.tv_select_area));
        ((EditText) edit.findViewById(R.id.et_title)).setText("普通快递（省内）");
        own(edit, R.id.et_goods_freight).setText("11");
        edit.findViewById(R.id.tv_submit).performClick();
        settle();
        assertEquals("运费模板编辑成功！", lastToast());

        // Relaunching with the same editing intent reloads the template, which proves the edited
        // title and fee were stored.
        FreightFixedActivity again = launch(FreightFixedActivity.class, editing);
        assertEquals("普通快递（省内）", text(again, R.id.et_title));
        assertEquals("11", own(again, R.id.et_goods_freight).getText().toString());
        // deleting the area rule takes it off the template at once
        ListView rules = again.findViewById(R.id.lv_list);
        row(rules, 0).findViewById(R.id.iv_del).performClick();
        settle();
        // Deleting a stored rule empties the list at once, and a fresh editor shows no rules, so
        // the delete reached the server without a save.
        assertEquals(0, rules.getAdapter().getCount());
        assertEquals(0, texts((ListView) launch(FreightFixedActivity.class, editing).findViewById(R.id.lv_list),
                R.id.tv_select_area).size());

        again.findViewById(R.id.tv_del).performClick();
        settle();
        // Deleting the template shows its toast, and the renamed title no longer appears in the
        // list.
        assertEquals("删除成功！", lastToast());
        ListView after = launch(FreightManagerActivity.class).findViewById(R.id.lv_list);
        assertFalse(texts(after, R.id.item_title).contains("普通快递（省内）"));
    }

    @Test
    public void checksBeforeSaving() {
        // Type "0" opens the editor in add mode without going through the template list.
        FreightFixedActivity add = launch(FreightFixedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FreightFixedActivity.class)
                        .putExtra("type", "0"));
        add.findViewById(R.id.tv_submit).performClick();
        // Saving with nothing filled in is refused before any request.
        assertEquals("请完善模板信息", lastToast());

        fill(add, "全国包邮", "1", "0", "1", "0");
        add.findViewById(R.id.tv_add).performClick();
        fillRule(add, 0, "1", "5", "1", "2");
        add.findViewById(R.id.tv_submit).performClick();
        // A rule with no area picked still counts as incomplete, so the same message comes back.
        assertEquals("请完善模板信息", lastToast());

        // the area screen needs an area picked
        row((ListView) add.findViewById(R.id.lv_list), 0).findViewById(R.id.tv_select_area).performClick();
        PickAreaActivity pick = launch(PickAreaActivity.class, startedForResult(add, PickAreaActivity.class).intent);
        pick.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择地区", lastToast());
        // Confirming the area screen with nothing ticked is refused there, and that screen stays
        // open.
        assertFalse(pick.isFinishing());

        // a rule not saved yet is taken off the screen; the stand-in refuses a title in use
        row((ListView) add.findViewById(R.id.lv_list), 0).findViewById(R.id.iv_del).performClick();
        // A rule not yet saved is simply removed from the list, with no request made.
        assertEquals(0, ((ListView) add.findViewById(R.id.lv_list)).getAdapter().getCount());
        add.findViewById(R.id.tv_submit).performClick();
        settle();
        // 全国包邮 is already a template title, so the save is refused and the editor stays open.
        assertEquals("模板名称已存在", lastToast());
        assertFalse(add.isFinishing());
    }

    private static void fill(FreightFixedActivity screen, String title, String num, String fee, String addNum, String addFee) {
        ((EditText) screen.findViewById(R.id.et_title)).setText(title);
        ((EditText) screen.findViewById(R.id.et_goods_num)).setText(num);
        ((EditText) screen.findViewById(R.id.et_goods_freight)).setText(fee);
        ((EditText) screen.findViewById(R.id.et_add_num)).setText(addNum);
        ((EditText) screen.findViewById(R.id.et_add_freight)).setText(addFee);
    }

    private static void fillRule(FreightFixedActivity screen, int position, String num, String fee, String addNum,
                                 String addFee) {
        // Fills a rule row; the rule must already exist, which tv_add takes care of.
        View rule = row((ListView) screen.findViewById(R.id.lv_list), position);
        ((EditText) rule.findViewById(R.id.et_goods_num)).setText(num);
        ((EditText) rule.findViewById(R.id.et_goods_freight)).setText(fee);
        ((EditText) rule.findViewById(R.id.et_add_num)).setText(addNum);
        ((EditText) rule.findViewById(R.id.et_add_freight)).setText(addFee);
    }

    /** Picks, for the rule at position, the area at row area of the province at row province. */
    private void pickArea(FreightFixedActivity screen, int position, int province, int area) {
        row((ListView) screen.findViewById(R.id.lv_list), position).findViewById(R.id.tv_select_area).performClick();
        ShadowActivity.IntentForResult opened = startedForResult(screen, PickAreaActivity.class);
        PickAreaActivity pick = launch(PickAreaActivity.class, opened.intent);
        ListView provinces = pick.findViewById(R.id.area_lv);
        // Province row 0 is 北京市 and row 1 is 广东省, so a province index of 1 means 广东省.
        assertEquals(Arrays.asList("北京市", "广东省"), texts(provinces, R.id.item_sort_left_tv));
        tapRow(provinces, province);
        // settle() lets the areas of the tapped province load before the right list is read.
        settle();
        // The right list holds every area of the province in a nested list in its first row. That
        // nested list starts with the province itself, so area 2 is 深圳市.
        ListView areas = row((ListView) pick.findViewById(R.id.area_right_lv), 0).findViewById(R.id.item_listview);
        assertEquals(Arrays.asList("广东省", "广州市", "深圳市"), texts(areas, R.id.area_right_tv));
        row(areas, area).findViewById(R.id.area_check).performClick();
        pick.findViewById(R.id.tv_sure).performClick();
        returnResult(screen, opened, pick);
    }

    /** The screen's own field with id (the rule rows of the list use the same ids). */
    private static EditText own(FreightFixedActivity screen, int id) {
        // The template's own fields are siblings of the rule list under the same parent, so
        // scanning the parent's direct children skips the fields inside the rule rows.
        ViewGroup root = (ViewGroup) screen.findViewById(R.id.lv_list).getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) {
                return (EditText) root.getChildAt(i);
            }
        }
        // The test fails outright when the layout has no such field at that level, instead of
        // returning null.
        throw new AssertionError("no field " + id);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
