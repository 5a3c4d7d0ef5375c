// Stand-in for KJFrame: see the class comment below.
package org.kymjs.kjframe.utils;

/**
 * Stand-in for KJFrame: StringUtils.
 */
public class StringUtils {

    /** True for null, "" or text made only of spaces, tabs and line breaks. */
    public static boolean isEmpty(CharSequence input) {
        if (input == null) {
            return true;
        }
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                return false;
            }
        }
        return true;
    }
}
