/*
 * A ViewPager whose only addition is a static outline colour, shared by every instance, so setting
 * it once changes the colour read for all pagers.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that holds the outline colour OutlineContainer draws its pages' frames in.
 */
public class JazzyViewPager extends ViewPager {
    /** 页面描边颜色，由 OutlineContainer 每次绘制时读取 */
    public static int outlineColor = Color.WHITE;

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
