/*
 * Places children left to right and starts a new row when the next child, including its margins,
 * would pass the width minus horizontal padding. onMeasure runs that wrapping to find the widest
 * row and the sum of row heights. onLayout wraps again against the final width, records each row
 * in rows and rowHeights, and then positions the children row by row. generateLayoutParams gives
 * children declared in XML margin params, so their margins count in both passes.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行
 */
public class FlowLayout extends ViewGroup {
    /**
     * 只显示一行
     */
    private boolean singleLine;
    /**
     * Rebuilt on every onLayout; rowHeights.get(i) is the height of rows.get(i), taken as the
     * tallest child in that row including its margins.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * Example with 300 px available and children 120x40, 120x50 and 100x30: the first row is 240
     * wide and 50 tall, then 240+100 exceeds 300 and wraps. The result is a width of 240 and a
     * height of 50+30=80, plus padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int lineWidth = 0;
        int lineHeight = 0;
        int width= 0;
        int height = 0;
        int count = getChildCount();
        for (int i=0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams param;
            // A child without margin params gets a copy holding its width and height, with all
            // margins at zero.
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                param = (MarginLayoutParams) child.getLayoutParams();
            } else {
                param = new MarginLayoutParams(child.getLayoutParams());
            }
            int childWidth = child.getMeasuredWidth() + param.leftMargin + param.rightMargin;
            int childHeight = child.getMeasuredHeight() + param.topMargin + param.bottomMargin;
            // A child wider than the whole row still starts a new row; when it comes first, the
            // empty previous row adds a height of 0.
            if (lineWidth + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;
                height += lineHeight;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // The last child closes the open row; with no children the loop never runs and the
            // size is padding only.
            if (i == count -1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        // An EXACTLY spec uses the given size, and any other mode uses the wrapped content plus
        // padding.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : getPaddingLeft() + width + getPaddingRight(),
        modeHeight == MeasureSpec.EXACTLY ? sizeHeight : getPaddingTop() + height + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared first because every layout pass rebuilds the rows from the current children.
        rows.clear();
        rowHeights.clear();
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        List<View> rowTemp = new ArrayList<>();
        int count = getChildCount();
        for (int i=0; i<count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams param;
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                param = (MarginLayoutParams) child.getLayoutParams();
            } else {
                param = new MarginLayoutParams(child.getLayoutParams());
            }
            int childWidth = child.getMeasuredWidth() ;
            int childHeight = child.getMeasuredHeight() ;
            // This is the same wrap test as onMeasure, but against getWidth, the width this view
            // actually received.
            if (lineWidth + childWidth + param.leftMargin + param.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                rowHeights.add(lineHeight);
                rows.add(rowTemp);
                // In single-line mode the loop stops once the first row is closed.
                if (singleLine) {
                    if (rows.size() >= 1) {
                        break;
                    }
                    lineWidth = 0;
                    lineHeight = childHeight + param.topMargin + param.bottomMargin;
                    rowTemp = new ArrayList<>();
                } else {
                    lineWidth = 0;
                lineHeight = childHeight + param.topMargin + param.bottomMargin;
                rowTemp = new ArrayList<>();
                }
            }
            lineWidth += childWidth + param.leftMargin + param.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + param.topMargin + param.bottomMargin);
            rowTemp.add(child);
        }
        // Adds the row still open after the loop; with no children this is an empty row of height
        // 0.
        rowHeights.add(lineHeight);
        rows.add(rowTemp);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int row = rows.size();
        for (int i=0; i<row; i++) {
            List<View> temp = rows.get(i);
            lineHeight = rowHeights.get(i);
            for (int j=0; j<temp.size(); j++) {
                View child = temp.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams param;
                if (child.getLayoutParams() instanceof MarginLayoutParams) {
                    param = (MarginLayoutParams) child.getLayoutParams();
                } else {
                    param = new MarginLayoutParams(child.getLayoutParams());
                }
                // Each child sits inside its own margins, aligned to the top of its row rather
                // than centred in it.
                int lc = left + param.leftMargin;
                int tc = top + param.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                left += child.getMeasuredWidth() + param.leftMargin + param.rightMargin;
            }

            // Starts the next row back at the left padding, below the full height of the row just
            // placed.
            left = getPaddingLeft();
            top += lineHeight;
        }
    }

    /**
     * Lets XML children carry margin attributes, which both passes read through
     * MarginLayoutParams.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
