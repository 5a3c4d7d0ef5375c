/*
 * Watches every global layout pass of a root view and compares the root's height with the visible
 * window frame. When the gap crosses a quarter of that height, it reports an open to the
 * registered listeners, and a close when it drops back. A flag holds the last reported state, so
 * each change is reported once even though layout passes repeat.
 */
package com.sylarix.merchant.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 软键盘弹出 / 收起监听：根布局可见高度比窗口矮出一截时视为键盘已弹出
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    /**
     * Last reported state, starting false; callbacks fire only on a layout pass that changes it.
     */
    private boolean isSoftKeyboardOpened;

    /**
     * activityRootView 一般是页面布局的根 View
     */
    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        // The helper registers itself here, so callbacks begin with the next layout pass.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        // r 是窗口中当前没被遮住的区域
        activityRootView.getWindowVisibleDisplayFrame(r);
        // For example, with a root height of 1920 and a visible frame from 0 to 1100, diff is 820,
        // which is above 1920 / 4 = 480, so the keyboard counts as open with height 820.
        final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        // A difference over 1/4 of the screen counts as a keyboard; the status and navigation bars
        // stay below that.
        boolean opened = heightDiff > activityRootView.getRootView().getHeight() / 4;
        if (!isSoftKeyboardOpened && opened) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && !opened) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        // A listener added while the keyboard is already open hears nothing until the next close.
        listeners.add(listener);
    }
}
