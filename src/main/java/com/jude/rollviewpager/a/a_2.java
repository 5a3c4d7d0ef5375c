/*
 * Pager adapter base that requires subclasses to supply an int through a().
 */
package com.jude.rollviewpager.a;

import android.support.v4.view.PagerAdapter;

public abstract class a_2 extends PagerAdapter {
    public abstract int a();
}
