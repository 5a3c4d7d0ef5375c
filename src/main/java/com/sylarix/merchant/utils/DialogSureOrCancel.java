/*
 * Builds a confirm/cancel dialog on a DialogWindow inflated from one layout, then fills its title
 * and two message lines and wires both buttons through init, which also shows it. Either button
 * dismisses the window before calling its optional callback. The shorter init overloads pass an
 * empty second line and a null cancel callback down to the full one.
 */
package com.sylarix.merchant.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarix.merchant.R;

public class DialogSureOrCancel {
	private DialogWindow mDialogLoading;
	private ViewGroup viewGroup;
	private TextView mTitleTv,mContent1Tv,mContent2Tv;
	private TextView mCancelTv,mSureTv;
	
 	/**
 	 * The layout is inflated once here; every later init reuses these same views.
 	 */
 	public DialogSureOrCancel(Activity mContext) {
 		super();
 		mDialogLoading = new DialogWindow(mContext, false);
 		viewGroup = mDialogLoading.loading(R.layout.dialog_normal_window);
 		mTitleTv = (TextView) viewGroup.findViewById(R.id.txt_title);
 		mContent1Tv = (TextView) viewGroup.findViewById(R.id.txt_msg_first);
 		mContent2Tv = (TextView) viewGroup.findViewById(R.id.txt_msg_second);
 		mCancelTv = (TextView) viewGroup.findViewById(R.id.tv_cancle);
 		mSureTv = (TextView) viewGroup.findViewById(R.id.tv_sure);
	}
 	
 	public void init(String title, String content1, OnSureClickListener listener) {
		init(title, content1, "", listener);
	}

	/**
	 * 初始化内容
	 * 
	 * @param title
	 *            标题
	 * @param content1
	 *            第一行内容
	 * @param content2
	 *            第二行内容，为空时隐藏
	 * @param listener
	 *            确认按钮回调方法
	 */
	public void init(String title, String content1,String content2,
			OnSureClickListener listener) {
		init(title, content1,content2, listener, null);
	}

	/**
	 * 初始化内容
	 * 
	 * @param title
	 *            标题
	 * @param content1
	 *            第一行内容
	 * @param content2
	 *            第二行内容，为空时隐藏
	 * @param listener
	 *            确认按钮回调方法
	 * @param cancelListener
	 *            取消按钮回调方法
	 */
	public void init(String title, String content1,String content2,
			OnSureClickListener listener, final OnCancleClockListener cancelListener) {
		// An empty title or first line leaves whatever text the view already holds.
		if (!TextUtils.isEmpty(title)) {
			// 设置标题
			mTitleTv.setText(title);
		}
		if (!TextUtils.isEmpty(content1)) {
			// 设置内容
			mContent1Tv.setText(content1);
		}
		if (!TextUtils.isEmpty(content2)) {
			// 设置内容
			mContent2Tv.setText(content2);
		}else {
			// Nothing in this class makes the second line visible again, so a later init on the
			// same instance with content2 sets text on a view that stays gone.
			mContent2Tv.setVisibility(View.GONE);
		}

		// 设置取消按钮
		mCancelTv
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The window is dismissed first; with a null callback the button only
						// closes it.
						mDialogLoading.dismissByUser();
						if (cancelListener != null) {
							cancelListener.click();
						}
					}
				});
		// 设置确认按钮
		mSureTv.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mDialogLoading.dismissByUser();
						if (listener != null) {
							listener.click(view);
						}
					}
				});
		// 显示Dialog
		mDialogLoading.show();
	}

	public void recycle(){
		mDialogLoading.recycle();
	}
	
	/**
	 * Shows again with the listeners set by the last init call.
	 */
	public void show(){
		mDialogLoading.show();
	}
	public interface OnSureClickListener {
		/**
		 * 确定按钮被点击
		 */
		void click(View view);
	}
	public interface OnCancleClockListener {
		/**
		 * 取消按钮被点击
		 */
		void click();
	}
}
