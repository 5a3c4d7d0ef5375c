/*
 * Opens FansActivity as OWNER and reads each tab's page through the MicroScreens helpers. page
 * takes the pager's page at an index, texts gathers one field from every list row, and row gives a
 * single row. The checks cover the three tab titles, each fan's contribution line and the direct
 * tab's tip. They also cover the counts in the tips popup, that clicking a fan starts
 * SellerOrderActivity for that fan, and that a swipe moves the tab selection.
 */
package com.sylarix.merchant.controller.micro;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.SellerOrderActivity;

import org.junit.Test;

import java.util.Arrays;

import static com.sylarix.merchant.controller.micro.MicroScreens.OWNER;
import static com.sylarix.merchant.controller.micro.MicroScreens.inWindow;
import static com.sylarix.merchant.controller.micro.MicroScreens.opens;
import static com.sylarix.merchant.controller.micro.MicroScreens.page;
import static com.sylarix.merchant.controller.micro.MicroScreens.row;
import static com.sylarix.merchant.controller.micro.MicroScreens.text;
import static com.sylarix.merchant.controller.micro.MicroScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * My fans (as the micro-shop tab opens the screen): all, direct and recommended ones, what
 * each one's orders gave me, how many of each kind, and a fan's orders.
 */
public class FansActivityTest extends JobTest {

    @Test
    public void ownerSeesFansByKindAndWhatEachGave() {
        signIn(OWNER, true);
        FansActivity fans = launch(FansActivity.class);
        TabLayout tabs = (TabLayout) fans.findViewById(R.id.fans_tab);
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("直属粉丝", tabs.getTabAt(1).getText().toString());
        assertEquals("推荐粉丝", tabs.getTabAt(2).getText().toString());

        ViewPager pager = (ViewPager) fans.findViewById(R.id.fans_vp);
        ListView all = (ListView) page(pager, 0).findViewById(R.id.lv_list);
        assertEquals(Arrays.asList("粉丝老周", "粉丝小美", "粉丝阿杰"), texts(all, R.id.item_fans_name));
        assertEquals(Arrays.asList("累计贡献提成:1.40元", "累计贡献提成:5.50元", "累计贡献提成:6.45元"),
                texts(all, R.id.item_fans_money));
        // The first fan's row on the all tab shows 3 in tv_fans_num.
        assertEquals("3", text(row(all, 0), R.id.tv_fans_num));
        // The tip line is hidden on the all tab; the direct tab below shows it with its count.
        assertEquals(View.GONE, page(pager, 0).findViewById(R.id.tv_fans_tip).getVisibility());

        tabs.getTabAt(1).select();
        // settle lets page 1 load its fans before the tip and list are read.
        settle();
        View direct = page(pager, 1);
        assertEquals("直属粉丝：2人", text(direct, R.id.tv_fans_tip));
        assertEquals(Arrays.asList("粉丝小美", "粉丝阿杰"), texts((ListView) direct.findViewById(R.id.lv_list), R.id.item_fans_name));

        fans.findViewById(R.id.iv_tips).performClick();
        // inWindow finds tv_content in the popup opened by the tips icon. The text splits the fans
        // into 2 direct and 1 recommended, matching the three on the all tab.
        assertEquals("直属粉丝2人，推荐粉丝1人", text(inWindow(fans, R.id.tv_content), R.id.tv_content));

        // Row 1 of the direct list is 粉丝阿杰, whose orders are asked for with fans_uid 1502 and the
        // is_fans_order flag.
        row((ListView) direct.findViewById(R.id.lv_list), 1).findViewById(R.id.rl_view).performClick();
        Intent orders = opens(nextStarted(fans), SellerOrderActivity.class);
        assertTrue(orders.getBooleanExtra("is_fans_order", false));
        assertEquals("1502", orders.getStringExtra("fans_uid"));

        // a swipe to the next page takes the tabs along
        pager.setCurrentItem(2);
        settle();
        assertEquals(2, tabs.getSelectedTabPosition());
    }
}
