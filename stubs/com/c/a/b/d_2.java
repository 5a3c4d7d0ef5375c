// Stand-in for Universal Image Loader (obfuscated name; hands on to UIL 1.9.5): see the class comment below.
package com.c.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for Universal Image Loader's ImageLoader under the code's obfuscated name. Calls are
 * handed on to ImageLoader.getInstance(), which the application initialises with
 * ImageLoader.getInstance().init(configuration).
 */
public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    /** ImageLoader.getInstance() */
    public static d_2 a() {
        return INSTANCE;
    }

    /** displayImage(uri, imageView, options) */
    public void a(String uri, ImageView imageView, c_2 options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options.options);
    }
}
