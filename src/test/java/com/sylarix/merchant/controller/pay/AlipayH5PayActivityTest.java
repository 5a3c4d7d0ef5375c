/*
 * Starts AlipayH5PayActivity directly, with and without a url extra. With one, its web view loads
 * that address, and its WebViewClient, read through the shadow, loads ordinary links in the same
 * web view. Without one, create alone leaves the activity finishing.
 */
package com.sylarix.merchant.controller.pay;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sylarix.merchant.JobTest;
import com.sylarix.merchant.third.alipay.AlipayH5PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying through an Alipay H5 page: nothing in the app opens AlipayH5PayActivity; started
 * with a page address it shows the page, hands Alipay any H5 payment page a link leads to (the
 * stand-in knows none, so links open in the page) and finishes without an address.
 */
public class AlipayH5PayActivityTest extends JobTest {

    @Test
    public void thePageOpensAndItsLinksStayInIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlipayH5PayActivity.class);
        intent.putExtra("url", "http://m.shop.example/pay?pay_sn=20240701000001");
        AlipayH5PayActivity activity = launch(AlipayH5PayActivity.class, intent);
        WebView web = webView(activity);
        // getLastLoadedUrl reports the last address passed to loadUrl.
        assertEquals("http://m.shop.example/pay?pay_sn=20240701000001", shadowOf(web).getLastLoadedUrl());

        // true means the client handled the link itself; the next line shows it loaded the link in
        // the same web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.shop.example/order/1"));
        assertEquals("http://m.shop.example/order/1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void withoutAnAddressItFinishes() {
        // Only create runs, so the activity decides to finish in onCreate, before it is ever
        // shown.
        AlipayH5PayActivity activity = Robolectric.buildActivity(AlipayH5PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlipayH5PayActivity.class)).create().get();
        assertTrue(activity.isFinishing());
    }

    private static WebView webView(AlipayH5PayActivity activity) {
        // The web view is reached by position, as the first child of the layout's root, so a
        // change to that layout breaks these casts.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }
}
