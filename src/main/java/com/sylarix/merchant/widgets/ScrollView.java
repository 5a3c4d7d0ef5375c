/*
 * Platform ScrollView that passes every scroll-position change to one optional listener, adding a
 * flag that is true when the vertical offset is 0.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollView extends android.widget.ScrollView {
    private ScrollChangeListener scrollChangeListener;

    public ScrollView(Context context) {
        super(context);

    }

    public ScrollView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);

    }

    public ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener!=null){
            // getScrollY() equals the new offset t here, so isTop is true exactly when the content
            // is back at its start.
            if (getScrollY()==0) {
                scrollChangeListener.onScroll(l, t, oldl, oldt,true);
            }else {
                scrollChangeListener.onScroll(l, t, oldl, oldt,false);
            }
        }

    }

    public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
        this.scrollChangeListener = scrollChangeListener;
    }

    public interface ScrollChangeListener {
        void onScroll(int l, int t, int oldl, int oldt,boolean isTop);
    }
}
