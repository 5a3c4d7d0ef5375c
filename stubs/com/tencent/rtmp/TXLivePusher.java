// Stand-in for Tencent's live push/player SDK (com.tencent.rtmp): see the class comment below.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for Tencent's live SDK pusher (camera to a live stream). There is no camera engine or
 * streaming cloud here: the pusher only keeps whether it is pushing, and sends nothing; the
 * settings, preview and camera calls have nothing to act on.
 */
public class TXLivePusher {
    private boolean pushing;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    /**
     * The listener is dropped, so no push events or network status ever arrive, unlike the SDK's
     * pusher, which reports them through it.
     */
    public void setPushListener(ITXLivePushListener listener) {
    }

    public void setRenderRotation(int rotation) {
    }

    /** Starts pushing to the url; 0 = started. */
    public int startPusher(String url) {
        pushing = true;
        return 0;
    }

    public void stopPusher() {
        pushing = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public void switchCamera() {
    }
}
