/*
 * Runs the same button countdown as TimerCount, but on finish it also sets a green text color and
 * a different background. Each callback reads the button through the SoftReference and skips all
 * work when it is gone, including when the two-argument constructor is used.
 */
package com.sylarix.merchant.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

import com.sylarix.merchant.R;

import java.lang.ref.SoftReference;

//倒计时类

public class TimerCountJava extends CountDownTimer {
	// 使用软引用持有按钮
	private SoftReference<Button> softBnt;

	public TimerCountJava(long millisInFuture, long countDownInterval,
						  Button bnt) {
		super(millisInFuture, countDownInterval);
		softBnt=new SoftReference<Button>(bnt);
	}

	public TimerCountJava(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		softBnt=new SoftReference<Button>(null);
	}

	@Override
	public void onFinish() {
		if (softBnt.get() != null) {
			softBnt.get().setClickable(true);  //设置按钮可点
			softBnt.get().setBackgroundResource(R.drawable.shape_rectangle_1f971c);
			softBnt.get().setTextColor(Color.parseColor("#1f971c"));
			softBnt.get().setText("获取验证码");
			this.cancel();
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (softBnt.get() != null) {
			softBnt.get().setClickable(false);
			// Seconds are truncated, so the last tick can show "0 s" before onFinish runs.
			softBnt.get().setText(millisUntilFinished / 1000 + " s");
		}
	}
}
