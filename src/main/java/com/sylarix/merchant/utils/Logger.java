/*
 * Wraps android.util.Log at six levels and logs only while IS_DEBUG is true. A message of up to
 * MAX_LENGTH characters goes out as one entry. A longer message is logged piece by piece under the
 * given tag, and its final remainder is logged under the tag followed by ">>>".
 */
package com.sylarix.merchant.utils;

import android.util.Log;

import com.sylarix.merchant.config.AppFlags;

/**
 * 日志工具类
 *
 */
public class Logger {

    /**
     * 是否输出 debug 日志
     */
    public static boolean IS_DEBUG = AppFlags.enabled;

    /**
     * Largest number of characters logged in one entry; a message of exactly this length still
     * goes out whole.
     */
    private static final int MAX_LENGTH = 2000;

    public static void v(String TAG, String msg) {
        if (IS_DEBUG) {
            // A null msg throws NullPointerException here when debug logging is on.
            long len = msg.length();
            if (len < MAX_LENGTH || len == MAX_LENGTH) {
                Log.v(TAG, msg);
            } else {
                // Each pass logs the first 2000 characters and removes that text from msg with
                // String.replace. A 4500-character message with no repeated chunk gives two
                // 2000-character entries, then the last 500 characters under TAG>>>.
                while (msg.length() > MAX_LENGTH) {
                    String subMsg = msg.substring(0, MAX_LENGTH);
                    msg = msg.replace(subMsg, "");
                    Log.v(TAG, subMsg);
                }

                // The remainder, at most MAX_LENGTH characters, gets the marked tag.
                Log.v(TAG + ">>>", msg);
            }
        }
    }

    /**
     * d, i, w, e and wtf repeat the logic of v at their own priority.
     */
    public static void d(String TAG, String msg) {
        if (IS_DEBUG) {
            long len = msg.length();
            if (len < MAX_LENGTH || len == MAX_LENGTH) {
                Log.d(TAG, msg);
            } else {
                while (msg.length() > MAX_LENGTH) {
                    String subMsg = msg.substring(0, MAX_LENGTH);
                    msg = msg.replace(subMsg, "");
                    Log.d(TAG, subMsg);
                }

                Log.d(TAG + ">>>", msg);
            }
        }
    }

    public static void i(String TAG, String msg) {
        if (IS_DEBUG) {
            long len = msg.length();
            if (len < MAX_LENGTH || len == MAX_LENGTH) {
                Log.i(TAG, msg);
            } else {
                while (msg.length() > MAX_LENGTH) {
                    String subMsg = msg.substring(0, MAX_LENGTH);
                    msg = msg.replace(subMsg, "");
                    Log.i(TAG, subMsg);
                }

                Log.i(TAG + ">>>", msg);
            }
        }
    }

    public static void w(String TAG, String msg) {
        if (IS_DEBUG) {
            long len = msg.length();
            if (len < MAX_LENGTH || len == MAX_LENGTH) {
                Log.w(TAG, msg);
            } else {
                while (msg.length() > MAX_LENGTH) {
                    String subMsg = msg.substring(0, MAX_LENGTH);
                    msg = msg.replace(subMsg, "");
                    Log.w(TAG, subMsg);
                }

                Log.w(TAG + ">>>", msg);
            }
        }
    }

    /**
     * e is the level the other utilities here use both for errors and for tracing.
     */
    public static void e(String TAG, String msg) {
        if (IS_DEBUG) {
            long len = msg.length();
            if (len < MAX_LENGTH || len == MAX_LENGTH) {
                Log.e(TAG, msg);
            } else {
                while (msg.length() > MAX_LENGTH) {
                    String subMsg = msg.substring(0, MAX_LENGTH);
                    msg = msg.replace(subMsg, "");
                    Log.e(TAG, subMsg);
                }

                Log.e(TAG + ">>>", msg);
            }
        }
    }

    public static void wtf(String TAG, String msg) {
        if (IS_DEBUG) {
            long len = msg.length();
            if (len < MAX_LENGTH || len == MAX_LENGTH) {
                Log.wtf(TAG, msg);
            } else {
                while (msg.length() > MAX_LENGTH) {
                    String subMsg = msg.substring(0, MAX_LENGTH);
                    msg = msg.replace(subMsg, "");
                    Log.wtf(TAG, subMsg);
                }

                Log.wtf(TAG + ">>>", msg);
            }
        }
    }
}
