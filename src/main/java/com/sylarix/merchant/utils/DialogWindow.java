/*
 * Wraps a PopupWindowHelper so an activity can show one inflated view as a popup, tracking
 * visibility in its own isShowing flag. One of the loading overloads must first inflate
 * contentView; show then displays it. The window is dismissed at once through dismissByUser, by
 * tapping the content when cancelable, or 500 ms later through the handler. Both dismissal paths
 * restore the default loading title when setTitle changed it, so a reused window starts from the
 * same text.
 */
package com.sylarix.merchant.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarix.merchant.R;
import com.sylarix.merchant.widgets.PopupWindowHelper;

import java.lang.ref.SoftReference;

public class DialogWindow implements View.OnClickListener {
    public static final int WHAT = 0x1;
    private PopupWindowHelper myPopWindow;
    private ViewGroup contentView;
    private Activity context;
    /**
     * Kept in step with the helper by show, dismissByUser and the handler, which all read this
     * flag rather than asking the helper.
     */
    private boolean isShowing = false;
    private boolean isCancelable = true;
    public SoftReference<DialogDismissListener> softReferenceListener;
    public boolean isNeedReset = false;

    public DialogWindow(Activity context) {
        this.context = context;
        myPopWindow = new PopupWindowHelper(context);
    }

    public DialogWindow(Activity context, boolean isCancelable) {
        this.context = context;
        this.isCancelable = isCancelable;
        myPopWindow = new PopupWindowHelper(context);
    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public void show() {
        Logger.e("tag", isShowing + "");
        if (!isShowing()) {
            try {
                myPopWindow.dismiss();
                myPopWindow.show(contentView);
                isShowing = true;
            } catch (Exception e) {
                Logger.e("Window", e.toString());
            }
        } else {
            // Already visible: pending delayed dismissals are dropped so they cannot close the
            // window about to be shown again, then dismissByUser clears isShowing and the
            // recursive call takes the first branch.
            handler.removeMessages(WHAT);
            dismissByUser();
            show();
        }
    }

    public void show(String info) {
        Logger.e("tag", isShowing + "");
        if (!isShowing()) {
            try {
                // A null or empty info keeps the title the view already has; a real one also sets
                // isNeedReset.
                if (!StringUtil.isEmpty(info))
                    setTitle(info);
                // contentView is only assigned by the loading overloads, so one of them has to run
                // before either show method.
                myPopWindow.show(contentView);
                isShowing = true;
            } catch (Exception e) {
                Logger.e("Window", e.toString());
            }
        } else {
            handler.removeMessages(WHAT);
            dismissByUser();
            show(info);
        }
    }

    public DialogWindow loading() {
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_update,
                null);
        contentView.setOnClickListener(this);
        return this;
    }

    public DialogWindow loading(String info) {
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_update,
                null);
        TextView txt = (TextView) contentView.findViewById(R.id.dialog_title);
        txt.setText(info);
        contentView.setOnClickListener(this);
        return this;
    }

    public void setTitle(String info) {
        if (contentView != null) {
            TextView text = (TextView) contentView.findViewById(R.id.dialog_title);
            text.setText(info);
            isNeedReset = true;
        }
    }

    public void resetTitle() {
        if (contentView != null) {
            TextView text = (TextView) contentView.findViewById(R.id.dialog_title);
            text.setText(R.string.loading);
            isNeedReset = false;
        }
    }

    /**
     * Unlike the other overloads this returns the inflated view rather than this, so the caller
     * can fill a custom layout before showing it.
     */
    public ViewGroup loading(@LayoutRes int id) {
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(id,
                null);
        contentView.setOnClickListener(this);
        return contentView;
    }

    public void dismiss() {
        // Each call queues another WHAT message; the first to run dismisses and removes the rest,
        // and any that run while hidden do nothing.
        handler.sendEmptyMessageDelayed(WHAT, 500);
    }

    public void dismissByUser() {
        if (isShowing) {
            try {
                myPopWindow.dismiss();
                if (isNeedReset)
                    resetTitle();
                isShowing = false;
            } catch (Exception e) {
                Logger.e("Window", e.toString());
            }
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    @Override
    public void onClick(View v) {
        // Every loading overload registers this object as the click listener of contentView, so a
        // tap anywhere on the content lands here.
        if (isCancelable)
            dismissByUser();
    }

    /**
     * Created without a Looper argument, it binds to the thread that constructs this object, so
     * delayed dismissals run on that thread.
     */
    private Handler handler = new android.os.Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            switch (msg.what) {
                case WHAT:
                    if (isShowing)
                        try {
                            myPopWindow.dismiss();
                            handler.removeMessages(WHAT);
                            if (isNeedReset)
                                resetTitle();
                            isShowing = false;
                        } catch (Exception e) {
                            Logger.e("Window", e.toString());
                        }
                    break;
            }
        }

    };

    public void recycle() {
        this.dismissByUser();
        if (myPopWindow != null) {
            myPopWindow.release();
            myPopWindow = null;
        }
    }

    public void setSoftReferenceListener(SoftReference<DialogDismissListener> softReferenceListener) {
        this.softReferenceListener = softReferenceListener;
    }

    public interface DialogDismissListener {
        public void dialogDismiss();
    }
}
