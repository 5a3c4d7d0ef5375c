// Stand-in for the Baidu statistics SDK (mtj-sdk): its served jar holds class files the JVM's
// verifier refuses and collects device data through services Robolectric lacks.
package com.baidu.mobstat;

import android.content.Context;

/**
 * Plain stand-in: starting the statistics session records nothing.
 */
public class StatService {

    public static void start(Context context) {
    }
}
