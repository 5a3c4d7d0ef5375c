/*
 * Shows a full-screen view directly through the activity's WindowManager and removes it again,
 * acting as a lightweight pop-up. show adds the view only when it is neither attached nor already
 * in a parent, and dismiss removes it only when it is attached; both checks go through isAttached.
 * release drops the activity and the window manager. After that, show and dismiss do nothing, and
 * getDisplayMetrics cannot be used.
 */
package com.sylarix.merchant.widgets;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sylarix.merchant.config.AppFlags;

import java.lang.reflect.Field;

public class PopupWindowHelper {
    /**
     * Built once in the constructor: full-screen, anchored top-left, with the translucent status
     * bar flag.
     */
    private final WindowManager.LayoutParams layoutParams;

    private int backgroundColor = 0xbf000000;
    private View contentView;

    private WindowManager windowManager;
    private Activity activity;
    private OnWindowDismissListener dismissListener;

    public interface OnWindowDismissListener {
        void windowDismissed();
    }

    public PopupWindowHelper(Activity activity) {
        this.activity = activity;
        windowManager = activity.getWindowManager();

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
    }


    /**
     * Uses the RGBA_8888 format instead of the TRANSLUCENT format set by the one-argument
     * constructor.
     */
    public PopupWindowHelper(Activity activity, int backgroundColor, int type) {
        this.activity = activity;
        this.backgroundColor = backgroundColor;
        windowManager = activity.getWindowManager();

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public PopupWindowHelper(Activity activity, int type) {
        this(activity, 0xbf000000, type);
    }

    public void show(View view) {
        contentView = view;
        if (windowManager != null && !isAttached(contentView) && contentView.getParent() == null) {
            windowManager.addView(contentView, layoutParams);
            // A WindowLayout is given a reference back to this helper.
            if (contentView instanceof WindowLayout) {
                ((WindowLayout) contentView).setPopWindow(this);
            }
        }
    }

    public void setOnDismissListener(OnWindowDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * The dismiss listener fires before the removal, even if the view is no longer attached. Any
     * exception from either step is caught here and not rethrown.
     */
    public void dismiss() {
        try {
            if (dismissListener != null) {
                dismissListener.windowDismissed();
            }
            if (windowManager != null && isAttached(contentView)) {
                windowManager.removeView(contentView);
            }
        } catch (Exception e) {
            if (AppFlags.enabled) {
                String str = e.getMessage();
            }
        }
    }

    /**
     * Reads View's private mAttachInfo field by reflection; a non-null value means the view is
     * attached to a window. If the reflection fails, the stack trace is printed and false is
     * returned.
     */
    public boolean isAttached(View view) {
        boolean flag = false;
        try {
            Field attachInfoField = View.class
                    .getDeclaredField("mAttachInfo");
            attachInfoField.setAccessible(true);
            Object attachInfoProxy = attachInfoField.get(view);
            if (attachInfoProxy == null) {
                flag = false;
            } else {
                flag = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    public void release() {
        activity = null;
        windowManager = null;
    }

    /**
     * Needs windowManager, so it must be called before release.
     */
    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

}
