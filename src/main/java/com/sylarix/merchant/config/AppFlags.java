/*
 * Two mutable global boolean switches, both off until some code sets them.
 */
package com.sylarix.merchant.config;

public class AppFlags {
    public static boolean enabled = false;

    public static boolean verbose = false;
}
