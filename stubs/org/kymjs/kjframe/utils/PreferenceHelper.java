// Stand-in for KJFrame: see the class comment below.
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for KJFrame: PreferenceHelper, reads and writes of values in the named
 * SharedPreferences file (private mode).
 */
public class PreferenceHelper {

    private static SharedPreferences file(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String key, String value) {
        file(context, fileName).edit().putString(key, value).commit();
    }

    public static void write(Context context, String fileName, String key, boolean value) {
        file(context, fileName).edit().putBoolean(key, value).commit();
    }

    public static void write(Context context, String fileName, String key, int value) {
        file(context, fileName).edit().putInt(key, value).commit();
    }

    /** The stored string, or null when none is stored. */
    public static String readString(Context context, String fileName, String key) {
        return file(context, fileName).getString(key, null);
    }

    public static String readString(Context context, String fileName, String key, String defValue) {
        return file(context, fileName).getString(key, defValue);
    }

    public static boolean readBoolean(Context context, String fileName, String key, boolean defValue) {
        return file(context, fileName).getBoolean(key, defValue);
    }

    public static int readInt(Context context, String fileName, String key, int defValue) {
        return file(context, fileName).getInt(key, defValue);
    }

    /** Removes the key from the file. */
    public static void remove(Context context, String fileName, String key) {
        file(context, fileName).edit().remove(key).commit();
    }
}
