// Stand-in for Tencent's live push/player SDK (com.tencent.rtmp): see the class comment below.
package com.tencent.rtmp;

/**
 * Stand-in for Tencent's live SDK constants: where the phone's home button is while pushing, and
 * the preview's rotation.
 */
public class TXLiveConstants {
    public static final int VIDEO_ANGLE_HOME_RIGHT = 0;
    public static final int VIDEO_ANGLE_HOME_DOWN = 1;
    public static final int RENDER_ROTATION_PORTRAIT = 0;
}
