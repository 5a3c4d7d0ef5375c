// Stand-in for Tencent's live push/player SDK (com.tencent.rtmp): see the class comment below.
package com.tencent.rtmp;

import android.os.Bundle;

/**
 * Stand-in for Tencent's live SDK: the listener of a live push's events.
 */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
