/*
 * Lays out its child views in one horizontal row, either spread with computed gaps (mode 1) or
 * packed side by side with only their margins (mode 0), and can draw a line under the selected
 * child. onMeasure measures the children first and then sizes the group from their measured widths
 * and their tallest height. In spread mode, fitItemSpacing also rewrites mSpacing, which
 * layoutSpread later adds after each child. onLayout centres each child vertically and records
 * mMaxScroll and isOverFlow from the children it places. setIndicator stores the selected index
 * and paint, but the line is drawn only after setNeedinvate(true).
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TabView extends ViewGroup {
    /** 横向平铺 */
    private static final int LAYOUT_SPREAD = 1;
    /** 横向集中 */
    private static final int LAYOUT_PACKED = 0;

    /** 当前布局模式 */
    private int mLayoutMode = LAYOUT_SPREAD;

    private int mTabCount = 1;
    /** 两个Item间的间隙 */
    private int mSpacing = 20;
    /** 最大能滚动的距离 */
    private int mMaxScroll = 0;
    /**
     * Rewritten for every child during layout, so after a pass it holds only whether the last
     * child's right edge went past the measured width.
     */
    protected boolean isOverFlow = false;
    /** 选中的项 */
    private int selectedIndex = 0;
    /**是否绘制下划线*/
    private boolean isDrawIndicator = false;
    /**下划线*/
    private Paint mPaint;
    private int mWidthMeasureSpec;

    private int mHeightMeasureSpec;

    /**
     * Both x values are recomputed on every draw from the selected child's left edge and measured
     * width.
     */
    private float xMovingIndicator;

    private float xMovingEndIndicator;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw by default, and the indicator line is drawn from onDraw.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children must be measured first, because every width and height helper below reads
        // getMeasuredWidth/getMeasuredHeight of the children.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int childCount = getChildCount();

        // Spread mode goes through measureHorizontal, which may rewrite mSpacing. Packed mode goes
        // through measureVertical, which never touches the spacing.
        switch (mLayoutMode) {
            case LAYOUT_SPREAD: {
                measureHorizontal(childCount, widthSpecMode, heightSpecMode, width, height);
                break;
            }
            case LAYOUT_PACKED: {
                measureVertical(childCount, widthSpecMode, heightSpecMode, width, height);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 使用平铺模式进行视图测量
     */
    private void measureHorizontal(int childCount, int widthSpecMode, int heightSpecMode, int width, int height) {
        int measuredWidth;
        // With an exact width the group keeps that width and only the gaps are fitted to it.
        // Otherwise the width comes from the children plus the current mSpacing.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            measuredWidth = width;
            fitItemSpacing(childCount, width);
        } else {
            measuredWidth = measureItemsWidth(childCount, width);
        }

        // The height is always computed from the tallest child, but an exact height spec replaces
        // it.
        int measuredHeight = measureItemsHeight(childCount);
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            measuredHeight = height;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * 测量全部Item的宽度去求出整个ViewGroup的宽度
     * 当视图平铺时 - horizontal
     */
    private int measureItemsWidth(int childCount, int maxWidth) {

        int itemWidth = 0;
        MarginLayoutParams lp;
        View child;
        int offset = 0;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                lp = (MarginLayoutParams) child.getLayoutParams();
            } else {
                lp = new MarginLayoutParams(child.getLayoutParams());
            }
            itemWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            offset += itemWidth;
        }

        // The width uses the current mSpacing, which is 20 at first or whatever an earlier fit
        // left. For example, three 80 px children with no padding or margins and a spacing of 20
        // give 240 + 40 = 280.
        int widthMeasured = offset + getPaddingRight() + getPaddingLeft() + (childCount - 1) * mSpacing;
        // When the row does not fit, the gaps are refitted to maxWidth and maxWidth is returned
        // below. When it fits, mSpacing is left unchanged.
        if (widthMeasured > maxWidth) {
            fitItemSpacing(childCount, maxWidth);
        }
        if (widthMeasured <= maxWidth) {
            return widthMeasured;
        }

        return maxWidth;
    }

    /**
     * 根据传入进来的总宽度
     * 计算出各子View的间隔
     */
    private void fitItemSpacing(int childCount, int maxWidth) {
        View child;
        // The loop grows the row one child at a time. Worked example with maxWidth 300, no padding
        // and 80 px children: after two children the spacing is (300-160)/1 = 140, and after three
        // it is (300-240)/2 = 30. A fourth child gives (300-320)/3 = -6, which is under 20, so the
        // spacing is recomputed for the first three as 30 and the loop stops.
        int count = 0;
        int measuredWidth = 0;
        int spacing = 20;
        MarginLayoutParams lp;
        for (int i2 = 0; i2 < childCount; i2++) {
            count++;
            child = getChildAt(i2);
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                lp = (MarginLayoutParams) child.getLayoutParams();
            } else {
                lp = new MarginLayoutParams(child.getLayoutParams());
            }

            measuredWidth = measuredWidth + child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (count > 1) {
                // The gap is the width left after padding and all children so far, shared among
                // the count-1 gaps between them. With a single child, mSpacing is never written.
                mSpacing = (maxWidth - (getPaddingLeft() + measuredWidth + getPaddingRight())) / (count - 1);
                if (mSpacing < spacing) {
                    // 间隔过小时，去掉当前Item重新计算间隔
                    int widthWithoutCurrent = measuredWidth - (child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                    int fitCount = count - 1;
                    // With only two children in the row, fitCount is 1, so the value just computed
                    // in the line above is kept.
                    if (fitCount > 1) {
                        mSpacing = (maxWidth - (widthWithoutCurrent + getPaddingLeft() + getPaddingRight())) / (fitCount - 1);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 使用流式模式进行视图测量，宽度为实际的宽度
     * 当视图集中时 - vertical
     */

    private void measureVertical(int childCount, int widthSpecMode, int heightSpecMode, int width, int height) {
        int measureWidth = width;
        // Packed mode uses no spacing: the width is the children plus their margins and padding,
        // capped at the given size.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            measureWidth = measureWrapWidth(childCount, width);
        }

        int measureHeight = height;
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            measureHeight = measureItemsHeight(childCount);
        }

        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * 测量全部Item的高度, 去测量ViewGroup的总高度
     */
    private int measureItemsHeight(int childCount) {

        int itemHeightMax = 0;
        View child;

        MarginLayoutParams lp;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                lp = (MarginLayoutParams) child.getLayoutParams();
            } else {
                lp = new MarginLayoutParams(child.getLayoutParams());
            }
            // Each child counts with its top and bottom margins. For example, a 40 px child with 4
            // px margins gives 48, and a 50 px child wins over it; with 8 px top and bottom
            // padding the result is 66.
            int height = child.getMeasuredHeight() + lp.topMargin;
            itemHeightMax = Math.max(itemHeightMax, height + lp.bottomMargin);
        }

        int measuredHeight = itemHeightMax + getPaddingBottom() + getPaddingTop();
        return measuredHeight;
    }

    /**
     * 测量全部Item的宽度去求出整个ViewGroup的宽度
     * 当视图集中时 - vertical
     */
    private int measureWrapWidth(int childCount, int maxWidth) {

        View child;
        int offset = 0;
        int itemWidth;
        MarginLayoutParams lp;
        for (int i = 0; i < childCount; i++) {

            child = getChildAt(i);
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                lp = (MarginLayoutParams) child.getLayoutParams();
            } else {
                lp = new MarginLayoutParams(child.getLayoutParams());
            }
            itemWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            offset += itemWidth;
        }
        // The row width is capped at maxWidth, so children past it still get laid out, but they
        // fall outside the group's measured width.
        return (offset + getPaddingLeft() + getPaddingRight()) <= maxWidth
                ? (offset + getPaddingLeft() + getPaddingRight())
                : maxWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDrawIndicator) {
            drawIndicator(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = getChildCount();

        // Only the two known modes place children; any other value leaves them where they are.
        switch (mLayoutMode) {
            case LAYOUT_SPREAD: {
                layoutSpread(childCount);
                break;
            }
            case LAYOUT_PACKED: {
                layoutPacked(childCount);
                break;
            }
        }
    }

    /**
     * 视图集中的方式layout
     */
    private void layoutPacked(int childCount) {

        MarginLayoutParams lp;
        int left = getPaddingLeft();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                lp = (MarginLayoutParams) child.getLayoutParams();
            } else {
                lp = new MarginLayoutParams(child.getLayoutParams());
            }

            // In packed mode the children sit edge to edge, separated only by their own margins,
            // with no mSpacing.
            left += lp.leftMargin;

           //将子视图垂直方向上居中
            int top = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - child.getMeasuredHeight()) / 2;
            // The centring offset is computed from the inner height without adding the top
            // padding, then the top margin is added. For example, a height of 66 with 8/8 padding
            // and a 40 px child gives (66-16-40)/2 = 5, and a 2 px top margin makes it 7.
            top += lp.topMargin;

            int right = left + child.getMeasuredWidth();
            int bottom = top + child.getMeasuredHeight();
            // Each child overwrites the flag, so only the last one decides its final value.
            if (right > getMeasuredWidth())
                isOverFlow = true;
            else isOverFlow = false;
            child.layout(left, top, right, bottom);

            // The next child starts after this child's right margin.
            left = right + lp.rightMargin;

            if (i == childCount - 1) {
                // The scroll range is how far the last child's right edge lies past the measured
                // width; it is zero or negative when the row fits.
                mMaxScroll = child.getRight() - getMeasuredWidth();
            }
        }
    }

    /**
     * 视图平铺的方式layout
     */
    private void layoutSpread(int childCount) {

        MarginLayoutParams lp;
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View child;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                lp = (MarginLayoutParams) child.getLayoutParams();
            } else {
                lp = new MarginLayoutParams(child.getLayoutParams());
            }

            // The last child is pinned to the right: its right edge lands leftMargin short of the
            // measured width. For example, a width of 300, a 60 px child and a 4 px margin give
            // left 236 and right 296. This happens only while the running left is still inside the
            // width.
            if (i == childCount - 1 && getMeasuredWidth() - left > 0) {
                left = getMeasuredWidth() - child.getMeasuredWidth() - lp.leftMargin;
            } else {
                left += lp.leftMargin;
            }

            //将子视图垂直方向上居中
            top = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - child.getMeasuredHeight()) / 2;
            top += lp.topMargin;

            int right = left + child.getMeasuredWidth();
            int bottom = top + child.getMeasuredHeight();
            if (right > getMeasuredWidth())
                isOverFlow = true;
            else isOverFlow = false;
            child.layout(left, top, right, bottom);

            left = right + lp.rightMargin;
            // The gap from onMeasure goes after every child, so the fitted spacing decides where
            // each following child starts.
            left += mSpacing;

            if (i == childCount - 1) {
                // Computed after the last child has been placed, so getRight reflects the pinned
                // position.
                mMaxScroll = child.getRight() - getMeasuredWidth();
            }
        }
    }


    public int getMaxScroll() {
        return mMaxScroll;
    }

    /**
     * Setting the indicator only redraws; the line itself also needs isDrawIndicator to be true.
     */
    protected void setIndicator(int selectedPosition, Paint paint) {
        selectedIndex = selectedPosition;
        mPaint = paint;
        invalidate();
    }

    /**
     * 绘制下划线
     */
    private void drawIndicator(Canvas canvas) {
        if (mPaint != null) {
            // selectedIndex is used as a child index, so it must be within 0..getChildCount()-1
            // when a draw happens.
            View tab = getChildAt(selectedIndex);
            xMovingIndicator = tab.getLeft();
            xMovingEndIndicator = xMovingIndicator + tab.getMeasuredWidth();
            int height = getMeasuredHeight();
            // The line runs along the bottom edge at y = measured height, with the paint's stroke
            // settings deciding its thickness.
            canvas.drawLine(xMovingIndicator, height, xMovingEndIndicator, height, mPaint);
        }
    }

    /**
     * This only sets the flag and does not call invalidate, so the change shows on the next
     * redraw.
     */
    public void setNeedinvate(boolean needinvate) {
        isDrawIndicator = needinvate;
    }

    /**
     * 每个item之间的间隔
     */
    public int getMargin() {
        return mSpacing;
    }
}
