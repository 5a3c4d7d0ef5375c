/*
 * Keeps one process-wide list of weak references to open activities, shared through getInstance.
 * Screens push themselves with addActivity and leave through finishActivity(WeakReference). The
 * class-based finishActivity and getActivityByClass scan the same list and match on the exact
 * runtime class, so subclasses never match.
 */
package com.sylarix.merchant.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 栈管理：页面创建时入栈、销毁时出栈，用于按类关闭页面或回到首页
 */
public class ActivityStackManager {
    private static ActivityStackManager instance;

    /**
     * Weak references, so a screen that never reaches onDestroy does not stay in memory because
     * of the stack; a cleared reference stays in the stack until it is removed.
     */
    private final Stack<WeakReference<Activity>> activityStack = new Stack<>();

    private ActivityStackManager() {
    }

    /**
     * Synchronized so that two simultaneous first calls cannot create two stacks.
     */
    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * 入栈
     */
    public void addActivity(WeakReference<Activity> activity) {
        // Duplicates are not checked; adding the same activity twice leaves two entries, and
        // finishActivity removes both.
        activityStack.add(activity);
    }

    /**
     * The stack itself, not a copy: callers iterate it to finish screens.
     */
    public Stack<WeakReference<Activity>> getActivityStack() {
        return activityStack;
    }

    public int stackSize() {
        return activityStack.size();
    }

    /**
     * 出栈并关闭。The reference passed in is matched by the activity it points to, so a new
     * WeakReference to the same activity removes the stacked one. An activity already finishing
     * or being destroyed (the call from onDestroy) is only removed.
     */
    public void finishActivity(WeakReference<Activity> activity) {
        Activity target = activity == null ? null : activity.get();
        if (target == null) {
            return;
        }
        // Scans the whole stack rather than stopping at the first match, so every entry for the
        // activity goes; removing through the iterator avoids a ConcurrentModificationException.
        Iterator<WeakReference<Activity>> it = activityStack.iterator();
        while (it.hasNext()) {
            if (it.next().get() == target) {
                it.remove();
            }
        }
        if (!target.isFinishing() && !target.isDestroyed()) {
            target.finish();
        }
    }

    /**
     * 关闭栈中所有该类的 Activity，并将其出栈
     */
    public void finishActivity(Class<?> cls) {
        Iterator<WeakReference<Activity>> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next().get();
            if (activity != null && activity.getClass().equals(cls)) {
                // Removed through the iterator before finish(), so the scan can continue and every
                // instance of the class in the stack is closed, not just the first.
                it.remove();
                activity.finish();
            }
        }
    }

    /**
     * 栈中第一个该类的 Activity，没有时返回 null
     */
    public Activity getActivityByClass(Class<?> cls) {
        // Walks from the bottom of the stack, so the oldest matching activity is returned; entries
        // whose activity has been collected are skipped.
        for (WeakReference<Activity> reference : activityStack) {
            Activity activity = reference.get();
            if (activity != null && activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }
}
