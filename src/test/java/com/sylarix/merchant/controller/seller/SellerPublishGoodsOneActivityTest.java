/*
 * Covers publishing step 1, the category picker, with the seller signed in before each test. The
 * store state set through storeState decides what step 1 shows. Under "5" it shows a two-level
 * picker: first-level categories on the left and a grid of their children on the right. Under "8"
 * it shows a panel that sends the user to open a shop. Tapping a child cell starts step 2,
 * carrying the category id, the category name and the parent's name as extras.
 */
package com.sylarix.merchant.controller.seller;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.goodsmanager.ShopManagerActivity;
import com.sylarix.merchant.controller.seller.settled.SettledMainActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.seller.GoodsScreens.storeState;
import static com.sylarix.merchant.controller.seller.GoodsScreens.tapRow;
import static com.sylarix.merchant.controller.seller.GoodsScreens.texts;
import static org.junit.Assert.assertEquals;

/**
 * Publishing step 1: the category a new goods item goes under.
 */
public class SellerPublishGoodsOneActivityTest extends JobTest {

    @Before
    public void seller() {
        signIn(SELLER, true);
    }

    @Test
    public void pickingACategoryOpensStepTwo() {
        // Store state "5" is the one under which the goods manager's publish button leads into the
        // picker.
        storeState("5");
        ShopManagerActivity manager = launch(ShopManagerActivity.class);
        manager.findViewById(R.id.tv_goods_publish).performClick();
        // Step 1 is launched from the intent the manager actually started, so it sees the same
        // extras the app passes.
        SellerPublishGoodsOneActivity step1 = launch(SellerPublishGoodsOneActivity.class, nextStarted(manager));

        ListView firstLevel = step1.findViewById(R.id.sort_lv);
        assertEquals(Arrays.asList("服装鞋包", "食品生鲜", "数码家电"), texts(firstLevel, R.id.item_sort_left_tv));
        ListView right = step1.findViewById(R.id.sort_right_lv);
        // Before any tap, the right side shows the children of the first category, 服装鞋包.
        assertEquals(Arrays.asList("连衣裙", "衬衫"), texts(grid(right), R.id.sort_right_tv));

        tapRow(firstLevel, 1);
        // settle() lets the reload after the tap finish. The grid is then looked up again rather
        // than reused from before the tap.
        settle();
        GridView fruit = grid(right);
        assertEquals(Arrays.asList("苹果"), texts(fruit, R.id.sort_right_tv));
        tapRow(fruit, 0);
        Intent step2 = nextStarted(step1);
        assertEquals(SellerPublishGoodsTwoActivity.class.getName(), step2.getComponent().getClassName());
        // Step 2 receives the child's id and name, and the first-level name as pname. Step 2 later
        // shows these two names joined as its sort line.
        assertEquals("20101", step2.getStringExtra("gc_id"));
        assertEquals("苹果", step2.getStringExtra("gc_name"));
        assertEquals("食品生鲜", step2.getStringExtra("pname"));
    }

    @Test
    public void aUserWithoutAShopIsSentToOpenOne() {
        // Store state "8" makes step 1 show the no-shop panel instead of the picker. The panel's
        // go button starts SettledMainActivity.
        storeState("8");
        SellerPublishGoodsOneActivity step1 = launch(SellerPublishGoodsOneActivity.class);
        assertEquals(View.VISIBLE, step1.findViewById(R.id.rl_unusual_store).getVisibility());
        assertEquals(step1.getString(R.string.not_own_store), ((TextView) step1.findViewById(R.id.tv_tips)).getText().toString());
        step1.findViewById(R.id.tv_go).performClick();
        assertEquals(SettledMainActivity.class.getName(), nextStarted(step1).getComponent().getClassName());
    }

    /** The grid of categories in the first row of the right list. */
    private static GridView grid(ListView right) {
        // The right list holds the whole grid of child categories in its first row, so row 0
        // carries every cell.
        return (GridView) row(right, 0).findViewById(R.id.sort_right_gv);
    }
}
