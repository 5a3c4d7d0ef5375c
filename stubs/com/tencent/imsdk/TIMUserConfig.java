// Stand-in for Tencent IM (com.tencent.imsdk): see the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM: the listeners the app gives TIMManager before logging in.
 */
public class TIMUserConfig {
    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connectionListener;
    private TIMGroupEventListener groupEventListener;
    private TIMRefreshListener refreshListener;

    /**
     * The listener is kept but never read, so onForceOffline and onUserSigExpired never fire here,
     * while the IM SDK calls them when the account logs in elsewhere or the signature expires.
     */
    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        connectionListener = listener;
        return this;
    }

    public TIMUserConfig setGroupEventListener(TIMGroupEventListener listener) {
        groupEventListener = listener;
        return this;
    }

    public TIMUserConfig setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public TIMConnListener getConnectionListener() {
        return connectionListener;
    }

    public TIMGroupEventListener getGroupEventListener() {
        return groupEventListener;
    }

    public TIMRefreshListener getRefreshListener() {
        return refreshListener;
    }
}
