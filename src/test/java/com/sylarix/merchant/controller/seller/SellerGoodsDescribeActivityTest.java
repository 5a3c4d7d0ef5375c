/*
 * Fills the description screen's text, picks two photos through pickInAlbum, and submits. After
 * settle(), the screen has to finish with RESULT_OK and return the text and the uploaded picture
 * addresses joined by commas. Submitting with nothing typed is refused at once with a toast,
 * without signing in first.
 */
package com.sylarix.merchant.controller.seller;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.R;

import org.junit.Test;

import java.io.IOException;

import static com.sylarix.merchant.controller.seller.GoodsScreens.photo;
import static com.sylarix.merchant.controller.seller.GoodsScreens.pickInAlbum;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old goods-description screen (nothing in the app opens it): words and pictures, the pictures
 * uploaded to the stand-in one by one before the description goes back.
 */
public class SellerGoodsDescribeActivityTest extends JobTest {

    @Test
    public void descriptionWithUploadedPicturesGoesBack() throws IOException {
        signIn(SELLER, true);
        SellerGoodsDescribeActivity screen = launch(SellerGoodsDescribeActivity.class);
        ((EditText) screen.findViewById(R.id.publish_inquire_question_et)).setText("果园直发，脆甜多汁");
        screen.findViewById(R.id.goods_description_choose_tv).performClick();
        pickInAlbum(screen, photo("a.jpg"), photo("b.jpg"));
        // Two picked pictures show as +2.
        assertEquals("+2", ((TextView) screen.findViewById(R.id.imgs_total_tv)).getText().toString());

        screen.findViewById(R.id.goods_description_submit_tv).performClick();
        // settle() lets the uploads finish before the result is read.
        settle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent back = shadowOf(screen).getResultIntent();
        assertEquals("果园直发，脆甜多汁", back.getStringExtra("goods_description"));
        // The addresses come back as one comma-separated string, so two pictures give two parts.
        String[] pictures = back.getStringExtra("goods_description_picture").split(",");
        assertEquals(2, pictures.length);
        for (String picture : pictures) {
            // Each part is checked against the upload address prefix, with the address itself as
            // the failure message.
            assertTrue(picture, picture.startsWith("http://imgs.media.example/upload/www_kindeditor/"));
        }
    }

    @Test
    public void anEmptyDescriptionIsRefused() {
        SellerGoodsDescribeActivity screen = launch(SellerGoodsDescribeActivity.class);
        // No settle() follows: the empty text is refused right on the click.
        screen.findViewById(R.id.goods_description_submit_tv).performClick();
        assertEquals("描述不能为空", lastToast());
        assertFalse(screen.isFinishing());
    }
}
