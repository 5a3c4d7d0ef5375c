/*
 * Puts the micro-shop goods fragment into ShopManagerActivity twice and moves one item between the
 * two copies using the fragment's own public methods. The first copy uses state "1" for goods on
 * sale and the second uses "2" for the warehouse. The store state is written to the "user" shared
 * preferences before the manager launches. Each move is settled before the toast and the lists are
 * read.
 */
package com.sylarix.merchant.controller.seller.goodsmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.sylarix.merchant.controller.micro.MicroScreens.text;
import static com.sylarix.merchant.controller.micro.MicroScreens.texts;
import static org.junit.Assert.assertEquals;

/**
 * The micro shop's goods on sale and in its warehouse (MicroSaleFragment). Nothing in the
 * app hosts it; it is hosted here in the screen it casts its activity to (ShopManagerActivity).
 * Its rows have no buttons for micro-shop goods, so off and back on the shelf are its own public
 * methods, called as nothing in the app calls them.
 */
public class MicroSaleFragmentTest extends JobTest {

    @Test
    public void goodsGoOffTheShelfToTheWarehouseAndBack() {
        signIn(SELLER, true);
        // commit() writes synchronously, so the store state is stored before ShopManagerActivity
        // is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("store_state", "5").commit();
        ShopManagerActivity manager = launch(ShopManagerActivity.class);
        MicroSaleFragment onSale = host(manager, "1");
        assertEquals(Arrays.asList("增城荔枝 2斤", "昌平红富士苹果"), names(onSale));

        // Goods id 7704 is the first on-sale item. After it goes off sale, one of the two names
        // remains.
        onSale.microProductSoldOut("7704");
        settle();
        assertEquals("微店商品下架成功", lastToast());
        assertEquals(Collections.singletonList("昌平红富士苹果"), names(onSale));
        // The warehouse fragment is hosted only after the move, so when it is added and settled it
        // already lists the moved item.
        MicroSaleFragment warehouse = host(manager, "2");
        assertEquals(Collections.singletonList("增城荔枝 2斤"), names(warehouse));

        warehouse.microProductSoldOn("7704");
        settle();
        assertEquals("微店商品上架成功", lastToast());
        // With its only item back on sale, the warehouse is empty. It shows the empty panel with
        // its no-goods message instead of rows.
        assertEquals(View.VISIBLE, warehouse.getView().findViewById(R.id.rl_empty_goods).getVisibility());
        assertEquals("暂无已下架商品", text(warehouse.getView(), R.id.tv_empty));
    }

    private static MicroSaleFragment host(ShopManagerActivity manager, String state) {
        MicroSaleFragment fragment = new MicroSaleFragment();
        // setState is called before the fragment is added, so the state is in place when the
        // fragment is created and settled.
        fragment.setState(state);
        fragment.setUserVisibleHint(true);
        // Both copies go into android.R.id.content with commitNow. Each one is reached through its
        // own returned reference, never by a lookup in that container.
        manager.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }

    private static List<String> names(MicroSaleFragment fragment) {
        // Each fragment's list is looked up in its own view, since both copies have an lv_list of
        // the same id.
        RecyclerView list = ((PullLoadMoreRecyclerView) fragment.getView().findViewById(R.id.lv_list)).getRecyclerView();
        return texts(list, R.id.tv_goods_name);
    }
}
