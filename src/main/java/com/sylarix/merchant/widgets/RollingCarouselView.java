/*
 * Scrolls through its child views one at a time, like a vertical ticker. Layout stacks the
 * children in a column, each as tall and wide as this view. Each scrollToNextItem call animates
 * the scroll offset down one view height over one second and advances currentIndex, snapping back
 * to 0 once the index reaches the child count. Each SCROLL_MESSAGE the handler receives advances
 * one item and queues the next message 3000 ms later, so one posted message starts a repeating
 * cycle.
 */
package com.sylarix.merchant.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarix.merchant.R;

import java.util.List;

public class RollingCarouselView<T> extends RelativeLayout{

    private int itemColor=0;
    private int textSize =13;
    private List<String> items ;
    private int currentIndex=0;
    private static int SCROLL_MESSAGE=1;

    public RollingCarouselView(Context context) {
        this(context, null);
    }

    public RollingCarouselView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingCarouselView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute index 0 is read as the item colour, defaulting to 0, and index 1 as a
        // dimension in pixels, defaulting to 13 and truncated to int.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RollingCarouselView);
        itemColor = a.getColor(0,0);
        textSize = (int)a.getDimension(1,13);
        a.recycle();
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        for (int i=0;i<childCount;i++){
            View view = getChildAt(i);
            // Child i spans h*i to h*(i+1) for view height h; with h = 40 the third child (i = 2)
            // covers 80 to 120 and is shown when the scroll offset is 80.
            view.layout(0,this.getMeasuredHeight()*i,getMeasuredWidth(),this.getMeasuredHeight()*i+this.getMeasuredHeight());
        }
    }

    private Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null&& msg.what==SCROLL_MESSAGE){
                // Removing any pending message first keeps a single timer in the queue, so extra
                // sends don't shorten the 3-second interval.
                scrollHandler.removeMessages(SCROLL_MESSAGE);
                scrollToNextItem();
                scrollHandler.sendEmptyMessageDelayed(SCROLL_MESSAGE,3000);
            }

        }
    };

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void scrollToNextItem(){
        int toHeight = getHeight()*currentIndex;
        int scrollHeight = getHeight()*(currentIndex+1);
        // The index is raised before the animation starts, so the end check sees the new value;
        // with h = 40 and currentIndex 1 the scroll runs from 40 to 80 and the index becomes 2.
        currentIndex++;
        final ValueAnimator rollValueanimator = ValueAnimator.ofInt(toHeight,scrollHeight);//传入移动高度
        rollValueanimator.setDuration(1000);
        rollValueanimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer)animation.getAnimatedValue();
                scrollTo(0, height);
            }

        });
        rollValueanimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The children are the items shown, so the child count marks the end of the list.
                if (currentIndex==getChildCount()){//如果滚到了最后一个，就把currentIndex置成0，然后滚到0位置
                    // With three children the third step animates from 80 to 120 and leaves the
                    // index at 3, and this jumps straight back to the first child without
                    // animating.
                    scrollTo(0,0);
                    currentIndex=0;
                }
                postInvalidate();//发送重绘请求
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rollValueanimator.start();
    }
}
