/*
 * Event payload that pairs an integer request code with a data string; both are set only by the
 * constructor and read through getters, with no setters.
 */
package com.sylarix.merchant.bean.eventbus;

/**
 * 自定义的event bus参数类
 */

public class CommonMsgEvent {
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

    public CommonMsgEvent(int requestCode, String data) {
        this.requestCode = requestCode;
        this.data = data;
    }
}
