/*
 * Lays children out in one horizontal row whose weight sum is fixed at COLUMNS, while each child
 * has width 0 and weight 1. Every child therefore takes a third of the width and unused slots stay
 * empty. initViews rebuilds the row from scratch, inflateItems resizes it while keeping the
 * existing children, and addImage appends one removable picture. All three hand each child to a
 * caller's callback after adding it.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Horizontal row of up to COLUMNS equal slots: each child takes one slot (a third of the width)
 * whether one, two or three children are shown. Children are image views (initViews), inflated
 * items (inflateItems) or deletable pictures (addImage).
 */
public class AutoExpandLayout extends LinearLayout {
    /** 一行的格数 */
    private static final int COLUMNS = 3;

    public AutoExpandLayout(Context context) {
        super(context);
        init();
    }

    public AutoExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // With the sum fixed at 3, two children fill two thirds and leave the last third empty
        // rather than stretching to half each.
        setWeightSum(COLUMNS);
    }

    /**
     * Replaces the children with count square ImageViews spaced marginDp apart, and hands each to
     * the listener with its index.
     */
    public void initViews(int count, OnItemViewListener listener, int marginDp) {
        // All old children are removed, so each call starts from an empty row.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            // Measuring the height with the width spec makes each image square, one slot wide less
            // its margin.
            ImageView imageView = new ImageView(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // 正方形：高度取宽度
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width 0 with weight 1 lets the weight alone decide the width.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            // The last image gets no right margin, so gaps appear only between images.
            if (i < count - 1) {
                params.rightMargin = dpToPx(marginDp);
            }
            addView(imageView, params);
            // The listener gets the view after it is already in the layout, together with its
            // index in the row.
            listener.onItemView(i, imageView);
        }
    }

    /**
     * Shows size items of layoutRes, reusing the item views already here and inflating or
     * removing only the difference, then binds each one.
     */
    public void inflateItems(int size, int layoutRes, ItemBinder binder) {
        // Extra children are removed from the end, so the first size children keep their views and
        // state.
        while (getChildCount() > size) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < size) {
            // Inflating with this as the parent, but unattached, gives the item
            // LinearLayout.LayoutParams built from its XML, which the cast below relies on.
            View item = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
            LayoutParams params = (LayoutParams) item.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            addView(item, params);
        }
        // Every item is bound on each call, reused ones included, so the binder must set all of an
        // item's content.
        for (int i = 0; i < size; i++) {
            binder.bindItem(i, getChildAt(i));
        }
    }

    /**
     * Appends a picture with a delete button. A tap on the picture reports onClick(name); the
     * delete button removes it and reports onDeleteImg(name).
     *
     * @param marginRightDp space after the picture
     */
    public void addImage(final String name, int marginRightDp, final OnImageItemListener listener) {
        final DeleteImageView imageView = new DeleteImageView(getContext());
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        // Unlike initViews, every picture gets the right margin, the last one included.
        params.rightMargin = dpToPx(marginRightDp);
        addView(imageView, params);
        imageView.setOnDeleteImageListener(new DeleteImageView.OnDeleteImageListener() {
            @Override
            public void onPictureClick() {
                listener.onClick(name);
            }

            @Override
            public void onDelete() {
                // The view is removed before the listener is told, so the listener sees the row
                // without it.
                removeView(imageView);
                listener.onDeleteImg(name);
            }
        });
        // init runs after the delete listener is attached and receives the newly added view.
        listener.init(imageView);
    }

    private int dpToPx(int dp) {
        // The float result is truncated: 3dp at density 2.75 is 8.25, which becomes 8 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public interface OnItemViewListener {
        void onItemView(int i, View itemView);
    }

    public interface ItemBinder {
        void bindItem(int position, View view);
    }

    public interface OnImageItemListener {
        /** 图片控件已加入，v 为 DeleteImageView */
        void init(View v);

        void onDeleteImg(String name);

        void onClick(String name);
    }
}
