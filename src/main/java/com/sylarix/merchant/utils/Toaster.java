/*
 * Shows toasts through one shared static Toast that is created on the first call and reused
 * afterward, so a new message replaces the current toast's text and duration instead of queueing
 * another toast. The first context passed stays inside that shared Toast, and every call rejects
 * an Activity context by throwing IllegalArgumentException.
 */
package com.sylarix.merchant.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * 描述：处理吐司
 */
public class Toaster {
    private static Toast toaster;

    /**
     * 显示吐司
     *
     * @param context  上下文（不能是Activity）
     * @param text     要显示文字的内容
     * @param duration 显示多久
     */
    public static void show(Context context, CharSequence text, int duration) {
        if (context instanceof Activity) {
            throw new IllegalArgumentException("使用Activity的context会造成内存泄漏,请使用Application");
        }
        if (toaster == null) {
            toaster = Toast.makeText(context, text, duration);
        } else {
            toaster.setText(text);
            toaster.setDuration(duration);
        }
        // show is called again on reuse so the updated text reappears even after the earlier toast
        // ended.
        toaster.show();
    }

    public static void show(Context context, CharSequence text) {
        if (context instanceof Activity) {
            throw new IllegalArgumentException("使用Activity的context会造成内存泄漏,请使用Application");
        }
        if (toaster == null) {
            toaster = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toaster.setText(text);
            toaster.setDuration(Toast.LENGTH_SHORT);
        }
        toaster.show();
    }

    /**
     * An instance method, unlike the others, so it needs a Toaster object; it resolves the string
     * resource and delegates to the static version, which applies the same Activity check.
     */
    public void show(Context context, int ResId, int duration) {
        String text = context.getResources().getString(ResId);
        show(context, text, duration);
    }
}
