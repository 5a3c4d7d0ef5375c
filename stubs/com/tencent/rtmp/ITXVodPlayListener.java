// Stand-in for Tencent's live push/player SDK (com.tencent.rtmp): see the class comment below.
package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for Tencent's live SDK: the listener of a video-on-demand player's events.
 */
public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
