/*
 * Edit text built on ForbidEmojiEditText that reports taps on its left or right compound drawable
 * to optional listeners. This happens only while the field holds text. On a release inside a
 * drawable's zone, the matching listener runs and the default touch handling is skipped. Any other
 * touch goes to the superclass.
 */
package com.sylarix.merchant.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;

import org.kymjs.kjframe.utils.StringUtils;

public class XEditText extends ForbidEmojiEditText {

    /**
     * Positions in the array from getCompoundDrawables, which Android orders as left, top, right,
     * bottom.
     */
    final int indexLeft = 0;
    final int indexTop = 1;
    final int indexRight = 2;
    final int indexBottom = 3;

    private DrawableRightListener drawableRightListener;
    private DrawableLeftListener drawableLeftListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.drawableLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.drawableRightListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // A tap on a compound drawable of a non-empty field is handled by its listener
                if (drawableRightListener != null && !StringUtils.isEmpty(getText())) {
                    Drawable drawableRight = getCompoundDrawables()[indexRight];
                    if (drawableRight != null) {
                        // The hit zone is the drawable's width measured in from the view's right
                        // edge. For example, with getRight() at 500 and a drawable 40 wide, a
                        // release at raw x 460 or more counts.
                        if (event.getRawX() >= (getRight() - drawableRight.getBounds().width())) {
                            drawableRightListener.onDrawableRightClick(this);
                            // Returning here skips super.onTouchEvent, so this release gets none
                            // of the usual handling.
                            return false;
                        }
                    }
                }
                // Checked only when the right drawable did not take the tap.
                if (drawableLeftListener != null && !StringUtils.isEmpty(getText())) {
                    Drawable drawableLeft = getCompoundDrawables()[indexLeft];
                    if (drawableLeft != null) {
                        if (event.getRawX() <= (getLeft() + drawableLeft.getBounds().width())) {
                            drawableLeftListener.onDrawableLeftClick(this);
                            return false;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Down, move and any release outside both zones reach the normal edit-text handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreateContextMenu(ContextMenu menu) {
        super.onCreateContextMenu(menu);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        return super.onTextContextMenuItem(id);
    }

    /**
     * Implementations receive this edit text as the view.
     */
    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    public interface DrawableLeftListener {
        void onDrawableLeftClick(View view);
    }
}
