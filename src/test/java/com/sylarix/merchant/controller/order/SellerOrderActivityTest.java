/*
 * Checks SellerOrderActivity in the two modes set by the is_fans_order extra. For the shop owner
 * it lists the micro shop's orders with the buyer, total commission and settlement state; for one
 * fan, named by fans_uid, it shows the fans pager. Each mode has its own ViewPager and TabLayout.
 * list reads the lv_list of one page, and rows are read with the MicroScreens helpers.
 */
package com.sylarix.merchant.controller.order;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static com.sylarix.merchant.controller.micro.MicroScreens.OWNER;
import static com.sylarix.merchant.controller.micro.MicroScreens.page;
import static com.sylarix.merchant.controller.micro.MicroScreens.row;
import static com.sylarix.merchant.controller.micro.MicroScreens.texts;
import static org.junit.Assert.assertEquals;

/**
 * The micro shop's orders with the commission on each, and one fan's orders with the share
 * of each (as the earnings screen and the fans list open the screen), all or settled or not.
 */
public class SellerOrderActivityTest extends JobTest {

    @Test
    public void microShopOrdersThenAFansOrders() {
        signIn(OWNER, true);
        SellerOrderActivity micro = launch(SellerOrderActivity.class, orders(false, null));
        // Page 0 of the shop pager holds every order, settled or not.
        ListView all = list(micro, R.id.order_micro_vp, 0);
        assertEquals(Arrays.asList("买家：粉丝小美", "买家：粉丝阿杰", "买家：粉丝阿杰"), texts(all, R.id.item_buyer_name));
        assertEquals(Arrays.asList("总佣金: ¥3.99", "总佣金: ¥5.50", "总佣金: ¥5.98"),
                texts(all, R.id.item_order_goods_brokerage_total));
        assertEquals(Arrays.asList("未结算", "未结算", "已结算"), texts(all, R.id.item_order_goods_type));
        // The third order, at 5.98, is the only settled one; its single goods line shows that same
        // 5.98 as the estimated commission.
        ListView goods = (ListView) row(all, 2).findViewById(R.id.item_list);
        assertEquals(Collections.singletonList("昌平红富士苹果"), texts(goods, R.id.item_order_goods_name));
        assertEquals(Collections.singletonList("预估佣金 ¥5.98"), texts(goods, R.id.item_order_goods_brokerage));
        // The count comes from that third order: 2 pieces, although its goods list has one line.
        assertEquals("共2件商品", texts(all, R.id.item_order_goods_num_total).get(2));

        ((TabLayout) micro.findViewById(R.id.order_micro_tab)).getTabAt(2).select();
        settle();
        assertEquals(Arrays.asList("总佣金: ¥3.99", "总佣金: ¥5.50"),
                texts(list(micro, R.id.order_micro_vp, 2), R.id.item_order_goods_brokerage_total));

        // the fan 粉丝老周's orders, as the fans list opens them
        SellerOrderActivity fan = launch(SellerOrderActivity.class, orders(true, "1504"));
        assertEquals(View.VISIBLE, fan.findViewById(R.id.order_fans_vp).getVisibility());
        assertEquals(Arrays.asList("总佣金: ¥0.80", "总佣金: ¥0.60"),
                texts(list(fan, R.id.order_fans_vp, 0), R.id.item_order_goods_brokerage_total));
        ((TabLayout) fan.findViewById(R.id.order_fans_tab)).getTabAt(1).select();
        settle();
        // nothing of theirs is settled yet
        View settled = page((ViewPager) fan.findViewById(R.id.order_fans_vp), 1);
        assertEquals(View.VISIBLE, settled.findViewById(R.id.view_empty).getVisibility());
    }

    private static Intent orders(boolean fans, String fanUid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerOrderActivity.class);
        intent.putExtra("is_fans_order", fans);
        // fans_uid is put only when a fan is given, so the shop mode gets no such extra.
        if (fanUid != null) {
            intent.putExtra("fans_uid", fanUid);
        }
        return intent;
    }

    private static ListView list(SellerOrderActivity activity, int pagerId, int position) {
        // pagerId chooses the shop pager or the fans pager, and position chooses its page.
        return (ListView) page((ViewPager) activity.findViewById(pagerId), position).findViewById(R.id.lv_list);
    }
}
