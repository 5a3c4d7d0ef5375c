/*
 * Stores and reads single values in named SharedPreferences files opened in private mode. Every
 * call looks the file up again by name, so callers need no setup and no particular call order.
 */
package com.sylarix.merchant.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：fileName 是偏好文件名，key 是其中的键
 */
public class PreferenceHelper {

    private static SharedPreferences getPreferences(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        getPreferences(context, fileName).edit().putString(key, value).apply();
    }

    public static void write(Context context, String fileName, String key, boolean value) {
        getPreferences(context, fileName).edit().putBoolean(key, value).apply();
    }

    /**
     * 读字符串，没有这个键时返回空串（不会是 null）
     */
    public static String readString(Context context, String fileName, String key) {
        return getPreferences(context, fileName).getString(key, "");
    }

    public static void remove(Context context, String fileName, String key) {
        // Removing a key that isn't there changes nothing, and a later readString returns its
        // default.
        getPreferences(context, fileName).edit().remove(key).apply();
    }
}
