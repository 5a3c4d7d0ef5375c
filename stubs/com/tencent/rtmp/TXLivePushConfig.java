// Stand-in for Tencent's live push/player SDK (com.tencent.rtmp): see the class comment below.
package com.tencent.rtmp;

/**
 * Stand-in for Tencent's live SDK: the settings of a live push.
 */
public class TXLivePushConfig {
    private int homeOrientation = TXLiveConstants.VIDEO_ANGLE_HOME_DOWN;

    public void setHomeOrientation(int homeOrientation) {
        this.homeOrientation = homeOrientation;
    }
}
