/*
 * Shows a version-update prompt built on a DialogWindow, with a title, two message lines, a
 * confirm text button and a close image. Every init overload ends in the six-argument one, which
 * fills the views, wires both buttons and shows the window. The five-argument overload passes an
 * empty type and a null cancel callback, so callers going through it never get a cancel callback.
 */
package com.sylarix.merchant.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarix.merchant.R;

public class DialogUpdateVersion {
	private DialogWindow mDialogLoading;
	private ViewGroup viewGroup;
	private TextView mTitleTv,mContent1Tv,mContent2Tv;
	
	private TextView mSureTv;
	/**
	 * Holds the close icon, an ImageView, which acts as the cancel button.
	 */
	private ImageView mCancelTv;
	
 	public DialogUpdateVersion(Activity mContext) {
 		super();
 		mDialogLoading = new DialogWindow(mContext, false);
 		viewGroup = mDialogLoading.loading(R.layout.layout_update_version);
 		mTitleTv = (TextView) viewGroup.findViewById(R.id.txt_title);
 		mContent1Tv = (TextView) viewGroup.findViewById(R.id.txt_msg_first);
 		mContent2Tv = (TextView) viewGroup.findViewById(R.id.txt_msg_second);
 		mCancelTv = (ImageView) viewGroup.findViewById(R.id.iv_cancel);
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
	 *            未使用，取消按钮不设回调
	 */
	public void init(String title, String content1,String content2,
			OnSureClickListener listener, final OnCancleClockListener cancelListener) {
		// cancelListener is not forwarded; null goes in its place, so tapping the close icon only
		// dismisses the window.
		init(title, content1, content2, "", listener, null);
	}
	
	public void init(String title, String content1,String content2,String type,
			OnSureClickListener listener, final OnCancleClockListener cancelListener) {
		// An empty title or first line keeps the view's existing text; an empty second line hides
		// that view, and nothing here shows it again.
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
			mContent2Tv.setVisibility(View.GONE);
		}

		// 设置取消按钮
		mCancelTv
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Dismisses first; the cancel callback runs only when one was passed,
						// which the shorter overloads never do.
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
						// A null confirm listener makes this button just close the dialog.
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
