/*
 * A RelativeLayout that claims every touch gesture for itself, so its children never receive touch
 * events.
 */
package com.sylarix.merchant.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class MyInterceptRelativeLayout extends RelativeLayout{

	public MyInterceptRelativeLayout(Context context) {
		super(context);
	}

	public MyInterceptRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyInterceptRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true from ACTION_DOWN onward means no child is ever chosen as the gesture's
		// target.
		return true;
	}
}
