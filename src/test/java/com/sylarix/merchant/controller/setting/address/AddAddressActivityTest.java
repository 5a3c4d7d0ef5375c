/*
 * Drives adding and editing a receiving address, reached through the seller centre's 收货地址 tool,
 * for the buyer (one seeded address) and for user 1004 (no addresses). addressList opens
 * AddressListActivity. AddAddressActivity is then opened from the list's title-right button or
 * from a row's edit button. It is filled, saved, and its result is handed back to the list with
 * returnResult. The area always comes from pickArea, which takes the picker's first entry, so
 * every new location reads 北京市北京市东城区. The second test checks the order in which save rejects
 * fields, one toast per attempt.
 */
package com.sylarix.merchant.controller.setting.address;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.index.BrowseSteps;
import com.sylarix.merchant.controller.index.IndexActivity;
import com.sylarix.merchant.controller.setting.SettingSteps;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Adding a receiving address (its area picked from the server's areas) and editing one,
 * from the address list. The buyer's seed address: 天河区 (default); user 1004 has none.
 */
public class AddAddressActivityTest extends SettingSteps {

    @Test
    public void buyerAddsADefaultAddressAndEditsIt() {
        BrowseSteps.storageAllowed();
        // The ListView is fetched once and read again after each returnResult, so the assertions
        // see the refreshed rows through this same reference.
        AddressListActivity addresses = addressList(BUYER);
        ListView list = (ListView) addresses.findViewById(R.id.address_lv);
        click(addresses, R.id.common_navigation_title_right);
        AddAddressActivity add = follow(addresses, AddAddressActivity.class);
        assertEquals("新增地址", text(add, R.id.common_navigation_title));
        type(add, R.id.contact_et, "王小红");
        type(add, R.id.contact_phone_et, "13911112222");
        pickArea(add);
        assertEquals("北京市北京市东城区", text(add, R.id.address_location_tv));
        type(add, R.id.detailed_address_et, "东四十条22号院");
        ((CheckBox) add.findViewById(R.id.set_default_cb)).setChecked(true);
        click(add, R.id.save_btn);
        assertTrue(add.isFinishing());
        // The new row is asserted only after the finished add screen's result is passed back to
        // the list.
        returnResult(addresses, add);
        // The new address is first although added last, because it was checked as default; the
        // seeded 天河区 default drops to position 1.
        assertEquals(Arrays.asList("北京市北京市东城区东四十条22号院", "广东省广州市天河区体育西路1号"),
                column(list, R.id.address_tv));
        assertEquals(Arrays.asList("王小红", "王小明"), column(list, R.id.consignee_tv));
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.default_cb)).isChecked());

        row(list, 1).findViewById(R.id.edit_bt).performClick();
        AddAddressActivity edit = follow(addresses, AddAddressActivity.class);
        assertEquals("王小明", text(edit, R.id.contact_et));
        assertEquals("广东省广州市天河区", text(edit, R.id.address_location_tv));
        // The expected 体育西路1号301室 shows that type replaces the detailed address rather than
        // appending to it; contact and area keep their loaded values.
        type(edit, R.id.detailed_address_et, "体育西路1号301室");
        click(edit, R.id.save_btn);
        assertTrue(edit.isFinishing());
        returnResult(addresses, edit);
        assertEquals(Arrays.asList("北京市北京市东城区东四十条22号院", "广东省广州市天河区体育西路1号301室"),
                column(list, R.id.address_tv));
    }

    @Test
    public void anAddressNeedsAllItsFieldsRight() {
        BrowseSteps.storageAllowed();
        AddressListActivity addresses = addressList("1004");
        assertEquals(View.VISIBLE, addresses.findViewById(R.id.empty_layout).getVisibility());
        click(addresses, R.id.common_navigation_title_right);
        AddAddressActivity add = follow(addresses, AddAddressActivity.class);
        // With every field empty, save gives the generic required-fields toast before any format
        // or length check.
        click(add, R.id.save_btn);
        assertEquals("请填写必填信息", lastToast());

        type(add, R.id.contact_et, "李");
        // Only seven digits. With all fields now filled, the phone check fires first, ahead of the
        // one-character contact and the three-character detailed address.
        type(add, R.id.contact_phone_et, "1370013");
        type(add, R.id.detailed_address_et, "路1号");
        pickArea(add);
        click(add, R.id.save_btn);
        assertEquals("手机号格式有误", lastToast());
        // Rejection order, traced here: phone format, then contact shorter than 2 characters, then
        // detailed address shorter than 5.
        type(add, R.id.contact_phone_et, "13700137000");
        click(add, R.id.save_btn);
        assertEquals("联系人不能少于2个字", lastToast());
        type(add, R.id.contact_et, "李新");
        click(add, R.id.save_btn);
        assertEquals("详细地址不能少于5个字", lastToast());
        // After three rejected saves the screen is still open, so nothing was saved.
        assertFalse(add.isFinishing());
    }

    /** Opens the area picker and takes what it shows first (北京市 北京市 东城区). */
    private static void pickArea(AddAddressActivity add) {
        click(add, R.id.address_location_tv);
        tapInWindow(add, R.id.complete);
    }

    /** 收货地址 of the seller centre's common tools, for the user. */
    private AddressListActivity addressList(String userId) {
        IndexActivity index = sellerCentre(userId, false);
        tapTool(index, 1);
        return follow(index, AddressListActivity.class);
    }
}
