// Stand-in for Universal Image Loader (obfuscated name; hands on to UIL 1.9.5): see the class comment below.
package com.c.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Stand-in for Universal Image Loader's DisplayImageOptions under the code's obfuscated name.
 * It carries a real DisplayImageOptions, built with DisplayImageOptions.Builder, to the loader
 * {@link d_2}.
 */
public class c_2 {

    final DisplayImageOptions options;

    public c_2(DisplayImageOptions options) {
        this.options = options;
    }
}
