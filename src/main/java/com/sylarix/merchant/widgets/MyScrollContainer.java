/*
 * A two-page vertical container that stacks two MyScrollView children, the second laid out
 * directly below the first, and scrolls itself between them. Each child reports top, middle or
 * bottom through a listener into topPageState and bottomPageState: -1 means that page is not
 * current, 0 top, 1 middle, 2 bottom. When the first page is at its bottom and the finger moves
 * up, or the second page is at its top and the finger moves down, the drag moves the container.
 * onInterceptTouchEvent takes such drags, and the children also forward them through setTouchY and
 * onTouchEvent. On release a ValueAnimator snaps to 0 or maxScrollY, and its end listener updates
 * the page states and notifies the PageChangeListener.
 */
package com.sylarix.merchant.widgets;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class MyScrollContainer extends ViewGroup {
    private MyScrollView topView;
    private MyScrollView bottomView;
    /**
     * Width given to both children in onLayout, captured in onSizeChanged; it is 0 until the first
     * size change.
     */
    private int containerWidth = 0;
    private int containerHeight = 0;
    /**
     * Raw Y of the previous move, so each move scrolls by the finger's movement since then;
     * downRawY holds the gesture's start.
     */
    private float lastTouchY = 0;
    /**
     * Scroll offset that shows the second page, equal to the container's measured height and
     * refreshed in every onMeasure.
     */
    private int maxScrollY = 0;
    /**
     * Starts at 0 (first page at top) while the second page starts at -1 (not current).
     */
    public int topPageState = 0;
    public int bottomPageState = -1;
    private float downRawY = 0;
    private boolean intercepting;
    /**
     * System drag threshold in pixels; smaller moves from the down point do not scroll the
     * container.
     */
    private int touchSlop;
    private ValueAnimator scrollAnimator;
    private PageChangeListener pageChangeListener;

    public MyScrollContainer(Context context) {
        super(context);
    }

    public MyScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        containerWidth = this.getMeasuredWidth();
        containerHeight = this.getMeasuredHeight();
    }

    private void initViews() {
        // Exactly two children are required, and each must be a MyScrollView or the casts below
        // throw.
        if (this.getChildCount() != 2) {
            throw new RuntimeException(
                    "the father must have two child which extends MyScrollView.class");
        }
        topView = (MyScrollView)this.getChildAt(0);
        bottomView = (MyScrollView)this.getChildAt(1);

        // The first page may hand off upward drags only and the second downward drags only; the
        // argument order is canDragDown, then canDragUp.
        topView.setDragEnabled(false, true);
        bottomView.setDragEnabled(true, false);

        touchSlop = ViewConfiguration.get(this.getContext()).getScaledTouchSlop();
        topView.setState(new MyScrollView.ScrollStateListener() {

            @Override public void onScrollTop(ScrollView scrollView) {
                topPageState = 0;
            }

            @Override public void onScrollBottom(ScrollView scrollView) {
                topPageState = 2;
            }

            @Override public void onScrollMiddle(ScrollView scrollView) {
                topPageState = 1;
            }
        });
        bottomView.setState(new MyScrollView.ScrollStateListener() {

            @Override public void onScrollTop(ScrollView scrollView) {
                bottomPageState = 0;
            }

            @Override public void onScrollBottom(ScrollView scrollView) {
                bottomPageState = 2;
            }

            @Override public void onScrollMiddle(ScrollView scrollView) {
                bottomPageState = 1;
            }
        });

        scrollAnimator = new ValueAnimator();
        if (scrollAnimator != null) {
            scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated int is the container's scroll Y, stepped between the values set
                    // at release.
                    int y = (int)animation.getAnimatedValue();
                    scrollTo(0, y);
                }
            });
            scrollAnimator.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {

                }

                // The end position picks the page. Example: topPageState 2 ending at maxScrollY
                // makes the first page -1, the second 0, and reports page 1. Ending at 0 restores
                // the first page to 2 and the second to -1, reporting page 0.
                @Override public void onAnimationEnd(Animator animation) {
                    if (topPageState == 2 && MyScrollContainer.this.getScrollY() == maxScrollY) {
                        topPageState = -1;
                        bottomPageState = 0;
                        if (pageChangeListener != null) {
                            pageChangeListener.pageChange(1);
                        }
                    }
                    if (topPageState == 2 && MyScrollContainer.this.getScrollY() == 0) {
                        topPageState = 2;
                        bottomPageState = -1;
                        if (pageChangeListener != null) {
                            pageChangeListener.pageChange(0);
                        }
                    }
                    if (bottomPageState == 0 && MyScrollContainer.this.getScrollY() == maxScrollY) {
                        topPageState = -1;
                        bottomPageState = 0;
                        if (pageChangeListener != null) {
                            pageChangeListener.pageChange(1);
                        }
                    }
                    if (bottomPageState == 0 && MyScrollContainer.this.getScrollY() == 0) {
                        topPageState = 2;
                        bottomPageState = -1;
                        if (pageChangeListener != null) {
                            pageChangeListener.pageChange(0);
                        }
                    }
                    // Relayout after the states change so both children are placed again at the
                    // settled offset.
                    MyScrollContainer.this.invalidate();
                    MyScrollContainer.this.requestLayout();

                }

                @Override public void onAnimationCancel(Animator animation) {
                }

                @Override public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // ACTION_DOWN is never intercepted, so the child receives the gesture first; the first
            // page's state is refreshed before any decision.
            case MotionEvent.ACTION_DOWN:
                updateTopPageState();
                lastTouchY = ev.getRawY();
                downRawY = ev.getRawY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive dy means the finger moved down since the down point. Example: second
                // page at top, finger 50px lower gives dy 50, so the container takes the drag.
                float dy = (ev.getRawY() - downRawY);
                if (dy > 0 && bottomPageState == 0 && topPageState == -1) {
                    intercepting = true;
                } else if (dy < 0 && topPageState == 2 && bottomPageState == -1) {
                    intercepting = true;
                } else {
                    intercepting = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Each gesture starts with interception off, so a new drag is decided again from
                // the current page states.
                intercepting = false;
                break;
        }
        return intercepting;
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The second page begins where the first page's measured height ends; both use the stored
        // container width, not r - l.
        int y1 = topView.getMeasuredHeight();
        topView.layout(0, 0, containerWidth, y1);
        bottomView.layout(0, y1, containerWidth, y1 + bottomView.getMeasuredHeight());
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with the container's own specs, so each page can be as tall as the
        // container, which takes the spec sizes whatever their mode.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        // Read after setMeasuredDimension so it uses the height just set.
        maxScrollY = this.getMeasuredHeight();
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves within touchSlop of the down point are consumed without scrolling.
                if (Math.abs(downRawY - event.getRawY()) < touchSlop) {
                    return true;
                }
                // The target is the current scroll plus the finger's movement since the last
                // event: scrollY 100, lastTouchY 500, rawY 480 gives 120.
                float y = this.getScrollY() + lastTouchY - event.getRawY();
                // The target is clamped to 0 through maxScrollY, and the clamped ends report a
                // progress of 0 or 1.
                if (y < 0) {
                    scrollTo(0, 0);
                    if (pageChangeListener != null) {
                        pageChangeListener.pageChange(0);
                        pageChangeListener.firstPageScrollChange(0);
                    }
                } else if (y > maxScrollY) {
                    scrollTo(0, maxScrollY);
                    if (pageChangeListener != null) {
                        pageChangeListener.pageChange(1);
                        pageChangeListener.secondPageScrollChange(1);
                    }
                } else {
                    scrollTo(0, (int)y);
                    if (topPageState != -1) {
                        if (pageChangeListener != null) {
                            pageChangeListener.pageChange(0);
                            // Progress is the distance from the down point over 300 and is not
                            // clamped: 150px gives 0.5 and 450px gives 1.5.
                            pageChangeListener
                                    .firstPageScrollChange(Math.abs(event.getRawY() - downRawY)
                                            / 300.0);
                        }
                    }
                    if (bottomPageState != -1) {
                        if (pageChangeListener != null) {
                            pageChangeListener.pageChange(1);
                            pageChangeListener
                                    .secondPageScrollChange(Math.abs(event.getRawY() - downRawY)
                                            / 300.0);
                        }
                    }
                }

                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Snap to the next page after a long enough drag, otherwise back
                if (scrollAnimator != null) {
                    if (topPageState == 2) {
                        if (downRawY - event.getRawY() > 300) {
                            scrollAnimator.setDuration(200);
                            scrollAnimator.setIntValues(getScrollY(), maxScrollY);
                            scrollAnimator.start();
                        } else {
                            scrollAnimator.setIntValues(getScrollY(), 0);
                            scrollAnimator.setDuration(100);
                            scrollAnimator.start();
                        }

                    }
                    // Mirror case for the second page at its top: a downward drag over 300px
                    // returns to 0, otherwise it goes back to maxScrollY.
                    if (bottomPageState == 0) {
                        if (event.getRawY() - downRawY > 300) {
                            scrollAnimator.setIntValues(getScrollY(), 0);
                            scrollAnimator.setDuration(200);
                            scrollAnimator.start();
                        } else {
                            scrollAnimator.setIntValues(getScrollY(), maxScrollY);
                            scrollAnimator.start();
                            scrollAnimator.setDuration(100);
                        }
                    }
                }

                break;
            default:
                break;
        }
        // The event is always consumed, so the container keeps receiving the rest of the gesture.
        return true;
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public interface PageChangeListener {
        void pageChange(int page);

        void firstPageScrollChange(double percent);

        void secondPageScrollChange(double percent);

    }

    /**
     * A child calls this when it starts forwarding a drag, so both the slop test and the scroll
     * delta count from the hand-off point rather than the original touch.
     */
    protected void setTouchY(float touchY) {
        this.lastTouchY = touchY;
        downRawY = touchY;
    }
    /**
     * Runs only while the first page is at its top. If that page's content fits without scrolling
     * (content 600 in a view of 800), it is treated as already at its bottom, so an upward drag
     * can switch pages. topView must have a child.
     */
    public void updateTopPageState(){
        int contentHeight = topView.getChildAt(0).getMeasuredHeight();
        if (topPageState == 0) {
            Log.e("====","===="+contentHeight+"=="+topView.getMeasuredHeight()+"=="+this.getMeasuredHeight());
            if (contentHeight <= topView.getMeasuredHeight()) {
                topPageState = 2;
            } else {
                topPageState = 0;
            }
        }
    }

}
