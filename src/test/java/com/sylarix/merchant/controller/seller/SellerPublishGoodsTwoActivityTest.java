/*
 * Exercises publishing step 2 end to end. Each test builds the screen as step 1 would, fills
 * fields and taps publish, then confirms in the popup. Screens that step 2 starts for a result,
 * the detail editor and the freight templates, are launched from the captured request, and their
 * result is handed back with returnResult. Photos are chosen through pickInAlbum. One test follows
 * a full publish to the share screen, the goods manager's on-sale list and the edit screen,
 * proving what was stored. The other adds one missing piece at a time, so each publish stops on
 * the next check.
 */
package com.sylarix.merchant.controller.seller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;
import com.sylarix.merchant.controller.seller.freight.FreightFixedActivity;
import com.sylarix.merchant.controller.seller.freight.FreightManagerActivity;
import com.sylarix.merchant.controller.seller.goodsmanager.ShopManagerActivity;
import com.sylarix.merchant.widgets.pullrecyclerview.PullLoadMoreRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;

import static com.sylarix.merchant.controller.seller.GoodsScreens.delivered;
import static com.sylarix.merchant.controller.seller.GoodsScreens.inWindow;
import static com.sylarix.merchant.controller.seller.GoodsScreens.lastStarted;
import static com.sylarix.merchant.controller.seller.GoodsScreens.photo;
import static com.sylarix.merchant.controller.seller.GoodsScreens.pickInAlbum;
import static com.sylarix.merchant.controller.seller.GoodsScreens.returnResult;
import static com.sylarix.merchant.controller.seller.GoodsScreens.row;
import static com.sylarix.merchant.controller.seller.GoodsScreens.startedForResult;
import static com.sylarix.merchant.controller.seller.GoodsScreens.storeState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing step 2: title, pictures, origin, specs, detail, freight template and brokerage of a
 * new goods item, the checks made before it is sent, and what the stand-in does with it.
 */
public class SellerPublishGoodsTwoActivityTest extends JobTest {

    @Before
    public void seller() {
        signIn(SELLER, true);
        storeState("5");
        // Storage permissions are granted up front so that choosing photos from the album does not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void publishedGoodsGoesOnSaleAndTheShareScreenOpens() throws IOException {
        SellerPublishGoodsTwoActivity step2 = stepTwo();
        // Before any input, the sort line joins pname and gc_name with a hyphen, and the title is
        // prefilled with gc_name.
        assertEquals("食品生鲜-苹果", text(step2, R.id.tv_goods_sort));
        assertEquals("苹果", text(step2, R.id.et_goods_title));
        // The dispatch place is already filled in when the screen opens, so no test ever sets it.
        assertEquals("广东省深圳市南山区", text(step2, R.id.tv_goods_dispatch_place1));

        ((EditText) step2.findViewById(R.id.et_goods_title)).setText("栖霞红富士苹果 5斤");
        addPicture(step2);
        chooseProductionPlace(step2);
        // chooseProductionPlace takes the picker's default choice, which shows as 北京市北京市东城区, three
        // names joined with no separator.
        assertEquals("北京市北京市东城区", text(step2, R.id.tv_production_place1));
        fillSpec(step2, 0, "5斤装", "39.9", "100", "1");
        writeDetail(step2, "山东栖霞果园直发");
        chooseFreight(step2, 0);
        // The template at position 0 is 全国包邮, and step 2 shows its name once it is chosen.
        assertEquals("全国包邮", text(step2, R.id.tv_goods_freight1));
        ((EditText) step2.findViewById(R.id.et_brokerage_scale)).setText("15");

        step2.findViewById(R.id.btn_publish_immediately).performClick();
        // Publishing asks first in a popup window, and nothing is sent until that popup's sure
        // button is tapped.
        assertEquals("确定要上架该商品吗？", ((TextView) inWindow(step2, R.id.window_distribute_content_tv)).getText().toString());
        inWindow(step2, R.id.window_distribute_sure_tv).performClick();
        // settle() lets the upload and the publish request finish before the started screen is
        // read.
        settle();
        Intent share = lastStarted(step2);
        assertEquals(GoodsShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives the title exactly as typed, spaces included.
        assertEquals("栖霞红富士苹果 5斤", share.getStringExtra("goods_name"));

        // on sale in the goods manager, with its price and brokerage
        ShopManagerActivity manager = launch(ShopManagerActivity.class);
        RecyclerView onSale = ((PullLoadMoreRecyclerView) manager.findViewById(R.id.lv_list)).getRecyclerView();
        View first = row(onSale, 0);
        assertEquals("栖霞红富士苹果 5斤", ((TextView) first.findViewById(R.id.tv_goods_name)).getText().toString());
        // With its single spec at 39.9, the row shows ￥39.9起. The brokerage typed as 15 shows as
        // 15%.
        assertEquals("￥39.9起", ((TextView) first.findViewById(R.id.tv_goods_price)).getText().toString());
        assertEquals("佣金比例：15%", ((TextView) first.findViewById(R.id.tv_rate)).getText().toString());

        // editing it shows what was stored: the uploaded picture, the origin, the detail
        first.findViewById(R.id.tv_goods_edit).performClick();
        // The edit screen is the same activity started with the manager's intent, so it loads the
        // stored goods instead of step 1's extras.
        SellerPublishGoodsTwoActivity edit = launch(SellerPublishGoodsTwoActivity.class, lastStarted(manager));
        assertEquals("北京市北京市东城区", text(edit, R.id.tv_production_place1));
        // The banner's first child holds its pages. Tapping page 0 opens a viewer that receives
        // the picture paths under data.
        ViewGroup pages = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        ArrayList<String> pictures = lastStarted(edit).getStringArrayListExtra("data");
        assertEquals(1, pictures.size());
        // The stored path starts with upload/www_kindeditor/ rather than the local file name,
        // which shows the picture was uploaded before publishing.
        assertTrue(pictures.get(0), pictures.get(0).startsWith("upload/www_kindeditor/"));
        edit.findViewById(R.id.rl_goods_detail).performClick();
        ArrayList<?> detail = (ArrayList<?>) lastStarted(edit).getSerializableExtra("picTextList");
        // Two detail entries come back: the text line and the picture that writeDetail added.
        assertEquals(2, detail.size());
    }

    @Test
    public void checksBeforePublishing() throws IOException {
        // Each step supplies exactly what the previous publish lacked. The messages therefore
        // appear in the order the screen checks: picture, title, description, brokerage, specs,
        // duplicate spec names, origin, freight template.
        SellerPublishGoodsTwoActivity step2 = stepTwo();
        publish(step2);
        // The missing picture is reported by a toast rather than the message dialog, so publish's
        // return value is not used here.
        assertEquals("请选择商品图片", lastToast());

        addPicture(step2);
        ((EditText) step2.findViewById(R.id.et_goods_title)).setText(" ");
        // A title of one space is refused as empty, so blank text does not pass the title check.
        assertEquals("请填写商品名称", publish(step2));
        ((EditText) step2.findViewById(R.id.et_goods_title)).setText("红富士");
        assertEquals("请填写商品描述", publish(step2));
        writeDetail(step2, "脆甜");
        ((EditText) step2.findViewById(R.id.et_brokerage_scale)).setText("5");
        // A brokerage of 5 is refused with the spec-brokerage message, while 0 passes that check
        // in the next step.
        assertEquals("请填写规格佣金比例", publish(step2));
        ((EditText) step2.findViewById(R.id.et_brokerage_scale)).setText("0");
        // With brokerage 0 the check moves on, and the still-empty spec row is refused.
        assertEquals("请完善商品规格信息", publish(step2));
        fillSpec(step2, 0, "大果", "10", "5", "1");
        step2.findViewById(R.id.tv_spec_add).performClick();
        fillSpec(step2, 1, "大果", "12", "5", "1");
        // Two specs named 大果 are refused even though their prices differ. Renaming the second one
        // to 中果 lets the checks go on.
        assertEquals("规格名称不能重复", publish(step2));
        fillSpec(step2, 1, "中果", "12", "5", "1");
        assertEquals("请选择产地", publish(step2));
        chooseProductionPlace(step2);
        assertEquals("请选择运费模板", publish(step2));

        // the stand-in refuses a template deleted meanwhile
        chooseFreight(step2, 1);
        // FreightFixedActivity in type 1 mode deletes template id 2, which the test takes to be
        // the template at position 1 that was just chosen. Step 2 still holds that choice when it
        // publishes.
        Intent delete = new Intent(step2, FreightFixedActivity.class).putExtra("type", "1").putExtra("id", "2");
        launch(FreightFixedActivity.class, delete).findViewById(R.id.tv_del).performClick();
        settle();
        publish(step2);
        // This refusal comes back from the request as a toast, not through the message dialog.
        assertEquals("运费模板不存在,请重新选择", lastToast());
    }

    /** Step 2 as step 1's category grid opens it for 苹果 under 食品生鲜. */
    private SellerPublishGoodsTwoActivity stepTwo() {
        // The extras match what step 1 sends for the 苹果 cell, so step 2 starts as if it were
        // reached from the picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerPublishGoodsTwoActivity.class)
                .putExtra("gc_name", "苹果").putExtra("gc_id", "20101").putExtra("pname", "食品生鲜");
        return launch(SellerPublishGoodsTwoActivity.class, intent);
    }

    /**
     * Taps publish and confirms; returns the message of the check that stopped it ("" when none
     * showed).
     */
    private static String publish(SellerPublishGoodsTwoActivity step2) {
        // Settling first lets earlier input and requests finish, so the tap sees the current state
        // of the fields.
        settle();
        step2.findViewById(R.id.btn_publish_immediately).performClick();
        inWindow(step2, R.id.window_distribute_sure_tv).performClick();
        settle();
        View message = inWindow(step2, R.id.dialog_content_tv);
        // A message view that is missing or not attached means no check dialog is open, and the
        // result is then the empty string.
        String shown = message == null || !message.isAttachedToWindow() ? "" : ((TextView) message).getText().toString();
        if (message != null && message.isAttachedToWindow()) {
            // The dialog is dismissed so that the next call finds only its own dialog.
            inWindow(step2, R.id.dialog_sure).performClick();
            settle();
        }
        return shown;
    }

    private static void addPicture(SellerPublishGoodsTwoActivity step2) throws IOException {
        step2.findViewById(R.id.iv_add).performClick();
        // The picture popup's ll_type2 choice leads to the album, where pickInAlbum returns
        // apple.jpg as the chosen photo.
        inWindow(step2, R.id.ll_type2).performClick();
        pickInAlbum(step2, photo("apple.jpg"));
    }

    private static void chooseProductionPlace(SellerPublishGoodsTwoActivity step2) {
        step2.findViewById(R.id.rl_production_place).performClick();
        // settle() lets the place picker popup appear before its complete button is looked up.
        // Nothing is scrolled, so the default place is taken.
        settle();
        inWindow(step2, R.id.complete).performClick();
    }

    private static void fillSpec(SellerPublishGoodsTwoActivity step2, int position, String name, String price,
                                 String storage, String least) {
        // Takes the spec row at position and fills its name, price, stock and least amount. Call
        // tv_spec_add first when the row does not exist yet.
        View spec = row((ListView) step2.findViewById(R.id.lv_spec_list), position);
        ((EditText) spec.findViewById(R.id.et_spec)).setText(name);
        ((EditText) spec.findViewById(R.id.et_price)).setText(price);
        ((EditText) spec.findViewById(R.id.et_storage)).setText(storage);
        ((EditText) spec.findViewById(R.id.et_min_amount)).setText(least);
    }

    /** Writes a line and adds a picture in the detail screen, saves it and comes back. */
    private void writeDetail(SellerPublishGoodsTwoActivity step2, String words) throws IOException {
        step2.findViewById(R.id.rl_goods_detail).performClick();
        // The captured request is kept so that returnResult can deliver the detail screen's result
        // back to step 2.
        ShadowActivity.IntentForResult opened = startedForResult(step2, PublishGoodsDetailActivity.class);
        PublishGoodsDetailActivity detail = launch(PublishGoodsDetailActivity.class, delivered(opened.intent));
        detail.findViewById(R.id.iv_add).performClick();
        // The text choice adds row 0 of the detail list, which receives the words.
        inWindow(detail, R.id.iv_text).performClick();
        ((EditText) row((ListView) detail.findViewById(R.id.lv_list), 0).findViewById(R.id.et_text)).setText(words);
        detail.findViewById(R.id.tv_add).performClick();
        inWindow(detail, R.id.iv_album).performClick();
        pickInAlbum(detail, photo("orchard.jpg"));
        // The title bar's right button saves the detail and sets the result that returnResult
        // carries back.
        detail.findViewById(R.id.common_navigation_title_right).performClick();
        returnResult(step2, opened, detail);
        // settle() lets step 2 take in the returned detail before the next check reads it.
        settle();
    }

    /** Picks the template at position in the freight template screen. */
    private void chooseFreight(SellerPublishGoodsTwoActivity step2, int position) {
        step2.findViewById(R.id.rl_goods_freight).performClick();
        ShadowActivity.IntentForResult opened = startedForResult(step2, FreightManagerActivity.class);
        // The template screen is launched from step 2's own request, so tapping a row's use button
        // picks that template for step 2.
        FreightManagerActivity freight = launch(FreightManagerActivity.class, opened.intent);
        row((ListView) freight.findViewById(R.id.lv_list), position).findViewById(R.id.ll_use).performClick();
        returnResult(step2, opened, freight);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
