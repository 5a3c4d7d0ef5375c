/*
 * Callbacks a live room sends to its screen: incoming group text, errors, debug log lines and room
 * closing.
 */
package com.sylarix.merchant.controller.live.liveutils;

/**
 * 直播间回调：收到群文字消息、出错（-1 为推流出错）、调试日志、直播间关闭
 */
public interface ILiveRoomListener {

    void onRecvRoomTextMsg(String roomId, String userId, String userName, String userAvatar, String message);

    void onError(int errorCode, String errorMessage);

    void onDebugLog(String log);

    void onRoomClosed(String roomId);
}
