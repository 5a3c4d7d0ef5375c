// Stand-in for KJFrame: see the class comment below.
package org.kymjs.kjframe.b;

/**
 * Stand-in for KJFrame: the code's obfuscated name of StringUtils.
 */
public class d {

    /** isEmpty: true for null, "" or text made only of spaces, tabs and line breaks. */
    public static boolean a(CharSequence input) {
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
