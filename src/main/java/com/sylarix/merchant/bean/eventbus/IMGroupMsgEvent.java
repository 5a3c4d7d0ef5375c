/*
 * Event payload of the same shape as CommonMsgEvent: a request code and a data string, fixed at
 * construction and exposed only through getters.
 */
package com.sylarix.merchant.bean.eventbus;

public class IMGroupMsgEvent {
    //请求的code
    private int requestCode;
    //请求的参数
    private String data;

    public int getRequestCode() {
        return requestCode;
    }

    public String getData() {
        return data;
    }

    public IMGroupMsgEvent(int requestCode, String data) {
        this.requestCode = requestCode;
        this.data = data;
    }
}
