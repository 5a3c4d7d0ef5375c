/*
 * A LinearLayout that forwards each size change, with the new and old width and height, to one
 * optional listener.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout{

	/**
	 * Only one listener is held; setting another replaces it, and null stops the reports.
	 */
	private SizeChangeListener sizeChangeListener;

	public interface SizeChangeListener{
	    void sizeChange(int w, int h, int oldw, int oldh);
	}

	public MyLinearLayout(Context context) {
		super(context);
	}
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// On the first layout after attachment, oldw and oldh are 0, and the listener receives
		// them unchanged.
		super.onSizeChanged(w, h, oldw, oldh);
		if (sizeChangeListener != null){
			sizeChangeListener.sizeChange(w, h, oldw, oldh);
		}
	}
	public void setSizeChangeListener(SizeChangeListener sizeChangeListener) {
		this.sizeChangeListener = sizeChangeListener;
	}
}
