/*
 * Edits the micro shop's name and picture in ModifyMicroshopInfoActivity, reached from 修改 on the
 * micro shop tab of ShopInfoActicity. fromMicroShopTab follows that path and returns the intent it
 * started, whose extras carry the current name and icon. The test launches the edit screen from
 * that intent. It then calls the helper again to read back what the shop information now holds.
 * Submitting with nothing changed gives a different toast, keeps the screen open and leaves the
 * name as it was.
 */
package com.sylarix.merchant.controller.shop;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.order.SellerScreens;
import com.sylarix.merchant.controller.seller.GoodsScreens;
import com.sylarix.merchant.controller.seller.settled.SettleScreens;

import org.junit.Test;

import static com.sylarix.merchant.controller.seller.settled.SettleScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Renaming the micro shop and changing its picture, from the micro shop tab of my shop's
 * information.
 */
public class ModifyMicroshopInfoActivityTest extends JobTest {

    @Test
    public void sellerRenamesMicroShopAndChangesItsPicture() throws Exception {
        signIn(SELLER, true);
        SettleScreens.permissionsGranted();
        Intent opened = fromMicroShopTab();
        // The name reaches the edit screen as the shop_name extra and is shown in
        // modify_shop_name_et.
        assertEquals("绿叶的微店", opened.getStringExtra("shop_name"));
        ModifyMicroshopInfoActivity modify = launch(ModifyMicroshopInfoActivity.class, opened);
        assertEquals("绿叶的微店", text(modify, R.id.modify_shop_name_et));

        SettleScreens.pickPhoto(modify, modify.findViewById(R.id.microshop_icon), GoodsScreens.photo("leaf.jpg"));
        // Settled after the photo pick so the new picture is in place before the name is changed
        // and submitted.
        settle();
        ((EditText) modify.findViewById(R.id.modify_shop_name_et)).setText("叶子优选");
        modify.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("修改成功", lastToast());
        assertTrue(modify.isFinishing());

        Intent again = fromMicroShopTab();
        assertEquals("叶子优选", again.getStringExtra("shop_name"));
        // The stored icon ends with the picked file's name after an underscore, so only that
        // suffix is compared.
        assertTrue(again.getStringExtra("shop_icon").endsWith("_leaf.jpg"));
    }

    @Test
    public void nothingChangedIsNotSent() {
        signIn(SELLER, true);
        Intent opened = fromMicroShopTab();
        ModifyMicroshopInfoActivity modify = launch(ModifyMicroshopInfoActivity.class, opened);
        modify.findViewById(R.id.btn_submit).performClick();
        settle();
        assertEquals("店铺信息已提交", lastToast());
        assertFalse(modify.isFinishing());
        assertEquals(opened.getStringExtra("shop_name"), fromMicroShopTab().getStringExtra("shop_name"));
    }

    /** My shop's information on its micro shop tab (as the seller centre opens it), then 修改. */
    private Intent fromMicroShopTab() {
        // shopOpen and store state 5 are set before the launch; type 1 opens the info screen on
        // its micro shop tab, where the seller centre passes 0.
        SellerScreens.shopOpen();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShopInfoActicity.class)
                .putExtra("type", "1");
        GoodsScreens.storeState("5");
        ShopInfoActicity info = launch(ShopInfoActicity.class, intent);
        ViewPager pager = info.findViewById(R.id.shop_info_viewpager);
        View micro = ((MicroshopInfoFragment) SellerScreens.page(pager)).getView();
        micro.findViewById(R.id.micro_modify_info_tv).performClick();
        // The Robolectric shadow only records the started intent; the caller launches the edit
        // screen from it.
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ModifyMicroshopInfoActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
