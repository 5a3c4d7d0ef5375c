/*
 * Launches the micro shop's goods picking screen directly and walks an owner through picking from
 * the all-goods tab and from the search it opens. Each row shows either an applied mark or a
 * help-sell button, and picking flips only that row's mark in place. Search is reached by taking
 * the intent the picking screen starts and launching it. The list helper reaches a tab's recycler
 * through the view pager page at the same position, so tab index and page index are taken to
 * match.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static com.sylarix.merchant.controller.micro.MicroScreens.OWNER;
import static com.sylarix.merchant.controller.micro.MicroScreens.opens;
import static com.sylarix.merchant.controller.micro.MicroScreens.page;
import static com.sylarix.merchant.controller.micro.MicroScreens.row;
import static com.sylarix.merchant.controller.micro.MicroScreens.text;
import static com.sylarix.merchant.controller.micro.MicroScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Picking goods of the purchase centre into the micro shop (MicroGoodsActivity, which
 * nothing in the app opens, started directly): by category, and from its search.
 */
public class MicroGoodsActivityTest extends JobTest {

    @Test
    public void ownerPicksGoodsFromTheListAndFromTheSearch() {
        signIn(OWNER, true);
        MicroGoodsActivity picking = launch(MicroGoodsActivity.class);
        TabLayout tabs = (TabLayout) picking.findViewById(R.id.micro_goods_tab);
        assertEquals(Arrays.asList("全部", "服装鞋包", "食品生鲜"),
                Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString(),
                        tabs.getTabAt(2).getText().toString()));
        RecyclerView all = list(picking, 0);
        assertEquals(Arrays.asList("增城青苹果 3斤", "增城荔枝 2斤", "昌平红富士苹果", "碎花连衣裙"), texts(all, R.id.tv_goods_name));
        // in the micro shop already (on sale or in its warehouse), or to pick
        assertEquals(Arrays.asList("已申请", "我要帮卖", "已申请", "我要帮卖"), texts(all, R.id.tv_go));
        // Row 1 is the second item and the first one still to pick; it is used for source,
        // earnings and the pick below.
        assertEquals("来源：赣南果园", text(row(all, 1), R.id.tv_goods_source));
        assertEquals("最高赚￥3.99", text(row(all, 1), R.id.tv_goods_earn_max));

        // Picking row 1 turns only its own mark to applied. The list keeps all four rows, and the
        // other rows' marks stay as they were.
        row(all, 1).findViewById(R.id.tv_go).performClick();
        settle();
        assertEquals("选货上架成功", lastToast());
        assertEquals(Arrays.asList("已申请", "已申请", "已申请", "我要帮卖"), texts(all, R.id.tv_go));

        picking.findViewById(R.id.common_navigation_title_right_search_iv).performClick();
        Intent searching = opens(nextStarted(picking), GoodsSearchActivity.class);
        // The search is started with the boolean extra type set to false. The default of true
        // passed here makes the assert fail if the extra is missing.
        assertFalse(searching.getBooleanExtra("type", true));
        GoodsSearchActivity search = launch(GoodsSearchActivity.class, searching);
        ((EditText) search.findViewById(R.id.et_navi_search)).setText("连衣裙");
        search.findViewById(R.id.tv_search).performClick();
        settle();
        // Search results sit in a pull-to-load wrapper; getRecyclerView() gives the list whose
        // rows are read.
        RecyclerView found = ((PullLoadMoreRecyclerView) search.findViewById(R.id.lv_micro_list)).getRecyclerView();
        assertEquals(Collections.singletonList("碎花连衣裙"), texts(found, R.id.tv_goods_name));
        row(found, 0).findViewById(R.id.tv_go).performClick();
        settle();
        // Picking from search gives a different toast from picking in the list, and its row
        // likewise turns to applied.
        assertEquals("微店商品上架成功", lastToast());
        assertEquals(Collections.singletonList("已申请"), texts(found, R.id.tv_go));
    }

    @Test
    public void aCategoryListsItsGoodsAndAnEmptySearchIsRefused() {
        signIn(OWNER, true);
        MicroGoodsActivity picking = launch(MicroGoodsActivity.class);
        ((TabLayout) picking.findViewById(R.id.micro_goods_tab)).getTabAt(1).select();
        settle();
        assertEquals(Collections.singletonList("碎花连衣裙"), texts(list(picking, 1), R.id.tv_goods_name));

        // The search is launched with type false, as the picking screen starts it. Search is
        // tapped with the field left empty, which is refused with a toast.
        GoodsSearchActivity search = launch(GoodsSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsSearchActivity.class).putExtra("type", false));
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入搜索内容", lastToast());
    }

    /**
     * position serves as both the tab index and the page index in micro_goods_vp. That page's
     * lv_list is a pull-to-load wrapper, and its inner recycler is returned.
     */
    private static RecyclerView list(MicroGoodsActivity picking, int position) {
        return ((PullLoadMoreRecyclerView) page((ViewPager) picking.findViewById(R.id.micro_goods_vp), position)
                .findViewById(R.id.lv_list)).getRecyclerView();
    }
}
