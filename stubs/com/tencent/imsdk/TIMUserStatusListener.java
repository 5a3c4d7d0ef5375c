// Stand-in for Tencent IM (com.tencent.imsdk): see the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM: the listener told when the user is logged out from elsewhere or the
 * signature expired.
 */
public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
