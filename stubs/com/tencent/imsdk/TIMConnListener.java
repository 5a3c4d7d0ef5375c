// Stand-in for Tencent IM (com.tencent.imsdk): see the class comment below.
package com.tencent.imsdk;

/**
 * Stand-in for Tencent IM: the connection state listener.
 */
public interface TIMConnListener {
    void onConnected();

    /**
     * Never called here, nor onWifiNeedAuth, while the IM SDK reports a lost connection here.
     */
    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
