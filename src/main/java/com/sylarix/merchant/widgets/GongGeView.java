/*
 * Lays children in a single row when layoutMode is 0 (LinearLayout.HORIZONTAL) or a single column
 * when it is 1. Leftover space is shared equally between children, and each child is centred on
 * the other axis. setData builds the children through DataAdapter.render: each map becomes one
 * inflated item whose String values fill TextViews and whose Integer values set image resources.
 * setOnItemClickListener binds to the children present when it is called, so it must follow
 * setData. Measuring fills in the child sizes that the spacing, offset and layout helpers read.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class GongGeView extends ViewGroup {
    // 排列方向：0 水平，1 垂直
    private int layoutMode = 0;
    /**
     * Holds the data from the last setData call; each call replaces it.
     */
    private DataAdapter adapter;
    private OnItemClickListener listener;

    public GongGeView(Context context) {
        super(context);
    }

    public GongGeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GongGeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Throws when the width spec is UNSPECIFIED. An EXACTLY height uses both spec sizes. Otherwise
     * horizontal mode keeps the spec width and uses padding plus the tallest child as its height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Child sizes measured here are what the spacing, offset and layout code below read.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        if (layoutMode == LinearLayout.HORIZONTAL && modeWidth == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException(
                   "if you sure this view's weight exactly");
        }
        if (layoutMode == LinearLayout.VERTICAL && modeWidth == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException(
                    "if you sure this view's height exactly");
        }
        if (modeHeight == MeasureSpec.EXACTLY) {
            setMeasuredDimension(sizeWidth, sizeHeight);
        } else {
            switch (layoutMode) {
                case LinearLayout.HORIZONTAL:
                    setMeasuredDimension(sizeWidth, getPaddingTop() + getPaddingBottom() + getHorizontalHeight());
                    break;
                case LinearLayout.VERTICAL:
                    setMeasuredDimension(getVerticalWidth(), sizeWidth);
                    break;
            }
        }
    }

    private int getVerticalWidth() {
        int width  = 0;
        int count = getChildCount();
        for (int i=0; i<count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams param;
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                param = (MarginLayoutParams) child.getLayoutParams();
            } else {
                param = new MarginLayoutParams(child.getLayoutParams());
            }
            int childWidth = child.getMeasuredWidth() + param.leftMargin;
            Math.max(width, childWidth + param.rightMargin);
        }
        return width;
    }

    /**
     * Returns the tallest child including top and bottom margins: a 40 px child with 5/5 margins
     * beside a 60 px child with none gives 60.
     */
    private int getHorizontalHeight() {
        int height = 0;
        int count = getChildCount();
        for (int i=0; i<count; i++) {
            View child = getChildAt(i);
            MarginLayoutParams param;
            if (child.getLayoutParams() instanceof MarginLayoutParams) {
                param = (MarginLayoutParams) child.getLayoutParams();
            } else {
                param = new MarginLayoutParams(child.getLayoutParams());
            }

            int childHeight = child.getMeasuredHeight() + param.topMargin;
            height = Math.max(height, childHeight + param.bottomMargin);
        }
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int pic = 0;
        // The gap is computed from the measured sizes first, then children are placed with it.
        switch (layoutMode) {
            case LinearLayout.HORIZONTAL:
                pic = computeHorizontalSpacing(count);
                layoutHorizontal(count, pic);
                break;
            case LinearLayout.VERTICAL:
                pic = computeVerticalSpacing(count);
                layoutVertical(count, pic);
                break;
        }

    }

    /**
     * Starts at the left padding and puts the gap after each child. With 400 px, no padding and
     * three 100 px children, the gap is 50, so lefts are 0, 150 and 300.
     */
    private void layoutHorizontal(int childCount, int hSpacing) {
        int left = getPaddingLeft();
        for (int i=0; i<childCount; i++) {
            View child = getChildAt(i);
            // Centres vertically within the full measured height, without taking padding into
            // account.
            child.layout(left, getVerticalOffset(child),  left + child.getMeasuredWidth(),
                    getVerticalOffset(child) + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + hSpacing;
        }
    }

    private void layoutVertical(int childCount, int vSpacing) {
        // Same as the horizontal pass along the other axis, centring each child horizontally.
        int top = getPaddingTop();
        for (int i=0; i < childCount; i++) {
            View child = getChildAt(i);
            child.layout(getHorizontalOffset(child), top,
                            getHorizontalOffset(child) + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + vSpacing;
        }
    }

    /**
     * Integer halving: a parent of 100 and a child of 41 gives 29; a child taller than the parent
     * gives a negative offset.
     */
    public int getVerticalOffset(View child) {
        int height = child.getMeasuredHeight();
        return ((getMeasuredHeight() - height)) / 2;
    }

    public int getHorizontalOffset(View child) {
        int width = child.getMeasuredWidth();
        return ((getMeasuredWidth() - width)) / 2;
    }

    // 剩余宽度平均分配到子View之间
    private int computeHorizontalSpacing(int childCount) {
        // Starts from the width inside padding and subtracts every child's measured width, leaving
        // the space to share.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        for (int i=0; i < childCount; i++) {
            View child = getChildAt(i);
            width -= child.getMeasuredWidth();
        }
        // One child gets no gap, which avoids dividing by zero. Remainders are dropped: 101 px
        // over 2 gaps gives 50 each.
        return childCount == 1 ? 0 : width / (childCount - 1);
    }

    // 剩余高度平均分配到子View之间
    private int computeVerticalSpacing(int childCount) {
        // Same as the horizontal case with heights, sharing leftover height between children.
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i=0; i < childCount; i++) {
            height -= getChildAt(i).getMeasuredHeight();
        }
        return childCount == 1 ? 0 : height / (childCount - 1);
    }

    /**
     * Renders immediately, replacing all current children; keys and viewIds are read in pairs by
     * index.
     */
    public <T> void setData(List<Map<T, Object>> data, int layoutId, String[] keys, int[] viewIds) {
        adapter = new DataAdapter(data, layoutId, keys, viewIds);
        adapter.render();
    }

    /**
     * Only children that exist now get handlers, and position is the child's index at binding
     * time.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClick(v, position);
                }
            });
        }
    }

    /**
     * Builds one child view per map. It is not a platform adapter and keeps no views of its own.
     */
    public class DataAdapter<T> {
        private List<Map<T, Object>> data;
        @LayoutRes
        private int layoutId;
        private String[] keys;
        @IdRes
        private int viewIds[];

        public DataAdapter(List<Map<T, Object>> data, int layoutId, String[] keys, int[] viewIds) {
            this.data = data;
            this.layoutId = layoutId;
            this.keys = keys;
            this.viewIds = viewIds;
        }

        private void render() {
            // Clearing first makes a repeated setData replace the items instead of appending to
            // them.
            removeAllViews();
            for (Map<T, Object> map : data) {
                // Inflated without a parent, so addView gives the item default params without
                // margins.
                View itemView = LayoutInflater.from(getContext()).inflate(layoutId, null);
                int len = viewIds.length;
                for (int i=0; i < len; i++) {
                    // The value under keys[i] goes to the view viewIds[i]. A String sets text, an
                    // Integer sets an image resource, and null or other types leave the view as
                    // inflated.
                    Object s = map.get(keys[i]);
                    if (s instanceof String) {
                        TextView tv = (TextView) itemView.findViewById(viewIds[i]);
                        tv.setText((String)s);
                    }
                    if (s instanceof Integer) {
                        ImageView iv = (ImageView) itemView.findViewById(viewIds[i]);
                        iv.setImageResource((Integer)s);
                    }
                }
                // Added in map order, so a child's index, and its click position, matches its
                // map's index in data.
                addView(itemView);
                invalidate();
                requestLayout();
            }
        }
    }

    /**
     * position is the clicked child's index, which matches the index of its map in the data list.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
 }
