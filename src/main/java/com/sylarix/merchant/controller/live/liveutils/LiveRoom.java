/*
 * Ties a live room's IM group chat and its stream pusher to one listener, the live screen. Group
 * text from IMMessageMgr is passed on tagged with this room's id, and pusher events are logged to
 * the listener with negative ones also reported as errors. Join and send calls go through to
 * IMMessageMgr with their results passed to the caller's callbacks. unInit stops group listening
 * and detaches from the pusher.
 */
package com.sylarix.merchant.controller.live.liveutils;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePusher;

/**
 * 直播间：主播所在的 IM 群（加入、发送、接收文字消息），并把推流出错报给直播页
 */
public class LiveRoom implements IMMessageMgr.IMMessageListener, ITXLivePushListener {

    /**
     * Passed to the listener as the room id of each message; it is set separately from the group
     * id given to jionGroup.
     */
    private String roomId;
    private IMMessageMgr imMessageMgr;
    private ILiveRoomListener liveRoomListener;
    private TXLivePusher mPusher;

    public interface JoinGroupCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    public interface SendTextMessageCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }

    public LiveRoom(Context context, String roomId) {
        this.roomId = roomId;
        imMessageMgr = new IMMessageMgr();
        // This room receives the manager's group messages and forwards them to the live room
        // listener.
        imMessageMgr.setIMMessageListener(this);
    }

    /**
     * 加入直播间的 IM 群
     */
    public void jionGroup(String groupId, final JoinGroupCallback callback) {
        imMessageMgr.jionGroup(groupId, new IMMessageMgr.Callback() {
            @Override
            public void onError(int errCode, String errInfo) {
                callback.onError(errCode, errInfo);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    public void setLiveRoomListener(ILiveRoomListener listener) {
        this.liveRoomListener = listener;
    }

    /**
     * 收听推流事件：出错时以 -1 报给直播页
     */
    public void setMPushListener(TXLivePusher pusher) {
        mPusher = pusher;
        // The pusher is kept so unInit can detach this listener later.
        pusher.setPushListener(this);
    }

    /**
     * 发送文字消息到直播间
     */
    public void sendRoomTextMsg(String userName, String userAvatar, String message, final SendTextMessageCallback callback) {
        imMessageMgr.sendGroupTextMessage(userName, userAvatar, message, new IMMessageMgr.Callback() {
            @Override
            public void onError(int errCode, String errInfo) {
                callback.onError(errCode, errInfo);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /**
     * 离开直播间：不再收听群消息和推流事件
     */
    public void unInit() {
        imMessageMgr.unInit();
        // The pusher's listener is cleared only when a pusher was set.
        if (mPusher != null) {
            mPusher.setPushListener(null);
            mPusher = null;
        }
    }

    @Override
    public void onGroupTextMessage(String groupId, String senderId, String userName, String headPic, String message) {
        // Without a live room listener incoming messages are dropped.
        if (liveRoomListener != null) {
            liveRoomListener.onRecvRoomTextMsg(roomId, senderId, userName, headPic, message);
        }
    }

    /**
     * The push SDK reports errors as negative event codes.
     */
    @Override
    public void onPushEvent(int event, Bundle param) {
        if (liveRoomListener != null) {
            // Every event is logged, error events included.
            liveRoomListener.onDebugLog("push event: " + event);
            // Negative events are reported with the fixed code -1 and the raw event in the text,
            // e.g. event -5 gives onError(-1, "push error: -5").
            if (event < 0) {
                liveRoomListener.onError(-1, "push error: " + event);
            }
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }
}
