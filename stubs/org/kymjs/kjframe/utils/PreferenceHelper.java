// Stand-in for KJFrame: see the class comment below.
package org.kymjs.kjframe.utils;

import android.content.Context;

import org.kymjs.kjframe.b.c;

/**
 * Stand-in for KJFrame: PreferenceHelper under its plain name. It uses the same files as the
 * obfuscated name org.kymjs.kjframe.b.c, so both names see the same values.
 */
public class PreferenceHelper {

    public static void write(Context context, String fileName, String key, String value) {
        c.a(context, fileName, key, value);
    }

    public static void write(Context context, String fileName, String key, boolean value) {
        c.a(context, fileName, key, value);
    }

    /** The stored string, or null when none is stored. */
    public static String readString(Context context, String fileName, String key) {
        return c.a(context, fileName, key);
    }
}
