/*
 * Checks the seller's address list. It covers the starting order with the default on top, making
 * the second address the default, and deleting the old one through a confirmation window. The
 * default move sends the chosen row to position 0 and clears the old row's check. settle follows
 * each row click before the list is read. A fresh list opened at the end shows that the deletion
 * and the new default hold beyond the current screen's adapter.
 */
package com.sylarix.merchant.controller.setting.address;

import android.widget.CheckBox;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.setting.SettingSteps;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The receiving addresses from the seller centre's 收货地址: the list (the default first),
 * another address made the default, one deleted. The seller's seed addresses: 南山区 (default)
 * and 朝阳区.
 */
public class AddressListActivityTest extends SettingSteps {

    @Test
    public void sellerMakesAnotherAddressTheDefaultAndDeletesTheOld() {
        signIn(SELLER, true);
        AddressListActivity addresses = addressList();
        assertEquals("地址管理", text(addresses, R.id.common_navigation_title));
        ListView list = (ListView) addresses.findViewById(R.id.address_lv);
        assertEquals(Arrays.asList("广东省深圳市南山区科技园科苑路15号", "北京市北京市朝阳区建国路88号"),
                column(list, R.id.address_tv));
        assertEquals(Arrays.asList("林晓叶", "林晓叶"), column(list, R.id.consignee_tv));
        assertTrue(isDefault(list, 0));
        assertFalse(isDefault(list, 1));

        // Tapping row 1's default_layout makes 朝阳区 the default; after settle it leads the list and
        // 南山区 moves to position 1.
        row(list, 1).findViewById(R.id.default_layout).performClick();
        settle();
        assertEquals(Arrays.asList("北京市北京市朝阳区建国路88号", "广东省深圳市南山区科技园科苑路15号"),
                column(list, R.id.address_tv));
        assertTrue(isDefault(list, 0));
        assertFalse(isDefault(list, 1));

        // Row 1 is now the old 南山区 address. Its delete button first brings up a window asking to
        // confirm, and the row is gone only after tv_sure.
        row(list, 1).findViewById(R.id.delete_bt).performClick();
        settle();
        assertEquals("确定要删除该地址吗？", windowText(addresses, R.id.txt_msg_first));
        tapInWindow(addresses, R.id.tv_sure);
        assertEquals(Collections.singletonList("北京市北京市朝阳区建国路88号"), column(list, R.id.address_tv));

        // Reopening through the seller centre reloads the addresses, so the single remaining row
        // and its default check come from stored data.
        ListView again = (ListView) addressList().findViewById(R.id.address_lv);
        assertEquals(Collections.singletonList("北京市北京市朝阳区建国路88号"), column(again, R.id.address_tv));
        assertTrue(isDefault(again, 0));
    }

    /**
     * Reads the default_cb check of the row at the list's current position, counted from 0.
     */
    private static boolean isDefault(ListView list, int position) {
        return ((CheckBox) row(list, position).findViewById(R.id.default_cb)).isChecked();
    }

    /** 收货地址 of the seller centre's common tools. */
    private AddressListActivity addressList() {
        IndexActivity index = sellerCentre();
        tapTool(index, 1);
        return follow(index, AddressListActivity.class);
    }
}
