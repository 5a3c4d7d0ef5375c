/*
 * Wraps one message string in data; data and msg are both null when the reply lacks them.
 */
package com.sylarix.merchant.bean.order.buyer;

/**
 * 下单确认数据取不到时（state 为 0）的回复，data.msg 为给用户看的原因。
 */
public class OrderErrorBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }
}
