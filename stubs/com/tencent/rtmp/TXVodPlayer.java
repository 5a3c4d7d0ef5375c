// Stand-in for Tencent's live push/player SDK (com.tencent.rtmp): see the class comment below.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent's live SDK video-on-demand player. There is no video engine here: the
 * player only keeps whether it is playing, and shows nothing.
 */
public class TXVodPlayer {
    private boolean playing;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    /**
     * The listener is dropped, so no play events or network status ever arrive, unlike the SDK's
     * player, which reports them through it.
     */
    public void setVodListener(ITXVodPlayListener listener) {
    }

    public void enableHardwareDecode(boolean enable) {
    }

    /** Starts playing the url; 0 = started. */
    public int startPlay(String url) {
        playing = true;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
