/*
 * Auto reply response with public info and int state, plus a nested DataBean carrying its own
 * string state and content.
 */
package com.sylarix.merchant.bean.messages;

/**
 * 自动回复信息
 */
public class AutoMessage {

    public String info;
    public int state;
    public DataBean data;

    public static class DataBean {

        public String state;
        public String content;

    }
}
