/*
 * LinearLayout subclass whose only additions are setters that store a width and an item-click
 * listener.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SortRightImageView  extends LinearLayout{
    /**
     * Set only through setmWidth.
     */
    private  int width;
  public SortRightImageView(Context context) {
        super(context);
    }

    public SortRightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortRightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Declares no methods, so a listener passed to setOnItemClickListener carries no callbacks.
     */
    public interface ItemClickListener{}

    private SortRightImageView.ItemClickListener itemClickListener;

    public void setOnItemClickListener(SortRightImageView.ItemClickListener listener){
        this.itemClickListener=listener;
    }
    public void setmWidth(int width){
        this.width=width;
    }

}
