// Stand-in for the Baidu location SDK: see the class comment below.
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK: the receiver of location fixes.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
