// Stand-in for KJFrame: see the class comment below.
package org.kymjs.kjframe.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for KJFrame: the code's obfuscated name of PreferenceHelper, reads and writes of
 * values in the named SharedPreferences file (private mode). a = write (and readString), b = read
 * with a default (and remove).
 */
public class c {

    private static SharedPreferences file(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void a(Context context, String fileName, String key, String value) {
        file(context, fileName).edit().putString(key, value).commit();
    }

    public static void a(Context context, String fileName, String key, boolean value) {
        file(context, fileName).edit().putBoolean(key, value).commit();
    }

    public static void a(Context context, String fileName, String key, int value) {
        file(context, fileName).edit().putInt(key, value).commit();
    }

    /** The stored string, or null when none is stored. */
    public static String a(Context context, String fileName, String key) {
        return file(context, fileName).getString(key, null);
    }

    public static String b(Context context, String fileName, String key, String defValue) {
        return file(context, fileName).getString(key, defValue);
    }

    public static boolean b(Context context, String fileName, String key, boolean defValue) {
        return file(context, fileName).getBoolean(key, defValue);
    }

    public static int b(Context context, String fileName, String key, int defValue) {
        return file(context, fileName).getInt(key, defValue);
    }

    /** Removes the key from the file. */
    public static void b(Context context, String fileName, String key) {
        file(context, fileName).edit().remove(key).commit();
    }
}
