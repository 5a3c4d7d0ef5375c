/*
 * Drives a countdown on a button: each tick disables it and shows the whole seconds left, and
 * finishing re-enables it, restores its background and its label. The button is held through a
 * SoftReference, so every callback reads it again and does nothing once it is cleared.
 */
package com.sylarix.merchant.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.sylarix.merchant.R;

import java.lang.ref.SoftReference;

public class TimerCount extends CountDownTimer {
	private SoftReference<Button> softBnt;

	public TimerCount(long millisInFuture, long countDownInterval,
					  Button bnt) {
		super(millisInFuture, countDownInterval);
		// Created through the two-argument constructor, softBnt holds no button and both callbacks
		// do nothing.
		softBnt=new SoftReference<Button>(bnt);
	}

	public TimerCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		softBnt=new SoftReference<Button>(null);
	}

	@Override
	public void onFinish() {
		if (softBnt.get() != null) {
			softBnt.get().setClickable(true);
			softBnt.get().setBackgroundResource(R.drawable.shape_rectangle_green);
			softBnt.get().setText("获取验证码");
			this.cancel();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (softBnt.get() != null) {
			softBnt.get().setClickable(false);
			// Integer division truncates, so 4999 ms left shows "4 s".
			softBnt.get().setText(millisUntilFinished / 1000 + " s");
		}
	}
}
