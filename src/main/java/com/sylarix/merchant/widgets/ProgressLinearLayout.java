/*
 * A LinearLayout used as a progress bar whose width shows progress out of max. Callers chain
 * setMax, setProgress, setMaxWidth and setBackgroundRes, then call refresh, which runs applyWidth.
 * applyWidth hides the bar when max is 0, clamps the values, and computes width = (maxWidth / max)
 * * progress. It then sets that width directly or, when progress differs from the one last shown,
 * widens the first child to maxWidth, applies the background and runs the animator. The parent
 * must be a RelativeLayout and the first child a RelativeLayout, as the casts require.
 */
package com.sylarix.merchant.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ProgressLinearLayout extends LinearLayout {
	private int max, unitWidth, progress, maxWidth, targetWidth,
			displayedProgress,backgroundRes;
	private RelativeLayout.LayoutParams layoutParams;

	private ValueAnimator widthAnimator;

	public ProgressLinearLayout(Context context) {
		super(context);
	}

	public ProgressLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ProgressLinearLayout setBackgroundRes(int backgroundRes) {
		this.backgroundRes = backgroundRes;
		return this;
	}
	
	public ProgressLinearLayout setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
		return this;
	}

	public ProgressLinearLayout setProgress(int progress) {
		this.progress = progress;
		return this;
	}

	public ProgressLinearLayout setMax(int max) {
		this.max = max;
		return this;
	}

	public void refresh() {
		applyWidth();
	}

	private void applyWidth() {
		// A zero max hides the bar and also keeps the division below from dividing by zero.
		if (max == 0)
			setVisibility(View.GONE);
		else {
			if (getVisibility() == View.GONE)
				setVisibility(View.VISIBLE);
			if (max < progress)
				progress = max;
			if (max < displayedProgress)
				displayedProgress = max;

			// Integer division: maxWidth 300 and max 7 give unitWidth 42, so full progress 7
			// yields 294, not 300.
			unitWidth = maxWidth / max;
			targetWidth = unitWidth * progress;
			// 给进度条赋予正确的长度
			this.layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			// Progress 0, or progress equal to the one last shown, sets the width directly with no
			// animation.
			if (progress != 0
					&& displayedProgress != progress) {
				// 进度条内层设为最大长度
				RelativeLayout layout = (RelativeLayout) getChildAt(0);
				// Inside this LinearLayout subclass LayoutParams means LinearLayout.LayoutParams,
				// which the child gets as a child of this layout.
				LayoutParams childLayoutParams = (LayoutParams) layout.getLayoutParams();
				childLayoutParams.width = maxWidth;
				layout.setLayoutParams(childLayoutParams);
				
				setBackgroundResource(backgroundRes);
			
				animateWidth();
			} else

			{
				this.layoutParams.width = this.targetWidth;
				setLayoutParams(this.layoutParams);
			}

		}
	}

	private void animateWidth()

	{
		// Runs from the last shown width to the target width.
		this.widthAnimator = ValueAnimator.ofInt(this.displayedProgress
				* this.unitWidth, this.progress * this.unitWidth);
		// With duration 0 the animator delivers the end value at once.
		this.widthAnimator.setDuration(0);
		this.widthAnimator

		.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()

		{
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						layoutParams.width = ((Integer) animation
								.getAnimatedValue());
						setLayoutParams(layoutParams);
						// Recording the shown progress lets the next refresh tell whether progress
						// changed.
						displayedProgress = progress;
					}
				});
		this.widthAnimator.start();
	}

}
