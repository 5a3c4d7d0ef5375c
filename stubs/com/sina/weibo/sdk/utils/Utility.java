// Stand-in for the Weibo share SDK (legacy API): see the class comment below.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's utilities.
 */
public class Utility {

    /** A new unique id. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
