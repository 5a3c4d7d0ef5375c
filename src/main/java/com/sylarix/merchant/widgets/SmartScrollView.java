/*
 * Reports when scrolling reaches the top or bottom edge, at most once per edge every 500 ms, and
 * passes each scroll change on with an at-top flag. Edges are found in onOverScrolled, where the
 * platform reports a clamped offset, and on API levels below 9 by measuring in onScrollChanged.
 * Both paths set atTop or atBottom and then call dispatchScrollEdge. Fling speed is halved.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

public class SmartScrollView extends android.widget.ScrollView {

    private boolean atTop=true;
    private boolean atBottom=false;
    private ScanScrollListener scanListener;
    private long lastTopTime=0;
    private long lastBottomTime=0;


    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScrollChangedListener(ScanScrollListener scanListener) {// 这个方法是提供给外部监听回调的
        this.scanListener = scanListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollY==0){
            // clampedY means the scroll was held at a bound, so a clamped offset of 0 is the top
            // edge and any other clamped offset is the bottom.
            atTop=clampedY;
            atBottom=false;
        }else {
            atTop=false;
            atBottom=clampedY;
        }
        dispatchScrollEdge();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        if (scanListener != null) {
            if (getScrollY()==0) {
                scanListener.onScroll(l, t, oldl, oldt,true);
            }else {
                scanListener.onScroll(l, t, oldl, oldt,false);
                // Bottom is reached when the offset plus the view height minus vertical padding
                // equals the first child's height: a 1000 px child in a 300 px view with no
                // padding hits it at scrollY 700.
                if (Build.VERSION.SDK_INT < 9) {
                    if (getScrollY() ==0) {
                        atTop=true;
                        atBottom=false;
                    } else if (getScrollY()+ getHeight() - getPaddingTop()
                            - getPaddingBottom() == getChildAt(0).getHeight()) {
                        atTop=false;
                        atBottom=true;
                    }
                    else {
                        atTop=false;
                        atBottom=false;
                    }
                    dispatchScrollEdge();
                }
            }



        }
    }

    private void dispatchScrollEdge() {
        if (atTop){
            // Each edge keeps its own timestamp, so a top report never delays a bottom report.
            if (scanListener!=null&& System.currentTimeMillis()-lastTopTime>=500){
                lastTopTime=System.currentTimeMillis();
                scanListener.onScrolledToTop();
                Log.e("scrollview","top");
            }
        }else if (atBottom){
            if (scanListener!=null&& System.currentTimeMillis()-lastBottomTime>=500){
                lastBottomTime=System.currentTimeMillis();
                scanListener.onScrolledToBottom();
                Log.e("scrollview","bottom");
            }

        }
    }

    @Override
    public void fling(int velocityY) {
        // Halves the requested velocity, so 4000 px/s becomes 2000 and flings travel a shorter
        // distance.
        super.fling(velocityY/2);
    }

    public interface ScanScrollListener {
        void onScrolledToTop();
        void onScrolledToBottom();

        void onScroll(int l, int t, int oldl, int oldt,boolean isTop);
    }
}
