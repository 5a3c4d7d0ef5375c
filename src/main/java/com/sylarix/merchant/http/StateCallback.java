package com.sylarix.merchant.http;

/**
 * 网络请求回调。
 * <p>
 * ApiClient delivers every answer on the main thread. The server wraps each answer in one JSON
 * envelope: {"state":1, ...} calls successState1, any other state (0, with "errcode" and "info")
 * calls successState0; both get the whole JSON text, so readers take "data" or "info" from it
 * themselves. A request that never got a readable envelope (no connection, timeout, an HTTP error
 * status, a body that is not JSON) calls failure.
 */
public interface StateCallback {

    /**
     * state 为 1：请求成功
     */
    void successState1(String json);

    /**
     * state 为 0：服务端返回错误，errcode / info 说明原因
     */
    void successState0(String json);

    /**
     * 网络请求失败。message is a JSON object {"message": ...}; a timeout gives "TIMEOUT".
     */
    void failure(String message);
}
